/*
 * A singleton that runs per-track spatial audio for a multitrack effect. Public post methods check
 * that the player is ready, then queue numbered messages on a private HandlerThread. Its
 * TrackHandler applies them to maps of TrackSettingEntity and TrackType keyed by track location.
 * Playback callbacks pause and resume ValueAnimators that move speakers, and each animation frame
 * comes back through postSpeakerLocation with commit=false. Settings are read from the first
 * DataSource that has the effect and written back to every source holding it. attachPlayer must
 * run before any post method, and setEffectEnabled(true, ...) or reloadEffect creates the handler
 * thread.
 */
package com.zaltatro.android.app.eq.multitrack;

import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.broadcast.BroadcastUtils;
import com.zaltatro.android.app.eq.entity.TrackSettingEntity;
import com.zaltatro.android.app.eq.entity.TrackType;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import app.eq.tracks.CloudTrackDataSource;
import app.eq.tracks.MusicMagicDataSource;
import app.eq.tracks.SpeakerLocationUtils;
import app.eq.tracks.TrackStatReporter;
import app.audio2.MultiTrackUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多音轨管理器
 */
public class MultiTrackManager {
    /**
     * Fixed list of track display names in the order voice, bass, guitar, drums, piano, other,
     * which is not the declaration order of TrackName.
     */
    public static final String[] TRACK_NAMES = {
            TrackName.VOICE,
            TrackName.BASS,
            TrackName.GUITAR,
            TrackName.DRUMS,
            TrackName.PIANO,
            TrackName.OTHER
    };
    /**
     * Created together with handler in ensureHandler and nulled together in
     * setEffectEnabled(false, ...); while handler is null every post method returns false.
     */
    private HandlerThread handlerThread;
    private TrackHandler handler;
    /**
     * Set by attachPlayer; most methods dereference it without a null check, so attachPlayer has
     * to be called first.
     */
    private KGPlayerManager playerManager;
    /**
     * Written on the caller thread by setEffectEnabled and on the handler thread by loadEffect;
     * null or empty means no effect is active.
     */
    private String effectName;
    /**
     * Keyed by the listener's binder, so registering the same remote listener twice replaces the
     * entry instead of adding a second one; the map is null whenever it would be empty.
     */
    private Map<IBinder, ITrackChangeListener> listeners;
    /**
     * Keyed by TrackSettingEntity.getLocation(); built by loadEffect and nulled by clearState
     * together with trackPlayers.
     */
    private Map<Integer, TrackSettingEntity> trackSettings;
    /**
     * Holds the per-location players built by setupMultiTrack; clearTrackPlayers empties it but
     * leaves it non-null.
     */
    private Map<Integer, TrackType> trackPlayers;
    /**
     * Only locations for which SpeakerFactory returns an animator have an entry here.
     */
    private Map<Integer, ValueAnimator> animators;
    /**
     * Order matters: loadTrackSettings takes the first source that has settings, and attachPlayer
     * adds MusicMagicDataSource before CloudTrackDataSource.
     */
    private List<DataSource> dataSources = new ArrayList<>();

