/*
 * Decides whether the audiobook sound-quality feature applies to a track and, if it does, which
 * AudioQuality to request. isApplicable and canApply depend only on whether
 * AudioBookQualityManager is open, and canApply also refuses forced settings. fetchQuality goes
 * through makeQuality, which runs a chain of early-return checks and then turns the manager's
 * current quality code into an AudioQuality. getMagicData gives an empty string, and prepare only
 * logs. Each public method first lets SwordProxy answer when its switch table is non-null and the
 * proxy reports the call as supported.
 */
package com.zaltatro.android.app.eq.playerstrategy;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import eqchain.ChannelHelper;
import app.braleren.ObleVelUtils;
import app.norritia.NorriTiaServiceHelper;
import app.lbook.util.LBookEnvManager;
import app.audiobook.quality.AudioBookQualityManager;
import app.audiobook.quality.AudioBookQualityUtils;
import app.lbook.LBookLogger;

/**
 * Holds no fields, so every decision comes from the wrapper and from global singletons such as
 * AudioBookQualityManager, NorriTiaServiceHelper and DefaultPrefs.
 */
public class LBookQualityMakeFileStrategy implements SEBusinessMakeFileStrategy.IMakeFileStrategy {

    /**
     * 判断当前策略是否适用于给定的音频包装对象。
     *
     * @param wrapper 需要判断的音频包装对象
     * @return 如果策略适用于给定的音频包装对象，则返回 true；否则返回 false
     */
    @Override
    public boolean isApplicable(KGTalleRel wrapper) {
        // When SwordSwitches.switches3 exists and SwordProxy reports this call id as supported,
        // the proxy's boxed result replaces the body. Every method in this class starts with this
        // same guard.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, this, 247780958893594L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // The wrapper is not consulted, so the answer is the same for every track while the
        // manager's open state stays unchanged.
        return AudioBookQualityManager.getInstance().isOpen();
    }

