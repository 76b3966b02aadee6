package com.zaltatro.common.useraccount;

import android.os.SystemClock;

/**
 * Watches the user's login attempts: onLoginStart marks when the latest one began.
 */
public class UserLoginMonitor {
    private static final UserLoginMonitor INSTANCE = new UserLoginMonitor();

    /** elapsedRealtime of the latest login start; 0 = none yet */
    private volatile long loginStartTime;

    public static UserLoginMonitor getInstance() {
        return INSTANCE;
    }

    public void onLoginStart() {
        loginStartTime = SystemClock.elapsedRealtime();
    }
}
