package com.evvolin.kiosoft2.api;

/**
 * Raised by {@link RemoteDataRepository} when a washboard call is asked for before the washboard
 * configuration (API key and URL) is known, so no washboard service can be built. Callers react by
 * loading the washboard configuration again.
 */
public class UnsetException extends RuntimeException {

    public UnsetException() {
        super("washboard api key or url is not set");
    }
}
