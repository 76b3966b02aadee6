package com.zaltatro.common.network;

/**
 * The error type of a failed request, as the text ApmMgrDelegate.mapErrorCode takes: the type a
 * NetworkException carries; other exceptions carry none (null, which maps to no code).
 */
public final class NetworkErrorUtil {

    private NetworkErrorUtil() {
    }

    public static String getErrorType(Exception e) {
        return e instanceof NetworkException ? String.valueOf(((NetworkException) e).getErrorType()) : null;
    }
}
