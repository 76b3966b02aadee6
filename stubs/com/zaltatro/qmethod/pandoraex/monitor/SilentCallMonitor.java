// Stand-in for the privacy-compliance SDK's silent-call monitor (qmethod PandoraEx SilentCallMonitor), which no registry serves: it only keeps the time of the last user interaction the app reports; nothing checks calls against it or reports them.
package com.zaltatro.qmethod.pandoraex.monitor;

import android.os.SystemClock;

public class SilentCallMonitor {
    private static volatile long lastInteractionTime = 0L;

    /** The app reports a touch or other user interaction. */
    public static void onUserInteraction() {
        lastInteractionTime = SystemClock.elapsedRealtime();
    }
}
