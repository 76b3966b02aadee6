package debug;

import android.content.Context;
import android.os.Build;

/**
 * The short-video SDK's debug identity: the channel, device id and app version it is told at
 * registration, and the device model / OS version it reports.
 */
public class DebugSwitch {

    private static Context appContext;
    private static String channelId;
    private static String deviceId;
    private static int appVersion;
    /** Whether the SDK logs for debugging; the host passes its report-log switch. */
    private static boolean debugEnabled;
    /** The host module the SDK currently plays for. */
    private static int moduleId;

    public static synchronized void init(Context context, String channel, String localId, int version) {
        appContext = context != null ? context.getApplicationContext() : null;
        channelId = channel;
        deviceId = localId;
        appVersion = version;
    }

    public static synchronized void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static synchronized boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static synchronized void setModuleId(int id) {
        moduleId = id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
