/*
 * Gives tracks the standard quality while the healing sound effect is enabled, provided the track
 * is not a red song and its quality map has bit mask 4. makeQuality holds these checks and
 * fetchQuality calls it with mode 1. isApplicable and canApply follow SoundEffectConfig's enabled
 * flag, and canApply also refuses AI-voice or listen-part tracks and audition albums.
 */
package com.zaltatro.android.app.eq.playerstrategy;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.SoundEffectConfig;
import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HealingMusicMakeFileStrategy implements SEBusinessMakeFileStrategy.IMakeFileStrategy {
    /**
     * A null track skips both track checks and depends on the config alone. For example, a quality
     * map of 6 (binary 110) contains mask 4 and passes, while 3 (binary 011) does not and returns
     * null; that case is logged only when report logging is on.
     */
    @Override // com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy.IMakeFileStrategy
    public AudioQuality makeQuality(KGTalleRel music, @IntRange(from = -2147483648L) int mode) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(music, mode, this, 247566210525720L);
            if (result.isSupported) {
                return (AudioQuality) result.result;
            }
        }
        if (music != null && SEBusinessMakeFileStrategy.isRedSong(music)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("HealingMusicMakeFileStrategy", "makeSongQuality red song");
            }
            return null;
        } else if (music != null && !QualityEntityUtil.hasAllBits(music.getQualityMapValue(), 4L)) {
            if (DebugLog.getReportLogEnabled()) {
                PlayerLogger.d("HealingMusicMakeFileStrategy", "HealingMusicMakeFileStrategy makeSongQuality: music=" + music.getTrackName() + ", no resource, qualitymap=" + music.getQualityMapValue());
            }
            return null;
        } else if (SoundEffectConfig.Companion.isEnabled()) {
            // The only quality this strategy produces is QUALITY_STANDARD.
            return AudioQuality.QUALITY_STANDARD;
        } else {
            return null;
        }
    }

    /**
     * Supplies no magic data: returns an empty string unless the proxy returns a value.
     */
    @Override // com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy.IMakeFileStrategy
    public String getMagicData(KGTalleRel music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, this, 247557620590622L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }

    @Override // com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy.IMakeFileStrategy
    public boolean isApplicable(KGTalleRel music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, this, 247570505493017L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return SoundEffectConfig.Companion.isEnabled();
    }

    /**
     * Delegates to makeQuality with mode 1.
     */
    @Override // com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy.IMakeFileStrategy
    public AudioQuality fetchQuality(KGTalleRel music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, this, 247574800460314L);
            if (result.isSupported) {
                return (AudioQuality) result.result;
            }
        }
        return makeQuality(music, 1);
    }

    /**
     * Does no work of its own, and the proxy's answer is discarded.
     */
    @Override // com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy.IMakeFileStrategy
    public void prepare(KGTalleRel music) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(music, this, 247561915557919L).isSupported;
        }
    }

    /**
     * Refuses AI-voice or listen-part tracks before it checks the audition-album flag and whether
     * the effect is enabled.
     */
    @Override // com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy.IMakeFileStrategy
    public boolean canApply(KGTalleRel music, boolean noMagicForAuditionAlbum) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(music, noMagicForAuditionAlbum, this, 247553325623325L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (music.isAiVoiceOrListenPart()) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.d("KGPlayerManager", "isPlayUserVoiceMusic apply return false");
            }
            return false;
        }
        return !noMagicForAuditionAlbum && SoundEffectConfig.Companion.isEnabled();
    }
}