    /**
     * 根据给定的音频包装对象获取音频质量。
     * @param wrapper 需要获取质量的音频包装对象
     * @return 获取到的音频质量，如果未获取到则为null
     */
    @Override
    public AudioQuality fetchQuality(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, this, 247785253860891L);
            if (proxyResult.isSupported) {
                return (AudioQuality) proxyResult.result;
            }
        }
        // Passes a fixed priority of 1, so fetching and making a quality follow one decision path.
        return makeQuality(wrapper, 1);
    }

    /**
     * 制作音频播放质量。
     * @param wrapper 音频包装类，包含音频文件的相关信息。
     * @param priorQuality 优先音频质量等级。
     * @return 返回最终的音频播放质量，不满足条件时返回 null。
     */
    @Override
    public AudioQuality makeQuality(KGTalleRel wrapper, @IntRange(from = Integer.MIN_VALUE) int priorQuality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(wrapper, priorQuality, this, 247776663926297L);
            if (proxyResult.isSupported) {
                return (AudioQuality) proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled)
            LBookLogger.logQualitySound("LBookQualityMakeFileStrategy", "makeSongQuality start="
                    + LBookUtils.getWrapperLabel(wrapper));
        // Stays null unless one of the final branches assigns it; null means no special quality is
        // requested.
        AudioQuality quality = null;
        // The guards run in this order and each one returns null on failure, so the debug log
        // names only the first condition that failed.
        if (SEBusinessMakeFileStrategy.isRedSong(wrapper)) {
            if (DebugLog.anyLogEnabled)
                LBookLogger.logQualitySound("LBookQualityMakeFileStrategy", "makeSongQuality red song");
            return null;
        }

        if (!NorriTiaServiceHelper.hasMoreChannels()) {
            if (DebugLog.anyLogEnabled)
                LBookLogger.logQualitySound("LBookQualityMakeFileStrategy", "makeSongQuality close state.");
            return null;
        }

        if (!AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
            if (DebugLog.anyLogEnabled)
                LBookLogger.logQualitySound("LBookQualityMakeFileStrategy", "makeSongQuality no evbevik.");
            return null;
        }
        if (AudioBookQualityUtils.isFollowOrPlaying()) {
            if (DebugLog.anyLogEnabled)
                LBookLogger.logQualitySound("LBookQualityMakeFileStrategy", "makeSongQuality canntSetQualitySound.");
            return null;
        }

        // Blocks only when all three hold: the channel picked for the played duration is
        // restricted, isNotVip() is false, and the listen-free switch is off. For example,
        // restricted=true, isNotVip=false, listenFree=false gives true and returns null. Flipping
        // any one of them lets the track pass.
        boolean vip = ChannelHelper.forQuality(NorriTiaServiceHelper.getPlayedDuration()).isRestricted() &&
                (!AudioBookQualityUtils.isNotVip() && !LBookEnvManager.isListenFreeSwitchOn());
        if (vip) {
            if (DebugLog.anyLogEnabled)
                LBookLogger.logQualitySound("LBookQualityMakeFileStrategy", "makeSongQuality no vip or limit free.");
            return null;
        }

        if (!AudioBookQualityUtils.isSupportedDevice()) {
            // This is the only guard with a side effect: before returning null it sets the channel
            // index to 7.
            NorriTiaServiceHelper.setChannelIndex(7);
            if (DebugLog.anyLogEnabled)
                LBookLogger.logQualitySound("LBookQualityMakeFileStrategy", "makeSongQuality Switch close.");
            return null;
        }

        if (!DefaultPrefs.getInstance().isLboookViperEqUsable()) {
            if (DebugLog.anyLogEnabled)
                LBookLogger.logQualitySound("LBookQualityMakeFileStrategy", "makeSongQuality LBookViperEQUsable false.");
            return null;
        }

        // The same value is used as a bit mask against the track's quality map and as the code
        // that getQualityByCode turns into an AudioQuality.
        long ccurrentQuality = AudioBookQualityManager.getInstance().getCurrentQuality();
        // The track must carry the current code's bits according to QualityEntityUtil.hasAllBits.
        // If it does not, the miss is always written to PlayerLogger and also to the debug log
        // when logging is on.
        if (!QualityEntityUtil.hasAllBits(wrapper.getQualityMapValue(), ccurrentQuality)) {
            PlayerLogger.logSimple("LBookQualityMakeFileStrategy", "makeSongQuality: audio=" +
                    wrapper.getTrackName() +
                    ", no resource, qualitymap=" +
                    wrapper.getQualityMapValue());
            if (DebugLog.anyLogEnabled)
                LBookLogger.logQualitySound("LBookQualityMakeFileStrategy", "makeSongQuality: audio=" +
                        wrapper.getTrackName() +
                        ", no resource, qualitymap=" +
                        wrapper.getQualityMapValue());
            return null;
        }

        // A user-chosen quality or a tracker quality flag always takes the current quality. A
        // climax clip falls through and leaves quality null.
        if (wrapper.isUserSelQualityFlag() || TrackerInfo.hasQualityFlag(wrapper.getTrackerInfo())) {
            quality = AudioBookQualityUtils.getQualityByCode(ccurrentQuality);
        } else if (!wrapper.isClimax()) {
            // A track without a file key gets the quality only when it is neither a special free
            // song nor a listen part. A track with a file key always gets it.
            if (TextUtils.isEmpty(wrapper.getFileKeyName())) {
                // 特殊免费歌曲和试听片段不设置音质
                if (!ObleVelUtils.isSpecialFreeSong(wrapper) && !wrapper.isListenPart()) {
                    quality = AudioBookQualityUtils.getQualityByCode(ccurrentQuality);
                }
            } else {
                quality = AudioBookQualityUtils.getQualityByCode(ccurrentQuality);
            }
        }
        if (DebugLog.anyLogEnabled)
            LBookLogger.logQualitySound("LBookQualityMakeFileStrategy", LBookUtils.getWrapperLabel(wrapper)+"|makeSongQuality end:"+ quality);
        return quality;
    }

    /**
     * This strategy provides no magic data, so it returns an empty string rather than null.
     */
    @Override
    public String getMagicData(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, this, 247768073991199L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        return "";
    }

    /**
     *
     * @param wrapper 歌曲包装类
     */
    @Override
    public void prepare(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, this, 247772368959000L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        // Only logs. This strategy needs no per-track setup before playback.
        if (DebugLog.anyLogEnabled)
            LBookLogger.logQualitySound("LBookQualityMakeFileStrategy", "onPrepared:"+ LBookUtils.getWrapperLabel(wrapper));
    }

    /**
     * Forced settings never apply here. Otherwise the answer matches isApplicable and depends only
     * on the manager's open state.
     */
    @Override
    public boolean canApply(KGTalleRel wrapper, boolean isForceSet) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(wrapper, isForceSet, this, 247763779023902L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        if (isForceSet) {
            return false;
        }
        return AudioBookQualityManager.getInstance().isOpen();
    }
}
