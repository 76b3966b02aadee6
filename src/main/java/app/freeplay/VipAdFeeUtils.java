/*
 * Decides whether a paid track may be played free. It works from a bit-flag int carried by the
 * goods (1 ad, 2 reward, 4 trial), the ad and reward switches, cached reward unlocks per user, and
 * pay-type and track flags checked through other utilities. Entry points such as canFreePlayForAd
 * and canPlayFreeTrial combine the bit tests hasAdFlag and hasRewardFlag with those outside
 * checks. Every method first offers its call to the SwordProxy hook when switches4 is set and
 * returns the hook's answer when it reports support.
 */
package app.freeplay;

import androidx.annotation.IntRange;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.mediastore.FeeGoods;
import app.lbook.util.TrackFlagUtils;
import app.incentive2.IncentiveFreeCache;
import app.user.CommonEnvManager;

public class VipAdFeeUtils {
    /**
     * Bit masks over vipAdFlag; they are static but not final, so every test reads their current
     * values.
     */
    private static int AD_FLAG = 1;
    private static int REWARD_FLAG = 2;
    private static int TRIAL_FLAG = 4;

    public static boolean isVipAdEnabled(int vipAdFlag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(vipAdFlag, null, 390425413317670L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Needs both global reward-ad availability and the ad bit; for example, a flag of 3 passes
        // only while reward ads are available.
        return VipAdConfigUtils.isRewardAdAvailable() && hasAdFlag(vipAdFlag);
    }

    public static boolean canFreePlayForAd(int vipAdFlag, long playUrl) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(vipAdFlag, playUrl, null, 390502722730528L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("VipAdFeeUtils", "canFreePlayForAd:" + playUrl + "," + vipAdFlag);
        }
        // The ad path is tried first, and the reward path, which reads the incentive cache, runs
        // only when the ad path fails.
        return isVipAdEnabled(vipAdFlag) || canFreePlayForReward(vipAdFlag, playUrl);
    }

