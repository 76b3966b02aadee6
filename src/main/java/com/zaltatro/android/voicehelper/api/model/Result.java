package com.zaltatro.android.voicehelper.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Common reply of the voice-helper server calls: a status (1 = done), an error code (0 = no
 * error) with its message, and the call's data.
 */
public class Result<T> {
    private int status;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    private T data;

    /** True when the server reported no error code. */
    public boolean isSuccess() {
        return errorCode == 0;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getData() {
        return data;
    }

    /** The call's data (the name the Bluetooth device code reads it by). */
    public T getResult() {
        return data;
    }

    @Override
    public String toString() {
        return "Result{status=" + status + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg
                + ", data=" + data + "}";
    }
}
