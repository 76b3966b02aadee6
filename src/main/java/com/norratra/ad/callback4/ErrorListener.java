/*
 * Reports a failed operation either as a plain cancellation or as an error code with a message.
 */
package com.norratra.ad.callback4;

import org.jetbrains.annotations.NotNull;

/**
 * 错误回调
 */
public interface ErrorListener {
    void onCancel();
    void onError(int errorCode, @NotNull String msg);
}
