package com.cynoro.util.exceptions;

/**
 * No stored instance of className has this key.
 */
public class InstanceNotFoundException extends ModelException {

    public InstanceNotFoundException(Object key, String className) {
        super("Instance not found (key = '" + key + "' - className = '" + className + "')");
    }
}
