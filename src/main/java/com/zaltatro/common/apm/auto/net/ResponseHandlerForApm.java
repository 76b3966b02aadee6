package com.zaltatro.common.apm.auto.net;

import netapm.NetApmData;

/**
 * Turns the outcome of a request into the network part of an APM record (NetApmData). An HTTP
 * status (100 to 599) is a server error, type "E2"; any other code is a network or client error,
 * type "E1"; an answer that came back empty is a bad answer, type "E3". The code goes into the error
 * code ("fs") and the message into the error message.
 */
public final class ResponseHandlerForApm {
    public static final String TYPE_NETWORK = "E1";
    public static final String TYPE_SERVER = "E2";
    public static final String TYPE_CONTENT = "E3";

    public ResponseHandlerForApm() {
    }

    private static boolean isHttpStatus(int code) {
        return code >= 100 && code < 600;
    }

    public static NetApmData createApmData(int code, String message) {
        NetApmData data = new NetApmData(isHttpStatus(code) ? TYPE_SERVER : TYPE_NETWORK, String.valueOf(code));
        data.setErrorMessage(message);
        return data;
    }

    public static NetApmData buildNetApmData(int code, String message) {
        return createApmData(code, message);
    }

    public static NetApmData fromError(int code, String message) {
        return createApmData(code, message);
    }

    /** For an error code already given as text; a code that is not a number counts as a network error. */
    public static NetApmData buildApmData(String code, String message) {
        try {
            return createApmData(Integer.parseInt(code), message);
        } catch (NumberFormatException e) {
            return new NetApmData(TYPE_NETWORK, code, message);
        }
    }

    /** Re-reads a recorded error code (see NetApmData.getErrorInfo) into a typed record. */
    public static NetApmData parseApmData(String code, String message) {
        return buildApmData(code, message);
    }

    public static NetApmData toApmData(String code, String message) {
        return buildApmData(code, message);
    }

    /**
     * The record of an answer: a server error for a status other than 200, a bad answer for an empty
     * body, and no error type at all for a good answer.
     */
    public static NetApmData fromContent(int status, byte[] content) {
        if (status != 200) {
            return new NetApmData(TYPE_SERVER, String.valueOf(status), "HTTP " + status);
        }
        if (content == null || content.length == 0) {
            return new NetApmData(TYPE_CONTENT, String.valueOf(status), "empty answer");
        }
        NetApmData data = new NetApmData();
        data.setStatusCode(status);
        return data;
    }
}
