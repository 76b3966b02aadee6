/*
 * Reads the queue feature's remote switches and limits through ConfigManager2, supplying a default
 * for each one. The pool and parallel switches share one string key: its first character turns
 * parallel filtering of the play queue on or off, and its second character does the same for
 * parallel song parsing. WelbeRexFilter reads the first flag and WelbeRexSongParser reads the
 * second.
 */
package app.dalrebex;

import android.text.TextUtils;

import app.realtime.ConfigManager2;
import com.zaltatro.common.config.ConfigKey;

public class WelbeRexConfig {

    private static final ConfigKey
            shouldInterceptPlayerPage = new ConfigKey("listen.welberex.switchparam.should_intercept_player_page");

    private static final ConfigKey
            shouldPersist = new ConfigKey("listen.welberex.switchparam.should_persist");

    private static final ConfigKey
            songMaxCount = new ConfigKey("listen.welberex.protocol_each_page.song_max_count");

    public static final ConfigKey
            tipsMinLimit = new ConfigKey("listen.welberex.other.tips_min_limit");
    public static final ConfigKey
            tipsShowDuration = new ConfigKey("listen.welberex.other.tips_show_duration");
    public static final ConfigKey
            heartSendAll = new ConfigKey("listen.welberex.other.heart_send_all");
    public static final ConfigKey unsupportDeviceTip = new ConfigKey("listen.welberex.otherparam.unsupport_device_tip");
    public static final ConfigKey
            enableVoice = new ConfigKey("listen.welberex.otherparam.enable_voice");
    public static final ConfigKey
            voiceMute = new ConfigKey("listen.welberex.otherparam.voice_mute");

    private static final ConfigKey parallelEnable = new ConfigKey("listen.welberex.other.parallel_enable");

    private static final ConfigKey poolEnable = new ConfigKey("listen.welberex.other.pool_enable");

    public static final ConfigKey filterThreshold = new ConfigKey("listen.welberex.other.filter_threshold");

    /**
     * Passes 50 as the default to getInt, so callers get 50 unless the key holds another value.
     */
    public static int getFilterThreshold() {
        return ConfigManager2.getInstance().getInt(filterThreshold, 50);
    }

    /**
     * An empty or null setting becomes "00", which turns both flags off. For example, "10" enables
     * the pool and disables the parallel path.
     */
    private static String getPoolEnable() {
        String value = ConfigManager2.getInstance().getString(poolEnable);
        if (TextUtils.isEmpty(value)) {
            value = "00";
        }
        return value;
    }

    public static int getSongMaxCount() {
        return ConfigManager2.getInstance().getInt(songMaxCount, 500);
    }

    public static boolean isParallelEnabled() {
        String value = getPoolEnable();
        // Only the second character counts, so a one-character value such as "1" leaves parallel
        // parsing off.
        return !value.isEmpty() && value.length() >= 2 && value.charAt(1) == '1';
    }

    public static boolean isPoolEnabled() {

        String value = getPoolEnable();
        if (value.isEmpty()) {
            return false;
        }

        // Only the first character matters: "1", "10" and "11" all enable the pool.
        return value.charAt(0) == '1';
    }

    public static boolean isInterceptPlayerPage() {
        // The default of 1 keeps interception on when nothing else is set. Any other number, such
        // as 0 or 2, turns it off.
        return ConfigManager2.getInstance().getInt(shouldInterceptPlayerPage, 1) == 1;
    }


}
