package com.zaltatro.common.network;

/**
 * The error text a failed request records: the exception's kind and, when it has one, its
 * message.
 */
public final class NetworkErrors {

    private NetworkErrors() {
    }

    public static String getErrorMessage(Throwable e) {
        if (e == null) {
            return "";
        }
        String message = e.getMessage();
        String kind = e.getClass().getSimpleName();
        return message == null || message.isEmpty() ? kind : kind + ": " + message;
    }
}
