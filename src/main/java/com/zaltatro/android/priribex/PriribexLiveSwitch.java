/*
 * Lazily reads a config integer that defaults to 1 and caches whether it equals 1. Because the
 * field is public, setting it back to null makes the next call read the config again.
 */
package com.zaltatro.android.priribex;

import com.zaltatro.common.config.ConfigKey;

import app.realtime.ConfigManager2;

/**
 * 金主开播开关，通过 ConfigKey "priribex.live.switchparam.gold_master_openlive_switch" 控制，默认开启
 */
public class PriribexLiveSwitch {

    public static Boolean goldMasterLiveSwitch;

    public static boolean isGoldMasterLiveOpen() {
        if (goldMasterLiveSwitch == null) {
            goldMasterLiveSwitch = ConfigManager2.getInstance().getInt(new ConfigKey("priribex.live.switchparam.gold_master_openlive_switch"), 1) == 1;
        }
        return goldMasterLiveSwitch;
    }
}
