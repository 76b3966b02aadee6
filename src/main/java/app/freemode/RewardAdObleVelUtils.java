/*
 * Static helpers for reward-ad free mode. They decide eligibility from fee-support and
 * record-manager checks, look up task ids and uid-digit matches in remote config, decode Base64
 * JSON, map ad types to source ids, and push status calls to an H5 page as javascript: strings.
 * Every method first offers its arguments to SwordProxy. When the returned result is supported,
 * the method returns that result, or simply returns if it is void, and skips its own body. The
 * class keeps no state of its own; config values, the user id and the expire time are fetched on
 * each call.
 */
package app.freemode;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.IntRange;

import ads.DateUtils2;

import app.freemode2.RewardAdObleVelConfigUtils;
import app.realtime.ConfigManager2;
import app.reward.FreeModeLog;
import app.reward.RewardAdObleVelJumpUtils;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitorManager;
import com.zaltatro.android.splash.SplashLitePrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励广告免流
 */
public class RewardAdObleVelUtils {
    /**
     * 是否支持免流
     */
    public static boolean isObleVelAllowed(KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(kgTalleRel, null, 380791801529379L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Allowed only when the item is not an audiobook wrapper and setClimaxEnabled(false)
        // returns true. Because && short-circuits, setClimaxEnabled is never called for an
        // audiobook item.
        return !AudiobookPayUtils.isAudiobookWrapper(kgTalleRel) && FeeSupportServerUtils.setClimaxEnabled(false);
    }

    /**
     * 根据 source 查询对应的 taskId
     */
    public static String getFreeModeTaskId(@IntRange(from = 0, to = 82) int source) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(source, null, 380830456235556L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The config map is keyed by the decimal string of the source, so source 7 is looked up as
        // "7".
        String sourceStr = String.valueOf(source);
        Map<String, String> taskIdMap = RewardAdObleVelConfigUtils.getTaskIdMap();
        String taskId = taskIdMap.get(sourceStr);
        // A missing key and an empty configured value end the same way: the method returns ""
        // rather than null, so callers must treat an empty string as "no task for this source".
        if (TextUtils.isEmpty(taskId)) {
            if (DebugLog.allLogEnabled) {
                DebugLog.logDebugPair("RewardAdObleVelUtils", "该source没有读到配置:" + sourceStr);
            }
            taskId = "";
        }
        if (DebugLog.allLogEnabled) {
            DebugLog.logDebugPair("RewardAdObleVelUtils", "getFreeModeTaskId  source:" + sourceStr + ",taskId:" + taskId);
        }
        return taskId;
    }

    /**
     * 判断当前用户uid个位id是否在远端配置中
     */
    public static boolean isJustShowSuffixMatch() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 380847636105248L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The config value is parsed fresh on every call. Invalid JSON or a missing
        // just_show_suffix key throws JSONException, which is caught and leaves the suffix empty,
        // so the method then returns false.
        String configString = ConfigManager2.getInstance().getConfigValue(KGConfigKeysBase.freeModeLoginConfig);
        String justShowSuffix = "";
        try {
            JSONObject jsonObject = new JSONObject(configString);
            justShowSuffix = jsonObject.getString("just_show_suffix");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the last decimal digit of the user id is tested, as a substring of the configured
        // text. For id 1234 the remainder is 4, so a suffix of "1,4,7" matches and "1,7" does not.
        long userId = (RewardAdObleVelRecordManager.getInstance().getUserId() % 10);

        return !TextUtils.isEmpty(justShowSuffix) && justShowSuffix.contains(userId + "");
    }

    /**
     * 判断当前用户uid个位id是否在远端配置中
     */
    public static boolean isCoolBootSuffixMatch() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 380856226039842L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Uses the same digit-in-string test as isJustShowSuffixMatch, but with the
        // cool_boot_suffix key of the expire-dialog config and the user id from CommonEnvManager
        // instead of the record manager.
        String configString = ConfigManager2.getInstance().getConfigValue(KGConfigKeysBase.freeModeExpireDialogConfig);
        if (DebugLog.allLogEnabled) {
            DebugLog.logInfoWithStack("RewardAdObleVelUtils", " matchSuffix: configString :" + configString);
        }
        String just_show_suffix = "";
        try {
            JSONObject jsonObject = new JSONObject(configString);
            just_show_suffix = jsonObject.getString("cool_boot_suffix");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long userID = (CommonEnvManager.getUserId() % 10);

        return !TextUtils.isEmpty(just_show_suffix) && just_show_suffix.contains(userID + "");
    }


    /**
     * 判断激励广告是否存活
     */
    public static boolean isRewardAdAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 380800391463973L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // setClimaxEnabled(false) is evaluated first, so the record manager is not touched when it
        // returns true.
        boolean hasClimaxCapacity = FeeSupportServerUtils.setClimaxEnabled(false);
        // The negation is the opposite of isObleVelAllowed: the ad counts as available only
        // when setClimaxEnabled(false) is false. The record manager is queried only after that
        // check passes.
        return  !hasClimaxCapacity
                && RewardAdObleVelRecordManager.getInstance().isQualifiedForObleVel()
                // 判断当前是否需要展示弹窗
                && RewardAdObleVelRecordManager.getInstance().isNeedShowExpiredDialog();
    }

    /**
     * Returns true only when the cool-boot uid digit matches and DateUtils2.isSameDay reports that
     * the stored free-mode expire time and the current time are not the same day.
     */
    public static boolean canShowExpiredDialog() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 380851931072545L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // 冷启动并且是设置的uid后缀
        if (!isCoolBootSuffixMatch()) {
            if (DebugLog.allLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdObleVelUtils", " canNotShowExpiredDialog: matchSuffix false:");
            }
            return false;
        }

