/*
 * Decides whether the accompaniment effect applies to a track, which accompaniment AudioQuality to
 * request, and what label to report for it. canApply records per mix id whether the effect was on,
 * in a history created with capacity 3. getMagicData looks up the entry for the same mix id and
 * builds a '#'-separated label only when that entry says the effect was on, so the label depends
 * on an earlier canApply for that mix id. makeQuality skips red songs, audiobook types and the
 * healing-ambient effect, then prefers AI chorus over plain accompaniment based on quality-map
 * bits. prepare hands the wrapper to MusicAccompanyHelper.
 */
package com.zaltatro.android.app.eq.playerstrategy;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.SoundEffectConfig;
import com.zaltatro.android.app.eq.musicmagic.FixedCapacityReplaceDeque;
import com.zaltatro.android.app.eq.musicmagic.MusicAccompanyHelper;
import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;
import app.braleren.ObleVelUtils;

public class MusicAccompanyMakeFileStrategy implements SEBusinessMakeFileStrategy.IMakeFileStrategy {

    /**
     * Each element pairs a mix id with whether accompaniment was turned on for it. canApply adds
     * elements and getMagicData looks them up with removeFirstMatching.
     */
    private FixedCapacityReplaceDeque<Pair<Long, Boolean>, Long> applyHistory;

    public MusicAccompanyMakeFileStrategy() {
        applyHistory = new FixedCapacityReplaceDeque<Pair<Long, Boolean>, Long>(3);
    }

    /**
     * Joins a fixed prefix with the stretch progress; for example, 5 gives "伴唱变调:5".
     */
    private final String buildPitchLabel(int stretchProgress) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(stretchProgress, this, 247643519938074L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "伴唱变调:" + stretchProgress;
    }

    /**
     * 判断当前策略是否适用于给定的音频包装对象。
     *
     * @param wrapper 需要判断的音频包装对象
     * @return 如果策略适用于给定的音频包装对象，则返回 true；否则返回 false
     */
    @Override
    public boolean isApplicable(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, this, 247656404839965L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Ignores the wrapper; only the helper's global opened state decides.
        return MusicAccompanyHelper.getInstance().isOpened();
    }

