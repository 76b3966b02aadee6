/*
 * Reads the connect-mic config integer on the first call, treating 1 (also the default) as on, and
 * returns that cached answer on every later call.
 */
package com.zaltatro.android.priribex;

import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

import app.realtime.ConfigManager2;

public class PriribexKtvSwitch {

    private static Boolean ktvSwitchCache;

    public static boolean isKtvSwitchOn() {
        if (ktvSwitchCache != null) {
            return ktvSwitchCache;
        }
        ktvSwitchCache = ConfigManager2.getInstance().getInt(KtvConfigKeys.connectMicSwitch, 1) == 1;
        return ktvSwitchCache;
    }
}
