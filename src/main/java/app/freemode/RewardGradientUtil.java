/*
 * Builds the membership JSON that describes reward gradients for a free-mode ad.
 * buildMemberShipInfo sets enabled only when free mode is active and the ad's task type is 5, and
 * only then attaches the array from buildRewardGradientList. That array has one entry per load
 * count of the task, and each entry holds the step duration for its index, formatted as Chinese
 * minutes or hours.
 */
package app.freemode;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.reward.FreeModeRewardUtil;
import app.reward.FreeModeLog;
import app.reward.RewardAdHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class RewardGradientUtil {

    public static JSONObject buildMemberShipInfo(String freeModeAdId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(freeModeAdId, null, 382123241411105L);
            if (swordProxyResult.isSupported) {
                return (JSONObject) swordProxyResult.result;
            }
        }
        JSONObject memberShipJson = new JSONObject();
        try {
            boolean freeModeActive = FreeModeRewardUtil.isFreeModeActive();
            int taskType = RewardAdHelper.getTaskType(freeModeAdId);
            // Any task type other than 5 yields enabled false and no config key at all.
            boolean enable = freeModeActive && taskType == 5;
            memberShipJson.put("enabled", enable);
            if (enable) {
                JSONArray rewardGradientList = buildRewardGradientList(freeModeAdId);
                memberShipJson.put("config", rewardGradientList);
            }
            FreeModeLog.log("getRewardGradientData", "getMemberShipInfo: json " + memberShipJson);
        } catch (JSONException e) {
            // On a JSON failure the object is still returned as built so far, possibly without its
            // config array.
            e.printStackTrace();
        }
        return memberShipJson;
    }

    public static JSONArray buildRewardGradientList(String freeModeAdId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(freeModeAdId, null, 382127536378402L);
            if (swordProxyResult.isSupported) {
                return (JSONArray) swordProxyResult.result;
            }
        }
        JSONArray configArray = new JSONArray();
        int loadCount = FreeModeRewardUtil.getLoadCountForTask(freeModeAdId);
        // A load count of zero or less gives an empty array.
        for (int i = 0; i < loadCount; i++) {
            int seconds = RewardAdHelper.getRewardStepDuration(i);
            // Seconds are truncated to whole minutes, so 90 seconds shows as 1 minute and anything
            // under 60 seconds as 0.
            int minute = seconds / 60;
            String durationString;
            if (minute < 60) {
                durationString = minute + "分钟";
            } else if (minute % 60 == 0) {
                durationString = (minute / 60) + "小时";
            } else {
                // Other values are rounded to one decimal with a US locale, so the dot parses back
                // as a double. 90 minutes gives 1.5, 100 minutes gives 1.7, and 61 minutes gives
                // 1.0 hours, printed through double's toString.
                double hour = Double.parseDouble(String.format(Locale.US, "%.1f", minute / 60f));
                durationString = hour + "小时";
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("rewardCount", durationString);
                configArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return configArray;
    }
}
