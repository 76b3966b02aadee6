package com.zaltatro.common.useraccount.entity;

/**
 * A QR-login server answer as KGQRCodeApi's Gson converter reads it: its code (0 = success, as
 * QRCodeLoginFragment tests) and its data (the QRCode or QRCodeStatus).
 */
public class LoginResponse<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
