package com.zaltatro.common.push.errors;

/** The push connection attempt ended as the name says (aborted, cancelled or closed). */
public class ConnectCancelException extends Exception {
    public ConnectCancelException(String message) {
        super(message);
    }
}
