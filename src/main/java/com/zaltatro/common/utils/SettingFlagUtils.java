/*
 * Decides a feature switch from a login check plus bits of a stored settings-flag string parsed to
 * an int.
 */
package com.zaltatro.common.utils;

import androidx.annotation.IntRange;

import app.user.CommonEnvManager;
import com.zaltatro.common.setting.CommonSettingPrefs;

public class SettingFlagUtils {
    public static boolean isFeatureEnabled() {
        return CommonEnvManager.isLoggedIn() &&
                isModeEnabled(NumberParser.parseIntOrZero(CommonSettingPrefs.getInstance().getSettingFlags()));
    }

    public static boolean isModeEnabled(int flags) {
        // True when isBitSet reports positions 0 and 5 both set, or position 1 set; position 1
        // alone is enough.
        if ((!NumberParser.isBitSet(flags, 0) || !NumberParser.isBitSet(flags, 5)) &&
                !NumberParser.isBitSet(flags, 1)) {
            return false;
        }
        return true;
    }

    public static boolean isBitTwentyClear(@IntRange(from = -2147483648L, to = 2147483647L) int value) {
        return !NumberParser.isBitSet(value, 20);
    }
}
