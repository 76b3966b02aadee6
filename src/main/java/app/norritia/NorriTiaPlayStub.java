/*
 * Serves the radio-style playback Binder interface by sending each call either to the
 * NorriTiaOperation singleton or to static managers. The singleton handles the queue, pause, next,
 * previous and channel calls. The static managers cover free play counts, audiobook quality, VIP
 * ad parameters and the current playback wrapper. The constructor runs init(), which takes the
 * singleton as the controller and registers a local receiver that refreshes the play position on
 * one broadcast action. Every public method first gives SwordProxy a chance to answer, and the
 * Binder methods that use the controller turn its exceptions into fallback return values.
 */
package app.norritia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;

import androidx.annotation.IntRange;

import app.audiobook.quality.AudioBookQualityUtils;
import app.broadcast.BroadcastUtils;
import app.freeplay.FreeAudioStatMgr;
import app.freeplay.FreePlayCountManager;
import app.freeplay.EvbeVikTrackerConfig;
import app.freeplay.VipAdFeeUtils;
import app.lbook.FeeManagerProxy;
import app.lbook.LocalMusicDeleter;
import app.lbook.util.LBookEnvManager;
import app.lbook.util.TrackFlagUtils;
import app.playlist.PlaylistMatcher;
import app.realtime.ConfigManager2;
import app.vip.ad.VipAdParamsMgr;
import app.vip.ad.VipFreeAdUtils;
import app.vipad.VipAdSwitch;
import app.audiobook.quality.AudioBookQualityManager;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicUtils;
import com.zaltatro.common.audiobook.norritia.CmmNorriTiaChannel;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.service.AidlExceptionMgr;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.player.common.INorriTiaPlayService;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 电台播放服务接口控制器
 */
public class NorriTiaPlayStub extends INorriTiaPlayService.Stub {
    /**
     * init() sets this to NorriTiaOperation.getInstance() and it is null before that. Each Binder
     * method that uses it wraps the call in try/catch, hands the exception to AidlExceptionMgr and
     * returns a fallback such as -1, null, "" or false.
     */
    private NorriTiaOperation controller = null;
    // 监听长音频收听位置变化的广播
    private final PositionChangeReceiver positionReceiver = new PositionChangeReceiver();

    /**
     * Runs init() so the controller and the receiver registration are in place before the first
     * Binder call, unless the SwordProxy check in init() answers first.
     */
    public NorriTiaPlayStub() {
        init();
    }

    @Override
    public boolean isPaused() {
        // The same guard opens every method here: when SwordSwitches.switches4 is non-null and
        // SwordProxy reports isSupported, the proxy's result is cast to the return type and
        // returned, and the body below never runs.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389158397946407L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // Without a proxy answer, the result comes only from
        // EvbeVikTrackerConfig.isTrackerUpgradeEnabled(); no player state is read.
        return EvbeVikTrackerConfig.isTrackerUpgradeEnabled();
    }

