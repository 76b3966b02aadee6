/*
 * Decides whether a track should play in the quality that AI voice change needs, and which
 * AudioQuality that is. makeQuality runs the checks and fetchQuality calls it with mode 1.
 * isApplicable and canApply depend on AiChangeVoiceHelper being open, and canApply also refuses
 * AI-voice or listen-part tracks and audition albums.
 */
package com.zaltatro.android.app.eq.playerstrategy;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.aivoice.clip.AiChangeVoiceHelper;
import app.aivoice.clip.QualityFlags;
import app.braleren.ObleVelUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;

public class AccompanyMakeFileStrategy implements SEBusinessMakeFileStrategy.IMakeFileStrategy {
    /**
     * Returns null for red songs, when voice change is off, for audiobook types, and when the
     * track's quality map lacks any bit of the helper's quality level. Otherwise it classifies the
     * track and maps the level to a quality.
     */
    @Override // com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy.IMakeFileStrategy
    public AudioQuality makeQuality(KGTalleRel music, @IntRange(from = -2147483648L) int mode) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(music, mode, this, 247591980329502L);
            if (result.isSupported) {
                return (AudioQuality) result.result;
            }
        }
        if (SEBusinessMakeFileStrategy.isRedSong(music)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("player_ai_change_voice", "makeSongQuality red song");
            }
            return null;
        } else if (!AiChangeVoiceHelper.getInstance().isOpen()) {
            return null;
        } else {
            if (music != null && AudiobookPayUtils.isAudiobookType(music.getAudioType())) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("player_ai_change_voice", "makeSongQuality long audio");
                }
                return null;
            } else if (!QualityEntityUtil.hasAllBits(music.getQualityMapValue(), AiChangeVoiceHelper.getInstance().getQualityLevel())) {
                PlayerLogger.d("player_ai_change_voice", "MusicAccompany makeSongQuality: music=" + music.getTrackName() + ", no resource, qualitymap=" + music.getQualityMapValue());
                return null;
            } else {
                // Classification runs only when the user has not picked a quality and the tracker
                // info is invalid. A climax track is 1; with no file key, a special free song is 2
                // and a listen-part track is 3; anything else is 0.
                int songType;
                if (!music.isUserSelQualityFlag() && !TrackerInfo.isValid(music.getTrackerInfo())) {
                    if (music.isClimax()) {
                        songType = 1;
                    } else if (TextUtils.isEmpty(music.getFileKeyName())) {
                        if (ObleVelUtils.isSpecialFreeSong(music)) {
                            songType = 2;
                        } else if (music.isListenPart()) {
                            songType = 3;
                        } else {
                            songType = 0;
                        }
                    } else {
                        songType = 0;
                    }
                } else {
                    songType = 0;
                }
                // Listen-part tracks use the level returned by QualityFlags.mapFlagBit, narrowed
                // from long to int.
                if (songType == 3) {
                    return AudioQuality.fromLevel((int) QualityFlags.mapFlagBit(AiChangeVoiceHelper.getInstance().getQualityLevel()));
                }
                // Climax and special-free tracks get null, so no voice-change quality is made for
                // them.
                if (songType != 0) {
                    return null;
                }
                // In the default case, the helper's level itself, narrowed from long to int,
                // selects the quality.
                return AudioQuality.fromLevel((int) AiChangeVoiceHelper.getInstance().getQualityLevel());
            }
        }
    }

    @Override // com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy.IMakeFileStrategy
    public boolean isApplicable(KGTalleRel music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, this, 247596275296799L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return AiChangeVoiceHelper.getInstance().isOpen();
    }

    /**
     * Delegates to makeQuality with mode 1.
     */
    @Override // com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy.IMakeFileStrategy
    public AudioQuality fetchQuality(KGTalleRel music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, this, 247600570264600L);
            if (result.isSupported) {
                return (AudioQuality) result.result;
            }
        }
        return makeQuality(music, 1);
    }

    /**
     * Does nothing beyond offering the call to SwordProxy, and the proxy's answer is discarded.
     */
    @Override // com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy.IMakeFileStrategy
    public void prepare(KGTalleRel music) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(music, this, 247587685362205L).isSupported;
        }
    }

    /**
     * Returns false first for AI-voice or listen-part tracks, logging only when debug logs are on.
     * Otherwise it is true only when no audition-album restriction applies and voice change is
     * open.
     */
    @Override // com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy.IMakeFileStrategy
    public boolean canApply(KGTalleRel music, boolean noMagicForAuditionAlbum) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(music, noMagicForAuditionAlbum, this, 247579095427611L);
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
        return !noMagicForAuditionAlbum && AiChangeVoiceHelper.getInstance().isOpen();
    }

    /**
     * Supplies no magic data: returns an empty string unless the proxy returns a value.
     */
    @Override // com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy.IMakeFileStrategy
    public String getMagicData(KGTalleRel music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, this, 247583390394908L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }
}
