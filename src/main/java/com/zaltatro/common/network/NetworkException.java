package com.zaltatro.common.network;

import java.io.IOException;

/**
 * A failed request that carries the kind of failure as an error type (MvPlayUrlFetcher reports
 * type 2 with its own error code 7).
 */
public class NetworkException extends IOException {
    private final int errorType;

    public NetworkException(int errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
