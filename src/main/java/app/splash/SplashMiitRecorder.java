/*
 * Records two user actions into the splash preferences: that the privacy prompt was clicked, and a
 * running count of played songs. The click flag is written on a TaskExecutor thread, while the
 * song count is read, incremented and stored on the calling thread. The single instance is created
 * lazily with double-checked locking on a volatile field.
 */
package app.splash;

import com.zaltatro.android.splash.SplashLitePrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Locale;

public class SplashMiitRecorder {
    private static volatile SplashMiitRecorder instance;

    private SplashMiitRecorder() {
    }

    public static SplashMiitRecorder getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 281204394889240L);
            if (result.isSupported) {
                return (SplashMiitRecorder) result.result;
            }
        }
        if (instance == null) {
            synchronized (SplashMiitRecorder.class) {
                if (instance == null) {
                    instance = new SplashMiitRecorder();
                }
            }
        }
        return instance;
    }

    public void recordHaveClickPrivacy() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 281221574758428L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("SplashMiitRecorder", "recordHaveClickPrivacy");
            }
            // The write happens off the caller's thread, so recordHaveClickPrivacy can return
            // before the flag is stored.
            TaskExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    SplashLitePrefs.getInstance().setHaveClickPrivacy(true);
                }
            });
        }
    }

    public void recordPlaySongAsync() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 281208689856537L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("SplashMiitRecorder", "recordPlaySongAsyn");
            }
            // Runs synchronously on the calling thread; no executor is involved.
            recordPlaySongCount();
        }
    }

    /**
     * Synchronized on the recorder so two calls through it cannot interleave their read and write;
     * for example, a stored count of 4 after two calls becomes 6, not 5.
     */
    private synchronized void recordPlaySongCount() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 281212984823834L).isSupported) {
            int playSongCount = SplashLitePrefs.getInstance().getPlaySongCount() + 1;
            SplashLitePrefs.getInstance().setPlaySongCount(playSongCount);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("SplashMiitRecorder", String.format(Locale.CHINESE, "recordPlaySongAsynInner,playSongCount:%s", new Object[]{Integer.valueOf(playSongCount)}));
            }
        }
    }
}
