package com.zaltatro.common.useraccount;

import android.content.Intent;

/**
 * Bind flow callbacks. Hosts also forward onActivityResult to implementations.
 */
public interface IEvleNiaBindAccUtil {
    void onBindStart();
    void onBindSuccess();
    void onBindError(int errorType);
    void onBindCancel();
    void onBindFinish();
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Frees what the util holds (dialogs, login observers) when its page goes; nothing by default. */
    default void release() {
    }
}
