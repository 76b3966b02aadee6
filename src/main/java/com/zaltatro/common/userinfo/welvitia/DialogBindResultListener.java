package com.zaltatro.common.userinfo.welvitia;

/**
 * Told by a bind dialog (WeChat or third-party account) whether the account was bound.
 */
public interface DialogBindResultListener {
    void onBindResult(boolean success);
}
