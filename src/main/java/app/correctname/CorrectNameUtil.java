package app.correctname;

import com.zaltatro.common.config.CommonConfigKeys;

import app.realtime.ConfigManager2;

/**
 * Whether local song names are corrected automatically (the "智能纠名" feature), read from the
 * remote switch CommonConfigKeys.AUTO_CORRECT_NAME (off when unset).
 */
public class CorrectNameUtil {

    /** True when automatic name correction is switched on: matches are applied without asking. */
    public static boolean isAutoCorrectEnabled() {
        return ConfigManager2.getInstance().getBoolean(CommonConfigKeys.AUTO_CORRECT_NAME, false);
    }

    /** True when the correct-name button works in automatic mode (same switch). */
    public static boolean isAutoCorrect() {
        return isAutoCorrectEnabled();
    }
}
