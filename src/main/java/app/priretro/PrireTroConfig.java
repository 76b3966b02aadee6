/*
 * Decides whether on-device model inference may run, using remote config, a device blacklist,
 * battery level and a history of inference times. isPrireTroEnabled caches a yes/no decision for
 * the process after the first call. checkSwitchConfig also overwrites the rtf threshold that
 * checkRtfEnabled compares against, so that threshold stays at its default until the switch check
 * has run. Inference times are kept in preferences as a comma-separated sliding window of five
 * values, which recordInferTime updates and getAverageUsedTime reads.
 */
package app.priretro;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.SampleUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.aik.AikPreferences;

import app.context2.AppState;
import app.realtime.ConfigManager2;

import java.util.Arrays;

import org.json.JSONObject;

public class PrireTroConfig {
    /**
     * Threshold for checkRtfEnabled; replaced by the config's rtf value whenever the switch config
     * parses.
     */
    private static float defaultRtf = 1.533f;
    private static String usedTimeArrayKey = "ai_song_model_infer_usedTime_ary";
    /**
     * Window size of the inference-time history, and the length of the zero-filled array returned
     * when none is saved.
     */
    private static int sampleCount = 5;
    /**
     * Null until the first isPrireTroEnabled call; afterwards holds the decision for the rest of
     * the process.
     */
    private static Boolean enabledCache;
    /**
     * Reason code for the last disabled decision, empty when enabled.
     */
    private static String disableReason = "";

    public static boolean isPrireTroEnabled() {
        // The switch check runs first; the blacklist is consulted only when the switch allows it.
        if (enabledCache == null) {
            Pair<Boolean, String> switchCheck = checkSwitchConfig();
            if (!switchCheck.first) {
                enabledCache = false;
                disableReason = switchCheck.second;
                return false;
            }
            if (isInBlacklist()) {
                enabledCache = false;
                disableReason = "back_list";
                return false;
            }
            enabledCache = true;
            disableReason = "";
        }
        return enabledCache;
    }

    private static Pair<Boolean, String> checkSwitchConfig() {
        String switchCfg = ConfigManager2.getInstance().getConfig(KGConfigKeysBase.PrireTroLocalTnetSwitcher);
        DebugLog.logDebugPair("PrireTroConfig", "switch config :" + switchCfg);

        try {
            if (TextUtils.isEmpty(switchCfg)) {
                DebugLog.logDebugPair("PrireTroConfig", "switch config is empty; return false");
                return new Pair<>(false, "empty_config");
            }

            JSONObject js = new JSONObject(switchCfg);
            // Missing keys fall back to SDK 33 and rtf 1.533. rtf is stored before the SDK test,
            // so it updates even when this check fails.
            int minSdk = js.optInt("mini_sdk", 33);
            defaultRtf = (float) js.optDouble("rtf", 1.533f);
            DebugLog.logDebugPair("PrireTroConfig", "defaultRtf:" + defaultRtf);
            if (SystemUtils.getSdkVersion() < minSdk) {
                DebugLog.logDebugPair("PrireTroConfig",
                        "system version(" + SystemUtils.getSdkVersion() + ") lower than minisdk(" + minSdk + "); return false");
                return new Pair<>(false, "system_version_too_low");
            }

            int pickRate = js.optInt("uuid_pick_rate", -1);
            if (!SampleUtils.pickSample(pickRate)) {
                DebugLog.logDebugPair("PrireTroConfig", "uuid not picked; return false");
                return new Pair<>(false, "uuid_not_picked");
            }

            DebugLog.logDebugPair("PrireTroConfig", "isLocalTnetSwitchOpen return true");
            return new Pair<>(true, "");
        } catch (Exception e) {
            DebugLog.logDebugPair("PrireTroConfig", "isEnable() return false; exception occurred :" + Log.getStackTraceString(e));
            return new Pair<>(false, "exception_occurred");
        }
    }

    private static boolean isInBlacklist() {
        String blackListCfg = ConfigManager2.getInstance().getConfig(KGConfigKeysBase.PrireTroLocalTnetBlackCfg);

        try {
            if (TextUtils.isEmpty(blackListCfg)) {
                DebugLog.logDebugPair("PrireTroConfig", "blacklist config is empty; return false");
                return false;
            }

            JSONObject js = new JSONObject(blackListCfg);

            // Both lists are pipe-separated, and the device model and the mid are each matched
            // against their own list with ListUtil.contains.
            String modelStr = js.optString("models");
            if (!TextUtils.isEmpty(modelStr)) {
                if (ListUtil.contains(modelStr.split("\\|"), Build.MODEL)) {
                    DebugLog.logDebugPair("PrireTroConfig", "!!!! device's model in blacklist");
                    return true;
                }
            }

            String midStr = js.optString("mids");
            if (!TextUtils.isEmpty(midStr)) {
                if (ListUtil.contains(midStr.split("\\|"), SystemUtils.getMid(AppState.getContext()))) {
                    DebugLog.logDebugPair("PrireTroConfig", "!!! mid in blacklist");
                    return true;
                }
            }
        } catch (Exception e) {
            // A parse error counts as not blacklisted.
            DebugLog.logDebugPair("PrireTroConfig", "isInBlackList() exception occurred :" + Log.getStackTraceString(e));
        }

        DebugLog.logDebugPair("PrireTroConfig", "isLocalTnetInBlackList return false");
        return false;
    }

