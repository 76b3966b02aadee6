/*
 * Sets timing, flag and parameter values for the modeFlow APM event through the ApmMgrDelegate
 * singleton. setMode stores the mode in the static field, which starts at 2, and also records it
 * as "para", so the field keeps the last mode reported.
 */
package app.stats2;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;

public class ApmTimerHelper {
    public static int mode = 2;

    public static void finishTiming() {
        ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.modeFlow, -2L);
    }

    public static void setMode(int mode) {
        ApmTimerHelper.mode = mode;
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.modeFlow, "para", String.valueOf(mode));
    }

    public static void reportMType(int type) {
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.modeFlow, "m_type", String.valueOf(type));
    }

    public static void setFlag(boolean flag) {
        ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.modeFlow, flag);
    }

    public static void cancelTiming() {
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.modeFlow, -2L);
    }
}