        // The expire time comes from SplashLitePrefs and is compared with
        // System.currentTimeMillis() both for the log and for the result, so the two readings of
        // the clock can differ slightly.
        long freeModeExpireTime = SplashLitePrefs.getFreeModeExpireTime();
        if (DebugLog.allLogEnabled) {
            DebugLog.logInfoWithStack("RewardAdObleVelUtils", " canNotShowExpiredDialog: expireTime :"
                    + freeModeExpireTime + " " + !DateUtils2.isSameDay(freeModeExpireTime, System.currentTimeMillis()));
        }
        return !DateUtils2.isSameDay(freeModeExpireTime, System.currentTimeMillis());
    }


    /**
     * Inlines the JSON's string form as the argument of KgWebMobileCall.showRepeatDialog in a
     * javascript: URL and passes it to notifyH5Progress. Any exception thrown while logging or
     * delivering, including one from calling toString on a null object, is swallowed.
     */
    public static void notifyH5RepeatDialog(JSONObject jsonObject) {
        // For void methods a supported proxy result only ends the call; its result object is not
        // read.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(jsonObject, null, 380813276366368L).isSupported) {
            return;
        }
        if (DebugLog.allLogEnabled) {
            DebugLog.logInfoWithStack("RewardAdObleVelUtils", " notifyH5RepeatDialog: :javascript:KgWebMobileCall.showRepeatDialog(" + jsonObject + ")");
        }
        try {
            FreeModeLog.logForce("RewardAdObleVelUtils", "javascript:KgWebMobileCall.showRepeatDialog "+" "+ jsonObject.toString());
            MusicalNoteTaskMonitorManager.getInstance().notifyH5Progress("javascript:KgWebMobileCall.showRepeatDialog(" + jsonObject + ")");
        } catch (Exception ignored) {
        }
    }

    /**
     * 免流弹出后 需要回调h5 弹窗成功状态
     */
    public static void notifyH5FreeModeCallback() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 380804686431270L).isSupported) {
            return;
        }
        try {
            // Delivers javascript:KgWebMobileCall.freemodeCB({"status":1}); the status sent from
            // here is always 1.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", 1);
            String jsonObjectStr = jsonObject.toString();
            MusicalNoteTaskMonitorManager.getInstance().notifyH5Progress("javascript:KgWebMobileCall.freemodeCB(" + jsonObjectStr + ")");
        } catch (Exception ignored) {
        }
    }

    /**
     * 免流状态更新 需要回调h5
     */
    public static void notifyH5FreeModeInfoUpdate() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 380808981398567L).isSupported) {
            return;
        }
        try {
            // Same shape as notifyH5FreeModeCallback, but calls freemodeInfoUpdate, giving
            // javascript:KgWebMobileCall.freemodeInfoUpdate({"status":1}).
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", 1);
            String jsonObjectStr = jsonObject.toString();
            MusicalNoteTaskMonitorManager.getInstance().notifyH5Progress("javascript:KgWebMobileCall.freemodeInfoUpdate(" + jsonObjectStr + ")");
        } catch (Exception ignored) {
        }
    }

    public static boolean isFreeModeEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 380757441790499L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Delegates entirely to the record-validity check in RewardAdObleVelConfigUtils.
        return RewardAdObleVelConfigUtils.isObleVelRecordValid();
    }

    public static JSONObject transformBase64ToJsonObject(String confirmExtra2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(confirmExtra2, null, 380843341137447L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        try {
            // Decodes with Base64.DEFAULT flags, builds a String with the platform default
            // charset, and parses it as JSON. Invalid Base64 (IllegalArgumentException) and
            // invalid JSON (JSONException) both land in the catch and return null, so callers must
            // null-check the result.
            String confAfterBase64 = new String(Base64.decode(confirmExtra2, Base64.DEFAULT));
            String confAfterDecode = null;
            JSONObject jsonObject = new JSONObject(confAfterBase64);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("RewardAdObleVelUtils", "haveLabel:  clickBanner transformBase64ToJsonObject : base64 :" + confirmExtra2
                        + ", confAfterBase64 :" + confAfterBase64 + " ,confAfterDecode: " + confAfterDecode + " jsonObject " + jsonObject);
            }
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int transformKey2SourceIdAccordingType(@IntRange(from = 0, to = Integer.MAX_VALUE) int targetType,
                                                         @IntRange(from = 0, to = Integer.MAX_VALUE) int frameAdloc) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(targetType, frameAdloc, null, 380839046170150L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The source stays 0 in every unmatched case: an unknown targetType, or targetType 120
        // with a frameAdloc other than 1 or 2. For example, (120, 2) gives 29 and (120, 3) gives
        // 0.
        int source = 0;

        if (targetType == 97) {
            // For type 97 the mapping from slot to source is owned by
            // RewardAdObleVelJumpUtils.mapSourceType.
            source = RewardAdObleVelJumpUtils.mapSourceType(frameAdloc);
        } else if (targetType == 120) {
            if (frameAdloc == 1) {
                source = 25;
            } else if (frameAdloc == 2) {
                source = 29;
            }
        } else if (targetType == 99) {
            // type=99 直接沿用传入的 key
            source = frameAdloc;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("RewardAdObleVelUtils", " transformKey2SourceIdAccordingType: key :" + targetType + " result " + source);
        }
        return source;
    }
}
