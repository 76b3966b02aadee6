package com.zaltatro.common.push.errors;

/** The push service closed the socket itself (for example in offline mode). */
public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
