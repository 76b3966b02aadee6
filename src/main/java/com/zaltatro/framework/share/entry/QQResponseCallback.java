package com.zaltatro.framework.share.entry;

/**
 * Outcome of a share to QQ / QZone, handed back by the QQ share entry.
 */
public interface QQResponseCallback {
    void onSuccess();

    void onFail();

    void onCancel();
}
