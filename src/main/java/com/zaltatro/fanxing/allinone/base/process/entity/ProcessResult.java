package com.zaltatro.fanxing.allinone.base.process.entity;

/**
 * The answer to a {@link ProcessCommand}: the data the handling process filled in, or an error code
 * and message (code 0 = no error).
 */
public class ProcessResult<T> {
    private T data;
    private int code;
    private String message;

    public ProcessResult() {
    }

    public ProcessResult(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public ProcessResult<T> setData(T data) {
        this.data = data;
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ProcessResult<T> setError(int code, String message) {
        this.code = code;
        this.message = message;
        return this;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
