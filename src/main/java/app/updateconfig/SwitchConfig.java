package app.updateconfig;

import com.zaltatro.common.utils.DebugLog;

/**
 * The app-update display switch: when on, an update downloads with its progress in the
 * notification bar and the update float window (UpdateAppNotiManager, UpdateAppDialog); when off,
 * with the custom RemoteViews notification and the progress dialog. The server value is read
 * when an update starts (apply, UpdateDialog2.startUpdate) and kept for that download, so one
 * download does not switch styles halfway.
 */
public class SwitchConfig {
    /** Server switch of the notification-bar progress style (GUESSED key). */
    private static final String KEY = "listen.switchparam.update_notification_progress";

    private static volatile Boolean applied;

    /** Reads the server switch now and keeps it for the update that is starting. */
    public static void apply() {
        applied = com.zaltatro.common.config.SwitchConfig.getInstance().getBoolean(KEY, false);
    }

    /** The style of the current update; before any apply(), the server switch as it is now. */
    public static boolean isEnabled() {
        Boolean value = applied;
        if (value == null) {
            return com.zaltatro.common.config.SwitchConfig.getInstance().getBoolean(KEY, false);
        }
        return value;
    }

    /** Notes which progress style an update screen used (label, e.g. "通知栏进度"). */
    public static void report(String label) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("cwf_update_window", "update progress style: " + label + " enabled=" + isEnabled());
        }
    }
}
