package com.zaltatro.framework.aik;

import com.zaltatro.android.common.entity.INotObfuscateEntity;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the AI-sing gateway replies (AISingApi): status 1 and errcode 0 mean success, data
 * carries the payload.
 */
public class BaseAISingResult<T> implements INotObfuscateEntity {
    @SerializedName("errcode")
    public int errorCode;
    public String error;
    public int status;
    public T data;

    public boolean isSuccess() {
        return status == 1 && errorCode == 0;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseAISingResult{status=" + status + ", errcode=" + errorCode + ", error=" + error + ", data=" + data + "}";
    }
}