    @Override
    public boolean isOnline() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389093973436448L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // With no current wrapper the answer is false. Otherwise the wrapper's buffer percent and
        // its getFailProcess2 flags go to VipAdFeeUtils.canPlayTrialWithFlag.
        KGTalleRel wrapper = PlaybackServiceUtil.getCurKGTalleRel();
        if (wrapper != null) {
            return VipAdFeeUtils.canPlayTrialWithFlag(wrapper.getBufferPercent(), wrapper.getFailProcess2());
        }
        return false;
    }

    @Override
    public void seekTo(long sessionId, int address) {
        // In void methods the guard is one condition: an isSupported result turns the call into a
        // no-op here.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(sessionId, address, this, 389132628142625L).isSupported)
        {
            return;
        }
        // Both arguments pass unchanged to updateCurrentAlbumId; no check is made on either.
        KGPlayerManager.getInstance().updateCurrentAlbumId(sessionId, address);
    }

    @Override
    public void setPosition(long positionInSeconds) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(positionInSeconds, this, 389171282848802L).isSupported)
        {
            return;
        }
        // The long argument goes straight to setCurrentSoundQuality with no range check.
        AudioBookQualityManager.getInstance().setCurrentSoundQuality(positionInSeconds);
    }

    @Override
    public void setSpeed(int speedRatePercent) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(speedRatePercent, this, 389179872783396L).isSupported)
        {
            return;
        }
        // speedRatePercent is passed as-is to AudioBookQualityManager.hide.
        AudioBookQualityManager.getInstance().hide(speedRatePercent);
    }

    @Override
    public long getDuration() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389102563371042L);
            if (result.isSupported)
            {
                return (Long) result.result;
            }
        }
        // 仅有声书
        if (AudiobookPayUtils.isAudiobookWrapper(PlaybackServiceUtil.getCurKGTalleRel())
        ) {
            // For a wrapper that isAudiobookWrapper accepts, the value is the player's played
            // time; any item the check rejects yields 0.
            return KGPlayerManager.getInstance().getPlayedTime();
        }
        return 0;
    }

    @Override
    public int getSessionId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389184167750693L);
            if (result.isSupported)
            {
                return (Integer) result.result;
            }
        }
        // 有声书取其自身大于0的值
        int audioId = PlaybackServiceUtil.getPlaybackQuality();
        // Only a default quality is replaced, and only for an audiobook wrapper from
        // getPlayingWrapper(), not getCurKGTalleRel(). Example: with a default quality and a
        // nearest song quality type of 2, the result is 2; with a nearest type of 0 the default is
        // kept; a non-default quality skips the lookup entirely.
        if (AudioQuality.isDefault(audioId)) {
            KGTalleRel wrapper = PlaybackServiceUtil.getPlayingWrapper();
            if (AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
                int _audioId = AudioBookQualityUtils.getNearestSongQualityType(wrapper);
                if (_audioId > 0) {
                    audioId = _audioId;
                }
            }
        }
        return audioId;
    }

    @Override
    public boolean isLooping() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389063908664865L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // The flag is read and then cleared. Example: setShuffle(true) followed by isLooping()
        // gives true, and a second isLooping() gives false.
        boolean looping = FreePlayCountManager.getInstance().isPassed();
        FreePlayCountManager.getInstance().setPassFlag(false);
        return looping;
    }

    @Override
    public boolean isSameSource(String sourcePath1, String sourcePath2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(sourcePath1, sourcePath2, this, 389111153305636L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // Equality is decided entirely by PlaylistMatcher.matchSource; null arguments reach it
        // unchecked.
        return PlaylistMatcher.matchSource(sourcePath1, sourcePath2);
    }

    @Override
    public void release() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 389008074088996L).isSupported)
        {
            return;
        }
        // A failure in clearQueue is passed to AidlExceptionMgr and the method returns normally
        // instead of throwing.
        try {
            controller.clearQueue();
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
        }
    }

    @Override
    public long getStartTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389166987881505L);
            if (result.isSupported)
            {
                return (Long) result.result;
            }
        }
        // The value is AudioBookQualityManager's getCurrentQuality(), returned without conversion.
        return AudioBookQualityManager.getInstance().getCurrentQuality();
    }

    @Override
    public void pause() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 389029548925985L).isSupported)
        {
            return;
        }
        try {
            // Delegates to the controller; an exception goes to AidlExceptionMgr and the call
            // returns normally.
            controller.pause();
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
        }
    }

    @Override
    public int getCurrentIndex() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389038138860579L);
            if (result.isSupported)
            {
                return (Integer) result.result;
            }
        }
        try {
            // The controller's channel id is the result; the -1 below is returned when the
            // controller throws.
            return controller.getChannelId();
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
        }
        return -1;
    }

    @Override
    public void next() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 389016664023590L).isSupported)
        {
            return;
        }
        try {
            // Moves on through the controller's playNext(); failures are absorbed as in the other
            // controller calls.
            controller.playNext();
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
        }
    }

    @Override
    public int getProgress() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389046728795173L);
            if (result.isSupported)
            {
                return (Integer) result.result;
            }
        }
        // This is the same count that queryState sets and then returns.
        return FreePlayCountManager.getInstance().getFreePlayCount();
    }

    @Override
    public boolean isAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389154102979110L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // Reports only whether LocalMusicDeleter's cache is enabled.
        return LocalMusicDeleter.isCacheEnabled();
    }

    @Override
    public CmmNorriTiaChannel getCurrentChannel() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389012369056293L);
            if (result.isSupported)
            {
                return (CmmNorriTiaChannel) result.result;
            }
        }
        try {
            // Returns the controller's channel with its audios, or null when the controller
            // throws.
            return controller.getChannelWithAudios();
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
        }
        return null;
    }

    @Override
    public int getPlayState() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389145513044516L);
            if (result.isSupported)
            {
                return (Integer) result.result;
            }
        }
        // Passes through FeeManagerProxy.getCount() unchanged.
        return FeeManagerProxy.getCount();
    }

    @Override
    public boolean isLiked() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389136923109922L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // Reports only MusicMagicUtils.isMagicEnabled().
        return MusicMagicUtils.isMagicEnabled();
    }

    @Override
    public void play() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 389025253958688L).isSupported)
        {
            return;
        }
        try {
            // The single controller call made here is stopPlayback(); an exception goes to
            // AidlExceptionMgr.
            controller.stopPlayback();
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
        }
    }

    @Override
    public void setLooping(boolean needLoop) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(needLoop, this, 389085383501350L).isSupported)
        {
            return;
        }
        // The value is written to VipAdParamsMgr, while isLooping reads FreePlayCountManager's
        // pass flag, so a value set here does not come back from isLooping.
        VipAdParamsMgr.getInstance().setLooping(needLoop);
    }

    @Override
    public void setPlayMode(int loopMode) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(loopMode, this, 389033843893282L).isSupported)
        {
            return;
        }
        try {
            // loopMode is handed to the controller's seek unchanged.
            controller.seek(loopMode);
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
        }
    }

    @Override
    public boolean isPreparing() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389068203632162L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // All four must hold, and evaluation stops at the first failure: bookVipAdEnable (true
        // when unset), VipAdSwitch not closed, young mode not available, listen-free mode code not
        // 1. Example: a code of 1 gives false whatever the other three are.
        return ConfigManager2.getInstance().getBoolean(KGConfigKeys.bookVipAdEnable, true)
                && !VipAdSwitch.isClosed() && !YoungModeManager.isYoungModeAvailable() && LBookEnvManager.getListenFreeModeCode() != 1;
    }

    @Override
    public boolean isFavorite() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389162692914208L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // Reports AudioBookQualityManager's isOpen().
        return AudioBookQualityManager.getInstance().isOpen();
    }

    @Override
    public boolean isSameChannel(String channelId1, String channelId2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(channelId1, channelId2, this, 389115448272933L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // Matching is left entirely to PlaylistMatcher.matchChannel.
        return PlaylistMatcher.matchChannel(channelId1, channelId2);
    }

    @Override
    public boolean isSeekable() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389098268403745L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        KGTalleRel wrapper = PlaybackServiceUtil.getCurKGTalleRel();
        // A null wrapper gives false before any flag is read; otherwise flag 18 is tested on the
        // same getFailProcess2 value that isOnline uses.
        return wrapper != null && TrackFlagUtils.hasFlag18(wrapper.getFailProcess2());
    }

    @Override
    public boolean isPlaying() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 388995189187105L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        try {
            // The result is the controller's canLoadMore(), or false when it throws.
            return controller.canLoadMore();
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
        }
        return false;
    }

    @Override
    public void playUrl(String url, @IntRange(from = 0) long startTime, boolean isAutoPlay) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(url, startTime, isAutoPlay, this, 389051023762470L).isSupported)
        {
            return;
        }
        // All three arguments are forwarded unchanged to increasePlayCount.
        FreePlayCountManager.getInstance().increasePlayCount(url, startTime, isAutoPlay);
    }

    @Override
    public int indexOfChannel(CmmNorriTiaChannel singerAudios) throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(singerAudios, this, 388999484154402L);
            if (result.isSupported)
            {
                return (Integer) result.result;
            }
        }
        try {
            // The value from loadMore is returned without any mapping.
            return controller.loadMore(singerAudios);
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
        }
        // -1 表示是异常情况
        return -1;
    }

    @Override
    public void previous() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 389020958990887L).isSupported)
        {
            return;
        }
        try {
            // Steps back through the controller's playPrevious(); an exception goes to
            // AidlExceptionMgr.
            controller.playPrevious();
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
        }
    }

    @Override
    public boolean isBuffering() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389072498599459L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // True only while playback is running and the wrapper from getCurrentWrapper() is a fee
        // track; the fee check is skipped when nothing is playing.
        return PlaybackServiceUtil.isPlaying() && BelriVikUtils.isFeeTrack(PlaybackServiceUtil.getCurrentWrapper());
    }

    @Override
    public boolean setNotifyEnabled(boolean enable) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(enable, this, 389119743240230L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // The value is set first and then read back, so the return shows what VipAdParamsMgr holds
        // after the write.
        VipAdParamsMgr.getInstance().setNotifyEnabled(enable);
        return VipAdParamsMgr.getInstance().isNotifyEnabled();
    }

    @Override
    public boolean enableAutoPlay(boolean enable) throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(enable, this, 389124038207527L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // The flag is stored, but the method returns false whatever was passed, unless the proxy
        // answered.
        VipAdParamsMgr.getInstance().setAutoPlay(enable);
        return false;
    }

    @Override
    public int queryState(int playCount) throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(playCount, this, 389042433827876L);
            if (result.isSupported)
            {
                return (Integer) result.result;
            }
        }
        // The stat manager is reset and the count stored before the read. Example: queryState(3)
        // stores 3 and returns getFreePlayCount(), which getProgress reports as well.
        FreeAudioStatMgr.getInstance().resetFreePlayCount(playCount);
        FreePlayCountManager.getInstance().setFreePlayCount(playCount);
        return FreePlayCountManager.getInstance().getFreePlayCount();
    }

    @Override
    public void rewind() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 389076793566756L).isSupported)
        {
            return;
        }
        // No state is read or returned; the only effect is acquirePlayerOwner on the player
        // manager.
        KGPlayerManager.getInstance().acquirePlayerOwner();
    }

    @Override
    public void setVolume(int volume) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(volume, this, 389175577816099L).isSupported)
        {
            return;
        }
        // volume is forwarded unchanged to AudioBookQualityManager.close.
        AudioBookQualityManager.getInstance().close(volume);
    }

    @Override
    public long getCurrentPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389106858338339L);
            if (result.isSupported)
            {
                return (Long) result.result;
            }
        }
        // The current wrapper, possibly null, goes straight to VipFreeAdUtils.getWrapperDuration.
        return VipFreeAdUtils.getWrapperDuration(PlaybackServiceUtil.getCurKGTalleRel());
    }

    @Override
    public boolean setLockScreen(boolean enable) throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(enable, this, 389128333175328L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        VipAdParamsMgr.getInstance().setLockScreen(enable);
        return false;
    }

    @Override
    public void stopPlayback() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 389055318729767L).isSupported)
        {
            return;
        }
        // One free listen is recorded in the stat manager, and then the free play count is lowered
        // by FreePlayCountManager.
        FreeAudioStatMgr.getInstance().listenFreeOnce();
        FreePlayCountManager.getInstance().decreaseFreePlayCount();
    }

    @Override
    public void setChannelName(String channelName) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(channelName, this, 389149808011813L).isSupported)
        {
            return;
        }
        // channelName goes unchanged to FeeManagerProxy.report.
        FeeManagerProxy.report(channelName);
    }

    /**
     * This is a non-static inner class so that onReceive can call the stub's controller.
     */
    private class PositionChangeReceiver extends BroadcastReceiver {

        public void register() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 389536355074087L).isSupported)
            {
                return;
            }
            // The filter holds one action, and registration goes through BroadcastUtils as a local
            // receiver rather than through the Context.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zaltatro.android.action.evbevik_listen_pos_change");
            BroadcastUtils.registerLocalReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, intent, this, 389544945009185L).isSupported)
            {
                return;
            }
            // The position is refreshed only when the action matches and NorriTiaServiceHelper
            // reports the feature enabled. Unlike the Binder methods, this controller call has no
            // try/catch around it.
            if ("com.zaltatro.android.action.evbevik_listen_pos_change".equals(intent.getAction()) && NorriTiaServiceHelper.isNorriTiaEnabled()) {
                controller.refreshPlayPosition();
            }
        }
    }

    @Override
    public void setRange(@IntRange(from = Integer.MIN_VALUE) long key, @IntRange(from = Integer.MIN_VALUE) int value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, value, this, 389141218077219L).isSupported)
        {
            return;
        }
        // key and value pass unchanged to FeeManagerProxy.recordWithCode.
        FeeManagerProxy.recordWithCode(key, value);
    }

    public void init() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 388990894219808L).isSupported)
        {
            return;
        }
        // The controller is assigned before the receiver is registered, so a broadcast that
        // arrives right after registration already finds it set.
        controller = NorriTiaOperation.getInstance();
        positionReceiver.register();
    }

    @Override
    public String getChannelUrl(CmmNorriTiaChannel channel) throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(channel, this, 389003779121699L);
            if (result.isSupported)
            {
                return (String) result.result;
            }
        }
        try {
            // Returns the controller's result for the channel, or an empty string when it throws.
            return controller.playChannel(channel);
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
        }
        return "";
    }

    @Override
    public int getBufferPercent() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389089678468647L);
            if (result.isSupported)
            {
                return (Integer) result.result;
            }
        }
        KGTalleRel wrapper = PlaybackServiceUtil.getCurKGTalleRel();
        // A missing wrapper reads as 0 percent; otherwise the wrapper's own buffer percent is
        // returned.
        return wrapper == null ? 0 : wrapper.getBufferPercent();
    }

    @Override
    public void setMute(boolean mute) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mute, this, 389081088534053L).isSupported)
        {
            return;
        }
        // mute is forwarded as the activity-focus flag of VipAdParamsMgr.
        VipAdParamsMgr.getInstance().setActivityHasFocus(mute);
    }

    @Override
    public void setShuffle(boolean shuffleMode) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(shuffleMode, this, 389059613697568L).isSupported)
        {
            return;
        }
        // This sets the pass flag that isLooping reads and then clears.
        FreePlayCountManager.getInstance().setPassFlag(shuffleMode);
    }
}
