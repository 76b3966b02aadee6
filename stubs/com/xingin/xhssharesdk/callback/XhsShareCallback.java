// Stand-in for the Xiaohongshu share SDK's callback (com.xingin.xhssharesdk, which no registry here serves): the result of one share, success or error (session id, SDK error code, message).
package com.xingin.xhssharesdk.callback;

public interface XhsShareCallback {
    void onSuccess(String sessionId);

    void onError(String sessionId, int errorCode, String errorMessage, Throwable throwable);
}
