/*
 * Tracks foreground reporting for daily activity by keeping a "lost" timestamp in SettingPrefs,
 * and reports "Lost DAU" to ERM when a start finds a mark left from an earlier day. getInstance
 * returns the in-process LocalDauReporter when sand 1007 is enabled, otherwise RemoteDauReporter.
 * The remote one packs the status into a Bundle under "in0" and sends command 1 to sand 1007,
 * where the local instance's onCommand unpacks it back into onForeground. Status 0 starts, 1 marks
 * success, 2 marks failure. All three paths lock on one object while they read or write the stored
 * mark.
 */
package statistics2;

import android.os.Bundle;
import android.text.format.DateUtils;

import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.zaltatro.framework.setting.operator.SettingPrefs;

public abstract class DauReporter {
    /**
     * The choice is made on every call, so callers in a process without the sand always get the
     * forwarding proxy.
     */
    public static DauReporter getInstance() {
        return SandsDispatcher.isSandEnabled(1007) ?
                LocalDauReporter.instance : RemoteDauReporter.instance;
    }

    public abstract void onForeground(int status);

    /**
     * Only LocalDauReporter implements ISand, so calling this on the remote instance fails the
     * cast with ClassCastException.
     */
    public ISand asSand() {
        return (ISand) this;
    }

    private static class LocalDauReporter extends DauReporter implements ISand {
        static final LocalDauReporter instance = new LocalDauReporter();

        /**
         * Guards both the started flag and the read-modify-write of the stored lost date, since
         * onForeground can arrive from several threads via onCommand.
         */
        private final Object lock = new Object();
        /**
         * Makes the start check run at most once per process, because the instance is a static
         * singleton.
         */
        private boolean started = false;

        @Override
        public void onForeground(int status) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("dau_erm", "fore: " + status);
            }
            // Codes other than 0, 1 and 2 fall through and are ignored.
            switch (status) {
                case 0:
                    reportStart();
                    break;
                case 1:
                    reportSuccess();
                    break;
                case 2:
                    reportFailure();
                    break;
            }
        }

        @Override
        public void onCommand(int command, Bundle extra) {
            switch (command) {
                case 1:
                    // The "in0" key must match the one RemoteDauReporter.onForeground writes.
                    onForeground(extra.getInt("in0"));
                    break;
            }
        }

        private void reportFailure() {
            ErrorReporter.ensureInitialized();

            synchronized (lock) {
                long lostWas = SettingPrefs.getInstance().getNewDauLostDate();
                // A zero mark means no pending loss, so failure only moves an existing mark
                // forward to now and never creates one from zero.
                if (lostWas > 0) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("dau_erm", "failure");
                    }
                    SettingPrefs.getInstance().setNewDauLostDate(System.currentTimeMillis());
                }
            }
        }

        private void reportStart() {
            ErrorReporter.ensureInitialized();

            synchronized (lock) {
                // After the first call, later starts in the same process do nothing, even if the
                // mark changes afterwards.
                if (!started) {
                    started = true;
                    long lostWas = SettingPrefs.getInstance().getNewDauLostDate();
                    // Example: a mark stored yesterday reports once and is reset to 0. A mark
                    // stored today stays in place and is not rechecked until a new process starts.
                    if (lostWas > 0 && !DateUtils.isToday(lostWas)) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("dau_erm", "start");
                        }
                        ERM.getInstance().report(11351055, "Lost DAU");
                        SettingPrefs.getInstance().setNewDauLostDate(0);
                    }
                }
            }
        }

        private void reportSuccess() {
            ErrorReporter.ensureInitialized();

            synchronized (lock) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("dau_erm", "success");
                }
                // Success clears the mark unconditionally, so a later start has nothing to report.
                SettingPrefs.getInstance().setNewDauLostDate(0);
            }
        }

    }

    private static class RemoteDauReporter extends DauReporter {
        static final RemoteDauReporter instance = new RemoteDauReporter();

        @Override
        public void onForeground(int status) {
            Bundle extra = new Bundle();
            extra.putInt("in0", status);
            SandsDispatcher.sendCommandQuietly(1007, 1, extra);
        }
    }
}
