package com.zaltatro.common.network;

import java.io.IOException;

/**
 * A failed request that carries a detail text besides its message (the crash upload client logs
 * the detail as a second entry).
 */
public class RequestException extends IOException {
    private final String detail;

    public RequestException(String message, String detail) {
        super(message);
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}
