package com.zaltatro.common.push.errors;

/** The push connection reached a state it cannot go on from. */
public class InvalidStateException extends Exception {
    public InvalidStateException(String message) {
        super(message);
    }
}
