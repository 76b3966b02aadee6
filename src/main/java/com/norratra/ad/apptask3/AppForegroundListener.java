package com.norratra.ad.apptask3;

import com.norratra.ad.hybridcache.DebugLogger;
import com.norratra.ad.landingpage.AppStateListener;
import com.norratra.ad.log3.CoreLog;
import com.norratra.ad.apptask2.AppOpenCallback;

/**
 * Measures how long the app stayed in the background and rewards when that exceeds
 * session.timestamp.
 */
public final class AppForegroundListener implements AppStateListener {

    public final OpenAppSession session;

    public AppForegroundListener(OpenAppSession openAppSession) {
        this.session = openAppSession;
    }

    @Override
    public void onBackground() {
        StringBuilder sb = new StringBuilder("onBackGround ");
        DebugLogger.appendAndLog(sb, this.session.timestamp, "OpenAppUtil");
        OpenAppSession openAppSession = this.session;
        // A timestamp of 0 means no session is pending, so nothing is recorded.
        if (openAppSession.timestamp != 0) {
            openAppSession.lastOpenTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onForeground() {
        StringBuilder sb = new StringBuilder("onForeGround ");
        sb.append(this.session.timestamp);
        sb.append(' ');
        DebugLogger.appendAndLog(sb, this.session.lastOpenTime, "OpenAppUtil");
        OpenAppSession openAppSession = this.session;
        // Needs both a pending session and a recorded background time. Otherwise foregrounding
        // does nothing.
        if (openAppSession.timestamp != 0 && openAppSession.lastOpenTime != 0) {
            long currentTimeMillis = System.currentTimeMillis() - this.session.lastOpenTime;
            CoreLog.i("OpenAppUtil", "interval: " + currentTimeMillis);
            // The comparison is strict. With timestamp 5000, an interval of 6000 rewards, but
            // exactly 5000 fails.
            if (currentTimeMillis > this.session.timestamp) {
                AppOpenCallback appOpenCallback = this.session.adInfo;
                if (appOpenCallback != null) {
                    appOpenCallback.onReward(true, currentTimeMillis);
                }
            } else {
                AppOpenCallback appOpenCallback2 = this.session.adInfo;
                if (appOpenCallback2 != null) {
                    appOpenCallback2.onReward(false, currentTimeMillis);
                }
            }
            // Zeroing both fields stops a later foreground from reporting the same session again.
            OpenAppSession openAppSession2 = this.session;
            openAppSession2.timestamp = 0;
            openAppSession2.lastOpenTime = 0;
            // Release errors are only logged, since the session fields are already cleared.
            try {
                openAppSession2.adInfo = null;
                openAppSession2.lifecycleBinder.release();
            } catch (Throwable th) {
                CoreLog.e("OpenAppUtil", "destroy error", th);
            }
        }
    }
}
