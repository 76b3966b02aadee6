package com.zaltatro.common.push.errors;

/** A tag subscription got no answer in time. */
public class TagTimeoutException extends Exception {
    public TagTimeoutException(String message) {
        super(message);
    }
}
