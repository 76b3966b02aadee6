/*
 * Callback for an asynchronous module lookup, with one method for each outcome.
 */
package com.zaltatro.framework.router;

/**
 * 异步取模块实现的回调：取到时 onSucceed，模块不可用时 onFailed（参数为失败原因）
 */
public interface OnPluginSucceed<T> {
    void onSucceed(T impl);

    void onFailed(Object reason);
}
