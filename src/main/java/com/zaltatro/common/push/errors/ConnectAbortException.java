package com.zaltatro.common.push.errors;

/** The push connection attempt ended as the name says (aborted, cancelled or closed). */
public class ConnectAbortException extends Exception {
    public ConnectAbortException(String message) {
        super(message);
    }
}
