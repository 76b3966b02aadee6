// Stand-in for the China Mobile auth SDK's common library (com.cmic.tyrz_android_common), which no
// registry serves: a failed HTTP exchange: code (the HTTP status, or -1 for an I/O failure) and message.
package com.cmic.tyrz_android_common.http;

public class HttpError {
    private final int errorCode;
    private final String errorMessage;

    public HttpError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
