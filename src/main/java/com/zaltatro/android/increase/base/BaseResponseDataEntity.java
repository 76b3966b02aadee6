package com.zaltatro.android.increase.base;

/**
 * The common server answer: status (1 success), an error code and text, and the data.
 */
public class BaseResponseDataEntity<T> {
    private int status;
    private int errcode;
    private String error;
    private T data;

    public int getStatus() {
        return status;
    }

    public int getErrCode() {
        return errcode;
    }

    public String getError() {
        return error;
    }

    public T getData() {
        return data;
    }
}
