/*
 * Declares one no-argument callback, onDoubleClick, for implementers to receive.
 */
package com.zaltatro.common.base;

/**
 * 双击置顶，向上层通知
 */
public interface OnTopDoubleClickCallback {

    void onDoubleClick();
}
