package belrivik;

import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;

/**
 * Decides whether a song's trans param (its cpy_attr0 flags) is excluded from the package/VIP fee
 * rules of MusicPkgFeeUtilsV3: an excluded song is never package-free, VIP-free or flag-matched,
 * skips the fee check below the Unicom VIP level and counts as a fee restriction.
 * No exclusion bit of cpy_attr0 is known in this tree, so no flags count as excluded: every song
 * then goes through the fee rules by its own bits (the fee check stays in force).
 */
public class FeeParamChecker {

    public static boolean isExcludedFlags(int flags) {
        return false;
    }

    /** Null parameters are not excluded. */
    public static boolean isExcludedParam(MusicTransParamEnenty param) {
        return param != null && isExcludedFlags(param.getCpyAttr0());
    }
}
