// Stand-in for the phone-vendor service SDK (com.oplus.ocs, not served by any registry): the result given when a client cannot connect.
// ConnectionResult: an error code and message, as set.
package com.oplus.ocs.base.common;

public class ConnectionResult {
    private final int errorCode;
    private final String errorMessage;

    public ConnectionResult(int errorCode, String errorMessage) {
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
