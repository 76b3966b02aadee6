package com.tencent.tme.security.finerprint;

/**
 * Answer of an asynchronous emua request (TMESec.getEmua/getEmuaEx): the emua string, or an error
 * code with a message.
 */
public interface TMEEmuaCallback {
    void onSuccess(String emua);

    void onError(int errorCode, String msg);
}
