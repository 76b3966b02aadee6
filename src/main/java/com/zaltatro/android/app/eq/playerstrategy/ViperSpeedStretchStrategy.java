/*
 * Decides whether the speed/pitch magic effect may run for a track, which audio quality to request
 * for it, and what effect description to attach. canApply runs a fixed chain of checks (playback
 * flag 278, audiobook, multi-track playback, red song, HA effect) and records the mixId with its
 * outcome in recentMixStates. getMagicData later takes that record for the same mixId and builds a
 * description only when the record is true. makeQuality and fetchQuality return QUALITY_STANDARD
 * or null, and isApplicable repeats some of canApply's checks without recording anything. Every
 * method first defers to SwordProxy when SwordSwitches.switches3 is set and the proxy reports
 * support.
 */
package com.zaltatro.android.app.eq.playerstrategy;

import android.util.Pair;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.eq.SoundEffectConfig;
import com.zaltatro.android.app.eq.musicmagic.FixedCapacityReplaceDeque;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicUtils;
import com.zaltatro.android.app.eq.musicmagic.SpeedStretchMagicData;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.braleren.ObleVelUtils;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.viper.MagicPreferences;

/**
 * 小魔术 - 变速变调策略
 */
public class ViperSpeedStretchStrategy implements SEBusinessMakeFileStrategy.IMakeFileStrategy {
    // 缓存最近几次canApply的mixId和判断结果
    private FixedCapacityReplaceDeque<Pair<Long, Boolean>, Long> recentMixStates = new FixedCapacityReplaceDeque<>(3);

