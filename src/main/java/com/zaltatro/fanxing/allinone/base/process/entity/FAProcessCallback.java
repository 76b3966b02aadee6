package com.zaltatro.fanxing.allinone.base.process.entity;

/** Receives the outcome of a request to another process: its result, or an error code and message. */
public interface FAProcessCallback<T> {
    void onSuccess(ProcessResult<T> result);

    void onError(int code, String msg);
}
