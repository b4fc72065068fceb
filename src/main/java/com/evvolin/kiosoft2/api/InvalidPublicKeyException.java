package com.evvolin.kiosoft2.api;

/**
 * Raised by {@link RemoteDataRepository#getBalance} when the stored public key cannot encrypt the
 * request, or the server answers error_type "2" (it could not use the key the request was made
 * with).
 */
public class InvalidPublicKeyException extends RuntimeException {

    public InvalidPublicKeyException(String message) {
        super(message);
    }

    public InvalidPublicKeyException(String message, Throwable cause) {
        super(message, cause);
    }
}
