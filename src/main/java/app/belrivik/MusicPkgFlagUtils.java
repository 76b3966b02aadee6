/*
 * Derives music-package and transfer fee state from FeeLormeTecModeManager and
 * FeeExperimentTransfer, and turns it into flag bits for play reports. getPkgType is 0 when no
 * package is subscribed, and getPkgFeeType is 0 when a package is subscribed or the transfer type
 * is invalid. canPlayByPkg, isPkgFeeAvailable and isMusicTransFee test a track's
 * MusicTransParamEnenty against that state, and isPkgFeeNeeded and isPkgFeeAnyMode combine them
 * with short-circuit ORs. buildPkgFlags merges package, transfer and channel bits, and
 * getPkgFlagString and putPlayAttrs write them out. Each method first defers to SwordProxy when
 * SwordSwitches.switches4 is set and the proxy reports isSupported.
 */
package app.belrivik;

import app.braleren.AudioFlagMapper;
import app.braleren.FeeLormeTecModeManager;

import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.oblevel.entity.FeeLormeTecModeConfig;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Hashtable;

import fee.transfer.FeeExperimentTransfer;

public class MusicPkgFlagUtils {
    public static boolean canPlayByPkg(MusicTransParamEnenty transParamEnenty) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(transParamEnenty, null, 370664268494373L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        int mapTypeToFlag = AudioFlagMapper.mapTypeToFlag(getPkgType());
        // All three must hold: a positive flag mapped from getPkgType, that flag present on the
        // track per MusicPkgFeeUtilsV3.hasPkgFlag, and an active subscription.
        return mapTypeToFlag > 0 && MusicPkgFeeUtilsV3.hasPkgFlag(transParamEnenty, mapTypeToFlag) && isPkgSubscribed();
    }

