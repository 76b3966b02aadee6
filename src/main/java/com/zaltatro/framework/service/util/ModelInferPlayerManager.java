/*
 * Plays a synthesised vocal track over its accompaniment through one shared player, using a cached
 * render when one exists and otherwise streaming the inference output as it arrives.
 * playModelInferMusic is the entry point: a cache hit goes straight to setDataSource, prepare and
 * play, while a miss goes to startModelInfer, which attaches an AiSoundDataProvider and starts
 * inference. The callback registered by bindPrireTroCallback feeds inference chunks into that
 * provider and starts playback once canPlayAtIndex allows it. Switching songs mid-inference goes
 * through changePlayTo, the delayed onStop callback and onModelInferStop. Every state change ends
 * in notifyChange, which broadcasts the current entity, status name, isPlaying flag and position
 * as one global event.
 */
package com.zaltatro.framework.service.util;

import app.priretro.PrireTroConfig;
import app.priretro.AiSoundDataProvider;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.stats.event.PlaybackEventTracker;
import app.stats.EasyTraceReporter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.aiusersong.service.aidl.InferData;
import com.zaltatro.aiusersong.utils.PrireTroInterpreterUtils;
import com.zaltatro.aiusersong.utils.PrireTroServiceHelper;
import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.kgplayer.KGPlayerDefault;
import com.zaltatro.common.player.kugouplayer.AISoundDataSource;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.player.kugouplayer.KGDataSource;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.player.kugouplayer.effect.EnvironmentalReverb;
import com.zaltatro.common.player.kugouplayer.effect.IIREqualizer;
import com.zaltatro.common.player.kugouplayer.effect.StretchEffect;
import com.zaltatro.common.player.manager.BasePlayerManager;
import com.zaltatro.common.player.manager.IMedia;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.event.IPlaybackEvent;
import com.zaltatro.framework.service.KGPlayerManagerCallBack;
import com.zaltatro.framework.service.entity.ModelInferPlayerEntity;
import com.zaltatro.framework.service.ipc.iservice.globalevent.GlobalEventManager;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.Arrays;

/**
 * 专门播放模型合成播放
 */

public class ModelInferPlayerManager extends BasePlayerManager {


    /**
     * Lazily created singleton written by getInstance; public, so other code can also read it
     * directly.
     */
    public static ModelInferPlayerManager instance;
    private Context context;
    /**
     * Set true by playModelInferMusic and reported to the playback event tracker in onCompletion;
     * no shown code resets it to false.
     */
    private boolean inferPlaying = false;

    private boolean isPlaying = false;
    /**
     * Monitor used only by resetPlayMusic when it clears isPlaying; the other writes to isPlaying
     * do not take it.
     */
    private final byte[] lock = new byte[0];
    private final IPlaybackEvent playbackEvent;

    /**
     * Entity currently loaded or being inferred; it is what getCurrentMedia returns and what
     * notifyChange sends. releasePlayer clears it.
     */
    private ModelInferPlayerEntity modelInferEntity;
    /**
     * Entity waiting to be played once the running inference reports a stop; set by changePlayTo
     * and consumed or cleared by onModelInferStop.
     */
    private ModelInferPlayerEntity changeToEntity;
    private KGPlayerManagerCallBack callback;
    StretchEffect stretchEffect;
    EnvironmentalReverb reverbEffect;
    IIREqualizer equalizerEffect;
    /**
     * Last paths passed to bindInferData; onModelInferStop resends them before replaying
     * changeToEntity.
     */
    private String jsonPath;
    private String npzPath;
    /**
     * Streaming source for the current uncached playback; the callbacks route inference bytes,
     * data and errors to it, and send onError when it is null.
     */
    private AiSoundDataProvider inferSource;