    /**
     * 动画更新监听
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Maps the animator back to its track location by identity; -1 means not found, and
            // that index then reaches updateSpeakerLocation, which returns false because no player
            // exists.
            int positionIndex = findAnimatorIndex(animation);
            // The cast assumes every animator from SpeakerFactory evaluates to a float[] with x at
            // index 0 and y at index 1.
            float[] position = (float[]) animation.getAnimatedValue();
            if (DebugLog.isDebug) {
                DebugLog.e("MultiTrackManager", "onAnimationUpdate: positionIndex=" + positionIndex + ", position=[" + position[0] + ", " + position[1] + "]");
            }
            // commit=false marks an intermediate frame: listeners are told, but the origin is not
            // changed and nothing is saved.
            postSpeakerLocation(positionIndex, position[0], position[1], false);
        }
    };

    /**
     * 播放状态监听
     */
    private PlayStateListenerAdapter playStateListener = new PlayStateListenerAdapter() {
        @Override
        public void onBufferingEnd() throws RemoteException {
            super.onBufferingEnd();
            if (DebugLog.isDebug) {
                DebugLog.e("MultiTrackManager", "onBufferingEnd: isPlaying=" + playerManager.isPlaying());
            }
            // After buffering, animators resume only if playback is actually running; otherwise
            // they stay paused from onBufferingStart.
            if (handler != null && playerManager.isPlaying()) {
                Message.obtain(handler, 2).sendToTarget();
            }
        }

        @Override
        public void onBufferingStart() throws RemoteException {
            super.onBufferingStart();
            if (DebugLog.isDebug) {
                DebugLog.e("MultiTrackManager", "onBufferingStart: ");
            }
            if (handler != null) {
                // Message 3 pauses every animator so the speaker motion stops while audio is
                // stalled.
                Message.obtain(handler, 3).sendToTarget();
            }
        }

        @Override
        public void onPause() throws RemoteException {
            super.onPause();
            if (handler != null) {
                Message.obtain(handler, 3).sendToTarget();
            }
        }

        @Override
        public void onPlay() throws RemoteException {
            super.onPlay();
            if (handler != null) {
                Message.obtain(handler, 2).sendToTarget();
            }
        }

        @Override
        public void onPrepared() throws RemoteException {
            super.onPrepared();
            if (handler != null) {
                // Message 1 rebuilds the track players for the newly prepared media.
                Message.obtain(handler, 1).sendToTarget();
            }
        }
    };

