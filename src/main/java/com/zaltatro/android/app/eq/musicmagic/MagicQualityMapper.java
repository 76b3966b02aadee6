/*
 * Maps a magic tag string to either a numeric flag or an AudioQuality, and recognises only
 * "flute", "surnay", "saxophone" and "guitar". Each method first lets SwordProxy supply the answer
 * when switches3 is set and the proxy reports support.
 */
package com.zaltatro.android.app.eq.musicmagic;

import com.zaltatro.common.entity.AudioQuality;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MagicQualityMapper {
    /**
     * Each known tag yields a single bit (1<<19, 1<<21, 1<<22, 1<<23), so results can be combined
     * into a mask.
     */
    public static long flagForTag(String magicTag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(magicTag, null, 244718647165977L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if ("flute".equals(magicTag)) {
            return 524288L;
        }
        if ("surnay".equals(magicTag)) {
            return 2097152L;
        }
        if ("saxophone".equals(magicTag)) {
            return 4194304L;
        }
        if ("guitar".equals(magicTag)) {
            return 8388608L;
        }
        // Unknown or null tags give -1, which is not a single-bit flag.
        return -1L;
    }

    public static AudioQuality qualityForTag(String magicTag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(magicTag, null, 244714352198680L);
            if (result.isSupported) {
                return (AudioQuality) result.result;
            }
        }
        if ("flute".equals(magicTag)) {
            return AudioQuality.QUALITY_MAGIC_SUBWOOFER;
        }
        if ("surnay".equals(magicTag)) {
            return AudioQuality.QUALITY_MAGIC_SURNAY;
        }
        if ("saxophone".equals(magicTag)) {
            return AudioQuality.QUALITY_MAGIC_SAXOPHONE;
        }
        if ("guitar".equals(magicTag)) {
            return AudioQuality.QUALITY_MAGIC_GUITAR;
        }
        // Unknown or null tags give null, so callers must check for it.
        return null;
    }
}