    /**
     * Returns false when playback flag 278 is off, when the track is an audiobook, or when
     * SEBusinessMakeFileStrategy.isRedSong accepts it; otherwise returns true. A null track passes
     * the audiobook check and is handed to isRedSong as is.
     */
    @Override
    public boolean isApplicable(KGTalleRel currentPlayTalleRel) {
        // If the proxy reports isSupported, its result is returned in place of the body below; the
        // same pattern opens every method in this file.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(currentPlayTalleRel, this, 247686469611548L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // 开关未开启的时候,不缓存
        if (!CommonEnvManager.isPlaybackFlag278()) {
            return false;
        }
        // 听书不缓存
        if (currentPlayTalleRel != null
                && AudiobookPayUtils.isAudiobookType(currentPlayTalleRel.getAudioType())) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("player_viper_speed_stretch", "needCache evbevik");
            }
            return false;
        }
        // 云红歌不变速变调
        if (SEBusinessMakeFileStrategy.isRedSong(currentPlayTalleRel)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("player_viper_speed_stretch", "needCache red song");
            }
            return false;
        }
        return true;
    }

    /**
     * True only when both qualities are non-null and their getType() values differ; a null on
     * either side gives false, so makeQuality's second branch cannot fire when the song quality
     * was never read.
     */
    private boolean hasDifferentType(AudioQuality a, AudioQuality b) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(a, b, this, 247682174644251L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return b != null && a != null && b.getType() != a.getType();
    }

    @Override
    public AudioQuality fetchQuality(KGTalleRel currentPlayTalleRel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(currentPlayTalleRel, this, 247690764578845L);
            if (result.isSupported) {
                return (AudioQuality) result.result;
            }
        }
        // Passes 3 as from; makeQuality only writes from into its log line, so the value does not
        // change the chosen quality.
        return makeQuality(currentPlayTalleRel, 3);
    }

    @Override
    public AudioQuality makeQuality(KGTalleRel currentPlayTalleRel,
            @IntRange(from = Integer.MIN_VALUE) int from) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy2Arg(currentPlayTalleRel, from, this, 247677879676954L);
            if (result.isSupported) {
                return (AudioQuality) result.result;
            }
        }
        // mark classifies the track in priority order: climax 1, special free song 2, listen-part
        // 3, otherwise 0. Only mark 0 can produce a quality, so a climax track returns null
        // whatever its settings.
        int mark;
        if (currentPlayTalleRel.isClimax()) {
            mark = 1;
        } else if (ObleVelUtils.isSpecialFreeSong(currentPlayTalleRel)) {
            mark = 2;
        } else if (currentPlayTalleRel.isListenPart()) {
            mark = 3;
        } else {
            mark = 0;
        }
        AudioQuality quality = null;
        AudioQuality songPlayQuality = null, netPlayQuality = null;
        if (mark == 0) {
            // With a user-chosen quality, songPlayQuality stays null, so only the first
            // availability test below can succeed.
            if (currentPlayTalleRel.isUserSelQualityFlag()) {
                // 用户选择的音质
                netPlayQuality = currentPlayTalleRel.getUserSelQuality();
            } else {
                // 拿用户设置的音质
                netPlayQuality = MusicFileQualityUtils.getDefaultQuality(AppState.getContext());
                // 拿歌曲码率
                songPlayQuality = AudioQuality.fromValue(currentPlayTalleRel.getFileQuality());
            }
            // Both branches give QUALITY_STANDARD. Example: the default quality is unavailable,
            // the file quality has another type, speedStretchAdaptQuality is true (its default)
            // and the file quality is available, so the second branch sets QUALITY_STANDARD; if
            // any of these tests fails, quality stays null.
            if (PlaybackServiceUtil.isQualityAvailable(netPlayQuality)) {
                quality = AudioQuality.QUALITY_STANDARD;
            } else if (
                    // 音质类型不同
                    hasDifferentType(netPlayQuality, songPlayQuality)
                            && ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.speedStretchAdaptQuality,
                            true)
                            // 歌曲音质可用
                            && PlaybackServiceUtil.isQualityAvailable(songPlayQuality)) {
                quality = AudioQuality.QUALITY_STANDARD;
            }
        }
        PlayerLogger
                .logSimple("player_viper_speed_stretch",
                        "makeSongQuality: quality=" + quality + ", mark=" + mark + ", netPlayQuality="
                                + netPlayQuality + ", songPlayQuality=" + songPlayQuality + ", from="
                                + from);
        return quality;
    }

    @Override
    public String getMagicData(KGTalleRel currentPlayTalleRel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(currentPlayTalleRel, this, 247669289742360L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Takes the first recorded canApply outcome whose mixId equals this track's, through
        // removeFirstMatching and the comparator below.
        long mixId = currentPlayTalleRel.getMixId();
        Pair<Long, Boolean> pair = recentMixStates
                .removeFirstMatching(new FixedCapacityReplaceDeque.RemoveIfComparator<Pair<Long, Boolean>, Long>() {
                    @Override
                    public boolean compare(Pair<Long, Boolean> t1, Long t2) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult result = SwordProxy.proxy2Arg(t1, t2, this, 247630635035679L);
                            if (result.isSupported) {
                                return (boolean) result.result;
                            }
                        }
                        // A null pair, null key or null mixId never matches; otherwise the boxed
                        // longs are compared by value with compareTo.
                        return t1 != null && t1.first != null && t2 != null && t1.first.compareTo(t2) == 0;
                    }
                }, mixId);
        // No record, or a record of false, means canApply did not approve this mixId, so no
        // description is produced.
        if (pair == null || pair.second == null || !pair.second) {
            return null;
        }
        // 变速
        int progress = MagicPreferences.getInstance().getSpeedMagicProgress();
        // 变调
        int pitchProgress = MagicPreferences.getInstance().getStretchMagicProgress();
        // Builds "<speed label>:<ratio>#<pitch label>:<offset>#". The ratio comes from the speed
        // progress through getStretchRange and formatRatio, and the offset is the pitch progress
        // minus 5; for example, pitch progress 3 gives -2 and 5 gives 0.
        return "变速度:" + MusicMagicUtils.formatRatio(SpeedStretchMagicData.getStretchRange(progress))
                + "#变声调:" + (pitchProgress - 5) + "#";
    }


    /**
     * Does nothing beyond the proxy call; this strategy has no preparation step of its own.
     */
    @Override
    public void prepare(KGTalleRel currentPlayTalleRel) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(currentPlayTalleRel, this, 247673584709657L).isSupported) {
                return;
            }
        }
    }

    /**
     * 是否可以处理变速/变调业务
     *
     * @return 当前条件是否可以处理变速/变调
     */
    @Override
    public boolean canApply(KGTalleRel currentPlayWrapper, boolean actionIndicatesApply) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(currentPlayWrapper, actionIndicatesApply, this,
                    247664994774559L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // The checks run in a fixed order and the first failing one decides the result; paths that
        // add to recentMixStates record this mixId with the value they return, so getMagicData can
        // later look up the decision.
        long mixId = currentPlayWrapper.getMixId();
        // 开关未开启的时候,不处理
        if (!CommonEnvManager.isPlaybackFlag278()) {
            recentMixStates.add(new Pair<>(mixId, false));
            return false;
        }
        // 听书不变速变调
        if (AudiobookPayUtils.isAudiobookType(currentPlayWrapper.getAudioType())) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("player_viper_speed_stretch", "apply evbevik");
            }
            recentMixStates.add(new Pair<>(mixId, false));
            return false;
        }
        // 多音轨不变速变调
        if (PlaybackServiceUtil.hasPlayingSong() && !PlaybackServiceUtil.isOnlinePlaybackActive()) {
            ToastUtil.show(AppState.getContext(), "多音轨模式下暂不支持效果操作");
            recentMixStates.add(new Pair<>(mixId, false));
            return false;
        }
        // 云红歌不变速变调
        if (SEBusinessMakeFileStrategy.isRedSong(currentPlayWrapper)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("player_viper_speed_stretch", "apply red song");
            }
            recentMixStates.add(new Pair<>(mixId, false));
            return false;
        }

        // While the HA effect is enabled, the speed/pitch effect is refused.
        if (CommonEnvManager.isHaEffectEnabled()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("player_viper_magic", "apply healing ambient");
            }
            return false;
        }

        // Recorded as true only after every check has passed; this is the only case in which
        // getMagicData returns a description.
        recentMixStates.add(new Pair<>(mixId, true));
        return true;
    }

}