    /**
     * 处理消息
     */
    private class TrackHandler extends Handler {
        public TrackHandler(@NonNull Looper looper) {
            super(looper);
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message codes: 0 enable or disable, 1 set up tracks, 2 resume animators, 3 pause
            // animators, 4 reload effect, 5 reset settings, 6 mute, 7 speaker location, 8 volume.
            switch (msg.what) {
                case 0: {
                    // arg1 is 1 from setEffectEnabled(true, ...), which loads the named effect;
                    // otherwise clearState(true, name) runs and deletes that effect's saved
                    // settings from every data source.
                    if (msg.arg1 == 1) {
                        loadEffect((String) msg.obj);
                    } else {
                        clearState(true, (String) msg.obj);
                    }
                    break;
                }
                case 1: {
                    setupMultiTrack();
                    break;
                }
                case 3: {
                    // Returning here has the same effect as break because nothing follows the
                    // switch.
                    if (animators == null) {
                        return;
                    }
                    for (Map.Entry<Integer, ValueAnimator> item : animators.entrySet()) {
                        if (item.getValue() != null) {
                            item.getValue().pause();
                        }
                    }
                    if (DebugLog.isDebug) {
                        DebugLog.e("MultiTrackManager", "handleMessage: pause");
                    }
                    break;
                }
                case 2: {
                    // 恢复播放
                    if (animators == null) {
                        return;
                    }
                    // Animators resume only when MultiTrackUtils.hasStreamVolumes() reports stream
                    // volumes; otherwise they stay paused.
                    if (!MultiTrackUtils.hasStreamVolumes()) {
                        return;
                    }
                    for (Map.Entry<Integer, ValueAnimator> item : animators.entrySet()) {
                        if (item.getValue() != null) {
                            item.getValue().resume();
                        }
                    }
                    break;
                }
                case 4: {
                    // 重新加载特效
                    loadEffect((String) msg.obj);
                    updateAnimators(false);
                    setupMultiTrack();
                    synchronized (MultiTrackManager.this) {
                        if (listeners != null) {
                            try {
                                for (Map.Entry<IBinder, ITrackChangeListener> item : listeners.entrySet()) {
                                    // A RemoteException from one listener ends the loop, so
                                    // listeners after it in map order are not notified.
                                    item.getValue().onTrackSettingsChanged(effectName, copyTrackSettings());
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    syncTrackSettings();
                    break;
                }
                case 5: {
                    // 重置音轨参数
                    synchronized (MultiTrackManager.this) {
                        // Each track gets back the effect's default position for its location,
                        // both as the current x/y and as the origin, and is unmuted; stored
                        // volumes are left unchanged.
                        if (trackSettings != null) {
                            Collection<TrackSettingEntity> settings = trackSettings.values();
                            for (TrackSettingEntity setting : settings) {
                                setting.setMute(false);
                                float[] speakerPositions = SpeakerFactory.getSpeakerPositions(effectName, setting.getLocation());
                                setting.setX(speakerPositions[0]);
                                setting.setY(speakerPositions[1]);
                                setting.setOriginX(speakerPositions[0]);
                                setting.setOriginY(speakerPositions[1]);
                            }
                        }
                        if (listeners != null) {
                            try {
                                for (Map.Entry<IBinder, ITrackChangeListener> item : listeners.entrySet()) {
                                    item.getValue().onTrackSettingsChanged(effectName, copyTrackSettings());
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // 重置动画
                    updateAnimators(true);
                    // 重置音轨
                    setupMultiTrack();
                    syncTrackSettings();
                    break;
                }
                case 7: {
                    // Message 7 carries the commit flag in arg1, the track location in arg2 and a
                    // float[]{x, y} in obj, as packed by postSpeakerLocation.
                    boolean commit = msg.arg1 == 1;
                    float[] position = (float[]) msg.obj;
                    updateSpeakerLocation(msg.arg2, position[0], position[1], commit);
                    break;
                }
                case 6: {
                    boolean mute = msg.arg1 == 1;
                    int index = msg.arg2;
                    setTrackMuted(index, mute);
                    break;
                }
                case 8: {
                    // obj is the Boolean persist flag that postTrackVolume autoboxes into the
                    // message.
                    setTrackVolume(msg.arg1, msg.arg2, (Boolean) msg.obj);
                    break;
                }
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Name {
        /**
         * Effect names; loadEffect, SpeakerFactory and MultiTrackUtils receive names like these as
         * effectName.
         */
        String VOICE = "voice";
        String ACCOMPANIMENT = "accompaniment";
        String REVERSE_ROTATE = "反向旋转";
        String DYNAMIC_DISTANCE = "动态距离";
        String IMMERSE_FULL = "沉浸全景";
        String WHISPER_SINGING = "耳畔浅唱";
        String VOICE_ROUND = "人声环绕";
        String BAND_LIVE = "乐队现场";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TrackName {
        /**
         * Display names per track kind, used to build TRACK_NAMES.
         */
        String VOICE = "人声";
        String PIANO = "钢琴";
        String BASS = "贝斯";
        String GUITAR = "吉他";
        String DRUMS = "鼓声";
        String OTHER = "其他";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LabelName {
        /**
         * Lower-case labels for the same six track kinds.
         */
        String VOICE = "vocal";
        String PIANO = "piano";
        String DRUMS = "drum";
        String GUITAR = "guitar";
        String BASS = "bass";
        String OTHER = "other";
    }

    /**
     * Private so that the only instance is the one SingletonHolder creates, lazily and
     * thread-safely, on the first getInstance call.
     */
    private MultiTrackManager() {
    }

    private static class SingletonHolder {
        private static final MultiTrackManager INSTANCE = new MultiTrackManager();

        static MultiTrackManager getInstance() {
            return INSTANCE;
        }
    }

    public static MultiTrackManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 获取动画位置索引
     */
    private int findAnimatorIndex(ValueAnimator animator) {
        // animators enable check
        if (animators == null || animators.isEmpty()) {
            return -1;
        }
        // find item
        for (Map.Entry<Integer, ValueAnimator> entry : animators.entrySet()) {
            // Identity comparison: the listener is shared by all animators, so only the reference
            // tells which location fired.
            if (animator == entry.getValue()) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /**
     * 关联到播放器
     * @param manager
     */
    public void attachPlayer(KGPlayerManager manager) {
        // Each call registers the play-state listener and appends both data sources again. Their
        // init runs asynchronously on a worker thread, and nothing here waits for it to finish.
        playerManager = manager;
        playerManager.addPlayStateListener(playStateListener);
        dataSources.add(MusicMagicDataSource.getInstance());
        dataSources.add(CloudTrackDataSource.getInstance());
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                for (DataSource source : dataSources) {
                    source.init();
                }
            }
        });
    }

    public synchronized void addTrackChangeListener(ITrackChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        // The binder is the key so that removeTrackChangeListener can find the entry even when it
        // is given a different proxy object for the same remote listener.
        listeners.put(listener.asBinder(), listener);
    }

    /**
     * 移除监听
     */
    public synchronized void removeTrackChangeListener(ITrackChangeListener listener) {
        if (listeners == null || listener == null) {
            return;
        }
        listeners.remove(listener.asBinder());
        // Dropping the empty map lets every notification loop skip on its null check.
        if (listeners.size() == 0) {
            listeners = null;
        }
    }

    /**
     * 加载音轨参数
     */
    public synchronized List<TrackSettingEntity> loadTrackSettings(String name) {
        List<TrackSettingEntity> settings = null;
        // First match wins; returns null when no source has settings for the name, and loadEffect
        // then stops with empty maps.
        for (int i = 0; i < dataSources.size(); ++i) {
            DataSource source = dataSources.get(i);
            if (source.hasTrackSettings(name)) {
                settings = source.getTrackSettings(name);
                break;
            }
        }
        return settings;
    }

    /**
     * 获取当前音轨参数
     */
    public synchronized List<TrackSettingEntity> copyTrackSettings() {
        if (trackSettings == null) {
            return null;
        }
        // The returned list follows HashMap value order rather than location order, and each
        // element is a new entity built from the six listed fields.
        List<TrackSettingEntity> settings = new ArrayList<>();
        for (TrackSettingEntity track : trackSettings.values()) {
            settings.add(new TrackSettingEntity(track.getVolume(), track.isSilent(), track.getLocation(), track.getX(), track.getY(), track.getZ()));
        }
        return settings;
    }

    /**
     * 重置音轨参数
     */
    public void resetTrackSettings() {
        // Unlike reloadEffect, a reset does not create the handler, so it is silently dropped
        // while no effect is enabled.
        if (handler != null) {
            Message.obtain(handler, 5).sendToTarget();
        }
    }

    /**
     * 重新加载特效
     */
    public void reloadEffect(String name) {
        ensureHandler();
        Message.obtain(handler, 4, name).sendToTarget();
    }

    /**
     * 同步音轨配置
     */
    private synchronized void syncTrackSettings() {
        // Only sources that already hold settings for the active effect are written; each one
        // receives its own list of entities built by the copy constructor.
        if (trackSettings == null || effectName == null) {
            return;
        }
        for (int i = 0, size = dataSources.size(); i < size; ++i) {
            DataSource source = dataSources.get(i);
            if (source != null && source.hasTrackSettings(effectName)) {
                List<TrackSettingEntity> settings = new ArrayList<>();
                for (TrackSettingEntity setting : trackSettings.values()) {
                    settings.add(new TrackSettingEntity(setting));
                }
                source.saveTrackSettings(effectName, settings);
            }
        }
    }

    /**
     * 设置特效启用状态
     * @return 返回true表示设置成功，返回false表示当前启用的是其他特效
     */
    public synchronized boolean setEffectEnabled(boolean enabled, String effectName) {
        if (enabled) {
            // 打开
            ensureHandler();
            // The name is stored on the caller thread before the message runs, so a disable call
            // that immediately follows with another name already sees this one and is refused.
            this.effectName = effectName;
            Message.obtain(handler, 0, 1, 0, effectName).sendToTarget();
        } else {
            // 关闭
            if (!TextUtils.isEmpty(this.effectName) && !this.effectName.equals(effectName)) {
                return false;
            }
            this.effectName = null;
            if (handlerThread != null) {
                // The clear message is queued before quitSafely, which still handles messages
                // already due, so clearState runs before the thread stops; handler is nulled at
                // once so later posts fail fast.
                Message.obtain(handler, 0, 0, 0, effectName).sendToTarget();
                handlerThread.quitSafely();
            }
            handler = null;
            handlerThread = null;
        }
        return true;
    }

    /**
     * 开启或者关闭轨道的静音状态
     * @param index 轨道位置
     * @return 返回true发送成功，但是不一定处理就会成功，可能会被其他操作中断
     */
    public boolean postTrackMute(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index, boolean mute) {
        // Only this post method also requires current media; the others check just isPrepared and
        // the handler.
        KGTalleRel media = playerManager.getCurrentMedia();
        if (media == null) {
            return false;
        }
        // prepared enable check
        if (!playerManager.isPrepared()) {
            return false;
        }
        // handler check
        if (handler == null) {
            return false;
        }
        // send task
        Message.obtain(handler, 6, mute ? 1 : 0, index).sendToTarget();
        return true;
    }

    /**
     * 设置静音状态
     */
    private boolean setTrackMuted(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index, boolean mute) {
        // track players enable check
        TrackType player = null;
        TrackSettingEntity trackSetting = null;
        // Both lookups are made under the lock, but the volume change below runs outside it on the
        // handler thread.
        synchronized (this) {
            if (trackSettings == null || trackPlayers == null) {
                player = null;
                trackSetting = null;
            } else {
                player = trackPlayers.get(index);
                trackSetting = trackSettings.get(index);
            }
        }
        if (player == null || trackSetting == null) {
            return false;
        }
        // Muting sends 0 to the player but keeps the stored volume, e.g. volume 80 muted gives the
        // player 0 while the entity still holds 80, and unmuting restores 80.
        int volume = mute ? 0 : trackSetting.getVolume();
        // apply track
        trackSetting.setMute(mute);
        player.setVolume(volume);
        player.refreshVolumes();
        // Mute changes are always persisted, unlike volume changes, which depend on the persist
        // flag.
        syncTrackSettings();
        return true;
    }

    /**
     * 设置扬声器位置
     */
    public boolean setSpeakerLocation(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index,
                               @FloatRange(from = Double.MIN_VALUE, to = Double.MAX_VALUE) float x,
                               @FloatRange(from = Double.MIN_VALUE, to = Double.MAX_VALUE) float y) {
        // The public entry point always commits, so the position becomes the new origin and is
        // saved.
        return postSpeakerLocation(index, x, y, true);
    }

    /**
     * 发送设置扬声器位置命令
     * @param commit true表示最终位置并保存
     */
    public boolean postSpeakerLocation(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index,
                                @FloatRange(from = Double.MIN_VALUE, to = Double.MAX_VALUE) float x,
                                @FloatRange(from = Double.MIN_VALUE, to = Double.MAX_VALUE) float y, boolean commit) {
        // prepared check
        if (!playerManager.isPrepared()) {
            return false;
        }
        // ensure handler check
        if (handler == null) {
            return false;
        }
        // send task
        Message.obtain(handler, 7, commit ? 1 : 0, index, new float[]{x, y}).sendToTarget();
        return true;
    }

    /**
     * 设置扬声器位置
     */
    private boolean updateSpeakerLocation(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index,
                                          @FloatRange(from = Double.MIN_VALUE, to = Double.MAX_VALUE) float x,
                                          @FloatRange(from = Double.MIN_VALUE, to = Double.MAX_VALUE) float y, boolean commit) {
        // track player enable check
        TrackType player = null;
        synchronized (this) {
            if (trackPlayers == null) {
                return false;
            }
            player = trackPlayers.get(index);
        }
        if (player == null) {
            return false;
        }
        TrackSettingEntity trackSetting = null;
        synchronized (this) {
            // Only non-committed moves, such as animation frames, are forwarded to listeners, and
            // only while an effect name is set.
            if (!commit && listeners != null && !TextUtils.isEmpty(effectName)) {
                try {
                    for (Map.Entry<IBinder, ITrackChangeListener> entry : listeners.entrySet()) {
                        entry.getValue().onTrackParamChanged(effectName, index, x, y);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (trackSettings != null) {
                trackSetting = trackSettings.get(index);
            }
        }
        if (trackSetting == null) {
            return false;
        }
        // skip tiny moves
        if (Math.abs(x - trackSetting.getX()) < 0.1f && Math.abs(y - trackSetting.getY()) < 0.1f) {
            if (DebugLog.isDebug) {
                DebugLog.e("MultiTrackManager", "innerSetViperMultiTrackSpeakerLocation: too small");
            }
            return false;
        }
        // reset speaker command
        ValueAnimator animator = animators.get(index);
        // A committed position cancels the running animator and clears the player's speaker
        // command, so the placed position replaces the animated motion.
        if (commit && animator != null && animator.isStarted()) {
            animator.cancel();
            player.setSpeakerCommand(playerManager, null, 0.0f);
        }
        // commit speaker location
        trackSetting.setX(x);
        trackSetting.setY(y);
        // A commit also moves the origin, pushes the position to the player and saves it; an
        // intermediate frame only updates x/y and reaches the player only when getPrimaryEnabled()
        // is false.
        if (commit) {
            trackSetting.setOriginX(x);
            trackSetting.setOriginY(y);
            player.setSpeakerPosition(playerManager, x, y, trackSetting.getZ());
            syncTrackSettings();
        } else {
            if (!player.getPrimaryEnabled()) {
                player.setSpeakerPosition(playerManager, x, y, trackSetting.getZ());
            }
        }
        return true;
    }

    /**
     * 发送设置音量命令
     */
    public boolean postTrackVolume(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index,
                                   @IntRange(from = Integer.MIN_VALUE) int volume, boolean persist) {
        // prepared check
        if (!playerManager.isPrepared()) {
            return false;
        }
        // ensure handler check
        if (handler == null) {
            return false;
        }
        // send task
        Message.obtain(handler, 8, index, volume, persist).sendToTarget();
        return true;
    }

    /**
     * 设置音量
     */
    private boolean setTrackVolume(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index,
                                   @IntRange(from = Integer.MIN_VALUE) int volume, boolean persist) {
        // track players enable check
        TrackType player = null;
        TrackSettingEntity trackSetting = null;
        synchronized (this) {
            if (trackSettings == null || trackPlayers == null) {
                player = null;
                trackSetting = null;
            } else {
                player = trackPlayers.get(index);
                trackSetting = trackSettings.get(index);
            }
        }
        if (player == null || trackSetting == null) {
            return false;
        }
        // apply volume
        trackSetting.setVolume(volume);
        player.setVolume(volume);
        player.refreshVolumes();
        // When persist is false the new volume stays in memory and is saved only by a later
        // syncTrackSettings call.
        if (persist) {
            syncTrackSettings();
        }
        return true;
    }

    private synchronized boolean hasTrackSettings() {
        return trackSettings != null;
    }

    private void resetState() {
        // Clears maps, animators and queued location messages but keeps the saved settings in the
        // data sources.
        clearState(false, null);
    }

    private void clearState(boolean saveState, String effectName) {
        // Effect mode is switched off on the player before any track state is freed.
        playerManager.setEffectMode(false);
        // free track settings and players
        synchronized (this) {
            // loadEffect always creates both maps together, so a non-null trackSettings here means
            // trackPlayers is non-null too.
            if (trackSettings != null) {
                trackSettings.clear();
                trackSettings = null;
                trackPlayers.clear();
                trackPlayers = null;
            }
        }
        // free animator
        if (animators != null) {
            for (Map.Entry<Integer, ValueAnimator> entry : animators.entrySet()) {
                ValueAnimator animator = entry.getValue();
                if (animator != null) {
                    // Update listeners are removed first so that this animator can no longer post
                    // positions through animatorUpdateListener.
                    animator.removeAllUpdateListeners();
                    animator.cancel();
                }
            }
            playerManager.applyLocationCommand(null);
            animators = null;
            // On the reset path, pending location messages are dropped so that positions from the
            // old animators are not applied to the newly loaded settings.
            if (!saveState && handler != null) {
                handler.removeMessages(7);
            }
        }
        // Only the disable path passes true; it removes the stored settings for that effect from
        // every source that has them.
        if (saveState && !TextUtils.isEmpty(effectName)) {
            // delete saved settings of the effect
            for (int i = 0; i < dataSources.size(); ++i) {
                DataSource source = dataSources.get(i);
                if (source.hasTrackSettings(effectName)) {
                    source.deleteTrackSettings(effectName);
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private synchronized void loadEffect(String name) {
        // The maps are created empty before the lookup, so when no settings exist
        // hasTrackSettings() still returns true and effectName keeps its earlier value.
        resetState();
        // create track settings
        trackSettings = new HashMap<>();
        trackPlayers = new HashMap<>();
        // create animators
        animators = new HashMap<>();
        List<TrackSettingEntity> settings = loadTrackSettings(name);
        if (settings == null) {
            return;
        }
        // load settings
        effectName = name;
        for (TrackSettingEntity setting : settings) {
            // Entries are keyed by location, so if two settings share a location the later one
            // replaces the earlier.
            trackSettings.put(setting.getLocation(), setting);
            ValueAnimator animator = SpeakerFactory.getAnimators(effectName, setting.getLocation());
            if (animator != null) {
                animator.addUpdateListener(animatorUpdateListener);
                animators.put(setting.getLocation(), animator);
                // start paused when the track is at its default position
                float[] position = SpeakerFactory.getSpeakerPositions(effectName, setting.getLocation());
                // The animator is started and parked paused only when the track sits at its
                // default position; a track the user has moved gets an animator that is never
                // started, so resume leaves it still until a reset.
                if (setting.getX() == position[0] && setting.getY() == position[1]) {
                    animator.start();
                    animator.pause();
                }
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.e("MultiTrackManager", "setEffect: effectName=" + name);
        }
    }

    /**
     * 设置多音轨
     */
    private void setupMultiTrack() {
        // effect name enable check
        final String effectName;
        synchronized (this) {
            // effectName is read once under the lock, but the type check below reads
            // this.effectName again without it.
            effectName = this.effectName;
        }
        if (TextUtils.isEmpty(effectName)) {
            if (DebugLog.isDebug) {
                DebugLog.e("MultiTrackManager", "setup: effectname empty");
            }
            // Reported with the empty name so the failed setup is still recorded.
            TrackStatReporter.reportPlayEvent(1, effectName, "effectname empty.", getCurrentMedia());
            return;
        }
        // track settings enable check
        if (!hasTrackSettings()) {
            TrackStatReporter.reportPlayEvent(1, effectName, "no prepared", getCurrentMedia());
            return;
        }
        // current media enable check
        KGTalleRel media = playerManager.getCurrentMedia();
        if (media == null) {
            clearTrackPlayers();
            return;
        }
        // Effect mode is switched off before the checks, so any early return below leaves it off.
        playerManager.setEffectMode(false);
        // player prepared enable check
        if (!playerManager.isPrepared()) {
            clearTrackPlayers();
            return;
        }
        // media support check
        if (!MultiTrackUtils.needsSpeakerAr(media)) {
            clearTrackPlayers();
            return;
        }
        // meta data enable check
        PlayController.StreamMetaData[] metaData = PlaybackServiceUtil.getStreamMetaData();
        PlayController.StreamVolume[] streamVolumes = PlaybackServiceUtil.getStreamVolumes();
        if (metaData == null || metaData.length == 0 || streamVolumes == null || streamVolumes.length == 0) {
            clearTrackPlayers();
            return;
        }
        // The type expected for the effect must match the type parsed from the stream metadata; on
        // a mismatch the players are cleared and a parse-error broadcast is sent.
        int expectType = MultiTrackUtils.getTrackTypeValue(this.effectName);
        int actualType = MultiTrackUtils.getMkvType(metaData);
        if (actualType != expectType) {
            clearTrackPlayers();
            BroadcastUtils.sendBroadcast(new KGIntent("action_multitrack_parse_error"));
            TrackStatReporter.reportPlayEventWithIndex(1, effectName, "type error", media, actualType);
            return;
        }
        // build track players
        Map<Integer, TrackType> trackPlayers = MultiTrackUtils.buildLocationMap(effectName,
                MultiTrackUtils.createTrackItems(PlaybackServiceUtil.getStreamVolumes(), metaData));
        if (trackPlayers == null || trackPlayers.isEmpty()) {
            clearTrackPlayers();
            return;
        }
        // less than two tracks
        if (trackPlayers.size() < 2) {
            clearTrackPlayers();
            BroadcastUtils.sendBroadcast(new KGIntent("action_multitrack_parse_error"));
            TrackStatReporter.reportPlayEvent(1, effectName, "multitrack_parse_error", media);
            return;
        }
        // apply track players
        synchronized (this) {
            // A new map is built under the lock so that readers never see the local result while
            // it is being filled.
            this.trackPlayers = new HashMap<>();
            this.trackPlayers.putAll(trackPlayers);
        }
        // Runs before volumes are applied, so when every present track is muted they are all
        // unmuted first and playback does not go silent.
        syncMuteState();
        for (TrackType player : trackPlayers.values()) {
            // check mute
            TrackSettingEntity setting = null;
            synchronized (this) {
                setting = trackSettings != null ? trackSettings.get(player.location) : null;
            }
            if (setting == null) {
                continue;
            }
            // A muted track plays at 0 while its stored volume is kept for later unmuting.
            player.setVolume(setting.isSilent() ? 0 : setting.getVolume());
            if (setting.isSilent() || setting.getVolume() == 0) {
                PlayerLogger.logSimple("player_viper", "multitrack setup name=" + player.typeName + ", mute=" + setting.isSilent() + ", volume=" + setting.getVolume());
            }
            // apply player position
            ViperAREffect.SpeakerObject[] objects = SpeakerFactory.getSpeakerObjects(effectName, player.location);
            // The speaker objects are filled with the stored x, y and z before the player receives
            // them.
            SpeakerLocationUtils.fillSpeakerObjects(objects, setting.getX(), setting.getY(), setting.getZ());
            player.setSpeakers(objects, SpeakerFactory.getSpeakerCount(effectName));
            player.applyTracks(playerManager);

            // apply command
            ViperAREffect.LocationCommand command = SpeakerFactory.getLocationCommands(effectName, player.location);
            // This return leaves the whole method, so the remaining players get no speaker
            // command.
            if (animators == null) {
                return;
            }
            ValueAnimator animator = animators.get(player.location);
            // A running animator with a command resumes the motion at the animator's current
            // fraction; otherwise the command is cleared with fraction 0.
            if (animator != null && animator.isStarted() && command != null) {
                player.setSpeakerCommand(playerManager, command, animator.getAnimatedFraction());
            } else {
                player.setSpeakerCommand(playerManager, null, 0.0f);
            }
        }
    }

    /**
     * create the handler thread if absent
     */
    private synchronized void ensureHandler() {
        // Synchronized and checked for null so that concurrent callers share one thread; the
        // looper exists once start() has returned.
        if (handler == null) {
            handlerThread = new HandlerThread("multi_track_manager");
            handlerThread.start();
            handler = new TrackHandler(handlerThread.getLooper());
        }
    }

    private KGTalleRel getCurrentMedia() {
        if (playerManager != null) {
            return playerManager.getCurrentMedia();
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void updateAnimators(boolean reset) {
        if (animators == null) {
            return;
        }
        // reset=true restarts each animator and pauses it again if not playing; reset=false only
        // resumes, and only while playing.
        boolean playing = playerManager.isPlaying();
        for (Map.Entry<Integer, ValueAnimator> entry : animators.entrySet()) {
            if (entry.getValue() != null) {
                if (reset) {
                    entry.getValue().start();
                    if (!playing) {
                        entry.getValue().pause();
                    }
                } else {
                    if (playing) {
                        entry.getValue().resume();
                    }
                }
                if (DebugLog.isDebug) {
                    DebugLog.e("MultiTrackManager", "setupAnimator: location=" + entry.getKey() + ", byReset=" + reset + ", isPlaying=" + playing);
                }
            }
        }
    }

    /**
     * clear multi track players
     */
    private synchronized void clearTrackPlayers() {
        if (trackPlayers == null) {
            return;
        }
        // The map is emptied but kept, so later lookups find no players instead of reading a null
        // map.
        trackPlayers.clear();
    }

    /**
     * 所有音轨都静音时取消静音
     */
    private synchronized void syncMuteState() {
        // step.1 track settings check
        if (trackSettings == null) {
            return;
        }
        // step.2 count muted tracks
        int silentCount = 0;
        // Only locations that have a player are counted, and a player without a setting counts as
        // not silent, e.g. three players all silent gives 3 == 3 and unmutes, while two silent of
        // three returns early.
        for (int location : trackPlayers.keySet()) {
            TrackSettingEntity setting = trackSettings.get(location);
            if (setting != null) {
                silentCount += setting.isSilent() ? 1 : 0;
            }
        }
        if (silentCount != trackPlayers.size()) {
            return;
        }
        // step.3 reset mute status
        for (TrackSettingEntity setting : trackSettings.values()) {
            // Every setting is unmuted, including locations that have no player, and listeners
            // then receive the updated copy.
            setting.setMute(false);
        }
        if (listeners != null) {
            try {
                for (Map.Entry<IBinder, ITrackChangeListener> item : listeners.entrySet()) {
                    item.getValue().onTrackSettingsChanged(effectName, copyTrackSettings());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
