package app.adplay;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Logging helpers for the audiobook ad playback pipeline. Both write under
 * a shared tag with the operation name as prefix.
 */
public class AdPlayLogger {

    /**
     * Every message is logged under this one tag. For example, logInfo("AdPlayBiUtils", "x") logs
     * "AdPlayBiUtils >>> x".
     */
    private static final String TAG_PREFIX = "听书广告";
    private static final String DELIMITER = " >>> ";

    /**
     * Log an informational message for an ad playback operation.
     *
     * @param operation The name of the operation being logged
     * @param detail    The message detail
     */
    public static void logInfo(String operation, String detail) {
        // If the patch hook reports the call as supported, nothing is logged.
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(operation, detail, null, 350465037000230L).isSupported) {
                return;
            }
        }
        DebugLog.debug(TAG_PREFIX, operation + DELIMITER + detail);
    }

    /**
     * Log a warning message for an ad playback operation.
     *
     * @param operation The name of the operation being logged
     * @param detail    The warning detail
     */
    public static void logWarn(String operation, String detail) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(operation, detail, null, 350469331967527L).isSupported) {
                return;
            }
        }
        DebugLog.warn(TAG_PREFIX, operation + DELIMITER + detail);
    }
}
