/*
 * RxJava error handler that logs the throwable's stack trace through DebugLog when logging is
 * enabled, otherwise to standard error, then shows a load-failure toast.
 */
package com.zaltatro.fanxing.delegate;

import android.util.Log;

import com.zaltatro.common.utils.DebugLog;

import plugin2.StorageUtils;

import rx.functions.Action1;

public class SimpleErrorAction1 implements Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logError(Log.getStackTraceString(throwable));
        } else {
            throwable.printStackTrace();
        }
        StorageUtils.showLoadFailToast();
    }
}
