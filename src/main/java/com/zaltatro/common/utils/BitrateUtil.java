/*
 * Chooses the final bitrate in bps from a quality level and a requested bitrate. The request is
 * preferred unless it is below half of the quality's default, and 256000 is used when neither
 * value reaches the 16000 floor.
 */
package com.zaltatro.common.utils;

import androidx.annotation.IntRange;

import com.zaltatro.common.entity.AudioQuality;

public class BitrateUtil {
    private static final String TAG = "l";

    public static int getMaxBitrate() {
        return 256000;
    }

    public static boolean isValidBitrate(@IntRange(from = -2147483648L) int bitrate) {
        return bitrate >= 16000;
    }

    /**
     * @param quality       音质
     * @param pendingBitRate 原来的码率
     * @return 重新校准的码率bps
     */
    public static int recheckBitrate(@IntRange(from = -2147483648L) int quality, @IntRange(from = -2147483648L) int pendingBitRate) {
        // This stays 0 for QUALITY_NONE or for an invalid default, which sends the choice to the
        // fallback below.
        int rightBitRate = 0;

        if (quality != AudioQuality.QUALITY_NONE.getType()) {
            rightBitRate = DefaultBitrateUtil.getBitrate(quality);
            if (isValidBitrate(rightBitRate)) {
                // 码率一半作为阈值,低于该阈值,以音质对应的码率为准
                if (pendingBitRate >= rightBitRate / 2) {
                    rightBitRate = pendingBitRate;
                }
            } else {
                rightBitRate = 0;
            }
        }

        // This branch is reached for QUALITY_NONE or an invalid default; for example, a request of
        // 8000 is below 16000 and becomes 256000.
        if (rightBitRate == 0) {
            if (isValidBitrate(pendingBitRate)) {
                rightBitRate = pendingBitRate;
            } else {
                rightBitRate = getMaxBitrate();
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG,
                    "recheckBitrateReferToQuality quality = " + quality + ", bitrate = " + pendingBitRate + ", finalBitrate = " + rightBitRate);
        }

        return rightBitRate;
    }
}
