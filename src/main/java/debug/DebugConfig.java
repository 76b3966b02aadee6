package debug;

import app.privacy2.PrivacyHelper;

import com.zaltatro.common.utils.DebugLog;

/**
 * Whether this is a debug run, and what the user's privacy agreement lets the app do: read
 * device information, register for push, fetch the crash lists.
 */
public class DebugConfig {

    public static boolean isDebug() {
        return DebugLog.isDebug();
    }

    public static boolean isEnabled() {
        return PrivacyHelper.isAgreed();
    }

    public static boolean getDeviceInfo() {
        return PrivacyHelper.isAgreed();
    }

    public static boolean isDeviceInfoEnabled() {
        return PrivacyHelper.isAgreed();
    }

    public static boolean isPushEnabled() {
        return PrivacyHelper.isAgreed();
    }

    /** Reports stay blocked until the user has agreed to the privacy terms. */
    public static boolean isReportBlocked() {
        return !PrivacyHelper.isAgreed();
    }
}
