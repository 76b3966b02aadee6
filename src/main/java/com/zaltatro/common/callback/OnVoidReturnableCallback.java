/*
 * Callback with no argument whose call produces a T value.
 */
package com.zaltatro.common.callback;

/**
 * 无参、有返回值的回调
 */
public interface OnVoidReturnableCallback<T> {
    T call();
}
