package com.cynoro.util.exceptions;

/**
 * An instance of className with this key is stored already.
 */
public class DuplicateInstanceException extends ModelException {

    public DuplicateInstanceException(Object key, String className) {
        super("Duplicate instance (key = '" + key + "' - className = '" + className + "')");
    }
}
