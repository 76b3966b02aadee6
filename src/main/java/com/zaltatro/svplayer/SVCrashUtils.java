package com.zaltatro.svplayer;

import android.util.Log;

import com.zaltatro.svplayer.api.IERMReportListener;

/**
 * Hands the player's caught exceptions to the app: each is logged and, when the app has set an
 * ERM report listener, reported through it as "detail: exception".
 */
public class SVCrashUtils {

    private static final String TAG = "SVCrashUtils";
    private static final SVCrashUtils INSTANCE = new SVCrashUtils();

    private volatile IERMReportListener ermReportListener;

    public static SVCrashUtils getInstance() {
        return INSTANCE;
    }

    public void setERMReportListener(IERMReportListener listener) {
        this.ermReportListener = listener;
    }

    public void sendCrashToBugTree(Throwable throwable, String detail) {
        Log.e(TAG, detail, throwable);
        IERMReportListener listener = ermReportListener;
        if (listener != null) {
            listener.report(detail + ": " + throwable);
        }
    }
}