    public static boolean isPkgSubscribed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 370668563461670L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        int defaultMaxCount = FeeLormeTecModeManager.getDefaultMaxCount();
        // Only default max counts 2 and 12 count as subscribed; any other value, including 0, does
        // not.
        return defaultMaxCount == 2 || defaultMaxCount == 12;
    }

    public static boolean isObleVelLormeTec() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 370672858428967L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Requires free mode 2 and a config type of 3 or 4; either mismatch returns false.
        FeeLormeTecModeConfig lormeTecModeConfig = FeeLormeTecModeManager.getLormeTecModeConfig();
        if (lormeTecModeConfig.getFreeMode() != 2) {
            return false;
        }
        if (lormeTecModeConfig.getType() != 3 && lormeTecModeConfig.getType() != 4) {
            return false;
        }
        return true;
    }

    public static boolean isMusicTransFee(MusicTransParamEnenty transParamEnenty) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(transParamEnenty, null, 370659973527076L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // The high transfer bit comes from the current fee type. When that bit is not positive,
        // the track is not examined and the result is false.
        int transferBitHigh = FeeExperimentTransfer.getTransferBitHigh(getPkgFeeType());
        if (transferBitHigh > 0) {
            return MusicPkgFeeUtilsV3.hasTransferFlag(transParamEnenty, transferBitHigh);
        }
        return false;
    }

    public static int getPkgFeeType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 370655678559779L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        int transferLimit = FeeExperimentTransfer.getTransferLimit();
        // Returns the transfer limit only when it is a valid transfer type and no package is
        // subscribed. A subscription forces 0, so transfer fees apply only to unsubscribed users.
        return (!FeeExperimentTransfer.isValidTransferType(transferLimit) || isPkgSubscribed()) ? 0 : transferLimit;
    }

    public static int getPkgType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 370677153396768L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        if (!isPkgSubscribed()) {
            return 0;
        }
        // Unsubscribed users get 0; subscribed users get the manager's default max limit.
        return FeeLormeTecModeManager.getDefaultMaxLimit();
    }

    // combines the package, transfer and channel bits into one flag set
    private static int buildPkgFlags() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 370711513135648L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // A non-positive mapped option is clamped to 0 so it cannot add bits to the ORs below. For
        // example, option 4, low transfer bit 16 and channel flag 0 give 20.
        int mapTypeToOption = AudioFlagMapper.mapTypeToOption(getPkgType());
        if (mapTypeToOption <= 0) {
            mapTypeToOption = 0;
        }
        int transferBitLow = FeeExperimentTransfer.getTransferBitLow(getPkgFeeType());
        if (transferBitLow > 0) {
            mapTypeToOption |= transferBitLow;
        }
        int channelFlag = ChannelHelper.getChannelFlag();
        return channelFlag > 0 ? mapTypeToOption | channelFlag : mapTypeToOption;
    }

    /**
     * Returns null for a null relation and an empty string when the combined flags are not
     * positive. Otherwise it returns "flags,cpyAttr0", with 0 when the relation has no transfer
     * parameters; for example, flags 20 without parameters give "20,0".
     */
    public static String getPkgFlagString(KGTalleRel talleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(talleRel, null, 370707218167847L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (talleRel == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int buildPkgFlags = buildPkgFlags();
        if (buildPkgFlags > 0) {
            sb.append(buildPkgFlags);
            sb.append(",");
            MusicTransParamEnenty transParam = talleRel.getMusicTransParam();
            if (transParam != null) {
                sb.append(transParam.getCpyAttr0());
            } else {
                sb.append(0);
            }
        }
        return sb.toString();
    }

    public static boolean isPkgFeeNeeded(MusicTransParamEnenty transParamEnenty) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(transParamEnenty, null, 370690038298659L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Package play is checked first, and isPkgFeeAvailable runs only when canPlayByPkg is
        // false.
        return canPlayByPkg(transParamEnenty) || isPkgFeeAvailable(transParamEnenty);
    }

    public static boolean isPkgVipUser() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 370685743331362L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Reads getFeeLormeTecModeConfig, whereas isObleVelLormeTec reads getLormeTecModeConfig;
        // here free mode 2 or 12 qualifies.
        int freeMode = FeeLormeTecModeManager.getFeeLormeTecModeConfig().getFreeMode();
        return freeMode == 2 || freeMode == 12;
    }

    public static boolean isPkgFeeAvailable(MusicTransParamEnenty transParamEnenty) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(transParamEnenty, null, 370681448364065L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Requires both the track's package-free state and a qualifying free mode.
        return MusicPkgFeeUtilsV3.isMusicPkgFree(transParamEnenty) && isPkgVipUser();
    }

    public static boolean isPkgFeeAnyMode(MusicTransParamEnenty transParamEnenty) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(transParamEnenty, null, 370702923200550L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Extends isPkgFeeNeeded with the transfer check, which runs last and only if both package
        // checks fail.
        return canPlayByPkg(transParamEnenty) || isPkgFeeAvailable(transParamEnenty) || isMusicTransFee(transParamEnenty);
    }

    public static void onPlayEvent(String type, Hashtable<String, Object> hashtable) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(type, hashtable, null, 370642793657888L).isSupported) {
            return;
        }
        // Only the "play" type adds attributes; any other type, including null, leaves the table
        // unchanged.
        if ("play".equals(type)) {
            putPlayAttrs(hashtable);
        }
    }

    public static void putPlayAttrs(Hashtable<String, Object> hashtable) {
        int i;
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(hashtable, null, 370647088625185L).isSupported) {
            return;
        }
        // Starts from 2 for package VIP users and 0 otherwise, then ORs in the package flags. For
        // example, a VIP user with flags 20 stores 22.
        if (isPkgVipUser()) {
            i = 2;
        } else {
            i = 0;
        }
        int buildPkgFlags = buildPkgFlags();
        if (buildPkgFlags > 0) {
            i |= buildPkgFlags;
        }
        // user_attr0 is written only when the result is positive; otherwise any earlier value in
        // the table is left as it is.
        if (i > 0) {
            hashtable.put("user_attr0", Integer.valueOf(i));
        }
    }
}
