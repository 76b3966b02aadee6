package com.ixtatix.star.http;

/**
 * Outcome of one request of ApiClient, the fields of its response envelope: a success carries the
 * body and the network time; a failure carries the error code (identifier), the HTTP status
 * (resultCode, -1 when none was read) and the error text (errorMessage).
 */
public final class RequestResult {
    public final boolean success;
    public String body = "";
    public String identifier = "";
    public int resultCode;
    public String errorMessage = "";
    public long netCostTime;

    public RequestResult(boolean success, String body, long netCostTime) {
        this.success = success;
        this.body = body;
        this.netCostTime = netCostTime;
    }

    public RequestResult(boolean success, String identifier, int resultCode, String errorMessage) {
        this.success = success;
        this.identifier = identifier;
        this.resultCode = resultCode;
        this.errorMessage = errorMessage;
    }
}
