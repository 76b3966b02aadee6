/*
 * Holds one MV server reply: Gson fills the error code, message, status and typed data payload,
 * and accepts either of two JSON key names for the code and for the message. The factory methods
 * build replies locally: success sets status to 1, while error sets only code and message, leaving
 * status at 0. isSuccess looks only at status, never at errCode. Network monitoring data can be
 * attached after parsing through setApmData.
 */
package com.zaltatro.android.netmusic.mv.entity;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.mv.entity.IApmServerResponse;

/**
 * MV通用返回格式
 */
public class MvServerResponse<T> implements IApmServerResponse<T> {
    @SerializedName(value = "error_code", alternate = {"errcode"})
    protected int errCode;
    @SerializedName(value = "message", alternate = {"errmsg"})
    protected String message;
    @SerializedName(value = "status")
    protected int status;
    @SerializedName(value = "data")
    protected T data;

    private netapm.NetApmData apmData;

    public static <T> MvServerResponse<T> success(T data) {
        MvServerResponse<T> mvServerResponse = new MvServerResponse();
        mvServerResponse.data = data;
        mvServerResponse.status = 1;
        return mvServerResponse;
    }

    /**
     * Status stays at its default of 0, so isSuccess returns false for any error code, including
     * 0.
     */
    public static <T> MvServerResponse<T> error(@IntRange(from = -2147483648L) int ret, String errMsg) {
        MvServerResponse<T> mvServerResponse = new MvServerResponse();
        mvServerResponse.errCode = ret;
        mvServerResponse.message = errMsg;
        return mvServerResponse;
    }

    public netapm.NetApmData getApmData() {
        return apmData;
    }

    public void setApmData(netapm.NetApmData netApmData) {
        this.apmData = netApmData;
    }

    public T getData() {
        return data;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    /**
     * A reply counts as successful only when status is exactly 1; a non-zero errCode alone does
     * not change the result.
     */
    public boolean isSuccess() {
        return this.status == 1;
    }


}
