package app.download4;

import android.text.TextUtils;

import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;

import java.util.HashMap;
import java.util.List;

/**
 * Bit helpers of the fee records.
 * <p>
 * A fee record's privilege (and the stored updata_flag) is a mask of the fields that a fee reply
 * carried: bit 1 the fee type fields (type, pay type, fail process, charge, old copyright),
 * 2 music pack advance, 4 listen part, 8 display and display rate, 16 limited free, 32 voice ad
 * (lorme tec), 64 cpy_attr0, 128 free for ad, 256 all quality free. All nine bits are 511, and a
 * mask of -1 stands for all of them.
 * <p>
 * The item flag helpers (FeeItemBase, FeeFlags) take the new value and the current flags and
 * return the flags with their bit set or cleared.
 */
public class FeeUtils {
    public static final int FLAG_FEE_TYPE = 1;
    public static final int FLAG_MUSICPACK_ADVANCE = 1 << 1;
    public static final int FLAG_LISTEN_PART = 1 << 2;
    public static final int FLAG_DISPLAY = 1 << 3;
    public static final int FLAG_LIMITED_FREE = 1 << 4;
    public static final int FLAG_LORME_TEC = 1 << 5;
    public static final int FLAG_CPY_ATTR0 = 1 << 6;
    public static final int FLAG_FREE_FOR_AD = 1 << 7;
    public static final int FLAG_ALL_QUALITY_FREE = 1 << 8;
    /** All nine field bits. */
    public static final int FLAG_ALL = 511;

    private static boolean has(int mask, int bit) {
        return (mask & bit) != 0;
    }

    public static boolean hasFeeTypeFlag(int privilege) {
        return has(privilege, FLAG_FEE_TYPE);
    }

    public static boolean hasMusicpackAdvanceFlag(int privilege) {
        return has(privilege, FLAG_MUSICPACK_ADVANCE);
    }

    public static boolean hasListenPartFlag(int privilege) {
        return has(privilege, FLAG_LISTEN_PART);
    }

    public static boolean hasDisplayFlag(int privilege) {
        return has(privilege, FLAG_DISPLAY);
    }

    public static boolean hasLimitedFreeFlag(int privilege) {
        return has(privilege, FLAG_LIMITED_FREE);
    }

    public static boolean hasLormeTecFlag(int privilege) {
        return has(privilege, FLAG_LORME_TEC);
    }

    public static boolean hasCpyAttr0Flag(int privilege) {
        return has(privilege, FLAG_CPY_ATTR0);
    }

    public static boolean hasFreeForAdFlag(int privilege) {
        return has(privilege, FLAG_FREE_FOR_AD);
    }

    public static boolean hasAllQualityFreeFlag(int privilege) {
        return has(privilege, FLAG_ALL_QUALITY_FREE);
    }

    /** The fee fields of a record may be copied when its privilege carries the fee type bit. */
    public static boolean shouldCopyFeeInfo(int privilege) {
        return hasFeeTypeFlag(privilege);
    }

    public static boolean shouldCopyFeeStatus(int privilege) {
        return hasFeeTypeFlag(privilege);
    }

    public static boolean shouldUpdateFeeStatus(int privilege) {
        return hasFeeTypeFlag(privilege);
    }

    public static boolean canUpdateFeeInfo(int privilege) {
        return hasFeeTypeFlag(privilege);
    }

    /** True when the record carries its fee type (the fee type text, read as getAudioHash). */
    public static boolean hasFeeTypeInfo(IFeeInterface fee) {
        return fee != null && !TextUtils.isEmpty(fee.getAudioHash());
    }

    /** A record worth storing: it has a key and its fee type. */
    public static boolean isValid(IFeeInterface fee) {
        return fee != null && !TextUtils.isEmpty(fee.getKey()) && hasFeeTypeInfo(fee);
    }

    public static boolean isInvalidFeeInfo(IFeeInterface fee) {
        return !isValid(fee);
    }

    /** A cached record that may be handed out. */
    public static boolean isAvailable(IFeeInterface fee) {
        return isValid(fee);
    }

    /**
     * The field mask to store: the given mask cut to the nine field bits (-1 gives 511).
     */
    public static int computeUpdataFlag(int flags, IFeeInterface fee) {
        return flags & FLAG_ALL;
    }

    /** Same as computeUpdataFlag, for the mask merged in FeeInfo.copyFrom. */
    public static int mergeFeeMask(int mask, IFeeInterface from) {
        return computeUpdataFlag(mask, from);
    }

    /**
     * Whether a song's fee state must be fetched again before it is authorised. No record of a
     * confirmed state is reachable here, and an unknown state counts as unpaid, so every song with a
     * hash is checked again; without a hash there is nothing to ask for.
     */
    public static boolean checkFeeState(String hash, long albumId, String feeSource) {
        return buildKey(hash, String.valueOf(albumId)) != null;
    }

