/*
 * Classifies a TransferState as free, locked or unlocked from bit flags in its retry count and
 * block size and from its height and chunk count, and keeps the last play parameters in static
 * fields. getFeeStatus combines isFreeToPlay, isPlayable and isUnlocked with the fee switch and
 * limit config from BelriVikUtils. getFeeStatusLegacy hands a task to getFeeStatus only when its
 * height is positive. Every method first yields to SwordProxy when switches4 is set and the proxy
 * reports the call supported.
 */
package app.belrivik;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.mediastore.TransferState;

public class PlayFeeState {
    /**
     * These static fields are shared by the whole process, and each setPlayParams call replaces
     * all eight of them together.
     */
    public static KGSong song;
    public static KGFile file;
    public static int status;
    public static int payType;
    public static int privilege;
    public static int trialInfo;
    public static String feeExtra;
    public static boolean fromCache;

    public static int getFeeStatus(TransferState task) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(task, null, 369916944173607L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Result codes: 0 for a null task, 1 when isFreeToPlay holds and the fee switch is off, 2
        // when locked by the limit config, and 3 otherwise.
        if (task == null) return 0;
        // 免费内容
        if (isFreeToPlay(task) && !BelriVikUtils.isFeeSwitchOn()) return 1;
        // 按限制配置（0 或 1）判断是否锁定
        if ((BelriVikUtils.getFeeLimitConfig() == 0 && !isPlayable(task)) ||
                (BelriVikUtils.getFeeLimitConfig() == 1 && !isUnlocked(task))) {
            return 2;
        }
        return 3;
    }

    @Deprecated
    public static int getFeeStatusLegacy(TransferState task) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(task, null, 369912649206310L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // A null task, or a height of 0 or less, gives 4 without calling getFeeStatus. Height 0
        // gives 4, while height 3 gives getFeeStatus's result.
        return (task != null && task.getHeight() > 0) ? getFeeStatus(task) : 4;
    }

    // 标志位 0b010 或 0b100 任一置位
    public static boolean isPaidOnly(TransferState task) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(task, null, 369886879402528L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The task must be non-null here. Retry count 4 gives 4 & 6 = 4, which is above 0, so the
        // result is true. Retry count 1 gives 0, so the result is false.
        return (task.getRetryCount() & 0b110) > 0;
    }

    public static boolean isFreeToPlay(TransferState task) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(task, null, 369908354239013L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (null == task) return false;
        // Free either when hasPriceTier is false (height 0 or less) or when both the retry count
        // and the chunk count are 0. So height 5 with both counts at 0 still gives true.
        return !hasPriceTier(task) ||
                (task.getRetryCount() == 0 && task.getChunkCount() == 0);
    }

    // 标志位 0b001 置位
    public static boolean isPurchased(TransferState task) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(task, null, 369882584434727L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Retry count 3 gives 3 & 1 = 1, so true; retry count 2 gives 0, so false.
        return (task.getRetryCount() & 0b001) > 0;
    }

    public static boolean isUnlocked(TransferState task) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(task, null, 369878289467430L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True when any of the three low retry-count bits is set, because isPurchased tests 0b001
        // and isPaidOnly tests 0b010 and 0b100. Retry count 8 sets none of them, so the result is
        // false.
        return isPurchased(task) || isPaidOnly(task);
    }

    // 标志位 0b010 未置位
    public static boolean isPlayable(TransferState task) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(task, null, 369899764304419L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reads the block size, not the retry count. Block size 5 gives 5 & 2 = 0, so playable;
        // block size 6 gives 2, so not playable.
        return (task.getBlockSize() & 0b010) == 0;
    }

    public static boolean canPlayOffline(String hash, int bitrate, int fileType, int fromType) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(hash, bitrate, fileType, fromType, null, 369852519663648L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Gives true only when LocalBelriVikUtils reports the fee switch on,
        // BelriVikChecker.isNonZeroFee(fromType) is false and isObleVelActive is false. This uses
        // LocalBelriVikUtils, whereas getFeeStatus reads BelriVikUtils.
        boolean offline = false;
        if (!LocalBelriVikUtils.isFeeSwitchOn()) {
            offline = false;
        } else {
            boolean isFreeActive = LocalBelriVikUtils.isObleVelActive();
            if (BelriVikChecker.isNonZeroFee(fromType) || isFreeActive) {
                offline = false;
            } else {
                offline = true;
            }
        }
        return offline;
    }

    public static boolean hasPriceTier(TransferState task) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(task, null, 369904059271716L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A height above 0 marks a price tier. A height of 0 or less means none, which
        // isFreeToPlay treats as free.
        return task.getHeight() > 0;
    }

    public static void setPlayParams(KGSong song, KGFile file, int status, int payType, int privilege, int trialInfo, String feeExtra, boolean fromCache) {
        if ((SwordSwitches.switches4 != null) && SwordProxy.proxyALotArgs(new Object[]{song, file, status, payType, privilege, trialInfo, feeExtra, fromCache}, null, 369848224695847L).isSupported) {
            return;
        }
        // Values are stored as given with no checks, so a null song, file or feeExtra is kept as
        // null.
        PlayFeeState.song = song;
        PlayFeeState.file = file;
        PlayFeeState.status = status;
        PlayFeeState.payType = payType;
        PlayFeeState.privilege = privilege;
        PlayFeeState.trialInfo = trialInfo;
        PlayFeeState.feeExtra = feeExtra;
        PlayFeeState.fromCache = fromCache;
    }
}
