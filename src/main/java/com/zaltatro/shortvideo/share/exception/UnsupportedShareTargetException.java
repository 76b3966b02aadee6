package com.zaltatro.shortvideo.share.exception;

/** A share module was asked for a target type it does not handle. */
public class UnsupportedShareTargetException extends RuntimeException {

    public UnsupportedShareTargetException(String message) {
        super(message);
    }
}
