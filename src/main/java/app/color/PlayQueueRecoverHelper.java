/*
 * Saves the player's queue state before another playback takes over and restores it later, through
 * one shared singleton. saveQueueState copies the queue, index, play mode values, channel data and
 * position into fields and sets hasSaved. recoverPlay uses that copy only once, clearing hasSaved,
 * and rebuilds the player's queue from it. hasSaved makes a second save before a restore a no-op,
 * apart from stopping playback.
 */
package app.color;

import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.radio.playback.PlaybackFacade;
import app.broadcast.BroadcastUtils;
import braleren.ObleVelPlayerManager;

/**
 * 保存播放队列、恢复播放队列类
 */
public class PlayQueueRecoverHelper {
    /**
     * Guards the snapshot. Set by saveQueueState, cleared by recoverPlay or clearSaved, and read
     * by hasSaved().
     */
    private boolean hasSaved = false;
    /**
     * Set only when a forced save finds an empty local queue; stopPlay goes into pendingSaveFlag.
     */
    private boolean pendingSave = false;
    private boolean pendingSaveFlag = false;
    private int beforeRepeat = 0;//播歌之前的repeat
    private int beforeEvbeVikMode = 0;//播歌之前的长音频模式
    /**
     * Mode value from PlayControlHelper.getState, passed back to PlayControlHelper.setMode on
     * restore.
     */
    private int savedPlayState = 0;//保存的播放状态

    private KGTalleRel[] beforeSongs; //播歌之前的队列
    private int beforeMode;//播歌之前的队列索引

    private Channel channel;//频道
    private boolean wasPlayingChannel;//保存播放队列时是否在听频道
    private KGTalleRel[] beforeChannelSongs; //听频道之前保存的播放队列
    private int beforeQueueIndex; //保存播放队列时的队列索引
    private boolean beforeShuffle;//保存播放队列时当前是否是shuffle模式
    private long lastPlayPosition; //歌曲进度
    private static PlayQueueRecoverHelper instance;


