package app.lbook;

import androidx.annotation.IntRange;

import app.artist.CollectionUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LBookFeeFilter {

    /**
     * Mutates the given KGMusic in place; a null track is ignored.
     */
    public static void filterForbiddonQuality(KGMusic music) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(music, null, 391181327573030L).isSupported) {
            return;
        }
        if (music == null) {
            return;
        }
        int charge = music.getCharge();
        // Both conditions must hold: BelriVikUtils.isBit1Set accepts the charge and bit 0x1 is
        // clear. For charge 0x110, if isBit1Set accepts it, the 320 hash and size and the SQ hash
        // and size are all emptied; for 0x111 nothing changes, because the standard bit is set.
        if (BelriVikUtils.isBit1Set(charge) && !hasStandardCopyright(charge)) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("LBookFeeUtils", "filterForbiddonQuality 存在无版权音质 && 标准有版权 >>" +
                        music.getDisplayName());
            }
            if (hasHighQuality(charge)) { //有高音质
                music.setHash320("");
                music.setSize320(0);
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("LBookFeeUtils", "filterForbiddonQuality remove 高品音质 >>" + music.getDisplayName());
                }
            }
            if (hasLosslessQuality(charge)) { //有无损音质
                music.setSqHash("");
                music.setSqSize(0);
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("LBookFeeUtils", "filterForbiddonQuality remove 无损音质 >>" + music.getDisplayName());
                }
            }
        }
    }

    /**
     * Null or empty arrays do nothing, and tracks in non-audiobook wrappers are left untouched.
     */
    public static void filterForbiddenQualities(KGTalleRel[] musicWrappers) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(musicWrappers, null, 391177032605733L).isSupported) {
            return;
        }
        if (CollectionUtils.isNotEmpty(musicWrappers)) {
            for (KGTalleRel wrapper : musicWrappers) {
                if (AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
                    filterForbiddonQuality(wrapper.getMusic());
                }
            }
        }
    }

    public static boolean hasStandardCopyright(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int charge) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(charge, null, 391185622540327L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Tests bit 0x1: charge 1 or 273 gives true, while -1 gives false even though its low bit
        // is set, because of the sign check.
        return charge > 0 && (charge & 1) == 1;
    }

    /**
     * 是否有高品音质
     */
    public static boolean hasHighQuality(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int charge) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(charge, null, 391189917508128L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Tests bit 0x10: charge 16 or 17 gives true, and 15 gives false.
        return charge > 0 && (charge & 0x10) == 16;
    }

    /**
     * 是否有无损音质
     */
    public static boolean hasLosslessQuality(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int charge) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(charge, null, 391194212475425L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Tests bit 0x100: charge 256 gives true, and 255 gives false.
        return charge > 0 && (charge & 0x100) == 256;
    }

    public static boolean isExclusive(@IntRange(from = 0) int charge) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(charge, null, 391164147703842L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Tests bit 0x80000 (524288): charge 524288 gives true, and 524287 or 0 gives false.
        return charge > 0 && (charge & 0x80000) > 0;
    }
}
