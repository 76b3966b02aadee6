// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): the default handler of
// script and native errors of an engine: it logs them.
package com.tencent.mtt.hippy.adapter.exception;

import android.util.Log;

import com.tencent.mtt.hippy.common.HippyJsException;

public class DefaultExceptionHandler {
    private static final String TAG = "HippyException";

    public void handleJsException(HippyJsException exception) {
        Log.e(TAG, "script error", exception);
    }

    public void handleNativeException(Exception exception, boolean isJsException) {
        Log.e(TAG, "native error", exception);
    }

    public void handleBackgroundTracing(String message) {
        Log.w(TAG, message);
    }
}
