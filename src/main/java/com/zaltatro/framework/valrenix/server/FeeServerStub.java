/*
 * Serves the binder calls of IFeeServerInterface, so each request from another process arrives
 * here and is passed to a singleton manager or static utility in this process. The class holds no
 * fields of its own. All state lives in those helpers: ClimaxSelectSongManager2 holds
 * climax-select-song mode, ObleVelPlayerManager holds reward-ad authorization, and
 * FeeLormeTecManager, LimitedMusicCache and the traffic-tip managers hold the rest. The climax
 * flow spans several calls: setClimaxSelectSong enters the mode and sets PlayerCachePool's
 * audio-climax flag, setObleVelMode reverses both, and isFeeStateOne, isObleVelEnabled and
 * getClimaxSelectSong read the mode.
 */
package com.zaltatro.framework.valrenix.server;

import fee.recommend.limited.FeeRecommendLimitedPlayerDelegate;

import android.os.RemoteException;

import androidx.annotation.IntRange;

import app.climax.ClimaxSelectSongManager;
import app.climax.ClimaxSelectSongManager2;
import app.fee.quality.FeePrivilegeLimitedCache;
import app.feature.FeatureFlags;
import braleren.ObleVelPlayerManager;
import app.belrivik.VipEvent;
import app.belrivik.lormetec.FeeLormeTecManager;
import app.traffic.PlayPageBottomTrafficTipManager;
import app.unicom2.UnicomDialogInfoHolder;
import app.lormetec.LorreRelVoiceTipUtils;
import traffic2.TrafficTipDialogManager;

import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxSelectSongInfo;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.useraccount.vippage.ost.VipOstInterceptMatchRseult;
import com.zaltatro.common.business.chinaunicom.UnicomDialogInfo;
import com.zaltatro.common.business.flowtip.PlayPageBottomTrafficTipTextInfo;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardAdAuthEntity;
import com.zaltatro.framework.valrenix.oblevel.vipgrade.VipGradeAdAuthEntity;
import com.zaltatro.framework.valrenix.oblevel.vipsongvoicetip.LorreRelParyLormeTecData;
import com.zaltatro.framework.valrenix.freelistenall.entity.ObleVelAllRewardAuthEntity;
import com.zaltatro.framework.valrenix.limited.LimitedMusicCache;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PreDecodePlayUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;
import java.util.HashSet;

