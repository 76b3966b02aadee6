package com.zaltatro.common.push.errors;

/** The push server answered with an error. */
public class ServerErrorException extends Exception {
    public ServerErrorException(String message) {
        super(message);
    }
}
