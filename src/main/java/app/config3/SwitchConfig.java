/*
 * Keeps a static flag, seeded from the preferences when the class loads, that setEnabled can
 * overwrite.
 */
package app.config3;

import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SwitchConfig {

    static boolean enabled = SharedPreferencesForeProcess.isEnableRecentPlayLogDebug();

    public static void setEnabled(boolean z) {
        // The flag keeps its old value when the proxy claims the call.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(z), null, 461030380212781L).isSupported) {
            enabled = z;
        }
    }

}