// Every method first lets the SwordProxy hot-patch hook take over the call when it is active.
public class FeeServerStub extends IFeeServerInterface.Stub {
    /**
     * Reports whether ClimaxSelectSongManager2 is in climax-select-song mode. setClimaxSelectSong
     * calls this right after entering the mode to decide PlayerCachePool's flag.
     */
    @Override
    public boolean isFeeStateOne() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 367692151081505L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ClimaxSelectSongManager2.getInstance().isClimaxSelectSongMode();
    }

    /**
     * Looks up the OST intercept match for a song hash through VipEvent and returns it unchanged.
     */
    @Override
    public VipOstInterceptMatchRseult getOstInterceptMatch(long hash) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(hash, this, 367571891995173L);
            if (result.isSupported) {
                return (VipOstInterceptMatchRseult) result.result;
            }
        }
        return VipEvent.getVipOstInterceptMatchRseult(hash);
    }

    /**
     * Answers whether FeeLormeTecManager allows the given transfer-param entity to play with
     * LormeTec.
     */
    @Override
    public boolean checkTransParam(MusicTransParamEnenty transParamEnenty) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(transParamEnenty, this, 367653496375328L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return FeeLormeTecManager.getInstance().canPlayWithLormeTec(transParamEnenty);
    }

    /**
     * Clears the tip that PlayPageBottomTrafficTipManager marks as currently shown;
     * getBottomTrafficTip reads from the same manager.
     */
    @Override
    public void resetState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 367636316505636L).isSupported) {
            return;
        }
        PlayPageBottomTrafficTipManager.getInstance().resetCurShowTrafficTip();
    }

    /**
     * Enters one of two climax-select-song variants, chosen by the info's source, and keeps
     * PlayerCachePool's audio-climax flag in step with it. registerReceiver runs on both paths,
     * and setObleVelMode later destroys the same manager.
     */
    @Override
    public void setClimaxSelectSong(AudioClimaxSelectSongInfo audioClimaxSelectSongInfo) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(audioClimaxSelectSongInfo, this, 367649201407527L).isSupported) {
            return;
        }
        ClimaxSelectSongManager.getInstance().registerReceiver();
        // A null info takes the normal path, and the null test short-circuits so getSource is
        // never called on it. Any source other than 9, say 3, also lands here; source 9 skips to
        // the long-press entry below.
        if (audioClimaxSelectSongInfo == null || audioClimaxSelectSongInfo.getSource() != 9) {
            ClimaxSelectSongManager2.getInstance().enterClimaxSelectSong(audioClimaxSelectSongInfo);
            // The mode is re-read rather than assumed, because entering may leave it off. In that
            // case the flag records false and the preload data is left as it was.
            boolean isFeeStateOne = isFeeStateOne();
            PlayerCachePool.setIsAudioClimax(isFeeStateOne);
            if (isFeeStateOne) {
                PlayerLogger.logSimple("robinLog", "预览模式重置预解码数据resetPreloadData");
                // Once the mode is on, pre-decoded preload data is discarded, so data prepared
                // before the switch is not reused in this mode.
                PreDecodePlayUtil.resetPreloadData();
                return;
            }
            return;
        }
        // The long-press entry always stores false in the audio-climax flag, so only the normal
        // path counts as audio climax. isObleVelEnabled reports this long-press mode.
        ClimaxSelectSongManager2.getInstance().enterLongPressClimaxSelectSong(audioClimaxSelectSongInfo);
        PlayerCachePool.setIsAudioClimax(false);
    }

    /**
     * Returns the text info held by PlayPageBottomTrafficTipManager; resetState clears that
     * manager's current tip.
     */
    @Override
    public PlayPageBottomTrafficTipTextInfo getBottomTrafficTip() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 367632021538339L);
            if (result.isSupported) {
                return (PlayPageBottomTrafficTipTextInfo) result.result;
            }
        }
        return PlayPageBottomTrafficTipManager.getInstance().getTextInfo();
    }

    /**
     * Re-applies fee info to the wrapper that PlaybackServiceUtil reports as currently playing,
     * passing true to updateWrapperFeeInfo.
     */
    @Override
    public void refreshFeeState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 367567597027876L).isSupported) {
            return;
        }
        KGTalleRel lastWrapper = PlaybackServiceUtil.getCurrentWrapper();
        BelriVikUtils.updateWrapperFeeInfo(lastWrapper, true);
    }

    /**
     * Stores the flag in ClimaxSelectSongManager2 as whether to resume when a third-party player
     * exits.
     */
    @Override
    public void setBackgroundPlay(boolean canPass) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(canPass, this, 367640611472933L).isSupported) {
            return;
        }
        ClimaxSelectSongManager2.getInstance().setNeedResumeOnThirdPlayerExit(canPass);
    }

    /**
     * Returns the reward-ad auth key from ObleVelPlayerManager, the same manager that
     * setRewardAdAuth updates.
     */
    @Override
    public String getFeeMessage() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 367614841668647L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return ObleVelPlayerManager.getInstance().getRewardAdAuthKey();
    }

    /**
     * Delegates to LorreRelVoiceTipUtils.stopToBackground; isTrialOver and getLormeTecData read
     * from the same utility.
     */
    @Override
    public void resumeFeeService() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 367601956766756L).isSupported) {
            return;
        }
        LorreRelVoiceTipUtils.stopToBackground();
    }

    /**
     * Tells ClimaxSelectSongManager2 that a play change completed, passing both values through
     * unchanged.
     */
    @Override
    public void updateFeeState(int modType, long duration) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(modType, duration, this, 367705035983396L).isSupported) {
            return;
        }
        ClimaxSelectSongManager2.getInstance().playChangeComplete(modType, duration);
    }

    /**
     * Hands the id array to LorreRelPartUtils to refresh the play queue.
     */
    @Override
    public void removeSongIds(@IntRange(from = -2147483648L) long[] songIds) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(songIds, this, 367563302060579L).isSupported) {
            return;
        }
        LorreRelPartUtils.refreshPlayQueueFromVipEnergy(songIds);
    }

    /**
     * Leaves climax-select-song mode with the given flag, tears down the ClimaxSelectSongManager
     * that setClimaxSelectSong registered, and clears the audio-climax flag. The steps undo
     * setClimaxSelectSong's work in reverse order.
     */
    @Override
    public void setObleVelMode(int partFlag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(partFlag, this, 367662086309922L).isSupported) {
            return;
        }
        ClimaxSelectSongManager2.getInstance().exitClimaxSelectSong(partFlag);
        ClimaxSelectSongManager.getInstance().destroy();
        PlayerCachePool.setIsAudioClimax(false);
    }

    /**
     * Replaces ObleVelPlayerManager's reward-ad authorization. getFeeMessage, getModuleId,
     * getLastFeeTime and checkObleVelAvailable all read from that manager.
     */
    @Override
    public void setRewardAdAuth(RewardAdAuthEntity rewardAdAuth) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(rewardAdAuth, this, 367593366832162L).isSupported) {
            return;
        }
        ObleVelPlayerManager.getInstance().updateRewardAdAuth(rewardAdAuth);
    }

    /**
     * Turns the hash and km arrays into sets and marks them as limited songs in LimitedMusicCache,
     * passing true as the third argument.
     */
    @Override
    public void setSongKeys(@IntRange(from = -9223372036854775808L) long[] hash, String[] km) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(hash, km, this, 367627726571042L).isSupported) {
            return;
        }
        // The cache is updated only after both sets are built. A null array throws inside the loop
        // or in Arrays.asList; the catch swallows that exception and the cache is left unchanged.
        try {
            // Boxing into a HashSet drops duplicates, so hashes {5, 5, 7} become {5, 7}. The km
            // strings are deduplicated the same way below.
            HashSet<Long> songHashSet = new HashSet<>();
            for (long hashL : hash) {
                Long hashValue = Long.valueOf(hashL);
                songHashSet.add(hashValue);
            }
            HashSet<String> songKmSet = new HashSet<>(Arrays.asList(km));
            LimitedMusicCache.getInstance().updateLimitedSongs(songHashSet, songKmSet, true);
        } catch (Exception e2) {
        }
    }

    /**
     * Returns ObleVelPlayerManager's count-auth expire time.
     */
    @Override
    public long getLastFeeTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 367576186962470L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return ObleVelPlayerManager.getInstance().getCountExpireTime();
    }

    /**
     * Outside the hook this returns false in every case.
     */
    @Override
    public boolean isFeeChecked() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 367666381277219L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Clears TrafficTipDialogManager's use record for the given string.
     */
    @Override
    public void saveUserKey(String traffic) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(traffic, this, 367644906440230L).isSupported) {
            return;
        }
        TrafficTipDialogManager.getInstance().clearUseRecord(traffic);
    }

    /**
     * Asks ClimaxSelectSongManager2 to refresh the playing song by id and hash.
     */
    @Override
    public void setSongAuth(long musicId, String hash) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(musicId, hash, this, 367679266179110L).isSupported) {
            return;
        }
        ClimaxSelectSongManager2.getInstance().refreshPlayingSong(musicId, hash);
    }

    /**
     * Reports ClimaxSelectSongManager2's long-press mode, which is the variant setClimaxSelectSong
     * enters for source 9.
     */
    @Override
    public boolean isObleVelEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 367696446048802L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ClimaxSelectSongManager2.getInstance().isLongPressMode();
    }

    /**
     * Returns the reward-ad auth type from ObleVelPlayerManager.
     */
    @Override
    public int getModuleId() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 367619136636448L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ObleVelPlayerManager.getInstance().getRewardAdAuthType();
    }

    /**
     * Passes the hash and the status name to LorreRelPartUtils to refresh the song's buy status.
     */
    @Override
    public void setSongHash(@IntRange(from = -2147483648L) long hashId, String songAlbumPublishStatusName) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(hashId, songAlbumPublishStatusName, this, 367589071864865L).isSupported) {
            return;
        }
        LorreRelPartUtils.refreshMusicBuyStatus(hashId, songAlbumPublishStatusName);
    }

    /**
     * Only the entity's expire timestamp is kept, as ObleVelPlayerManager's all-access expire
     * time. The entity must be non-null, because it is dereferenced directly.
     */
    @Override
    public void setObleVelAllAuth(ObleVelAllRewardAuthEntity obleVelAllRewardAuthEntity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(obleVelAllRewardAuthEntity, this, 367597661799459L).isSupported) {
            return;
        }
        ObleVelPlayerManager.getInstance().setObleVelAllExpireTime(obleVelAllRewardAuthEntity.getExpireTimeStamp());
    }

    /**
     * Records the limit for the song id in FeePrivilegeLimitedCache.
     */
    @Override
    public void setSongLimit(@IntRange(from = -2147483648L) long songId, @IntRange(from = -2147483648L) int limit) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(songId, limit, this, 367584776897568L).isSupported) {
            return;
        }
        FeePrivilegeLimitedCache.updateLimitedInfo(songId, limit);
    }

    /**
     * Asks ObleVelPlayerManager whether count authorization is enabled, for the all or single case
     * chosen by the flag.
     */
    @Override
    public boolean checkObleVelAvailable(boolean isAllObleVel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isAllObleVel, this, 367610546701350L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ObleVelPlayerManager.getInstance().isCountAuthEnabled(isAllObleVel);
    }

    /**
     * Returns FeatureFlags.isBaseEnabled directly.
     */
    @Override
    public boolean isVipOnly() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 367700741016099L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return FeatureFlags.isBaseEnabled();
    }

    @Override
    public void setPlayerPaused(boolean fromPedometerMode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fromPedometerMode, this, 367713625917990L).isSupported) {
            return;
        }
    }

    /**
     * Outside the hook this returns null, so callers must be ready for a null result.
     */
    @Override
    public VipGradeAdAuthEntity getVipGradeAdAuth() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 367674971211813L);
            if (result.isSupported) {
                return (VipGradeAdAuthEntity) result.result;
            }
        }
        return null;
    }

    /**
     * True when FeeRecommendLimitedPlayerDelegate reports that a recommend-limited duration
     * exists.
     */
    @Override
    public boolean isNeedVerify() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 367687856114208L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return FeeRecommendLimitedPlayerDelegate.existRecommendLimitedDuration();
    }

    /**
     * Stores the info in UnicomDialogInfoHolder; getUnicomDialogInfo reads it back.
     */
    @Override
    public void showUnicomDialog(UnicomDialogInfo unicomDialogInfo) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(unicomDialogInfo, this, 367717920885287L).isSupported) {
            return;
        }
        UnicomDialogInfoHolder.getInstance().setInfo(unicomDialogInfo);
    }

    /**
     * Returns the info ClimaxSelectSongManager2 holds for climax-select-song mode, as set by
     * setClimaxSelectSong.
     */
    @Override
    public AudioClimaxSelectSongInfo getClimaxSelectSong() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 367683561146407L);
            if (result.isSupported) {
                return (AudioClimaxSelectSongInfo) result.result;
            }
        }
        return ClimaxSelectSongManager2.getInstance().getClimaxSelectSongInfo();
    }

    /**
     * Returns LorreRelVoiceTipUtils.needPlayLormeTec.
     */
    @Override
    public boolean isTrialOver() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 367623431603745L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return LorreRelVoiceTipUtils.needPlayLormeTec();
    }

    /**
     * Returns the data held by LorreRelVoiceTipUtils.
     */
    @Override
    public LorreRelParyLormeTecData getLormeTecData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 367606251734053L);
            if (result.isSupported) {
                return (LorreRelParyLormeTecData) result.result;
            }
        }
        return LorreRelVoiceTipUtils.getLorreRelParyLormeTecData();
    }

    /**
     * Queries the same FeeLormeTecManager that checkTransParam and clearCache use.
     */
    @Override
    public int checkTalleRel(KGTalleRel talleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(talleRel, this, 367657791342625L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The int returned is whatever mode FeeLormeTecManager reports for this wrapper.
        return FeeLormeTecManager.getInstance().getLormeTecMode(talleRel);
    }

    /**
     * Forwards the song id, position and type to LorreRelPartUtils.refreshSongExpire.
     */
    @Override
    public void reportPlayResult(@IntRange(from = -2147483648L) long songId, @IntRange(from = -2147483648L) long pos, @IntRange(from = -2147483648L) int type) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(songId, pos, type, this, 367580481929767L).isSupported) {
            return;
        }
        LorreRelPartUtils.refreshSongExpire(songId, pos, type);
    }

    /**
     * Sets FeeLormeTecManager to ignore LormeTec song interception; nothing in this class sets the
     * flag back to false.
     */
    @Override
    public void clearCache() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 367670676244516L).isSupported) {
            return;
        }
        FeeLormeTecManager.getInstance().setIgnoreLormeTecSongInterception(true);
    }

    @Override
    public UnicomDialogInfo getUnicomDialogInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 367709330950693L);
            if (result.isSupported) {
                return (UnicomDialogInfo) result.result;
            }
        }
        // hasInstance guards the read, so a call made before the holder exists returns null
        // instead of going through getInstance.
        if (UnicomDialogInfoHolder.hasInstance()) {
            return UnicomDialogInfoHolder.getInstance().getInfo();
        }
        return null;
    }
}