    // true when the battery level is known and below 25
    public static Pair<Boolean, Integer> checkBatteryState() {

        int batteryNum = getBatteryLevel();
        DebugLog.logDebugPair("PrireTroConfig", "batteryNum:" + batteryNum);
        // Example: level 20 gives (true, 20), while -1, meaning unreadable, gives (false, -1).
        return new Pair<>(batteryNum!=-1&&batteryNum < 25, batteryNum);
    }

    //true 可用 false 不可用
    public static Pair<Boolean, Float> checkRtfEnabled() {

        long avg = getAverageUsedTime();
        float rtf = calculateRtf(avg);
        // Worked example: saved times of 4000, 4500, 4600, 4400 and 4500 ms average 4400, and rtf
        // = 4400 / 3000 ≈ 1.467 is below 1.533, so the result is true. With no history the average
        // is 0 and the result is true.
        boolean success = rtf < defaultRtf;
        DebugLog.logDebugPair("PrireTroConfig", "isRtfEnable avg:" + avg + " rtf = " + rtf + " defaultRtf:" + defaultRtf + " effective:" + success);
        return new Pair<>(success, rtf);
    }

    public static float calculateRtf(long modelUsedTime) {
        float rtf= (float) modelUsedTime / 3000.0F;
        DebugLog.logDebugPair("PrireTroConfig", "calculatePrireTroModelRtf modelUsedTime:" + modelUsedTime+" rtf = "+rtf);
        return rtf;
    }

    public static long getAverageUsedTime(){

        long[] longArray = getUsedTimeArray();

        long sum = 0;
        // Sum all the elements in the array.
        for (long num : longArray) {
            sum += num;
        }

        // Integer division truncates the average.
        long average = sum/ longArray.length;
        DebugLog.logDebugPair("PrireTroConfig", "fetchModelInferAvgUsedTime times:"+ Arrays.toString(longArray)+" avg = " + average);
        return average;
    }

    private static int getBatteryLevel() {
        // -1 signals that the level could not be read, either because there is no BatteryManager
        // or because an exception occurred.
        int batteryNum = -1;
        try {
            BatteryManager batteryManager = (BatteryManager) AppState.getContext().getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                batteryNum = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }
        } catch (Exception e) {
            if (DebugLog.getReportLogEnabled()) {
                e.printStackTrace();
            }
        }
        return batteryNum;
    }

    public static long[] getUsedTimeArray() {
        String saveString="";
        try {
            saveString = AikPreferences.getInstance().readStringValue(usedTimeArrayKey);
        } catch (Throwable e) {
            DebugLog.logThrowableError(e);
        }
        DebugLog.logDebugPair("PrireTroConfig", "getLongArray savedString:" + saveString);
        // A missing value, a null result or a failed read gives sampleCount zeros; a non-numeric
        // entry throws NumberFormatException from parseLong.
        if (TextUtils.isEmpty(saveString)) {
            return new long[sampleCount];
        }
        String[] split = saveString.split(",");
        long[] longs=new long[split.length];
        for(int i=0;i<split.length;i++){
            longs[i]=Long.parseLong(split[i]);
        }
        return longs;
    }

    /**
     * Joins with commas and no trailing comma: {1, 2, 3} becomes "1,2,3".
     */
    public static void saveUsedTimeArray(long[] longs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < longs.length; i++) {
            sb.append(longs[i]);
            if (i < longs.length - 1) {
                sb.append(",");
            }
        }
        DebugLog.logDebugPair("PrireTroConfig", "saveInferUsedTimeArray " + sb);
        AikPreferences.getInstance().putStringValue(usedTimeArrayKey, sb.toString());
    }

    public static void recordInferTime(long costTime) {
        long[] longArray = new long[sampleCount];
        long[] readArray = getUsedTimeArray();
        // Drops the oldest entry and shifts the rest left: saved [a, b, c, d, e] becomes [b, c, d,
        // e, costTime], and a saved array of three gives [b, c, 0, 0, costTime].
        if (readArray.length - 1 >= 0) System.arraycopy(readArray, 1, longArray, 0, readArray.length - 1);
        longArray[sampleCount - 1] = costTime;
        saveUsedTimeArray(longArray);
        DebugLog.logDebugPair("PrireTroConfig", "saveModelInferTimeToAry readArray:" + Arrays.toString(readArray)+
                " longArray:"+Arrays.toString(longArray));
    }


}