    public ModelInferPlayerManager() {
        super();
        // Runs before context is assigned, which is why initPlayer takes its context from
        // AppState directly.
        initPlayer(false);
        context = AppState.getContext();
        playbackEvent = new PlaybackEventTracker(context);
        KGPlayer player = getPlayer();
        // The three effects are created only for a DualPlayer; with any other player they stay
        // null, setPitchScale skips its work and setEQForGender has nothing to configure.
        if (player instanceof DualPlayer) {
            DualPlayer dualPlayer = (DualPlayer) player;
            dualPlayer.setFadeIn(false);
            stretchEffect = new StretchEffect();
            stretchEffect.setEnabled(false);
            reverbEffect = new EnvironmentalReverb();
            reverbEffect.setEnabled(false);
            equalizerEffect = new IIREqualizer();
            equalizerEffect.setEnabled(false);

            // Effects are added while disabled; afterwards reverb and equalizer are enabled, and
            // stretch stays off until setPitchScale receives a non-zero key.
            dualPlayer.addEffect(0, stretchEffect, 1);
            dualPlayer.addEffect(0, reverbEffect, 2);
            dualPlayer.addEffect(0, equalizerEffect, 2);

            dualPlayer.setParam(AudioEffect.ParamBuilder.buildInt(1836021101), AudioEffect.ParamBuilder.newBuilder()
                    .writeInt(1).writeFloat(0f).writeFloat(0f).finish());

            reverbEffect.setEnabled(true);
            equalizerEffect.setEnabled(true);
        }
    }
    private HeadsetReceiver receiver;

