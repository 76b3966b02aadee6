/*
 * Decodes policy flags packed into a long, reading one 4-bit field per question: bits 4–7 for
 * isFlag4Set, bits 8–11 for grey listing and bits 12–15 for red songs. isWrapperFlag4Set first
 * fetches the flags for a wrapper's mix id through KugouSongsDao.getClassMapAttr0. Each method
 * defers to SwordProxy when it reports isSupported.
 */
package com.zaltatro.android.app.eq.audiopolicy;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Description: 策略检查
 */
public class PolicyChecker {

    private static String TAG = "PolicyChecker";

    public static boolean isFlag4Set(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long flags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(flags, null, 249782413683228L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Any nonzero nibble counts. For example, 0x30 gives 3, so true, and 0x0F gives 0, so
        // false. The mask keeps only four bits, so sign extension from negative flags has no
        // effect.
        return ((flags >> 4) & 0xf) > 0;
    }

    public static boolean isWrapperFlag4Set(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, null, 249786708650525L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null wrapper yields false without any DAO lookup.
        if (wrapper != null) {
            return isFlag4Set(KugouSongsDao.getClassMapAttr0(wrapper.getMixId()));
        }
        return false;
    }

    /**
     * @return true 灰名单歌曲
     */
    public static boolean isGreyListed(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long flags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(flags, null, 249773823748634L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair(TAG, "\"class.attr0\"版本的判断 - 是否灰名单:" + (((flags >> 8) & 0xf) > 0) + ", attr0:" + flags);

        // For example, 0x100 gives nibble 1, so true, and 0x0FF gives 0, so false.
        return ((flags >> 8) & 0xf) > 0;
    }

    public static boolean isRedSong(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long flags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(flags, null, 249769528781337L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair(TAG, "\"class.attr0\"版本的判断 - 是否红歌:" + (((flags >> 12) & 0xf) == 3) + ", attr0:" + flags);

        // Unlike the other checks, the nibble must be exactly 3. For example, 0x3000 is true, but
        // 0x1000 and 0x7000 are false.
        return ((flags >> 12) & 0xf) == 3;
    }

}
