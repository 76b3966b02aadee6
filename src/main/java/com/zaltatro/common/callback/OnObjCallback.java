/*
 * Generic callback whose call receives a single value of type T.
 */
package com.zaltatro.common.callback;

/**
 * 带一个参数的回调
 */
public interface OnObjCallback<T> {
    void call(T t);
}