    /**
     * 根据给定的音频包装对象获取音频质量。
     * @param wrapper 需要获取质量的音频包装对象
     * @return 获取到的音频质量，如果未获取到则为null
     */
    @Override
    public AudioQuality fetchQuality(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, this, 247660699807262L);
            if (proxyResult.isSupported) {
                return (AudioQuality) proxyResult.result;
            }
        }
        // Uses a fixed priority of 1, so both entry points share makeQuality's checks.
        return makeQuality(wrapper, 1);
    }

    /**
     * 制作音频播放质量。
     * @param wrapper 音频包装类，包含音频文件的相关信息。
     * @param priorQuality 优先音频质量等级。
     * @return 返回最终的音频播放质量，若未设置标志，则返回 null。
     */
    @Override
    public AudioQuality makeQuality(KGTalleRel wrapper, @IntRange(from = Integer.MIN_VALUE) int priorQuality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(wrapper, priorQuality, this, 247652109872668L);
            if (proxyResult.isSupported) {
                return (AudioQuality) proxyResult.result;
            }
        }

        AudioQuality quality = null;
        if (SEBusinessMakeFileStrategy.isRedSong(wrapper)) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("player_viper_magic", "makeSongQuality red song");
            return null;
        }

        // Audiobook-typed tracks never get an accompaniment quality, and the null check here only
        // shields the getAudioType call.
        if (wrapper != null && AudiobookPayUtils.isAudiobookType(wrapper.getAudioType())) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("player_viper_magic", "makeSongQuality long audio");
            return null;
        }

        if (CommonEnvManager.isHaEffectEnabled()) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("player_viper_magic", "makeSongQuality healing ambient");
            return null;
        }

        // Bit 25 fits in an int shift, but bit 53 needs the 1L literal: an int shift uses only the
        // low five bits of the count, so 1 << 53 would become 1 << 21.
        boolean hasQuality =  QualityEntityUtil.hasAllBits(wrapper.getQualityMapValue(), 1 << 25);
        boolean hasQuality2 = QualityEntityUtil.hasAllBits(wrapper.getQualityMapValue(), 1L << 53);

        // Needs at least one of the two accompaniment bits. With neither, it logs the quality map
        // and returns null.
        if (!hasQuality && !hasQuality2) {
            PlayerLogger.logSimple("player_viper_magic", "MusicAccompany makeSongQuality: music=" +
                    wrapper.getTrackName() +
                    ", no resource, qualitymap=" +
                    wrapper.getQualityMapValue());
            return null;
        }

        // Flag 0 covers user or tracker quality selection and ordinary full tracks. Flag 1 marks a
        // climax clip. Flags 2 and 3 mark a special free song or a listen part without a file key.
        // Only flag 0 produces a quality.
        int flag = 0;
        if (wrapper.isUserSelQualityFlag() || TrackerInfo.hasQualityFlag(wrapper.getTrackerInfo())) {

        } else if (wrapper.isClimax()) {
            flag = 1;
        } else {
            if (TextUtils.isEmpty(wrapper.getFileKeyName())) {
                if (ObleVelUtils.isSpecialFreeSong(wrapper)) {
                    flag = 2;
                } else if (wrapper.isListenPart()) {
                    flag = 3;
                }
            }
        }

        PlayerLogger.logSimple("player_viper_magic", "MusicAccompany makeSongQuality: music=" +
                wrapper.getTrackName() +
                ", no quality, result=" +
                flag +
                ", hasQuality2=" +
                hasQuality2 +
                ", hasQuality=" +
                hasQuality);

        // When both bits are set, AI chorus wins; for example, a map with bits 25 and 53 gives
        // QUALITY_ACCOMPANY_AI_CHORUS, and bit 25 alone gives QUALITY_ACCOMPANY.
        if (flag == 0) {
            if (hasQuality2) {
                quality = AudioQuality.QUALITY_ACCOMPANY_AI_CHORUS;
            } else if (hasQuality) {
                quality = AudioQuality.QUALITY_ACCOMPANY;
            }
        }

        return quality;
    }

    @Override
    public String getMagicData(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, this, 247639224970777L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        // A null wrapper yields null here, not the empty string.
        if (wrapper == null) {
            return null;
        }

        long keyMixId = wrapper.getMixId();
        boolean isOpen = false;

        // Uses removeFirstMatching on the history with this mix id, so the label reflects the
        // choice canApply recorded for this track.
        Pair<Long, Boolean> pair = applyHistory.removeFirstMatching(new FixedCapacityReplaceDeque.RemoveIfComparator<Pair<Long, Boolean>, Long>() {
            @Override
            public boolean compare(Pair<Long, Boolean> element, Long aLong) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy2Arg(element, aLong, this, 247604865231897L);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                }
                // Matches only when both ids are non-null and numerically equal. Long.compareTo
                // compares values, not boxed identity.
                return element != null
                    && element.first != null
                    && aLong != null
                    && element.first.compareTo(aLong) == 0;
            }
        }, keyMixId);

        if (pair != null) {
            // A null flag in the matched pair counts as off.
            isOpen = pair.second != null ? pair.second : false;
        }

        // With no matching entry, or an entry recorded as off, there is no label.
        if (!isOpen) {
            return null;
        }

        // Every segment ends with '#': progress text, an optional landscape-MV tag, the pitch
        // label, AI chorus progress only for AI-chorus file quality, and a tag when the helper
        // reports this mix id as applied. A minimal result is "<progress>#伴唱变调:0#".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(MusicAccompanyHelper.getProgressText(MusicAccompanyHelper.getInstance().getProgress())).append("#");

        if (CommonEnvManager.isLandscapeMvMode()) {
            stringBuilder.append("横屏MV伴唱").append("#");
        }

        stringBuilder.append(buildPitchLabel(MusicAccompanyHelper.getInstance().getStretchProgress())).append("#");

        if (MusicAccompanyHelper.isAiChorusQuality(wrapper.getFileQuality())) {
            stringBuilder.append("伴唱合唱:").append(MusicAccompanyHelper.getInstance().getAiChorusProgress()).append("#");
        }

        if (MusicAccompanyHelper.getInstance().isMixIdApplied(wrapper.getMixId())) {
            stringBuilder.append("伴唱智能跟唱").append("#");
        }

        return stringBuilder.toString();
    }

    /**
     *
     * @param wrapper 歌曲包装类
     */
    @Override
    public void prepare(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, this, 247647814905371L);
            if (proxyResult.isSupported) {
                return ;
            }
        }
        // All per-track preparation is delegated to MusicAccompanyHelper.
        MusicAccompanyHelper.getInstance().onPrepared(wrapper);
    }

    @Override
    public boolean canApply(KGTalleRel wrapper, boolean isForceSet) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(wrapper, isForceSet, this, 247634930003480L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair(
                    "player_viper_magic",
                    "musicaccompany apply: music="
                            + (wrapper != null ? wrapper.getTrackName() + ", mixid=" + wrapper.getMixId() : null));

        // When the helper's recorded position equals this mix id, it returns false without adding
        // any history entry.
        if (MusicAccompanyHelper.getInstance().getRecordPosition() == wrapper.getMixId()) {
            return false;
        }

        // Resets the recorded position to 0 before any history entry for this call is added.
        MusicAccompanyHelper.getInstance().setRecordPosition(0);

        Long keyMixId = wrapper.getMixId();
        // A forced setting is recorded as off for this mix id, so a later getMagicData for it
        // returns null.
        if (isForceSet) {
            applyHistory.add(new Pair<>(keyMixId, false));
            return false;
        }

        boolean playAccompany = false;
        // The recorded flag always matches the return value: true with the entry when the helper
        // is opened, false otherwise.
        if (MusicAccompanyHelper.getInstance().isOpened()) {
            playAccompany = true;
            applyHistory.add(new Pair<>(keyMixId, true));
        } else {
            applyHistory.add(new Pair<>(keyMixId, false));
            return false;
        }
        return playAccompany;
    }
}
