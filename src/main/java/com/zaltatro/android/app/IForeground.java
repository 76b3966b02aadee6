package com.zaltatro.android.app;

import android.app.Activity;

/**
 * Whether the app is in the foreground and which activity is current (ForegroundMonitor, registered
 * as the module's IForeground).
 */
public interface IForeground {

    Activity getCurrentActivity();

    boolean isForeground();

    void release();
}
