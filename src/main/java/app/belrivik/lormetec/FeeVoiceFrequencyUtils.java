/*
 * Decides whether a frequency-limited prompt may show again, keyed by an integer ad config id.
 * checkLimitFromKeyWithMode looks up an "intervalDay#maxCount" string for the id, parses it, and
 * passes the limits to checkLimitCount through the user or device wrapper. checkLimitCount reads a
 * "startTime#count" record from a per-user or per-device ACache file under a key built from the
 * id. It allows showing when no record exists, when the interval has passed, or when the count is
 * still below the maximum; nothing here writes the records.
 */
package app.belrivik.lormetec;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CmtUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.download4.DebugLogger;
import app.label.FeeUseridMatchUtils;
import feeconfig.KgkeArbitronControlFactory;
import feevoice.FeeLormeTecConfigCenter;
import app.user.CommonEnvManager;
import app.belrivik.VipEvent;

public class FeeVoiceFrequencyUtils {

    /**
     * Checks against the record file named after the current user id.
     */
    public static boolean checkLimitCountForUser(int key, int day, String overdueShowDay){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(key, day, overdueShowDay, null, 376105992139808L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean canUserShow = checkLimitCount(key, day, overdueShowDay, true);
        return canUserShow;
    }

    /**
     * Checks against the single device-wide record file shared by all accounts.
     */
    public static boolean checkLimitCountForDevice(int key, int day, String overdueShowDay){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(key, day, overdueShowDay, null, 376110287107105L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean canDeviceShow = checkLimitCount(key, day, overdueShowDay, false);
        return canDeviceShow;
    }

    // A per-user record file when canUserShow is set, otherwise one per device
    private static String getRecordFilePath(boolean canUserShow){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(canUserShow, null, 376084517302819L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // In per-user mode this is the same file FeeLormeTecTracker writes, and the entries are
        // kept apart only by their keys.
        String userSpecifyFileName = "kg_voice_ad_record_exposure";
        if (canUserShow) {
            userSpecifyFileName = userSpecifyFileName + CommonEnvManager.getUserId();
        }
        File specifyFile = new File(AppState.getContext().getFilesDir(), userSpecifyFileName);
        return specifyFile.getAbsolutePath();
    }

    /**
     * For example, id 162 maps to kg_voice_ad_record_exposure162.
     */
    private static String getRecordKey(String key){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, null, 376088812270116L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "kg_voice_ad_record_exposure" + key;
    }

    /**
     * key is the maximum count, day the interval in days, and overdueShowDay the suffix of the
     * record key; the method synchronizes on the class, so concurrent checks read the records one
     * at a time.
     */
    public static synchronized boolean checkLimitCount(int key, int day, String overdueShowDay, boolean canUserShow) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(key, day, overdueShowDay, canUserShow, null, 376114582074402L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.start("FeeVoiceFrequencyControlUtil");
        }
        // False is the default, so a non-positive maximum, an exception or a malformed record all
        // block showing.
        boolean canShow = false;
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FeeVoiceFrequencyControlUtil", "checkLimitCount maxCount:" + key + ",intervalDay:" + day + ",key:" + overdueShowDay);
            }
            // A maximum of 0 or less never allows showing, even when there is no record.
            if (key > 0) {
                String localConfig = ACache.get(AppState.getContext(), getRecordFilePath(canUserShow)).getAsString(getRecordKey(overdueShowDay));
                // No record means nothing was shown yet, so the first show is allowed.
                if (TextUtils.isEmpty(localConfig)) {
                    canShow = true;
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("FeeVoiceFrequencyControlUtil", "checkLimitCount no show record");
                    }
                } else {
                    // Record format: startExposureTime#exposureCount
                    String[] timeCountSplits = localConfig.split("#");
                    // A record without '#' has one part, so reading the second index throws and
                    // the catch leaves canShow false.
                    long lastExposureTime = CmtUtils.parseLong(timeCountSplits[0]);
                    int exposureCount = CmtUtils.parseInt(timeCountSplits[1]);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("FeeVoiceFrequencyControlUtil", "checkLimitCount key:" + overdueShowDay + ", startExposureTime:" + MsgTimeUtils.formatFullDateTime(lastExposureTime) + ",exposureCount:" + exposureCount);
                    }
                    // Example with key 3 and day 7: a record "T#2" allows showing since 2 < 3,
                    // while "T#3" blocks until more than 7 days separate T from now, after which
                    // the count no longer matters.
                    if (MsgTimeUtils.daysBetween(lastExposureTime, System.currentTimeMillis()) > day) {
                        canShow = true;
                    } else {
                        canShow = exposureCount < key;
                    }
                }
            }
        } catch (Exception e) {}
        if (DebugLog.anyLogEnabled) {
            DebugLogger.end("FeeVoiceFrequencyControlUtil", "time:");
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FeeVoiceFrequencyControlUtil", "checkLimitCount canShow:" + canShow);
        }
        return canShow;
    }

    /**
     * Uses device mode, so the record is shared by every account on the device.
     */
    public static boolean checkLimitFromKey(int adConfigId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(adConfigId, null, 376136056910887L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return checkLimitFromKeyWithMode(adConfigId, true);
    }

    /**
     * Maps each supported id to its frequency string, taken from ConfigManager2, VipEvent,
     * FeeFunctionConfigUtils, FeeUseridMatchUtils or the voice ad config center; ids 224 and
     * 10000001 read the same source.
     */
    private static String getLimitConfig(@IntRange(from = -9223372036854775808L) int adConfigId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(adConfigId, null, 376123172008996L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String config = "";
        if (adConfigId == 113) {
            config = KgkeArbitronControlFactory.getIfreeUtils().getContent(adConfigId);
        } else if (adConfigId == 162) {
            config = ConfigManager2.getInstance().getConfig(KGConfigKeys.key_fee_vip_guide_dialog_frequency);
        } else if (adConfigId == 183) {
            config = ConfigManager2.getInstance().getConfig(KGConfigKeys.flowPlayPageWifiPlayDialogFrequency);
        } else if (adConfigId == 191) {
            config = ConfigManager2.getInstance().getConfig(KGConfigKeys.favVipDialogFrequency);
        } else if (adConfigId == 193) {
            config = FeeUseridMatchUtils.getMatchedValue(KGConfigKeys.favVipSongFrequency);
        } else if (adConfigId == 224) {
            config = VipEvent.getFreeModeGuideVipFrequency();
        } else if (adConfigId == 239) {
            config = VipEvent.getQualityToastConfigFrequency();
        } else if (adConfigId == 10000001) {
            config = VipEvent.getFreeModeGuideVipFrequency();
        } else if (adConfigId == 412) {
            config = FeeFunctionConfigUtils.getLoginGuideVipPageKey();
        } else if (adConfigId == 390) {
            config = VipEvent.getUseEQSSVIPGuideFrequency();
        } else if (adConfigId == 322) {
            config = VipEvent.getDownloadSSVIPGuideConfigFrequency();
        } else if (adConfigId == 265) {
            config = FeeFunctionConfigUtils.getMusicV2QualityKey();
        } else if (adConfigId == 363) {
            config = FeeFunctionConfigUtils.getVipOstKey();
        } else if (adConfigId == 267) {
            // The "0#" prefix makes the interval 0 days and uses the config center's value as the
            // maximum count.
            config = "0#" + FeeLormeTecConfigCenter.getInstance().getVoiceTipFrequency();
        } else {
            if (DebugLog.anyLogEnabled) {
                throw new RuntimeException("errorkey :" + adConfigId);
            }
        }

        return config;
    }

    // Config format: intervalDay#maxCount; checkDevice selects the per-device record instead of the per-user one
    public static boolean checkLimitFromKeyWithMode(@IntRange(from = -2147483648L) int adConfigId, boolean checkDevice) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(adConfigId, checkDevice, null, 376140351878688L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int dayMax = -1;
        int countMax = -1;

        String config = getLimitConfig(adConfigId);

        // An empty config, a string that does not split into exactly two parts, or a part that
        // falls back to the default -1 leaves a limit negative, and the check below then returns
        // false.
        if (!TextUtils.isEmpty(config)) {
            String[] limitConfigSplits = config.split("#");
            if (limitConfigSplits.length == 2) {
                dayMax = CmtUtils.parseIntWithRadixDefault(limitConfigSplits[0], 10, -1);
                countMax = CmtUtils.parseIntWithRadixDefault(limitConfigSplits[1], 10, -1);
            }
        }

        boolean checkPass = false;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FeeVoiceFrequencyControlUtil", "checkLimitFromKey key:" + adConfigId + ",config:" + config);
        }
        // A limit of 0 still passes this test: countMax 0 then fails inside checkLimitCount, while
        // dayMax 0 lets a record expire once daysBetween reports any day passed.
        if (dayMax >= 0 && countMax >= 0) {
            if (checkDevice) {
                checkPass = checkLimitCountForDevice(countMax, dayMax, String.valueOf(adConfigId));
            } else {
                checkPass = checkLimitCountForUser(countMax, dayMax, String.valueOf(adConfigId));
            }
        }

        return checkPass;
    }

}
