/*
 * Generic callback handed the data of a permission result.
 */
package com.zaltatro.common.permission;

/**
 * 权限申请结果回调
 */
public interface Action<T> {
    void onAction(T data);
}
