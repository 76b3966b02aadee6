/*
 * Grant callback receiving the rationale's business code and data.
 */
package com.zaltatro.common.permission;

/**
 * 权限全部授予时的回调；token 为申请时说明弹窗上设置的业务码（没有设置时为 null）
 */
public interface GrantAction<T> {
    void onTokenAction(String token, T data);
}
