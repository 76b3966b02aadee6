package com.zaltatro.common.push.errors;

/** The push connection attempt ended as the name says (aborted, cancelled or closed). */
public class ConnectClosedException extends Exception {
    public ConnectClosedException(String message) {
        super(message);
    }
}