    /**
     * Whether a queued song's fee fields are too thin to decide on, so a fee task must run first:
     * its fee flag lacks the fee type fields (bit 1) or it carries no fee extra text.
     */
    public static boolean shouldRefreshFee(int feeType, int feeFlag, String feeExtra) {
        return !hasFeeTypeFlag(feeFlag) || TextUtils.isEmpty(feeExtra);
    }

    /** Cache key of a fee record: lower-case hash and album id; null without a hash. */
    public static String buildKey(String hash, String albumId) {
        if (TextUtils.isEmpty(hash)) {
            return null;
        }
        return hash.toLowerCase() + "_" + (albumId == null ? "" : albumId);
    }

    /**
     * Records indexed by their key and, when positive, also by their mix id as text.
     */
    public static HashMap<String, IFeeInterface> buildFeeMap(List<IFeeInterface> fees) {
        HashMap<String, IFeeInterface> map = new HashMap<>();
        if (fees == null) {
            return map;
        }
        for (IFeeInterface fee : fees) {
            if (fee == null) {
                continue;
            }
            if (fee.getMixId() > 0) {
                map.put(String.valueOf(fee.getMixId()), fee);
            }
            if (!TextUtils.isEmpty(fee.getKey())) {
                map.put(fee.getKey(), fee);
            }
        }
        return map;
    }

    public static HashMap<String, IFeeInterface> toMap(List<IFeeInterface> fees) {
        return buildFeeMap(fees);
    }

    /** Sets or clears bit in flags. */
    public static long updateFlag(long flags, long bit, boolean set) {
        return set ? (flags | bit) : (flags & ~bit);
    }

    private static int applyBit(boolean set, int flags, int bit) {
        return set ? (flags | bit) : (flags & ~bit);
    }

    // FeeFlags: flag one to nine are bits 1 to 256.
    public static int applyFlagOne(boolean value, int flags) {
        return applyBit(value, flags, 1);
    }

    public static int applyFlagTwo(boolean value, int flags) {
        return applyBit(value, flags, 1 << 1);
    }

    public static int applyFlagThree(boolean value, int flags) {
        return applyBit(value, flags, 1 << 2);
    }

    public static int applyFlagFour(boolean value, int flags) {
        return applyBit(value, flags, 1 << 3);
    }

    public static int applyFlagFive(boolean value, int flags) {
        return applyBit(value, flags, 1 << 4);
    }

    public static int applyFlagSix(boolean value, int flags) {
        return applyBit(value, flags, 1 << 5);
    }

    public static int applyFlagSeven(boolean value, int flags) {
        return applyBit(value, flags, 1 << 6);
    }

    public static int applyFlagEight(boolean value, int flags) {
        return applyBit(value, flags, 1 << 7);
    }

    public static int applyFlagNine(boolean value, int flags) {
        return applyBit(value, flags, 1 << 8);
    }

    // FeeItemBase: override, paid, trial, download, cache, local, save, allow, skip are bits 1 to 256.
    public static int applyOverrideFlag(boolean value, int flags) {
        return applyBit(value, flags, 1);
    }

    public static int applyPaidFlag(boolean value, int flags) {
        return applyBit(value, flags, 1 << 1);
    }

    public static int applyTrialFlag(boolean value, int flags) {
        return applyBit(value, flags, 1 << 2);
    }

    public static int applyDownloadFlag(boolean value, int flags) {
        return applyBit(value, flags, 1 << 3);
    }

    public static int applyCacheFlag(boolean value, int flags) {
        return applyBit(value, flags, 1 << 4);
    }

    public static int applyLocalFlag(boolean value, int flags) {
        return applyBit(value, flags, 1 << 5);
    }

    public static int applySaveFlag(boolean value, int flags) {
        return applyBit(value, flags, 1 << 6);
    }

    public static int applyAllowFlag(boolean value, int flags) {
        return applyBit(value, flags, 1 << 7);
    }

    public static int applySkipFlag(boolean value, int flags) {
        return applyBit(value, flags, 1 << 8);
    }

    /**
     * The trans param to store after a fee reply: the one the reply carries, or null (keep the
     * current one) when it carries none. A set ignoreObleVel of the current param is carried over
     * when keepIgnoreObleVel is given.
     */
    public static MusicTransParamEnenty mergeTransParam(MusicTransParamEnenty current, IFeeInterface from,
                                                        boolean keepIgnoreObleVel) {
        MusicTransParamEnenty incoming = from != null ? from.getMusicTransParamEnenty() : null;
        if (incoming == null) {
            return null;
        }
        if (keepIgnoreObleVel) {
            incoming.setIgnoreObleVel(true);
        }
        return incoming;
    }
}
