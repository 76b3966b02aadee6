/*
 * Decides which day of the month a device runs its full fee-cache refresh and records when a
 * refresh finished. A seed from the last two hex characters of the stored uuid, taken modulo a
 * sampling rate capped at 30, is compared with the day of the month. setLastUpdateTime and
 * isUpdatedToday share one timestamp in CommonSettingPrefs. The methods also begin with the
 * SwordProxy early return.
 */
package app.fee.cache;

import android.text.TextUtils;

import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKeys;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Calendar;

public class FeeCacheExpirationUtils {

    /**
     * Reads the rate from the cacheExpiredGray config key; zero or negative becomes 30 and larger
     * values are capped at 30, giving 1..30.
     */
    private static int getSamplingRate() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 361808045797927L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int sampling = FeeConfigManager.getInstance().getInt(FeeConfigKeys.cacheExpiredGray);
        if (sampling <= 0) {
            sampling = 30;
        }
        return sampling < 30 ? sampling : 30;
    }

    public static boolean isEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 361790865928739L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Feature switch from config, with false passed as the default for a missing key.
        return FeeConfigManager.getInstance().getBoolean(FeeConfigKeys.cacheExpiredCheck, false);
    }

    private static int getUuidSeed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 361803750830630L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The last two uuid characters are parsed as base-16, giving 0..255 for hex digits; an
        // empty uuid leaves the seed at 256.
        String uuid = CommonSettingPrefs.getInstance().getUuid();
        int seed = 256;
        if (!TextUtils.isEmpty(uuid)) {
            seed = CmtUtils.parseIntWithRadix(uuid.substring(uuid.length() - 2), 16);
        }
        return seed;
    }

    public static long getLastExpirationTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 361799455863333L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        int uuidSeed = getUuidSeed();
        int samplingRate = getSamplingRate();
        // With seed 63 and rate 30 the device's day residue is 3.
        int searchDay = uuidSeed % samplingRate;
        Calendar calendar = Calendar.getInstance();
        int i = 0;
        while (i < samplingRate) {
            // Calendar field 6 is DAY_OF_YEAR and 5 is DAY_OF_MONTH. The loop steps back one day
            // at a time, for at most samplingRate days, to the most recent past day whose
            // day-of-month matches searchDay. On the 10th with residue 3 it stops on the 3rd and
            // returns 23:59:59 of that day.
            calendar.add(6, -1);
            if (calendar.get(5) % samplingRate == searchDay) {
                calendar.set(calendar.get(1), calendar.get(2), calendar.get(5), 23, 59, 59);
                return calendar.getTimeInMillis();
            }
            i++;
        }
        // If no day matched, the time samplingRate days before now is returned, keeping the
        // current clock time.
        return calendar.getTimeInMillis();
    }


    public static boolean needUpdateToday() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 361795160896036L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // With both debug flags on, every day counts as a scheduled day.
        if (DebugLog.debugEnabled && DebugLog.flag8Enabled) {
            return true;
        }
        int date = Calendar.getInstance().get(5);
        int lastUUID = getUuidSeed();
        int sampling = getSamplingRate();
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("FeeCacheExpirationUtils", "day:" + date + "--lastUUID:" + lastUUID + "--sampling:" + sampling + "--needUpdateToday:" + ((date % sampling == lastUUID % sampling) ? true : false));
        }
        // On day 3 with seed 63 and rate 30, 3 % 30 equals 63 % 30, so the result is true. With
        // rate 30 in a 31-day month, residue 1 matches both the 1st and the 31st.
        return date % sampling == lastUUID % sampling;
    }

    public static void setLastUpdateTime(long timeStamp) {
        // Stores the timestamp that isUpdatedToday compares against.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(timeStamp, null, 361816635733025L).isSupported) {
            return;
        }
        CommonSettingPrefs.getInstance().setFeeCacheUpdateTime(timeStamp);
    }

    public static boolean isUpdatedToday() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 361812340765728L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // With both debug flags on, no day counts as done, so startUpdate always proceeds.
        if (DebugLog.debugEnabled && DebugLog.flag8Enabled) {
            return false;
        } else {
            // True when MsgTimeUtils.daysBetween gives 0 between now and the stored update time.
            if (MsgTimeUtils.daysBetween(System.currentTimeMillis(), CommonSettingPrefs.getInstance().getFeeCacheUpdateTime()) == 0) {
                return true;
            }
            return false;
        }
    }
}