    /**
     * Lazily creates the single instance, using a class lock with a second null check so
     * concurrent first calls create only one.
     */
    public static PlayQueueRecoverHelper getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 254438158301720L);
            if (proxyResult.isSupported) {
                return (PlayQueueRecoverHelper)proxyResult.result;
            }
        }
        if (null == instance) {
            synchronized (PlayQueueRecoverHelper.class) {
                if (null == instance) instance = new PlayQueueRecoverHelper();
            }
        }
        return instance;
    }

    /**
     * Plain flag that is only stored and returned here; nothing else in this class reads it.
     */
    boolean playing = false;
    public boolean isPlaying() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 254493992877085L);
            if (proxyResult.isSupported) {
                return (Boolean)proxyResult.result;
            }
        }
        return playing;
    }

    public void setPlaying(boolean playing) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(playing, this, 254489697909788L).isSupported) return;
        }
        this.playing = playing;
    }

    /**
     * 播放前是否保存过队列
     */
    public boolean hasSaved() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 254485402942491L);
            if (proxyResult.isSupported) {
                return (Boolean)proxyResult.result;
            }
        }
        return hasSaved;
    }

    public void clearSaved() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 254506877779480L).isSupported) return;
        }
        hasSaved = false;
    }

    /**
     * 恢复听频道之前的播放队列
     *
     * @param playerManager 播放管理器
     */
    public void recoverPlay(KGPlayerManager playerManager) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(playerManager, this, 254502582811679L).isSupported) return;
        }
        // With no snapshot, only a play-state-changed broadcast is sent, so listeners still
        // refresh.
        if (!hasSaved) {
            if (DebugLog.DEBUG)
                DebugLog.logErrorPair("playqueue", "PlayQueueRecoverHelper-->recoverPlay,havaSaved=false");
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.playstatechanged"));
            return;
        }
        // Cleared before the null check, so a call with a null manager still uses up the snapshot.
        hasSaved = false;

        if (playerManager == null) {
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.playstatechanged"));
            return;
        }
        PlayControlHelper.setMode(savedPlayState);
        // An empty or null snapshot clears the queue and resets the player instead of restoring.
        if (beforeSongs == null || beforeSongs.length == 0) {
            if (DebugLog.DEBUG)
                DebugLog.logErrorPair("playqueue", "PlayQueueRecoverHelper-->recoverPlay,beforeSongsQue=null");
            playerManager.clearQueue(true);
            PlaybackServiceUtil.addToRemoteQueue(null);
            PlaybackServiceUtil.resetPlayer3();
            PlaybackServiceUtil.setPlayMode3(0);
            PlaybackServiceUtil.setFadeEnabled(false);
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.playstatechanged"));
        } else {
            if (wasPlayingChannel) {
                if (DebugLog.DEBUG) {
                    DebugLog.logErrorPair("playqueue", "PlayQueueRecoverHelper-->recoverPlay,isPlayChanelMusic");
                }
                // Restoring a channel also forces beforeRepeat to 1, which overrides the saved
                // value for setPlayMode2 below.
                if (channel != null) {
                    PlaybackServiceUtil.setChannel(channel, channel.getInitiator());
                    beforeRepeat = 1;
                }
            }
            ObleVelPlayerManager.getInstance().setObleVelCountUser(true);
            // The queue is cleared before the saved songs are added, so they replace the current
            // queue rather than being appended. The index and resume position are set after
            // addToQueue because they refer to the new queue.
            playerManager.clearQueue(false);
            playerManager.setPlayMode2(beforeRepeat);
            playerManager.addToQueue(beforeSongs, true);
            playerManager.setQueueIndex(beforeMode);
            playerManager.setEvbeVikMode(beforeEvbeVikMode);
            if(DebugLog.DEBUG){
                DebugLog.logDebugPair("playqueue","PlayQueueRecoverHelper-->PririBexChatFragment-->recoverPlay,lastPlayPosition="+lastPlayPosition+",beforeEvbeVikMode="+beforeEvbeVikMode);
            }
            // The saved long position is narrowed to int for setResumePosition.
            playerManager.setResumePosition((int) lastPlayPosition);
        }
    }

    public void saveQueueState(KGPlayerManager playerManager,final boolean stopPlay,boolean forceSave) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy3Arg(playerManager, stopPlay, forceSave, this, 254481107975194L).isSupported) return;
        }
        // A snapshot that already exists is kept, not overwritten; this call only stops playback.
        if (hasSaved) {
            if (DebugLog.DEBUG)
                DebugLog.logErrorPair("playqueue", "PlayQueueRecoverHelper-->saveBeforePlaySongsQue,hasSaved = true");
            PlaybackServiceUtil.stopPlayback();
            return;
        }
        if (forceSave) {
            // A forced save with a non-remote source and an empty queue records the pending flags
            // and returns without setting hasSaved, so a later call can still save.
            if (!KGPlayerManager.getInstance().isRemoteSource() && KGPlayerManager.getInstance().getQueueSize() <= 0) {
                pendingSave = true;
                pendingSaveFlag = stopPlay;
                if (DebugLog.DEBUG)
                    DebugLog.logInfoWithStack("saveQueueLog", "saveBeforePlaySongsQue 队列还未初始化");
                return;
            }
        }
        // Set before the null check, so a null manager still marks the state as saved with the
        // fields left unchanged.
        hasSaved = true;

        if (playerManager == null) {
            return;
        }
        savedPlayState = PlayControlHelper.getState();
        if (PlaybackFacade.isRadioActive() && (PlaybackFacade.isShuffleOn() || PlaybackFacade.isPlaying16())) {
            PlaybackServiceUtil.setPlaySource(16);
        }

        if (PlaybackServiceUtil.checkPlayCondition() && (PlaybackServiceUtil.isPlayingNow() || PlaybackServiceUtil.isFmMode())) {
            PlaybackServiceUtil.setPlaySource(16);
        }

        // In the repeat-one case the channel, its full queue and the index are saved, and
        // recoverPlay uses wasPlayingChannel to restore the channel.
        if (PlaybackServiceUtil.isRepeatOne()) {
            wasPlayingChannel = true;
            channel = PlaybackServiceUtil.getCurrentChannel();
            beforeChannelSongs = PlaybackServiceUtil.getAllQueueWrappers();
            beforeQueueIndex = PlaybackServiceUtil.getQueueIndex();
        } else {
            wasPlayingChannel = false;
        }

        beforeSongs = PlaybackServiceUtil.getQueueWrappers2();
        beforeMode = PlaybackServiceUtil.getCurrentIndex(true);

        beforeRepeat = PlaybackServiceUtil.getQueueCount();
        beforeEvbeVikMode = PlaybackServiceUtil.getQueueSize();
        // Read again here, so the saved value is the same whether or not the repeat-one branch
        // ran.
        beforeQueueIndex = PlaybackServiceUtil.getQueueIndex();
        beforeShuffle = PlaybackServiceUtil.isRemoteAvailable();
        lastPlayPosition = PlaybackServiceUtil.getPlayPosition();
        if (DebugLog.getReportLogEnabled())
            DebugLog.logDebugPair("saveQueueLog",
                    "saveBeforePlaySongsQue --- beforeSongsQue:" + (beforeSongs != null ? beforeSongs.length : null)
                            + " lastPlayPosition(歌曲进度):" + lastPlayPosition
                            + " hasSaved:" + hasSaved);
        // Playback stops only after the position is read, so the saved position is the one from
        // before the stop.
        if (stopPlay) {
            PlaybackServiceUtil.stopPlayback();
        }
    }
}
