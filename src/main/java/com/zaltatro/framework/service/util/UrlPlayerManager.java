/*
 * Plays one SimpleUrlPlayerEntity at a time through the base player, held as a single shared
 * instance, and publishes each state change as a global event. playEntity or playEntityAt resets
 * the player, re-registers a receiver for headset, noisy-audio and focus broadcasts, then picks a
 * source: the URL or path directly, or a URL or PlayStream built by LocalStreamFactory, and
 * prepares with auto play. Player callbacks and controls update isPlayingFlag and call
 * broadcastStatus. currentEntity marks the loaded item; lastEntity outlives stopUrlPlay so play or
 * completion can restart it until releaseUrlPlay.
 */
package com.zaltatro.framework.service.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.download.manager.FileManagerFacade;
import app.download6.StreamUrlInfo;
import app.server.header.QuaroNex;
import app.stats.event.PlaybackEventTracker;

import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.common.player.kgplayer.KGPlayerDefault;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.manager.BasePlayerManager;
import com.zaltatro.common.player.manager.IMedia;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.event.IPlaybackEvent;
import com.zaltatro.framework.service.KGPlayerManagerCallBack;
import com.zaltatro.framework.service.entity.SimpleUrlPlayerEntity;
import com.zaltatro.framework.service.ipc.iservice.globalevent.GlobalEventManager;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UrlPlayerManager extends BasePlayerManager {
    /**
     * Shared instance, created lazily by getInstance; it is public, so code outside getInstance
     * can also read or replace it.
     */
    public static UrlPlayerManager instance;
    private Context context;
    /**
     * The entity now loaded; null after clearCurrentEntity. It is what getCurrentMedia returns and
     * what each status broadcast carries.
     */
    private SimpleUrlPlayerEntity currentEntity;
    /**
     * Set together with currentEntity but not cleared by stopUrlPlay, so whenever currentEntity is
     * non-null the two are the same object; only releaseUrlPlay sets it back to null.
     */
    private SimpleUrlPlayerEntity lastEntity;
    private HeadsetReceiver headsetReceiver;
    private KGPlayerManagerCallBack callback;
    /**
     * Starts false and is set to true each time playEntity or playEntityAt accepts an entity;
     * onCompletion passes it to the playback tracker.
     */
    private boolean healthFlag = false;
    private final IPlaybackEvent playbackEvent;
    private PlayStream playStream;

    public static UrlPlayerManager getInstance() {
        // Like every method here, this first asks SwordProxy when SwordSwitches.switches4 is set,
        // and returns the proxied result instead of running the body when it reports the call as
        // supported.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 342227289604128L);
            if (result.isSupported) {
                return (UrlPlayerManager) result.result;
            }
        }
        // The inner second null check keeps two threads that both saw null from each building an
        // instance once the class lock is taken.
        if (instance == null) {
            synchronized (UrlPlayerManager.class) {
                if (instance == null) {
                    instance = new UrlPlayerManager();
                }
            }
        }
        return instance;
    }

    public UrlPlayerManager() {
        // Runs the player setup first; it reads its context from AppState, so it does not depend
        // on the context field assigned on the next line.
        initPlayer(false);
        context = AppState.getContext();
        playbackEvent = new PlaybackEventTracker(context);
        playStream = new PlayStream();
    }

    /**
     * Always passes false to the base class, whatever the argument, so effects are never set up
     * here. The player is built only if the base left it null (and handed to the base again, which
     * binds its listeners), and each call starts with a fresh PlayStream.
     */
    @Override
    public void initPlayer(boolean isNeedInitEffect) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isNeedInitEffect, this, 342278829212196L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGUrlPlayerManager", "initPlayer() isNeedInitEffect = " + isNeedInitEffect);
        }
        super.initPlayer(false);
        if (kgPlayer == null) {
            kgPlayer = new KGPlayerDefault(AppState.getContext());
            super.initPlayer(false);
        }
        playStream = new PlayStream();
    }

    private void registerHeadsetReceiver() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342347548689956L).isSupported) {
            return;
        }
        // A new receiver is built on each call; callers unregister the previous one first so only
        // one stays registered.
        headsetReceiver = new HeadsetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_audio_focus_change");
        intentFilter.addAction("com.zaltatro.android.action_headset_control");
        intentFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
        BroadcastUtils.registerLocalReceiver(headsetReceiver, intentFilter);
    }

    private void unregisterHeadsetReceiver() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342296009081888L).isSupported) {
            return;
        }
        // The null check and reset make unregistering repeatable, so playEntity and releaseUrlPlay
        // can both call it in any order.
        if (headsetReceiver != null) {
            BroadcastUtils.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }

    @Override
    public boolean acquirePlayerOwner() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 342270239277602L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The callback hears about playback starting before the base class takes ownership.
        if (callback != null) {
            callback.onPlayStart();
        }
        return super.acquirePlayerOwner();
    }

    @Override
    public int getPlayerOwner() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 342265944310305L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Fixed owner value; releaseUrlPlay passes the same value to
        // PlayControlHelper.setPosition.
        return 18;
    }

    @Override
    public void askPauseVolume() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342321778885670L).isSupported) {
            return;
        }
        // The base pause-volume request runs only while this manager is not marked as playing;
        // askResumeVolume always delegates.
        if (!isPlayingFlag) {
            super.askPauseVolume();
        }
    }

    @Override
    public void askResumeVolume() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342330368820768L).isSupported) {
            return;
        }
        super.askResumeVolume();
    }

    /**
     * Acts only when the playback service is unavailable or priribex is not running. It calls the
     * base stop and onCompletion directly, so this class's "stop" broadcast and auto replay are
     * skipped. Clearing the entity still broadcasts "setPlayMusic".
     */
    @Override
    public void askStop() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342274534244899L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGUrlPlayerManager", "askStop");
        }
        if (!PlaybackServiceUtil.isPlaybackAvailable() || !PlaybackServiceUtil.isPriribexRunning()) {
            super.stop();
            super.onCompletion();
            clearCurrentEntity();
        }
    }

    public void playEntity(SimpleUrlPlayerEntity entity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, this, 342283124179493L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGUrlPlayerManager", "playRingtone");
        }
        // Reset comes first so a source from an earlier entity is released before the new one is
        // set.
        reset();
        unregisterHeadsetReceiver();
        registerHeadsetReceiver();
        if (callback != null) {
            callback.onPlayStart();
        }
        String url = entity.getUrl();
        // An empty URL returns with the receiver already registered and the callback already told
        // of a start, while currentEntity keeps its old value.
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        if (!SystemUtils.isLegacySpecialDevice(context) && !url.startsWith("/")) {
            QuaroNex.getInstance().reset();
            return;
        }
        healthFlag = true;
        currentEntity = entity;
        lastEntity = entity;
        // setPlaying broadcasts "setPlayMusic", so listeners see the new entity with isPlaying
        // false before preparing begins.
        setPlaying(false);
        // Given the check above, on non-legacy devices every URL reaching here starts with "/", so
        // the stream branch below runs only on legacy special devices using the core player.
        if (!isUserCorePlayer() || url.toLowerCase().startsWith("/")) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("KGUrlPlayerManager", "setDataSource: !isUserCorePlayer() || LOCAL_START = /");
            }
            setDataSource(entity.getUrl());
            setAutoPlay(true);
            prepare();
            return;
        }
        // Any stream already registered under ringtoneListenHolder is removed before a new one is
        // made for this entity.
        FileManagerFacade.removeHolder(FileHolderFactory.ringtoneListenHolder);
        StreamUrlInfo streamResult = LocalStreamFactory.makeFileStream(entity.toKGFile(), FileHolderFactory.ringtoneListenHolder);
        // Three outcomes: a playable URL, a stream whose file-size value is stored with
        // setStreamPtr and marked local when cached, or neither, which is reported as an error.
        if (streamResult.hasUrl()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("KGUrlPlayerManager", "setDataSource: result.getPath() = " + streamResult.getUrl());
            }
            setDataSource(streamResult.getUrl());
            setAutoPlay(true);
            prepare();
        } else if (streamResult.hasFileSize()) {
            playStream.setStreamPtr(streamResult.getFileSize());
            playStream.setLocalStream(streamResult.isCached());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("KGUrlPlayerManager", "setDataSource: mPlayStream = " + playStream);
            }
            setDataSource(playStream);
            setAutoPlay(true);
            prepare();
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("KGUrlPlayerManager", "playNewRingtone:error streamResult is error");
            }
            // onError broadcasts "onError" before the toast is shown.
            onError(4, 305419896);
            ToastUtil.showToast(AppState.getContext(), "该文件不存在");
        }
    }

    /**
     * Same steps as playEntity, except the start offset is passed to every setDataSource call;
     * replayLastEntity goes through playEntity, so a replay always starts from the beginning.
     */
    public void playEntityAt(SimpleUrlPlayerEntity entity, long startTimeInMillis) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(entity, startTimeInMillis, this, 342287419146790L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGUrlPlayerManager", "playRingtone");
        }
        reset();
        unregisterHeadsetReceiver();
        registerHeadsetReceiver();
        if (callback != null) {
            callback.onPlayStart();
        }
        String url = entity.getUrl();
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        if (!SystemUtils.isLegacySpecialDevice(context) && !url.startsWith("/")) {
            QuaroNex.getInstance().reset();
            return;
        }
        healthFlag = true;
        currentEntity = entity;
        lastEntity = entity;
        setPlaying(false);
        if (!isUserCorePlayer() || url.toLowerCase().startsWith("/")) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("KGUrlPlayerManager", "setDataSource: !isUserCorePlayer() || LOCAL_START = /");
            }
            setDataSource(entity.getUrl(), startTimeInMillis);
            setAutoPlay(true);
            prepare();
            return;
        }
        FileManagerFacade.removeHolder(FileHolderFactory.ringtoneListenHolder);
        StreamUrlInfo streamResult = LocalStreamFactory.makeFileStream(entity.toKGFile(), FileHolderFactory.ringtoneListenHolder);
        if (streamResult.hasUrl()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("KGUrlPlayerManager", "setDataSource: result.getPath() = " + streamResult.getUrl());
            }
            setDataSource(streamResult.getUrl(), startTimeInMillis);
            setAutoPlay(true);
            prepare();
        } else if (streamResult.hasFileSize()) {
            playStream.setStreamPtr(streamResult.getFileSize());
            playStream.setLocalStream(streamResult.isCached());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("KGUrlPlayerManager", "setDataSource: mPlayStream = " + playStream);
            }
            setDataSource(playStream, startTimeInMillis);
            setAutoPlay(true);
            prepare();
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("KGUrlPlayerManager", "playNewRingtone:error streamResult is error");
            }
            onError(4, 305419896);
            ToastUtil.showToast(AppState.getContext(), "该文件不存在");
        }
    }

    @Override
    public IMedia getCurrentMedia() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 342334663788065L);
            if (result.isSupported) {
                return (IMedia) result.result;
            }
        }
        return currentEntity;
    }

    @Override
    public int getDuration() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 342240174506019L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Non-positive durations become -1: a base value of 0 gives -1, while 5000 stays 5000.
        int result = super.getDuration();
        return result > 0 ? result : -1;
    }

    @Override
    public void onCompletion() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342317483918373L).isSupported) {
            return;
        }
        super.onCompletion();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGUrlPlayerManager", "onCompletionCallback.isUnhealthSpeed(): " + this.healthFlag + " true是健康");
        }
        playbackEvent.onBufferingChanged(healthFlag);
        setPlaying(false);
        broadcastStatus("onCompletion");
        // Auto replay restarts lastEntity, which equals currentEntity here, by running the whole
        // playEntity path again, including reset and receiver re-registration.
        if (currentEntity != null && currentEntity.isAutoPlay()) {
            replayLastEntity();
        }
    }

    @Override
    public void onError(@IntRange(from = -2147483648L, to = 2147483647L) int i, @IntRange(from = -2147483648L, to = 2147483647L) int i2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(i, i2, this, 342308893983779L).isSupported) {
            return;
        }
        super.onError(i, i2);
        isPlayingFlag = true;
        broadcastStatus("onError");
    }

    @Override
    public void onPrepared() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342235879538722L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGUrlPlayerManager", "onPrepared");
        }
        super.onPrepared();
        // Resuming happens before the "onPrepared" broadcast so listeners see the playing flag
        // that play may have just set.
        resumeIfPrepared();
        broadcastStatus("onPrepared");
    }

    private void resumeIfPrepared() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342248764440613L).isSupported) {
            return;
        }
        // Nothing resumes when the entity was cleared while preparing, for example by stopUrlPlay.
        if (!hasCurrentEntity()) {
            return;
        }
        // An explicit play is issued only for net playback.
        if (isNetPlay()) {
            play();
        }
    }

    @Override
    public void onSeekComplete() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342244469473316L).isSupported) {
            return;
        }
        super.onSeekComplete();
        broadcastStatus("onSeekComplete");
    }

    @Override
    public void play() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342231584571425L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGUrlPlayerManager", "play");
        }
        // After stopUrlPlay, currentEntity is null but lastEntity remains, so play reloads it from
        // the start instead of resuming the base player.
        if (currentEntity == null && lastEntity != null) {
            replayLastEntity();
            return;
        }
        super.play();
        // Marks playing only after the base play call, broadcasting "setPlayMusic".
        setPlaying(true);
    }

    @Override
    public void start() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342313188951076L).isSupported) {
            return;
        }
        super.start();
        // Unlike play, start never replays lastEntity; it sets the flag and broadcasts "start"
        // even when no entity is loaded.
        isPlayingFlag = true;
        broadcastStatus("start");
    }

    @Override
    public void stop() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342304599016482L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGUrlPlayerManager", "stop");
        }
        super.stop();
        isPlayingFlag = false;
        broadcastStatus("stop");
    }

    public void stopUrlPlay() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342300304049185L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGUrlPlayerManager", "stopUrlPlay");
        }
        // Order matters: the "stop" broadcast still carries the entity, and clearing afterwards
        // broadcasts "setPlayMusic" with a null entity.
        stop();
        clearCurrentEntity();
    }

    public void releaseUrlPlay() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342291714114087L).isSupported) {
            return;
        }
        stopUrlPlay();
        // With lastEntity null, a later play or completion can no longer restart anything until a
        // new entity is played.
        lastEntity = null;
        PlayControlHelper.setPosition(18);
        unregisterHeadsetReceiver();
    }

    public void replayLastEntity() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342261649343008L).isSupported) {
            return;
        }
        if (lastEntity != null) {
            playEntity(lastEntity);
        }
    }

    public void setCallback(KGPlayerManagerCallBack callBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(callBack, this, 342351843657253L).isSupported) {
            return;
        }
        callback = callBack;
    }

    private void clearCurrentEntity() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342257354375207L).isSupported) {
            return;
        }
        // The entity is cleared and the playing flag reset under one lock, so code synchronizing
        // on lock never sees the entity gone while the flag is still true.
        synchronized (lock) {
            currentEntity = null;
            setPlaying(false);
        }
    }

    private boolean isPlayingFlag = false;
    /**
     * Zero-length array used only as a monitor for clearCurrentEntity.
     */
    private final byte[] lock = new byte[0];

    public void setPlaying(boolean isPlayingFlag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isPlayingFlag, this, 342338958755362L).isSupported) {
            return;
        }
        // Every change of the flag through this setter is broadcast, even when the value stays the
        // same.
        this.isPlayingFlag = isPlayingFlag;
        broadcastStatus("setPlayMusic");
    }

    private boolean hasCurrentEntity() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 342253059407910L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return currentEntity != null;
    }

    public void broadcastStatus(String statusName) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(statusName, this, 342343253722659L).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();
        // The entity may be null after clearing; the bundle then carries null under this key.
        bundle.putParcelable("KEY_NAME_URL_ENTITY_DATA", currentEntity);
        bundle.putString("KEY_NAME_STATUS_NAME", statusName);
        bundle.putBoolean("KEY_NAME_IS_PLAYING", isPlayingFlag);
        // Position comes from the base player at the moment of sending, so each status event
        // carries a fresh position.
        bundle.putLong("KEY_NAME_POSITION", getCurrentPosition());
        GlobalEventManager.getInstance().sendEvent(16385, bundle);
    }

    private void togglePlayback() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342356138624550L).isSupported) {
            return;
        }
        // Decided by this class's flag, not by querying the player: true pauses, false goes
        // through play, which may replay lastEntity.
        if (isPlayingFlag) {
            pauseUrlPlayback();
        } else {
            play();
        }
    }

    public void pauseUrlPlayback() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342326073852967L).isSupported) {
            return;
        }
        // Pausing only when marked playing means repeated pause, stop or noisy broadcasts cause
        // one pause and one "pauseUrlPlay" event.
        if (isPlayingFlag) {
            instantPause(true, 132);
            isPlayingFlag = false;
            broadcastStatus("pauseUrlPlay");
        }
    }

    private class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 335518550587430L).isSupported) {
                return;
            }
            String action = intent.getAction();
            DebugLog.logDebugPair("KGUrlPlayerManager", "onReceive action " + action);
            // Intents without an action are ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("com.zaltatro.android.action_headset_control".equals(action)) {
                String cmdValue = intent.getStringExtra("command");
                DebugLog.logDebugPair("KGUrlPlayerManager", "cmd ----> " + cmdValue);
                // "togglepause" toggles, "play" calls start, "pause" and "stop" both only pause;
                // any other command is ignored.
                if ("togglepause".equals(cmdValue)) {
                    togglePlayback();
                } else if ("play".equals(cmdValue)) {
                    start();
                } else if ("pause".equals(cmdValue) || "stop".equals(cmdValue)) {
                    pauseUrlPlayback();
                }
            } else if ("android.media.AUDIO_BECOMING_NOISY".equals(action)) {
                pauseUrlPlayback();
            } else if (intent.getExtras() != null) {
                int muteValue = intent.getExtras().getInt("keyAudioFocusState");
                if (muteValue == 0 && isPlayingFlag) {
                    pauseUrlPlayback();
                }
            }
        }
    }
}
