package com.zaltatro.common.network.protocol.response;

/**
 * Receives the raw bytes of an answer before a response checker looks at them.
 */
public interface ResponseStrCallBack {
    void onResponse(byte[] resData);
}
