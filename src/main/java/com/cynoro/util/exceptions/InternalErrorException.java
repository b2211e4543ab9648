package com.cynoro.util.exceptions;

/**
 * Wraps a failure the caller cannot act on (database, network, configuration), keeping it as the
 * cause.
 */
public class InternalErrorException extends Exception {

    public InternalErrorException(Exception exception) {
        super(exception);
    }
}
