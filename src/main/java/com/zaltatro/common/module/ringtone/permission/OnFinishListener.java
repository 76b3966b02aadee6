/*
 * Declares a single callback, onFinish, that takes no arguments and returns nothing.
 */
package com.zaltatro.common.module.ringtone.permission;

public interface OnFinishListener {
    void onFinish();
}
