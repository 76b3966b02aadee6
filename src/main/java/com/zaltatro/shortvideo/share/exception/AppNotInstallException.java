package com.zaltatro.shortvideo.share.exception;

/** The share target's app is not installed; the message is shown to the user. */
public class AppNotInstallException extends RuntimeException {

    public AppNotInstallException(String message) {
        super(message);
    }
}
