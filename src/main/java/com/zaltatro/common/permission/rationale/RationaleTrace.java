package com.zaltatro.common.permission.rationale;

import android.content.Context;

/**
 * Holds the app's callback for permission rationales: whether a rationale was already shown for
 * a permission (and extra), recording that one was shown, and showing the denied dialog.
 */
public class RationaleTrace {

    private static final RationaleTrace INSTANCE = new RationaleTrace();

    private volatile TraceCallback traceCallback;

    public static RationaleTrace getInstance() {
        return INSTANCE;
    }

    public void setTraceCallback(TraceCallback traceCallback) {
        this.traceCallback = traceCallback;
    }

    public TraceCallback getTraceCallback() {
        return traceCallback;
    }

    public interface TraceCallback {

        boolean hasShowPermissionRationale(String permission, String extra);

        void onTraceOccur(String[] perms, String extra);

        /** True when the app showed its own denied dialog. */
        boolean showDeniedDialog(Context context, String message, String[] perms, Runnable allowMoveTaskRunnable, Runnable unableCloseMoveTaskRunnable);
    }
}
