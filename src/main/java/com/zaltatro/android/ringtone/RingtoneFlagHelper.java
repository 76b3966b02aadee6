/*
 * Decides whether the ringtone feature is shown by combining a config switch with a SIM-operator
 * check. The check runs on a background executor and stores its result in a static flag.
 */
package com.zaltatro.android.ringtone;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.utils.SimOperatorUtils;
import com.zaltatro.common.utils.TaskExecutor;

import app.realtime.ConfigManager2;

public class RingtoneFlagHelper {
    private static boolean enabled;

    static void setEnabled(boolean enabled) {
        RingtoneFlagHelper.enabled = enabled;
    }

    public static void refreshEnabled() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RingtoneFlagHelper.setEnabled(SimOperatorUtils.hasChinaMobileSim(false));
            }
        });
    }

    public static boolean isRingtoneEnabled() {
        int visible = ConfigManager2.getInstance().getInt(KGConfigKeys.ColorRingCmccUserVisible);
        // The refresh is asynchronous, so this call returns the flag from an earlier refresh
        // (false before the first one finishes). The new result applies only to later calls.
        refreshEnabled();
        return enabled && visible == 1;
    }
}