    public static boolean canFreePlayForReward(int vipAdFlag, long playUrl) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(vipAdFlag, playUrl, null, 390507017697825L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("VipAdFeeUtils", "canFreePlayForReward:" + playUrl + "," + vipAdFlag);
        }
        // The cache lookup uses the play id as decimal text together with the current user id, and
        // only after the reward bit is confirmed.
        if (hasRewardFlag(vipAdFlag) && IncentiveFreeCache.hasValidEntry(
                String.valueOf(playUrl), CommonEnvManager.getUserId())) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("VipAdFeeUtils", "canFreePlayForReward:IncentiveVideoDao.canFreePlay");
            }
            return true;
        }
        return false;
    }

    public static boolean canFreePlayBySongFee(FeeGoods feeGoods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(feeGoods, null, 390416823383076L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Null goods give false; otherwise the answer depends only on the pay type.
        return feeGoods != null && canFreePlayByBelriVik(feeGoods.getPayType());
    }

    public static boolean canFreePlayByBelriVik(int feeGoods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(feeGoods, null, 390421118350373L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return BelriVikUtils.isPayableType(feeGoods);
    }

    public static boolean canFreePlaySong(FeeGoods feeGoods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(feeGoods, null, 390429708284967L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Null goods give false; otherwise the goods' own vipAdFlag goes through the ad check.
        return feeGoods != null && isVipAdEnabled(feeGoods.getVipAdFlag());
    }

    /**
     * The range admits every int, so any value is accepted, and the test is left entirely to
     * TrackFlagUtils.
     */
    public static boolean canFreePlayByCarrier(@IntRange(from = -2147483648L) int n) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(n, null, 390382463644196L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return TrackFlagUtils.hasFlag16(n);
    }

    public static boolean canFreePlayWrapper(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, null, 390434003252768L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Same as canFreePlaySong, but the flag comes from the wrapper's getFreeForAd.
        return wrapper != null && isVipAdEnabled(wrapper.getFreeForAd());
    }

    public static boolean isRewardSong(FeeGoods feeGoods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(feeGoods, null, 390446888154659L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return feeGoods != null && isRewardFlagSet(feeGoods.getVipAdFlag());
    }

    public static boolean isRewardFlagSet(int vipAdFlag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(vipAdFlag, null, 390442593187362L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return hasAdFlag(vipAdFlag);
    }

    public static boolean hasAdFlag(int vipAdFlag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(vipAdFlag, null, 390476952926242L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Negative flags fail even with bit 1 set: -1 has every bit set but returns false.
        // Example: 5 passes (5 & 1 = 1), while 6 fails.
        return vipAdFlag > 0 && (vipAdFlag & AD_FLAG) > 0;
    }

    public static boolean hasRewardFlag(int vipAdFlag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(vipAdFlag, null, 390481247893539L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Example: 6 passes (6 & 2 = 2), while 5, 0 and any negative value fail.
        return vipAdFlag > 0 && (vipAdFlag & REWARD_FLAG) > 0;
    }

    public static boolean canFreePlayForAnySource(FeeGoods feeGoods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(feeGoods, null, 390373873709602L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // True when TrackFlagUtils finds its flag 16 on the goods; otherwise falls back to the
        // pay-type test, which returns false for null goods.
        return TrackFlagUtils.hasFlag16Of(feeGoods) || canFreePlayBySongFee(feeGoods);
    }

    public static boolean canFreePlayWithFlag(int vipAdFlag, int feeGoods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(vipAdFlag, feeGoods, null, 390485542860836L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Needs the reward bit and no flag 18 on the goods per TrackFlagUtils; canPlayFreeTrial
        // covers the opposite case, where flag 18 is present.
        return (!TrackFlagUtils.hasFlag18(feeGoods)) && hasRewardFlag(vipAdFlag);
    }

    public static boolean canPlayWithTrial(int vipAdFlag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(vipAdFlag, null, 390489837828133L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Any flag carrying the ad bit is rejected first; otherwise the ad switch must be on and
        // both trial and reward bits set. Example: 6 passes when the switch is on, 7 fails on the
        // ad bit, and 4 fails for lacking the reward bit.
        return (hasAdFlag(vipAdFlag)) ? false : AdSwitchChecker.isAdEnabled() && vipAdFlag > 0 && (TRIAL_FLAG & vipAdFlag) > 0 && (vipAdFlag & REWARD_FLAG) > 0;
    }

    public static boolean canPlayFreeTrial(int vipAdFlag, int feeGoods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(vipAdFlag, feeGoods, null, 390494132795430L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return TrackFlagUtils.hasFlag18(feeGoods) && canPlayWithTrial(vipAdFlag);
    }

    public static boolean canPlayTrialWithFlag(int vipAdFlag, int feeGoods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(vipAdFlag, feeGoods, null, 390498427762727L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Same bit test as canPlayWithTrial, but flag 18 on feeGoods takes the place of the ad
        // switch check.
        return (hasAdFlag(vipAdFlag)) ? false : TrackFlagUtils.hasFlag18(feeGoods) && vipAdFlag > 0 && (TRIAL_FLAG & vipAdFlag) > 0 && (vipAdFlag & REWARD_FLAG) > 0;
    }

    public static boolean isFreeAudio(FeeGoods feeGoods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(feeGoods, null, 390365283775008L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return TrackFlagUtils.hasFlag1Or6Of(feeGoods);
    }

    public static FunctionTraceTask createFreePlayStat(EasyTraceEvent easyTraceEvent) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(easyTraceEvent, null, 390399643513888L);
            if (proxyResult.isSupported) {
                return (FunctionTraceTask) proxyResult.result;
            }
        }
        // Returns a new task tagged with svar1 "music"; nothing here sends or records it.
        return new WidgetTraceTask(easyTraceEvent).setSvar1("music");
    }
}
