package com.galratro.shellsdk.h5.exception;

/**
 * Thrown when the shell's channel facade is used before the channel SDK is initialised, or when
 * it cannot use a login answer.
 */
public class GalraTroRuntimeException extends RuntimeException {
    public GalraTroRuntimeException(String message) {
        super(message);
    }
}
