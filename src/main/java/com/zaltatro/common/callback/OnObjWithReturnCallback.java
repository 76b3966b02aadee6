/*
 * Generic callback that maps one P argument to an R result.
 */
package com.zaltatro.common.callback;

/**
 * 带参数、有返回值的回调
 */
public interface OnObjWithReturnCallback<R, P> {
    R call(P param);
}
