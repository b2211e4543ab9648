package com.cynoro.util.exceptions;

/**
 * A failure the caller can act on, such as a duplicate or missing instance; facades let these
 * through unchanged.
 */
public class ModelException extends Exception {

    public ModelException() {
    }

    public ModelException(String message) {
        super(message);
    }
}
