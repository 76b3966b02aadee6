package com.zaltatro.common.push.errors;

/** Several PINGs in a row got no PONG back. */
public class PongLostException extends Exception {
    public PongLostException(String message) {
        super(message);
    }
}
