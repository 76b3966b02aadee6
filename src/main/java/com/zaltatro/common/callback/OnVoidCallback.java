/*
 * Callback invoked through call with no argument and no result.
 */
package com.zaltatro.common.callback;

/**
 * 无参回调
 */
public interface OnVoidCallback {
    void call();
}
