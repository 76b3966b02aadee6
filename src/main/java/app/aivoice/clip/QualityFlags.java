/*
 * Static helpers for a long bit set of audio quality flags, in which isAiQuality treats bits 40 to
 * 47 as its set. mapFlagBit turns a lone bit from 32 to 39 into its partner bit from 40 to 47.
 * isAiQuality tests for any of bits 40 to 47 through the eight hasQualityBit methods.
 * isAiClipQuality instead compares the whole value with eight AudioQuality types. Each method
 * first hands its call to SwordProxy when SwordSwitches.switches3 is set and returns the proxy
 * result if it is marked supported.
 */
package app.aivoice.clip;

import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.logging.Logger2;

public class QualityFlags {
    /**
     * Only exact single-bit inputs match. 1L << 35 gives 1L << 43, but 0, any other bit, or a mix
     * such as (1L << 32) | (1L << 33) gives 0. A non-zero result always carries one of the bits
     * that isAiQuality tests.
     */
    public static long mapFlagBit(long flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy1Arg(flag, null, 254528352615965L);
            if (result3.isSupported) {
                return (Long) result3.result;
            }
        }

        // Maps a single bit 32..39 onto the matching bit 40..47
        return flag == 1L << 32 ? 1L << 40 :
                flag == 1L << 33 ? 1L << 41 :
                        flag == 1L << 34 ? 1L << 42 :
                                flag == 1L << 35 ? 1L << 43 :
                                        flag == 1L << 36 ? 1L << 44 :
                                                flag == 1L << 37 ? 1L << 45 :
                                                        flag == 1L << 38 ? 1L << 46 :
                                                                flag == 1L << 39 ? 1L << 47 : 0;
    }

    /**
     * Writes the message through Logger2.info under the fixed tag mqin_ai; no formatting or null
     * check is done here.
     */
    public static void logAiMessage(String message) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy1Arg(message, null, 254605662028319L);
            if (result3.isSupported) {
                return;
            }
        }

        Logger2.info("mqin_ai", message);
    }

    /**
     * Returns false whenever the playback service is not running, whatever the flag holds.
     * Otherwise the flag must equal one of eight AudioQuality type values exactly, so a value with
     * extra bits set does not match, unlike the bit tests in isAiQuality.
     */
    public static boolean isAiClipQuality(long flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy1Arg(flag, null, 254524057648668L);
            if (result3.isSupported) {
                return (Boolean) result3.result;
            }
        }

        if (!PlaybackServiceUtil.isServiceRunning()) {
            return false;
        }
        return flag == AudioQuality.QUALITY_AI_JAY_CLIP.getType() ||
                flag == AudioQuality.QUALITY_AI_JACKY_CLIP.getType() ||
                flag == AudioQuality.QUALITY_AI_ANDY_CLIP.getType() ||
                flag == AudioQuality.QUALITY_AI_FAYE_CLIP.getType() ||
                flag == AudioQuality.QUALITY_AI_GEM_CLIP.getType() ||
                flag == AudioQuality.QUALITY_AI_LOLI_CLIP.getType() ||
                flag == AudioQuality.QUALITY_AI_SPONEGEBOB_CLIP.getType() ||
                flag == AudioQuality.QUALITY_AI_CRAYON_CLIP.getType();
    }

    /**
     * True when any of bits 40 to 47 is set, whatever the other bits hold. For example, (1L << 43)
     * | 5 is true and 1L << 35 is false. Unlike isAiClipQuality, it does not check the playback
     * service.
     */
    public static boolean isAiQuality(long flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy1Arg(flag, null, 254515467714074L);
            if (result3.isSupported) {
                return (Boolean) result3.result;
            }
        }

        return hasQualityBit40(flag) ||
                hasQualityBit41(flag) ||
                hasQualityBit42(flag) ||
                hasQualityBit43(flag) ||
                hasQualityBit44(flag) ||
                hasQualityBit45(flag) ||
                hasQualityBit46(flag) ||
                hasQualityBit47(flag);
    }

    /**
     * Tests bit 42 alone by giving QualityEntityUtil.hasAllBits a mask that holds only that bit.
     */
    public static boolean hasQualityBit42(long flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy1Arg(flag, null, 254579892224537L);
            if (result3.isSupported) {
                return (Boolean) result3.result;
            }
        }

        return QualityEntityUtil.hasAllBits(flag, 1L << 42);
    }

    /**
     * Same test as the others, for bit 47, the highest bit in the set isAiQuality checks.
     */
    public static boolean hasQualityBit47(long flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy1Arg(flag, null, 254601367061022L);
            if (result3.isSupported) {
                return (Boolean) result3.result;
            }
        }

        return QualityEntityUtil.hasAllBits(flag, 1L << 47);
    }

    /**
     * Passes a mask holding only bit 43; other bits in the flag do not affect the answer.
     */
    public static boolean hasQualityBit43(long flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy1Arg(flag, null, 254584187191834L);
            if (result3.isSupported) {
                return (Boolean) result3.result;
            }
        }

        return QualityEntityUtil.hasAllBits(flag, 1L << 43);
    }

    /**
     * Checks bit 44 through a one-bit mask, the same way as its seven siblings.
     */
    public static boolean hasQualityBit44(long flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy1Arg(flag, null, 254588482159131L);
            if (result3.isSupported) {
                return (Boolean) result3.result;
            }
        }

        return QualityEntityUtil.hasAllBits(flag, 1L << 44);
    }

    /**
     * Bit 41 only; this is the partner bit that mapFlagBit produces for 1L << 33.
     */
    public static boolean hasQualityBit41(long flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy1Arg(flag, null, 254575597257240L);
            if (result3.isSupported) {
                return (Boolean) result3.result;
            }
        }

        return QualityEntityUtil.hasAllBits(flag, 1L << 41);
    }

    /**
     * Bit 40 only; this is the partner bit that mapFlagBit produces for 1L << 32, the lowest bit
     * of the set.
     */
    public static boolean hasQualityBit40(long flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy1Arg(flag, null, 254571302289439L);
            if (result3.isSupported) {
                return (Boolean) result3.result;
            }
        }

        return QualityEntityUtil.hasAllBits(flag, 1L << 40);
    }

    /**
     * Checks bit 45 through a one-bit mask given to QualityEntityUtil.hasAllBits.
     */
    public static boolean hasQualityBit45(long flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy1Arg(flag, null, 254592777126428L);
            if (result3.isSupported) {
                return (Boolean) result3.result;
            }
        }

        return QualityEntityUtil.hasAllBits(flag, 1L << 45);
    }

    /**
     * Bit 46 only; this is the partner bit that mapFlagBit produces for 1L << 38.
     */
    public static boolean hasQualityBit46(long flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy1Arg(flag, null, 254597072093725L);
            if (result3.isSupported) {
                return (Boolean) result3.result;
            }
        }

        return QualityEntityUtil.hasAllBits(flag, 1L << 46);
    }
}