    private void releaseReceiver() {
        // Like most methods here, returns at once when SwordSwitches.switches4 is set and
        // SwordProxy reports the call as supported; value-returning methods hand back the proxy's
        // result instead.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341325346458150L).isSupported) {
            return;
        }
        if (this.receiver != null) {
            BroadcastUtils.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    /**
     * Clears isPlaying through setPlayMusic under lock, so listeners also get a setPlayMusic
     * event.
     */
    private void resetPlayMusic() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341248037045796L).isSupported) {
            return;
        }
        synchronized (this.lock) {
            setPlayMusic(false);
        }
    }

    /**
     * Gender 1 selects one reverb preset and ten-band EQ curve; every other value, including
     * unknown ones, selects the second pair. It is called on each playModelInferMusic, before the
     * cache check.
     */
    private void setEQForGender(int gender) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(gender, this, 341213677306916L).isSupported) {
            return;
        }
        DebugLog.logWarning("KGModelInferPlayerManager", "setEQForGender gender:" + gender);
        int[] bands;
        if (gender == 1) {
            reverbEffect.reverbPresetFull(10, 1.3f, 0.3f, 0.5f, 5, 0.3f, -1);
            bands = new int[]{10, 30, -40, -10, 25, 25, 30, 50, 50, 50};
        } else {
            reverbEffect.reverbPresetFull(8, 1.3f, 0.52f, -1, 2.5f, 0.9f, 0.5f);
            bands = new int[]{0, 15, 0, -30, -10, 0, 15, 50, 50, 50};
        }
        equalizerEffect.setEQValue(bands);
    }

    /**
     * The float offset is truncated toward zero before use as a pitch key: 2.7 becomes 2, -1.5
     * becomes -1, and 0.4 becomes 0, which disables the stretch effect.
     */
    private void applyToneOffset(float toneOffset) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(toneOffset, this, 341282396784676L).isSupported) {
            return;
        }
        setPitchScale((int) toneOffset);
    }

    /**
     * Chooses the action from isPlaying, so a paused or stopped player starts through play and a
     * playing one pauses.
     */
    private void togglePlayPause() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341385476001316L).isSupported) {
            return;
        }
        if (isPlaying) {
            pauseUrlPlay();
        } else {
            play();
        }
    }

    /**
     * Decides whether inference chunk index has been reached far enough ahead to start playback,
     * and reports a trace event each time the answer is yes.
     */
    private boolean canPlayAtIndex(int index, long inferUsedTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(index, inferUsedTime, this, 341273806850082L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        long defaultWaitTimeout = AiSoundDataProvider.waitTimeoutMs;
        long maxRetries = AiSoundDataProvider.maxRetries;
        // Extra wait is maxRetries times the gap between the actual inference time and the
        // provider's wait timeout. With illustrative values maxRetries 5, timeout 2000 and
        // inferUsedTime 3000, that gives 15000 - 10000 = 5000.
        long remainingWaitTime = (maxRetries * inferUsedTime) - (maxRetries * defaultWaitTimeout);
        // The wait is split into 3000 ms steps and rounded up: 5000 gives ceil(1.67) = 2. A
        // negative wait, when inference is faster than the timeout, is clamped to index 0.
        int canPlayIndex = (int) Math.max(0, Math.ceil(remainingWaitTime / 3000.0));
        // Index maxRetries - 1 may always play, so playback still starts on the last chunk even
        // when the computed index lies beyond it.
        boolean canPlay = index >= canPlayIndex || index == maxRetries - 1;
        DebugLog.logWarning("KGModelInferPlayerManager", "calculateCanPlay index:" + index + " inferUsedTime:" + inferUsedTime + " needWaitTime:" + remainingWaitTime + " canPlayIndex:" + canPlayIndex + " res:" + canPlay);
        if (canPlay) {
            FunctionTraceTask traceTask = new FunctionTraceTask(EasyTraceCodes.MODEL_INFER_CAN_PLAY).setIvar1("calculateCanPlay").setSvar1("" + index);
            traceTask.setSvar2("" + remainingWaitTime);
            traceTask.setAbsSvar3(String.valueOf(canPlayIndex));
            traceTask.setIvar2(Build.MODEL);
            traceTask.setIvar3("" + SystemUtils.getSdkVersion());
            traceTask.setIvar4(Arrays.toString(PrireTroConfig.getUsedTimeArray()));
            traceTask.setIvar5(PrireTroConfig.getAverageUsedTime() + "");
            if (modelInferEntity != null) {
                traceTask.setIvar6(String.valueOf(modelInferEntity.getGender()));
            }
            EasyTraceReporter.reportDefault(traceTask);
        }
        return canPlay;
    }

    /**
     * Uses double-checked locking on the class, so concurrent first calls create only one manager.
     */
    public static ModelInferPlayerManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 341217972274213L);
            if (result.isSupported) {
                return (ModelInferPlayerManager) result.result;
            }
        }
        if (instance == null) {// Double lock
            synchronized (ModelInferPlayerManager.class) {
                if (instance == null) {
                    instance = new ModelInferPlayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Listens on the local broadcast channel for audio focus changes, headset control commands and
     * the system becoming-noisy action. playModelInferMusic releases any earlier receiver first,
     * so at most one stays registered.
     */
    private void registerHeadsetReceiver() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341376886066722L).isSupported) {
            return;
        }
        this.receiver = new HeadsetReceiver();
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction("action_audio_focus_change");
        headsetFilter.addAction("com.zaltatro.android.action_headset_control");
        headsetFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
        BroadcastUtils.registerLocalReceiver(this.receiver, headsetFilter);
    }

    private boolean hasModelInferEntity() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 341243742078499L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.modelInferEntity != null;
    }

    /**
     * Runs 100 ms after the inference service reports a stop. It replays the pending entity only
     * when it still equals modelInferEntity; a releasePlayer in between clears both, so no replay
     * happens.
     */
    private void onModelInferStop() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341278101817379L).isSupported) {
            return;
        }
        DebugLog.logErrorPair("KGModelInferPlayerManager", "-----> onModelInferStop mChangeToModelInferPlayEntity:" + this.changeToEntity);
        if (this.changeToEntity != null && this.changeToEntity.equals(modelInferEntity)) {
            DebugLog.logInfoWithStack("KGModelInferPlayerManager", "onModelInferStop ChangeToModelInferPlayEntity");
            // Paths are re-sent before playback because playModelInferMusic may start a new
            // inference with them.
            bindInferData(jsonPath, npzPath);
            playModelInferMusic(this.changeToEntity, 0);
            this.changeToEntity = null;
            return;
        }
        this.changeToEntity = null;
    }

    /**
     * Called from onPrepared; it starts playback only when an entity is loaded and the base class
     * reports a network source.
     */
    private void playIfNetPlay() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341239447111202L).isSupported) {
            return;
        }
        if (hasModelInferEntity()) {
            if (isNetPlay()) {
                play();
            }
        }
    }

    /**
     * Loads an entity either from cache or as a live inference stream. A cache hit also starts
     * playback, but a miss only prepares the sources; playback then begins from
     * onByteDataReceived.
     */
    private void startModelInfer(ModelInferPlayerEntity dataEntity, String jsonPath, String npzPath) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(dataEntity, jsonPath, npzPath, this, 341308166588962L).isSupported) {
            return;
        }
        DebugLog.logErrorPair("KGModelInferPlayerManager", "playUsedModelInfer -> " + dataEntity + " jsonPath:" + jsonPath + " npzPath:" + npzPath);
        this.modelInferEntity = dataEntity;
        setPlayMusic(false);

        // The previous stream provider is destroyed before any new one is created, so chunks from
        // the old inference no longer reach it.
        if (inferSource != null) {
            inferSource.destroy();
        }

        // Same cache test as playModelInferMusic, but here playback always starts at position 0.
        CacheInfo cacheInfo = loadCacheInfo(modelInferEntity);
        if (cacheInfo.cacheExists) {
            setDataSource(new KGDataSource[]{new KGDataSource.Builder().useFile(dataEntity.getAccompanyPath()).build(),
                    new KGDataSource.Builder().useFile(cacheInfo.cacheFile.getAbsolutePath()).setIsRawPcm(true, 24000, 1, "f32le").build()
            }, new AudioTypeInfo(), 0, 0);
            applyToneOffset(cacheInfo.toneOffset);
            prepare();
            play();
            DebugLog.logErrorPair("KGModelInferPlayerManager", "play cache -> " + cacheInfo + " tone_offset:" + cacheInfo.toneOffset);
            notifyChange("onInferSuc");
            notifyChange("onInferFinished");
        } else {
            // Index 0 is the accompaniment file and index 1 the vocal stream as raw PCM, using the
            // sample rate, channels and format reported by the provider.
            KGDataSource[] dataSourceArr = new KGDataSource[2];
            dataSourceArr[0] = new KGDataSource.Builder().useFile(dataEntity.getAccompanyPath())
                    .build();
            inferSource = new AiSoundDataProvider(modelInferEntity);
            dataSourceArr[1] = new KGDataSource.Builder().useIDataSource(new AISoundDataSource(inferSource))
                    .setIsRawPcm(true, inferSource.getPcmSampleRate(), inferSource.getPcmChannels(), inferSource.getPcmFormat())
                    .build();

            // If this path falls back, the runnable sends onDisconnected to listeners.
            PrireTroInterpreterUtils.inferOrFallback(jsonPath, npzPath, new Runnable() {
                @Override
                public void run() {
                    notifyChange("onDisconnected");
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("KGModelInferPlayerManager", "PrireTroInterpreterUtils.bindAndRun");
                    }
                }
            });
            setDataSource(dataSourceArr, new AudioTypeInfo(), 0, 0);
            DebugLog.logErrorPair("KGModelInferPlayerManager", "bindAndRunModelInfer");
        }
    }

    /**
     * Full teardown: runs releasePlayer, then cancels any running inference task and unbinds the
     * interpreter service.
     */
    public void releaseService() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341321051490853L).isSupported) {
            return;
        }
        releasePlayer();
        DebugLog.logErrorPair("KGModelInferPlayerManager", "releaseModelInferService :releaseInterpreterProcess and disConnected");
        PrireTroInterpreterUtils.cancelInferenceTask();
        PrireTroInterpreterUtils.unbindService();
    }

    /**
     * Stops playback and forgets both the current and the pending entity, so a later
     * onModelInferStop finds nothing to replay.
     */
    public void releasePlayer() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341316756523556L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("KGModelInferPlayerManager", "releaseModelPlayer");
        stopModelInferPlay();
        changeToEntity = null;
        modelInferEntity = null;

        // Uses the same value that getPlayerOwner returns.
        PlayControlHelper.setPosition(29);
        releaseReceiver();

        if (inferSource != null) {
            inferSource.destroy();
        }
    }

    /**
     * While playing, seeks in place. Otherwise it reloads the current entity at pos; that position
     * is honoured only on a cache hit, since the streaming path starts at 0.
     */
    public void seekModelInfer(int pos) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pos, this, 341295281686567L).isSupported) {
            return;
        }
        DebugLog.logWarning("KGModelInferPlayerManager", "seekModelInferMusic:" + pos);
        if (isPlaying) {
            super.seekTo(pos);
            return;
        }
        if (this.modelInferEntity != null) {
            playModelInferMusic(this.modelInferEntity, pos);
        }
    }

    /**
     * Key 0 disables the stretch effect, and any other key enables it with that pitch scale; the
     * call does nothing when no DualPlayer effects exist.
     */
    void setPitchScale(int key) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(key, this, 341209382339619L).isSupported) {
            return;
        }
        if (stretchEffect != null) {
            stretchEffect.setEnabled(key != 0);
            stretchEffect.setPitchScale(key);
        }
    }

    /**
     * Single place that writes isPlaying and announces it, so listeners see the new value in the
     * setPlayMusic event.
     */
    public void setPlayMusic(boolean value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(value, this, 341368296132128L).isSupported) {
            return;
        }
        this.isPlaying = value;
        notifyChange("setPlayMusic");
    }

    /**
     * Stops the player, which emits a stop event, then registers the service helper callback and
     * clears isPlaying with a second event.
     */
    public void stopModelInferPlay() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341329641425447L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGModelInferPlayerManager", "stopModelInferPlay");
        }
        stop();
        PrireTroServiceHelper.getInstance().registerCallback();
        resetPlayMusic();
    }

    /**
     * Informs the manager callback that playback is starting before taking player ownership
     * through the base class.
     */
    @Override
    public boolean acquirePlayerOwner() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 341256626980390L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (callback != null) {
            callback.onPlayStart();
        }
        return super.acquirePlayerOwner();
    }

    /**
     * Forwards the pause-volume request only while this manager is not playing; during playback
     * the request is ignored.
     */
    @Override
    public void askPauseVolume() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341351116262436L).isSupported) {
            return;
        }
        if (!this.isPlaying) {
            super.askPauseVolume();
        }
    }

    @Override
    public void askResumeVolume() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341359706197030L).isSupported) {
            return;
        }
        super.askResumeVolume();
    }

    /**
     * Calls super.onCompletion rather than this class's onCompletion, so the repeat restart and
     * the onCompletion event are skipped here.
     */
    @Override
    public void askStop() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341260921947687L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGModelInferPlayerManager", "askStop");
        }
        // Stops only when the playback service is unavailable or Priribex is not running.
        if (!(PlaybackServiceUtil.isPlaybackAvailable() && PlaybackServiceUtil.isPriribexRunning())) {
            super.stop();
            super.onCompletion();
            resetPlayMusic();
        }
    }

    @Override
    public IMedia getCurrentMedia() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 341364001164327L);
            if (result.isSupported) {
                return (IMedia) result.result;
            }
        }
        return this.modelInferEntity;
    }

    /**
     * Falls back to 15000 ms whenever the player reports a duration of zero or less, for example
     * before preparation finishes.
     */
    @Override
    public int getDuration() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 341230857176608L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int duration = super.getDuration();
        if (duration > 0) {
            return duration;
        }

        return 15000;

    }

    /**
     * Fixed owner value; releasePlayer writes the same value to PlayControlHelper.
     */
    @Override
    public int getPlayerOwner() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 341252332013093L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 29;
    }

    /**
     * The isNeedInitEffect argument is only logged; the base is always initialised with false.
     */
    @Override
    public void initPlayer(boolean isNeedInitEffect) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isNeedInitEffect, this, 341265216915488L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGModelInferPlayerManager", "initPlayer() isNeedInitEffect = " + isNeedInitEffect);
        }
        super.initPlayer(false);
        // Guarantees a player object even if the base initialisation left kgPlayer null.
        if (kgPlayer == null) {
            kgPlayer = new KGPlayerDefault(AppState.getContext());
        }
    }

    /**
     * Same test as playback uses: output file, tone offset and accompaniment file must all be
     * present.
     */
    public boolean isCacheReady(ModelInferPlayerEntity entity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(entity, this, 341299576654368L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        CacheInfo cacheInfo = loadCacheInfo(entity);
        return cacheInfo.cacheExists;
    }

    /**
     * Marks the new entity as both current and pending, then stops playback. The playback of the
     * new entity happens later, in onModelInferStop, after the service reports onStop.
     */
    public void changePlayTo(ModelInferPlayerEntity newModelInferEntity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(newModelInferEntity, this, 341312461556259L).isSupported) {
            return;
        }
        this.modelInferEntity = newModelInferEntity;
        this.changeToEntity = newModelInferEntity;
        DebugLog.logInfoWithStack("KGModelInferPlayerManager", "changePlayTo " + newModelInferEntity);
        stopModelInferPlay();
    }

    /**
     * Reports the buffering state with inferPlaying, clears isPlaying and sends onCompletion. A
     * repeat-flagged entity then restarts from position 0 through the full playModelInferMusic
     * path.
     */
    @Override
    public void onCompletion() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341346821295139L).isSupported) {
            return;
        }
        super.onCompletion();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGModelInferPlayerManager", "onCompletionCallback.isUnhealthSpeed(): " + this.inferPlaying + " true是健康");
        }
        this.playbackEvent.onBufferingChanged(this.inferPlaying);
        setPlayMusic(false);
        notifyChange("onCompletion");
        if (this.modelInferEntity != null && this.modelInferEntity.isRepeat()) {
            playModelInferMusic(this.modelInferEntity, 0);
        }
    }

    @Override
    public void onError(@IntRange(from = -2147483648L, to = 2147483647L) int what, @IntRange(from = -2147483648L, to = 2147483647L) int extra) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(what, extra, this, 341338231360545L).isSupported) {
            return;
        }
        super.onError(what, extra);
        this.isPlaying = true;
        notifyChange("onError");
    }

    /**
     * After base preparation, playback is started only for network sources. Cached and streamed
     * sources are started by their own explicit play calls.
     */
    @Override
    public void onPrepared() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341226562208807L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGModelInferPlayerManager", "onPrepared");
        }
        super.onPrepared();
        playIfNetPlay();
        notifyChange("onPrepared");
    }

    @Override
    public void onSeekComplete() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341235152143905L).isSupported) {
            return;
        }
        super.onSeekComplete();
        notifyChange("onSeekComplete");
    }

    /**
     * Base playback starts first, then isPlaying is set, so the setPlayMusic event follows the
     * actual start.
     */
    @Override
    public void play() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341222267241510L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGModelInferPlayerManager", "play-> " + this.modelInferEntity);
        }
        super.play();
        setPlayMusic(true);
    }

    /**
     * Stores the paths for a later replay in onModelInferStop and forwards them to the interpreter
     * utilities.
     */
    public void bindInferData(String jsonPath, String npzPath) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(jsonPath, npzPath, this, 341286691751973L).isSupported) {
            return;
        }
        this.jsonPath = jsonPath;
        this.npzPath = npzPath;
        PrireTroInterpreterUtils.forwardStringPair(jsonPath, npzPath);
    }

    /**
     * Registers the listener that connects the inference service to this manager; it must be bound
     * before an uncached playback can receive data.
     */
    public void bindPrireTroCallback() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341269511882785L).isSupported) {
            return;
        }
        PrireTroInterpreterUtils.bindAndListen(new PrireTroServiceHelper.IPrireTroCallBack() {

            @Override
            public void onServiceDisconnected2() {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341458490446373L).isSupported) {
                    return;
                }
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("KGModelInferPlayerManager", "onServiceDisconnected");
                }
                notifyChange("onDisconnected");
            }

            @Override
            public void onServiceConnected2() {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341454195479076L).isSupported) {
                    return;
                }
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("KGModelInferPlayerManager", "onServiceConnected");
                }
            }

            @Override
            public void onStart() {
                if (SwordSwitches.switches4 != null) {
                    boolean isSupported = SwordProxy.proxy0Arg(this, 341475670316065L).isSupported;
                }
            }

            // Clears inferEnd at once, so a playModelInferMusic call made during the delay takes
            // the startModelInfer branch instead of changePlayTo.
            @Override
            public void onStop(int form) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(form, this, 341471375348768L).isSupported) {
                    return;
                }
                if (modelInferEntity != null) {
                    modelInferEntity.inferEnd = false;
                }
                // onModelInferStop runs 100 ms later on the background executor, not on the
                // callback's thread.
                BackgroundExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.logInfoWithStack("KGModelInferPlayerManager", "callback onModelInferStop form:" + form);
                        onModelInferStop();
                    }
                }, 100L);
            }

            // Errors go to the stream provider when one exists; without one, listeners get onError
            // directly.
            @Override
            public void onError(int errorCode) {
                if (inferSource != null) {
                    inferSource.handleError(errorCode);
                } else {
                    notifyChange("onError");
                }
            }

            // Data objects go to the provider, and an object named onToneOffset also applies its
            // tone value to the pitch.
            @Override
            public void onObjectReceived(InferData data) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 341467080380967L).isSupported) {
                    return;
                }
                if (inferSource != null) {
                    inferSource.handleInferData(data);
                    if ("onToneOffset".equals(data.name)) {
                        applyToneOffset(data.tone);
                    }
                } else {
                    notifyChange("onError");
                }
            }

            // Each chunk goes to the provider first, so it is buffered before any playback starts.
            @Override
            public void onByteDataReceived(byte[] buf, int index, long inferUsedTime) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(buf, index, inferUsedTime, this, 341462785413670L).isSupported) {
                    return;
                }
                if (inferSource != null) {
                    inferSource.onByteDataReceived(buf, index);
                    // When the chunk passes the threshold, inferEnd is set; playModelInferMusic
                    // then routes new requests through changePlayTo until inferEnd is cleared
                    // again.
                    if (canPlayAtIndex(index, inferUsedTime)) {
                        if (modelInferEntity != null) {
                            modelInferEntity.inferEnd = true;
                        }
                        DebugLog.logDebugPair("KGModelInferPlayerManager", "prepare play");
                        prepare();
                        play();
                        notifyChange("onInferSuc");
                    }
                    // At chunk index 4, inferEnd is cleared and onInferFinished is sent; this runs
                    // after the threshold check, so both can happen for the same chunk.
                    if (index == 4 && modelInferEntity != null) {
                        modelInferEntity.inferEnd = false;
                        notifyChange("onInferFinished");
                    }
                } else {
                    notifyChange("onError");
                }
            }
        });
    }

    /**
     * Used by the headset play command; it sets isPlaying directly and sends a start event,
     * instead of going through setPlayMusic.
     */
    @Override
    public void start() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341342526327842L).isSupported) {
            return;
        }
        super.start();
        this.isPlaying = true;
        notifyChange("start");
    }

    /**
     * Clears isPlaying after the base stop and announces it with a stop event.
     */
    @Override
    public void stop() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341333936393248L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGModelInferPlayerManager", "stop");
        }
        super.stop();
        this.isPlaying = false;
        notifyChange("stop");
    }

    /**
     * Each event carries the current entity, which may be null after release, along with the
     * status name, the isPlaying flag and the current player position.
     */
    public void notifyChange(String name) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(name, this, 341372591099425L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("KGModelInferPlayerManager", "notifyChange:" + name);
        Bundle data = new Bundle();
        data.putParcelable("KEY_NAME_URL_ENTITY_DATA", this.modelInferEntity);
        data.putString("KEY_NAME_STATUS_NAME", name);
        data.putBoolean("KEY_NAME_IS_PLAYING", this.isPlaying);
        data.putLong("KEY_NAME_POSITION", getCurrentPosition());
        GlobalEventManager.getInstance().sendEvent(16386, data);
    }

    /**
     * Does nothing when isPlaying is already false, so repeated pause commands produce only one
     * pauseUrlPlay event.
     */
    public void pauseUrlPlay() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341355411229733L).isSupported) {
            return;
        }
        if (this.isPlaying) {
            instantPause(true, 132);
            this.isPlaying = false;
            notifyChange("pauseUrlPlay");
        }
    }

    /**
     * Main entry point. It resets the player and the headset receiver, applies EQ for the entity's
     * gender, and then plays from cache or picks between starting inference and switching the
     * running one.
     */
    public void playModelInferMusic(final ModelInferPlayerEntity dataEntity, long pos) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dataEntity, pos, this, 341290986719270L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGModelInferPlayerManager", "playModelInferMusic mixid :" + dataEntity.getEvleLioId() + " voiceId:" + dataEntity.getVoiceId() + " gender:" + dataEntity.getGender());
        }
        // The receiver is released before registering a new one, so repeated calls never leave two
        // receivers active.
        reset();
        releaseReceiver();
        registerHeadsetReceiver();
        if (callback != null) {
            callback.onPlayStart();
        }
        inferPlaying = true;
        CacheInfo cacheInfo = loadCacheInfo(dataEntity);
        setEQForGender(dataEntity.getGender());
        // On a cache hit, both sources are raw files: the vocal is 24000 Hz mono f32le PCM
        // starting at pos, and the stored tone offset is applied before prepare.
        if (cacheInfo.cacheExists) {
            modelInferEntity = dataEntity;
            setDataSource(new KGDataSource[]{
                    new KGDataSource.Builder().useFile(dataEntity.getAccompanyPath()).build(),
                    new KGDataSource.Builder().useFile(cacheInfo.cacheFile.getAbsolutePath()).setIsRawPcm(true, 24000, 1, "f32le").build()
            }, new AudioTypeInfo(), pos, 0);
            applyToneOffset(cacheInfo.toneOffset);
            prepare();
            play();
            DebugLog.logErrorPair("KGModelInferPlayerManager", "play cache -> " + cacheInfo.cacheFile.getAbsolutePath() + " tone_offset:" + cacheInfo.toneOffset);
            notifyChange("onInferSuc");
            notifyChange("onInferFinished");
            return;
        }
        String jsonPath = dataEntity.getJsonPath();
        String npzPath = dataEntity.getNpzPath();
        // Missing model paths end the attempt with onError; the entity is not stored.
        if (StringUtils2.isEmpty(jsonPath) || StringUtils2.isEmpty(npzPath)) {
            notifyChange("onError");
        } else if (this.modelInferEntity == null || !this.modelInferEntity.inferEnd) {
            startModelInfer(dataEntity, jsonPath, npzPath);
        } else {
            changePlayTo(dataEntity);
        }
    }

    /**
     * Result of a cache lookup. toneOffset is non-null whenever cacheExists is true, which is what
     * lets callers unbox it on the cache path.
     */
    private static class CacheInfo {
        File cacheFile;
        Float toneOffset;
        boolean cacheExists;
    }

    /**
     * Gathers the output file and the tone offset from the interpreter utilities. A null
     * accompaniment path makes the File constructor throw before any check runs.
     */
    private CacheInfo loadCacheInfo(ModelInferPlayerEntity dataEntity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dataEntity, this, 341303871621665L);
            if (result.isSupported) {
                return (CacheInfo) result.result;
            }
        }
        File cacheFile = PrireTroInterpreterUtils.getOutputFile(dataEntity);
        Float toneOffset = PrireTroInterpreterUtils.readToneOffset(dataEntity);
        File accompanyFile = new File(dataEntity.getAccompanyPath());

        // Checks the null tests before the exists calls, so a missing output file or tone offset
        // gives false without touching the file system.
        boolean cacheExists = cacheFile != null && toneOffset != null && cacheFile.exists() && accompanyFile.exists();

        DebugLog.logErrorPair("KGModelInferPlayerManager", "play cache isInferCacheFileExists-> " + cacheExists + " cacheFile:" + cacheFile + " tone_offset:" + toneOffset);
        CacheInfo info = new CacheInfo();
        info.cacheFile = cacheFile;
        info.toneOffset = toneOffset;
        info.cacheExists = cacheExists;
        return info;
    }

    /**
     * Maps headset commands and audio events onto this manager's playback methods; an empty action
     * is ignored.
     */
    private class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, intent, this, 342497872547367L).isSupported) {
                return;
            }
            String action = intent.getAction();
            DebugLog.logDebugPair("KGModelInferPlayerManager", "onReceive action " + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("com.zaltatro.android.action_headset_control".equals(action)) {
                String cmd = intent.getStringExtra("command");
                DebugLog.logDebugPair("KGModelInferPlayerManager", "cmd ----> " + cmd);
                if ("togglepause".equals(cmd)) {
                    togglePlayPause();
                } else if ("play".equals(cmd)) {
                    start();
                } else if ("pause".equals(cmd) || "stop".equals(cmd)) {
                    pauseUrlPlay();
                }
            } else {
                // Becoming noisy always pauses, and pauseUrlPlay does nothing if playback is
                // already paused.
                if ("android.media.AUDIO_BECOMING_NOISY".equals(action)) {
                    pauseUrlPlay();
                } else if (intent.getExtras() != null && intent.getExtras().getInt("keyAudioFocusState") == 0 && ModelInferPlayerManager.this.isPlaying) {
                    pauseUrlPlay();
                }
            }
        }
    }
}
