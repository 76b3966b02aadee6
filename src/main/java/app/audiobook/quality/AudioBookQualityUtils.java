/*
 * Static helpers for four audiobook quality bit codes: mapping them to AudioQuality entries and EQ
 * modes, testing their bits, and reading the device, membership and player state that
 * AudioBookQualityManager uses. toQualityType, hasQuality and getQualityByCode each repeat the
 * same four literal codes, so adding a code means updating each of them and the matching has*
 * method.
 */
package app.audiobook.quality;

import androidx.annotation.IntRange;

import app.context2.AppState;
import eqchain.ChannelHelper;
import app.norritia.NorriTiaServiceHelper;
import app.lbook.util.LBookEnvManager;
import app.evbevik.EvbeVikPreferences;
import app.audio2.ViperEngineController;

import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class AudioBookQualityUtils {
    /**
     * 是否在一起听或者正在准备播放
     */
    public static boolean isFollowOrPlaying() {
        return WelbeRexComUtils.isWelbeRexActive() || PlaybackServiceUtil.isPreparing2();
    }


    /**
     * 音质位对应的 EQ 模式，不是有声书音质时返回 0
     */
    public static int toQualityType(long q) {
        // Matches only exact values, so a value holding two of these bits returns 0. The results
        // 8, 5, 6 and 7 are the same set isAudioBookEqMode accepts.
        if (q == 2251799813685248L) { // PAOV
            return 8;
        } else if (q == 4503599627370496L) { // ACAPPELLA
            return 5;
        } else if (q == 1125899906842624L) { // ATMOS
            return 6;
        } else if (q == 18014398509481984L) { // AI_LLM
            return 7;
        }
        return 0;
    }

    public static int getNearestSongQualityType(KGTalleRel currentWrapper) {
        AudioQuality defaultQuality = MusicFileQualityUtils.getDefaultQuality(AppState.getContext());
        // Returns -99 when the wrapper, its music or the nearest quality is null.
        if (currentWrapper != null && currentWrapper.getMusic() != null) {
            AudioQuality audioQuality = currentWrapper.getMusic().getNearestSongQuality(defaultQuality);
            if (audioQuality != null) {
                return audioQuality.getType();
            }
        }
        return -99;
    }


    public static boolean needsQualityReset() {
        return shouldResetQuality(NorriTiaServiceHelper.getPlayedDuration());
    }

    public static boolean shouldResetQuality(long quality) {
        // True when the quality is unrestricted or the user is eligible through isNotVip or the
        // listen-free switch.
        return !ChannelHelper.forQuality(quality).isRestricted() || AudioBookQualityUtils.isNotVip() || LBookEnvManager.isListenFreeSwitchOn();
    }

    public static boolean isCurrentQuality(long q) {
        int currentQualityType = PlaybackServiceUtil.getPlaybackQuality();
        // Unknown codes, including 0, give null and therefore false.
        AudioQuality audioQuality = getQualityByCode(q);
        return audioQuality != null && audioQuality.getType() == currentQualityType;
    }

    /**
     * Compares playback quality type ints, not bit codes. Any other type, including the -99
     * fallback, gives false.
     */
    public static boolean isAudioBookQualityType(@IntRange(from = Integer.MIN_VALUE) int q) {
        return AudioQuality.QUALITY_AUDIOBK_PAOV.getType() == q ||
                AudioQuality.QUALITY_AUDIOBK_ATMOS.getType() == q ||
                AudioQuality.QUALITY_AUDIOBK_AI_LLM.getType() == q ||
                AudioQuality.QUALITY_AUDIOBK_ACAPPELLA.getType() == q;
    }

    public static boolean isNotVip() {
        // Returns the negation of isVipEffectExpired. The manager combines it with the listen-free
        // switch as its eligibility flag.
        return !EvbeVikPreferences.getInstance().isVipEffectExpired();
    }

    public static boolean isAudioBookEqMode(int type) {
        return type == 8 ||
                type == 5 ||
                type == 6 ||
                type == 7;
    }

    public static boolean hasAcappella(long quality) {
        return QualityEntityUtil.hasAllBits(quality, 4503599627370496L);
    }

    public static boolean hasAiLlm(long quality) {
        return QualityEntityUtil.hasAllBits(quality, 18014398509481984L);
    }

    public static boolean hasAtmos(long quality) {
        return QualityEntityUtil.hasAllBits(quality, 1125899906842624L);
    }

    public static boolean hasQuality(long quality, long selectedQuality) {
        // Dispatches on the exact selected code to the matching bit test. Any other selected value
        // returns false without looking at quality.
        if (selectedQuality == 2251799813685248L) {
            return hasPaov(quality);
        } else if (selectedQuality == 4503599627370496L) {
            return hasAcappella(quality);
        } else if (selectedQuality == 1125899906842624L) {
            return hasAtmos(quality);
        } else if (selectedQuality == 18014398509481984L) {
            return hasAiLlm(quality);
        }
        return false;
    }


    public static boolean hasPaov(long q) {
        return QualityEntityUtil.hasAllBits(q, 2251799813685248L);
    }

    public static boolean isSupportedDevice() {
        boolean support = ViperEngineController.INSTANCE.isSupported();
        return support;
    }

    public static boolean isPlayerReady() {
        return NorriTiaServiceHelper.isBuffering();
    }

    public static AudioQuality getQualityByCode(long code) {
        // Returns null for any code other than the four, so callers must check for null, as
        // isCurrentQuality does.
        if (code == 2251799813685248L) {
            return AudioQuality.QUALITY_AUDIOBK_PAOV;
        } else if (code == 4503599627370496L) {
            return AudioQuality.QUALITY_AUDIOBK_ACAPPELLA;
        } else if (code == 1125899906842624L) {
            return AudioQuality.QUALITY_AUDIOBK_ATMOS;
        } else if (code == 18014398509481984L) {
            return AudioQuality.QUALITY_AUDIOBK_AI_LLM;
        }
        return null;
    }

}
