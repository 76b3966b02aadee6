/*
 * Reads free-mode switches and a cache lifetime from one JSON string stored under the
 * freeModePlaypageBottomConfig key of ConfigManager2. Every getter has the same shape: a supported
 * proxy result wins, and otherwise the config string is parsed again on each call and a single
 * field is read with a default. Missing fields and unparseable JSON both fall back to the default,
 * which is true for each boolean and 7 for the day count, so an absent config leaves every feature
 * on. The getters share no state and can be called in any order.
 */
package app.freemode;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeModeConfig {
    public static boolean isFreeModeCacheOptEnabled() {
        if (SwordSwitches.switches4 != null) {
            // With switches4 set and a supported proxy result, that result is returned and the
            // config is never read.
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 380349419891236L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        String configString = ConfigManager2.getInstance().getString(KGConfigKeys.freeModePlaypageBottomConfig);
        boolean switchOn = true;
        try {
            // A string that is not a JSON object throws JSONException here. It is caught, and
            // switchOn keeps its default of true.
            JSONObject jsonObject = new JSONObject(configString);
            // optBoolean also returns true when the key is absent or its value cannot be read as a
            // boolean, so callers see a bad field and a missing field the same way.
            switchOn = jsonObject.optBoolean("free_mode_cache_opt", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return switchOn;
    }

    public static int getCacheValidDays() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 380358009825830L);
            if (swordProxyResult.isSupported) {
                return (int) swordProxyResult.result;
            }
        }
        String configString = ConfigManager2.getInstance().getString(KGConfigKeys.freeModePlaypageBottomConfig);
        // Seven days applies when the config cannot be parsed. optInt below uses the same fallback
        // for a missing or non-numeric field.
        int days = 7;
        try {
            JSONObject jsonObject = new JSONObject(configString);
            // Numeric values are coerced to int, so a configured 3.9 is read as 3.
            days = jsonObject.optInt("cache_valid_day", 7);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return days;
    }

    public static boolean isH5SwitchOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 380370894728225L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        String configString = ConfigManager2.getInstance().getString(KGConfigKeys.freeModePlaypageBottomConfig);
        boolean switchOn = true;
        try {
            JSONObject jsonObject = new JSONObject(configString);
            // The field name is the only difference from the other switches read from this config.
            switchOn = jsonObject.optBoolean("h5_switch", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return switchOn;
    }

    public static boolean isFreeModeNewEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 380353714858533L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        String configString = ConfigManager2.getInstance().getString(KGConfigKeys.freeModePlaypageBottomConfig);
        boolean switchOn = true;
        try {
            JSONObject jsonObject = new JSONObject(configString);
            // This reads free_mode_new, which is separate from the reward-related fields read by
            // the two getters below.
            switchOn = jsonObject.optBoolean("free_mode_new", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return switchOn;
    }

    public static boolean isFreeModeRewardBiEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 380366599760928L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        String configString = ConfigManager2.getInstance().getString(KGConfigKeys.freeModePlaypageBottomConfig);
        boolean switchOn = true;
        try {
            JSONObject jsonObject = new JSONObject(configString);
            // The field is free_mode_reward_bi_new, not free_mode_reward_new, which
            // isFreeModeRewardNewEnabled reads. The two switches are set independently.
            switchOn = jsonObject.optBoolean("free_mode_reward_bi_new", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return switchOn;
    }

    public static boolean isFreeModeRewardNewEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 380362304793127L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        String configString = ConfigManager2.getInstance().getString(KGConfigKeys.freeModePlaypageBottomConfig);
        boolean switchOn = true;
        try {
            JSONObject jsonObject = new JSONObject(configString);
            // As with the other switches, a missing free_mode_reward_new field leaves this feature
            // on.
            switchOn = jsonObject.optBoolean("free_mode_reward_new", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return switchOn;
    }
}
