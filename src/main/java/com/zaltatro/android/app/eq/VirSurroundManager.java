/*
 * Plays ambient effect audio files next to the main song player and keeps their volume, play/pause
 * state and looping in step with it. The posting methods send numbered instructions to one worker
 * thread, and handleInstruction changes the shared state there: the path-to-players map, the
 * per-path crossfade tasks, the volumes and the supported/playing flags. applySettings creates
 * effect players and prepares them asynchronously. Their prepared callbacks post instructions 5
 * and 6 back to the worker, which then starts the players and schedules them. A path looped with
 * an offset uses two players that CrossFadeTask alternates, optionally with VolumeFadeTask ramping
 * their volumes, while a play-state listener on the main player turns its events into pause and
 * resume instructions.
 */
package com.zaltatro.android.app.eq;

import android.media.AudioManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.kgplayer.KGPlayerDefault;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VirSurroundManager {
   /**
    * Main song player set by init; every path reads its play state and volume factor through it,
    * so init must run before any instruction is handled.
    */
   private KGPlayerManager playerManager;

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, with no explicit
     * locking.
     */
    private static class SingletonHolder {
        private static final VirSurroundManager INSTANCE = new VirSurroundManager();
    }

    public static VirSurroundManager getInstance() {
        // When the proxy switch is set and the proxy reports the call as supported, its result
        // replaces the normal one; most methods here open with this same guard.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 244181776245788L);
            if (proxy.isSupported) {
                return (VirSurroundManager) proxy.result;
            }
        }
        return SingletonHolder.INSTANCE;
    }

    private VirSurroundManager() {

    }

    // 不要有KEY值变化的可能
    private ConcurrentHashMap<String, KGPlayerDefault[]> pathPlayers = new ConcurrentHashMap();
    /**
     * Holds one CrossFadeTask per path that loops with a non-zero offset; paths that play once or
     * restart on completion have no entry, which is how case 3 tells the two modes apart.
     */
    private Map<String, CrossFadeTask> fadeTasks = new HashMap();
    /**
     * Main player volume pushed in through instruction 4; every effect volume is this times
     * innerVolume, so it scales all effects together.
     */
    private float playerVolume;
    /**
     * Effect volume as a 0..1 fraction, with -1 meaning not yet set; applySettings only replaces
     * it with a non-negative value.
     */
    private float innerVolume = -1f;
    /**
     * Volume factor handed to the main player, clamped by setSongVolume; volatile because
     * applySettings compares against it.
     */
    private volatile float innerSongVolume = -1f;
    /**
     * Keyed by each listener's binder, so adding the same remote listener twice keeps one entry;
     * set back to null once it empties.
     */
    private Map<IBinder, IVirSurroundOnPlayerListener> listeners;

    /**
     * Name of the media the current effects were built for; applySettings compares it to skip a
     * rebuild when the song has not changed.
     */
    private String hash;
    /**
     * supported gates applySettings and reloadPaths; playing is the last play state case 3
     * applied, so repeated events with the same state are ignored.
     */
    private boolean supported, playing;

    private VirSurroundWorker worker;

    /**
     * Single thread that runs every instruction and every CrossFadeTask and VolumeFadeTask, so the
     * plain HashMap and non-volatile fields touched here are changed from that one thread.
     */
    private class VirSurroundWorker extends WorkScheduler {
        public VirSurroundWorker(String threadName) {
            super(threadName);
        }

        /**
         * Codes: 1 enable or disable, 2 apply settings, 3 play or pause, 4 main volume, 5 first
         * player prepared, 6 second player prepared, 7 auto-play, 8 reload paths.
         */
        @Override
        public void handleInstruction(WorkInstruction instruction) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(instruction, this, 247841088436760L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("VirSurroundManager", "handleMessage: what=" + instruction.what);
            }

            boolean enable;
            switch (instruction.what) {
                case 1:
                    enable = instruction.arg1 == 1;
                    if (!enable) {
                        // 初始化音效
                        logSettings(true, true, -1, null, null);
                        // Disabling must clean up while supported is still true, because
                        // applySettings returns at once when supported is false; volume and
                        // songVolume of -1 divide to negative fractions, so neither volume is
                        // touched here.
                        SurroundParams params = new SurroundParams(true, true, -1, -1, null, null, null, null);
                        applySettings(params);
                        // Resets the song factor to full and puts the main player back to
                        // playerVolume, undoing any song attenuation the effects applied.
                        setSongVolume(1);
                        // 重置播放音量
                        playerManager.setVolume(playerVolume);
                    }
                    // Set last, after the cleanup above, for the reason given at the start of this
                    // case.
                    supported = enable;
                    break;
                case 2:
                    SurroundParams params = (SurroundParams) instruction.obj;
                    applySettings(params);
                    break;
                case 3:
                    // 播放，暂停
                    enable = instruction.arg1 == 1;
                    // Repeated events with the same state (for example two pauses in a row) are
                    // dropped, which keeps savePosition from adding the same paused span twice.
                    if (enable == playing) {
                        return;
                    }
                    playing = enable;

                    if (pathPlayers.isEmpty()) {
                        return;
                    }
                    for (Map.Entry<String, KGPlayerDefault[]> entry : pathPlayers.entrySet()) {
                        KGPlayerDefault[] players = entry.getValue();
                        // Zero-length arrays come from one-shot mode, which creates no player
                        // here.
                        if (players.length == 0) {
                            continue;
                        }
                        // Unprepared players are skipped; their prepared handler (case 5) starts
                        // them later if the main player is playing by then.
                        if (!players[0].isPrepared()) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("VirSurroundManager", "handleMessage: MSG_CHANGE_STATUS player 0 not prepared");
                            }
                            continue;
                        }
                        // No task means a single looping player that restarts itself on
                        // completion, so a plain start or pause is enough.
                        CrossFadeTask task = fadeTasks.get(entry.getKey());
                        if (task == null) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("VirSurroundManager", "handleMessage: MSG_CHANGE_STATUS task=null isPlaying=" + enable);
                            }
                            // 单次播放，播放，暂停状态切换
                            if (enable) {
                                players[0].start();
                            } else {
                                players[0].pause();
                            }
                            continue;
                        }
                        // 交叉播放，播放，暂停状态切换
                        long duration = players[0].getDuration();
                        // With a task, the two players take turns; playingIndex is the one the
                        // next cycle is timed from.
                        int playingIndex = task.getPlayingIndex();
                        int position0 = players[0].getCurrentPosition();
                        int position1 = players[1].getCurrentPosition();
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("VirSurroundManager", "handleMessage: MSG_CHANGE_STATUS duration=" + duration
                                    + ", playingIndex=" + playingIndex + ", period=" + task.period + ", position0=" + position0 + ", position1=" + position1);
                        }
                        if (enable) {
                            // Resumes the cycle: markStart restarts the clock, and the next switch
                            // is posted for the time left in the period, e.g. period 8000 ms with
                            // elapsed 3000 ms gives a delay of 5000 ms.
                            task.markStart();
                            // 播放
                            players[playingIndex].setVolume(playerVolume * innerVolume);
                            players[playingIndex].start();
                            int playingPosition = task.getPlayingPosition();
                            long delay = task.period - playingPosition;
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("VirSurroundManager", "handleMessage: schedule path=" + task.path + ", playingPosition=" + playingPosition + ", delay=" + delay);
                            }
                            worker.postDelayed(task, delay);
                        } else {
                            // Pausing cancels both the pending switch and any fade step, so
                            // nothing restarts a player while paused.
                            removeCallbacks(task);
                            if (task.nextFade != null) {
                                removeCallbacks(task.nextFade);
                            }
                            // With two players the other index is simply 1 - playingIndex, e.g. 1
                            // becomes 0.
                            int otherIndex = (playingIndex + 1) % 2;
                            boolean isPlayingIndexPlaying = players[playingIndex].isPlaying();
                            boolean isOtherIndexPlaying = players[otherIndex].isPlaying();
                            // Only the current player's elapsed time is saved, so resume continues
                            // its countdown; the overlapping player is stopped and rewound because
                            // the next switch restarts it from position 0.
                            if (isPlayingIndexPlaying) {
                                task.savePosition();
                                // 暂停
                                players[playingIndex].pause();
                            }
                            if (isOtherIndexPlaying) {
                                players[otherIndex].pause();
                                players[otherIndex].seekTo(0);
                            }
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("VirSurroundManager", "handleMessage: remove task path=" + task.path + ", isPlayingIndexPlaying=" + isPlayingIndexPlaying
                                        + ", isOtherIndexPlaying=" + isOtherIndexPlaying + ", playingPosition=" + task.getPlayingPosition());
                            }
                        }
                    }
                    break;
                case 4:
                    Float vol = (Float) instruction.obj;
                    // A volume equal to the current one is ignored, which skips a pass over every
                    // player.
                    if (playerVolume == vol) {
                        return;
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("VirSurroundManager", "handleMessage: volume=" + vol + ", innerVolume=" + innerVolume);
                    }
                    playerVolume = vol;
                    // Pushes the new product to all prepared effect players, e.g. playerVolume 0.5
                    // with innerVolume 0.8 gives 0.4.
                    applyInnerVolume(playerVolume * innerVolume);
                    break;
                case 5:
                    // 第一个播放器prepared
                    PreparedInfo info = (PreparedInfo) instruction.obj;
                    KGPlayer player = info.player;
                    String path = info.path;
                    long offset = info.offset;
                    boolean crossFade = info.crossFade;

                    // The path may have been removed after this player was prepared; a prepared
                    // event for a path no longer in the map is dropped.
                    if (!pathPlayers.containsKey(path)) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("VirSurroundManager", "handleMessage: prepared but player not exit for path=" + path);
                        }
                        return;
                    }
                    // Switch interval: effect length minus overlap, e.g. a 10000 ms effect with
                    // offset 2000 ms starts the other player every 8000 ms, so the two overlap for
                    // the last 2000 ms.
                    long delay = player.getDuration() - offset;
                    CrossFadeTask task = null;
                    VolumeFadeTask volumeFade = null;
                    // Offset 0 means a single player that repeats through its completion listener,
                    // so only its volume needs setting.
                    if (offset == 0) {
                        // 单次播放
                        player.setVolume(playerVolume * innerVolume);
                    } else {
                        // 交叉播放
                        // 移除上一次的交叉播放
                        CrossFadeTask remove = fadeTasks.remove(path);
                        // A task left over for this path is cancelled along with its fade so two
                        // cycles never run at once.
                        if (remove != null) {
                            worker.removeCallbacks(remove);
                            if (remove.nextFade != null) {
                                worker.removeCallbacks(remove.nextFade);
                            }
                        }
                        // With fading, the first player starts at no set volume and the fade task
                        // ramps it in over the offset length; without it, the player goes straight
                        // to full volume.
                        if (crossFade) {
                            // 需要交叉渐变效果
                            volumeFade = new VolumeFadeTask(path, offset, 0);
                        } else {
                            player.setVolume(playerVolume * innerVolume);
                        }
                        task = new CrossFadeTask(path, delay, volumeFade);
                        fadeTasks.put(path, task);
                    }

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("VirSurroundManager", "onPrepared: path=" + path + ", isPlaying=" + playerManager.isPlaying() + ", offset=" + offset);
                    }
                    // Effects start only when the main song is playing; otherwise they stay
                    // prepared and case 3 starts them when play begins.
                    if (playerManager.isPlaying()) {
                        playing = true;
                        player.start();
                        notifyListenersStart();
                        // Scheduling starts the crossfade clock, posts the first switch after the
                        // interval, and runs the first fade step at once.
                        if (task != null) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("VirSurroundManager", "onPrepared: path=" + path + ", fade start, delayNext=" + delay);
                            }
                            task.markStart();
                            worker.postDelayed(task, delay);
                            if (volumeFade != null) {
                                worker.post(volumeFade);
                            }
                        }
                    }
                    break;
                case 6:
                    // 第二个播放器prepared
                    info = (PreparedInfo) instruction.obj;
                    player = info.player;
                    // The second player only needs its volume here; CrossFadeTask.run starts it
                    // when its turn comes.
                    player.setVolume(playerVolume * innerVolume);
                    break;
                case 7:
                    // Auto-play applies only when the main song is not playing and the spectrum
                    // check passes.
                    if (playerManager.isPlaying()) {
                        return;
                    }
                    if (!PlaybackServiceUtil.isSpectrumSupported()) {
                        return;
                    }
                    // An empty queue only shows a hint toast; otherwise the current media's free
                    // state decides what happens next.
                    int size = playerManager.getQueueSize();
                    if (size <= 0) {
                        ToastUtil.show(AppState.getContext(), "播放歌曲后就能听到虚拟环境效果");
                    } else {
                        KGTalleRel wrapper = playerManager.getCurrentMedia();
                        if (wrapper == null) {
                            return;
                        }
                        // A resolved free state of true ends here; null or false falls through to
                        // the playback call and its toast.
                        Boolean free = MusicPkgFeeUtilsV3.resolveFreeState(wrapper.getMusicTransParam());
                        if (free != null && free) {
                            return;
                        }
                        PlaybackServiceUtil.stopPlayback4();
                        ToastUtil.show(AppState.getContext(), "虚拟环境生效，歌曲自动播放");
                    }
                    break;
                case 8:
                    // 重新加载数据源
                    if (pathPlayers.isEmpty()) {
                        return;
                    }
                    // Each stored path gets a fresh one-shot player from startPlayer; the stored
                    // arrays are left unchanged.
                    for (String p : ((AbstractMap<String, KGPlayerDefault[]>) pathPlayers).keySet()) {
                        if (TextUtils.isEmpty(p)) {
                            continue;
                        }
                        startPlayer(p);
                    }
                    // Listeners are told of a start as soon as the reloads are issued, before any
                    // of the new players is prepared.
                    notifyListenersStart();
                    break;
            }
        }
    }


    /**
     * One-shot playback: prepares asynchronously, starts at the combined volume once prepared, and
     * releases itself on completion. The player is not stored, so later volume or pause
     * instructions do not reach it.
     */
    private void startPlayer(final String path) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(path, this, 244241905788954L).isSupported) {
            return;
        }
        KGPlayerDefault player = new KGPlayerDefault(AppState.getContext());
        player.setOnPreparedListener(new KGPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(KGPlayer player) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(player, this, 244267675593240L).isSupported) {
                    return;
                }
                player.setVolume(playerVolume * innerVolume);
                player.start();
            }
        });
        player.setOnCompletionListener(new KGPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(KGPlayer player) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(player, this, 247162483593754L).isSupported) {
                    return;
                }
                player.release();
            }
        });
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setDataSource(path);
        player.prepareAsync();
    }

    /**
     * Sets every prepared effect player to the given volume. For each path with a fade, pending
     * fade steps are cancelled first so a later step does not overwrite the new level with a
     * partial one.
     */
    private void applyInnerVolume(float volume) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(volume, this, 244259085658142L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("VirSurroundManager", "setInnerVolume: " + volume);
        }

        for (Map.Entry<String, KGPlayerDefault[]> entry : pathPlayers.entrySet()) {
            String path = entry.getKey();
            CrossFadeTask task = fadeTasks.get(path);
            if (task != null && task.nextFade != null) {
                worker.removeCallbacks(task.nextFade);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("VirSurroundManager", "setInnerVolume: remove fade path=" + path);
                }
            }
            for (KGPlayerDefault player : entry.getValue()) {
                // Unprepared players are skipped; case 5 and case 6 give them the current volume
                // once they prepare.
                if (!player.isPrepared()) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("VirSurroundManager", "setInnerVolume: path=" + path + ", not prepared");
                    }
                    continue;
                }
                player.setVolume(volume);
            }
        }
    }

    /**
     * Builds the prepared callbacks for one path: one listener for offset 0, two for a positive
     * offset. They run on the player's callback thread, so they only post instruction 5 (first
     * player) or 6 (second player) with the path context and leave all state changes to the
     * worker.
     */
    private KGPlayer.OnPreparedListener[] createPreparedListeners(final String path, final long offset, final boolean crossFade) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(path, offset, crossFade, this, 244254790690845L);
            if (proxy.isSupported) {
                return (KGPlayer.OnPreparedListener[]) proxy.result;
            }
        }
        KGPlayer.OnPreparedListener[] listeners = new KGPlayer.OnPreparedListener[offset > 0 ? 2 : 1];
        listeners[0] = new KGPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(KGPlayer player) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(player, this, 247179663462942L).isSupported) {
                    return;
                }
                WorkInstruction.obtain(worker, 5, new PreparedInfo(player, path, offset, crossFade)).send();
            }
        };
        if (offset > 0) {
            listeners[1] = new KGPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(KGPlayer player) {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(player, this, 248180390857759L).isSupported) {
                        return;
                    }
                    WorkInstruction.obtain(worker, 6, new PreparedInfo(player, path, offset, crossFade)).send();
                }
            };
        }
        return listeners;
    }

    /**
     * Formats a settings call for the debug log, writing each path array or the word null when the
     * array is absent; the string is built even when logging is off.
     */
    private void logSettings(boolean clean, boolean isLoop, int volume, String[] enables, String[] disenables) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy5Arg(clean, isLoop, volume, enables, disenables, this, 244233315854360L).isSupported) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("clean=" + clean + ", ");
        builder.append("isLoop=" + isLoop + ", ");
        builder.append("volume=" + volume + ", enable=");
        if (enables != null) {
            for (String path : enables) {
                builder.append(path + ",");
            }
        } else {
            builder.append(enables + ", ");
        }

        builder.append("unenable=");
        if (disenables != null) {
            for (String path : disenables) {
                builder.append(path + ",");
            }
        } else {
            builder.append(disenables + ",");
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("VirSurroundManager", "enable=" + isEnabled() + ", setVirtualSurround: " + builder.toString());
        }
    }

    /**
     * Clamps to [0.000001, 1], e.g. 1.5 becomes 1, 0 becomes 0.000001 and 0.5 stays 0.5, then
     * hands the result to the main player as its volume factor.
     */
    private void setSongVolume(float vl) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(vl, this, 244250495723548L).isSupported) {
            return;
        }
        // 限制在 [0.000001, 1] 之间
        innerSongVolume = vl > 1 ? 1 : (vl < 0.000001f ? 0.000001f : vl);
        playerManager.setVolumeFactor(innerSongVolume);
    }

    /**
     * Maps a main-player state to instruction 3 with arg1 1 for playing and 0 otherwise; the
     * change itself happens later on the worker.
     */
    private void changePlayingStatus(boolean isPlaying) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isPlaying, this, 244237610821657L).isSupported) {
            return;
        }
        WorkInstruction.obtain(worker, 3, isPlaying ? 1 : 0, 0).send();
    }

    /**
     * Settings snapshot passed to the worker as instruction 2. cleanPaths holds the paths to
     * enable, durations their crossfade offsets, loopFlags whether each fades, and releasePaths
     * the paths to drop. Entries with the same index in the three enable arrays describe the same
     * path.
     */
    private class SurroundParams {
        public boolean clean;
        public boolean loop;
        public int volume;
        public int songVolume;
        public String[] cleanPaths;
        public long[] durations;
        public String[] releasePaths;
        public boolean[] loopFlags;

        public SurroundParams(boolean clean, boolean loop, int volume, int songVolume, String[] cleanPaths, long[] durations, boolean[] loopFlags, String[] releasePaths) {
            this.clean = clean;
            this.loop = loop;
            this.volume = volume;
            this.songVolume = songVolume;
            this.cleanPaths = cleanPaths;
            this.durations = durations;
            this.releasePaths = releasePaths;
            this.loopFlags = loopFlags;
        }
    }

    /**
     * Periodic switch between a path's two players, posted again every period; elapsed and
     * startTime track how far into the current period playback is, so a pause can be resumed
     * without restarting the interval.
     */
    private class CrossFadeTask implements Runnable {
        private String path;
        private long period;
        private int playingIndex;
        private int elapsed;
        private long startTime;
        /**
         * Optional fade shared across cycles; run re-aims it at the new pair of players each time.
         */
        private VolumeFadeTask nextFade;

        public CrossFadeTask(String path, long period, VolumeFadeTask next) {
            this.path = path;
            this.period = period;
            nextFade = next;
        }

        public int getPlayingIndex() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 248292060009497L);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
            }
            return playingIndex;
        }

        public int getPlayingPosition() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 248287765042200L);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
            }
            return elapsed;
        }

        /**
         * Adds the time since the last markStart to elapsed, e.g. markStart at 1000 ms and pause
         * at 4000 ms adds 3000; callers must call markStart first.
         */
        public void savePosition() {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 248283470074399L).isSupported) {
                return;
            }
            elapsed += (int) (SystemClock.elapsedRealtime() - startTime);
        }

        public void markStart() {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 248279175107102L).isSupported) {
                return;
            }
            startTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void run() {
            // Toggles to the other player, e.g. index 0 becomes 1 with two players, and starts it
            // from its current position while the previous one plays out its tail.
            KGPlayerDefault[] players = pathPlayers.get(path);
            int prIndex = playingIndex;
            playingIndex = (playingIndex + 1) % players.length;
            // Resets the countdown for the new period before the next switch is posted.
            elapsed = 0;
            markStart();
            players[playingIndex].start();
            notifyListenersStart();
            // 循环播放
            worker.postDelayed(this, period);

            // The new player fades in and the previous one fades out, with both driven by one fade
            // task.
            if (nextFade != null) {
                nextFade.setIndices(playingIndex, prIndex);
                worker.post(nextFade);
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("VirSurroundManager", "AudioTask run: playingIndex=" + playingIndex + ", position=" + players[playingIndex].getCurrentPosition());
            }
        }
    }

    /**
     * Steps volumes on a 0..100 scale every intervalMs. inIndex is the player fading in and
     * outIndex the one fading out, with -1 meaning none.
     */
    private class VolumeFadeTask implements Runnable {
        private String path;
        private float step;
        private int intervalMs = 500;
        private float fadeInVolume;
        private float fadeOutVolume = 100f;
        private int inIndex = -1;
        private int outIndex = -1;

        public VolumeFadeTask(String path, long duration, int inIndex, int outIndex) {
            this.path = path;
            // Steps needed to reach 100 across the fade length, in integer arithmetic, e.g. a 3000
            // ms fade gives 3000 / 500 = 6 steps and 100 / 6 = 16 per step.
            step = 100 / (int) (duration / intervalMs);
            this.inIndex = inIndex;
            this.outIndex = outIndex;
        }

        public VolumeFadeTask(String path, long duration, int inIndex) {
            this(path, duration, inIndex, -1);
        }

        public void setIndices(int in, int out) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(in, out, this, 244177481278491L).isSupported) {
                return;
            }
            inIndex = in;
            outIndex = out;
        }

        @Override
        public void run() {
            KGPlayerDefault[] players = pathPlayers.get(path);
            // Fade in with step 16 goes 16, 32, 48, 64, 80, 96, then 112 clamped to 100; the run
            // after that sees 100, resets both levels and stops.
            if (inIndex != -1) {
                float prVolume = fadeInVolume;
                fadeInVolume += step;

                // This reset returns before the fade-out branch, so the out player gets no step on
                // the final run.
                if (prVolume == 100) {
                    // 切换
                    fadeInVolume = 0;
                    fadeOutVolume = 100f;
                    return;
                }
                if (fadeInVolume > 100) {
                    fadeInVolume = 100;
                }
                // 交叉渐入
                players[inIndex].setVolume(playerVolume * innerVolume * (fadeInVolume / 100));
                // Rescheduling happens only in this branch, so fade-out steps advance only while a
                // fade in is running alongside them.
                worker.postDelayed(this, intervalMs);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("VirSurroundManager", "FadeTask run: prVolume=" + prVolume
                            + ", fade in volume=" + fadeInVolume + ", index=" + inIndex + ", kgPlayerVolume=" + playerVolume + ", innerVolume=" + innerVolume);
                }
            }

            if (outIndex != -1) {
                float prVolume = fadeOutVolume;
                fadeOutVolume -= step;

                // After fading out to 0, the next run restores the fade-out level to 100 and
                // returns without touching the player.
                if (prVolume == 0) {
                    fadeOutVolume = 100f;
                    return;
                }
                if (fadeOutVolume < 0) {
                    fadeOutVolume = 0;
                }
                // 交叉渐出
                players[outIndex].setVolume(playerVolume * innerVolume * (fadeOutVolume / 100));
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("VirSurroundManager", "FadeTask run: preVolume=" + prVolume + ", fade out volume="
                            + fadeOutVolume + ", index=" + outIndex + ", kgPlayerVolume=" + playerVolume + ", innerVolume=" + innerVolume);
                }
            }
        }
    }

    /**
     * Synchronized with addListener and removeListener on the same monitor, so the map is never
     * changed while it is being walked. A RemoteException from one listener ends the loop, and the
     * remaining listeners are not told.
     */
    private synchronized void notifyListenersStart() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 244211841017371L).isSupported) {
            return;
        }
        Map<IBinder, IVirSurroundOnPlayerListener> listeners = this.listeners;
        if (listeners == null) {
            return;
        }
        try {
            for (Map.Entry<IBinder, IVirSurroundOnPlayerListener> listener : listeners.entrySet()) {
                listener.getValue().onStart();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered on the main player by init; events that stop sound (buffering start, completion,
     * error, pause) pause the effects, and onPlay resumes them.
     */
    private IPlayStateListener playStateListener = new PlayStateListenerAdapter() {
        @Override
        public void onBufferingEnd() throws RemoteException {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 241548961253919L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("VirSurroundManager", "onBufferingEnd: ");
            }
            // After buffering, the effects follow whatever state the main player is now in.
            changePlayingStatus(playerManager.isPlaying());
        }

        @Override
        public void onBufferingStart() throws RemoteException {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 241544666286622L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("VirSurroundManager", "onBufferingStart: ");
            }
            changePlayingStatus(false);
        }

        @Override
        public void onCompletion() throws RemoteException {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 241561846156314L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("VirSurroundManager", "onCompletion: ");
            }
            changePlayingStatus(false);
        }

        @Override
        public void onError(int err, int detail) throws RemoteException {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(err, detail, this, 241566141123611L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("VirSurroundManager", "onError: ");
            }
            changePlayingStatus(false);
        }

        @Override
        public void onPause() throws RemoteException {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 241557551189017L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("VirSurroundManager", "onPause: ");
            }
            changePlayingStatus(false);
        }

        @Override
        public void onPlay() throws RemoteException {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 241553256221720L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("VirSurroundManager", "onPlay: ");
            }
            changePlayingStatus(true);
        }

        @Override
        public void onSeekComplete() throws RemoteException {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 241570436090908L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("VirSurroundManager", "onSeekComplete: ");
            }
            // A seek only resumes the effects when the main song is playing; a seek while paused
            // leaves them paused.
            if (playerManager.isPlaying()) {
                changePlayingStatus(true);
            }
        }
    };

    /**
     * Context carried by instructions 5 and 6 from a prepared callback to the worker.
     */
    private class PreparedInfo {
        public KGPlayer player;
        public String path;
        public long offset;
        public boolean crossFade;

        public PreparedInfo(KGPlayer player, String path, long offset, boolean crossFade) {
            this.player = player;
            this.path = path;
            this.offset = offset;
            this.crossFade = crossFade;
        }
    }

    // ------------------------------- 对外方法 ---------------------------------- //


    public void init(KGPlayerManager playerManager) {
        // Must run once before the other entry points: it stores the main player, subscribes to
        // its state events and starts the worker thread. The posting methods return early while
        // worker is still null.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(playerManager, this, 244186071213085L).isSupported) {
            return;
        }
        this.playerManager = playerManager;
        playerManager.addPlayStateListener(playStateListener);
        worker = new VirSurroundWorker("VirSurroundManager");
        // Full main volume until instruction 4 reports the real one.
        playerVolume = 1f;
    }

    /**
     * 设置虚拟环绕音效
     *
     * @param clean        是否清理所有数据
     * @param isLoop       是否循环播放
     * @param volume       音效音量
     * @param songVolume   歌曲音量
     * @param enables      可用
     * @param disenables   不可用
     * @param filePond     各音效交叉播放的偏移，0 表示不交叉
     * @param rawPond      各音效是否需要交叉渐变
     */
    public void setVirtualSurround(boolean clean, boolean isLoop, int volume, int songVolume, String[] enables, long[] filePond, boolean[] rawPond, String[] disenables) {
        // Packs the call into SurroundParams and hands it to the worker as instruction 2. The
        // constructor takes rawPond before disenables, so the argument order differs from this
        // method's signature.
        if (SwordSwitches.switches3 != null && SwordProxy.proxyALotArgs(new Object[]{clean, isLoop, volume, songVolume, enables, filePond, rawPond, disenables},
                this, 244203251082777L).isSupported) {
            return;
        }
        if (worker == null) {
            return;
        }
        logSettings(clean, isLoop, volume, enables, disenables);
        SurroundParams params = new SurroundParams(clean, isLoop, volume, songVolume, enables, filePond, rawPond, disenables);
        WorkInstruction.obtain(worker, 2, params).send();
    }

    /**
     * Runs on the worker, from instruction 2 or from the disable path of instruction 1. Volumes
     * arrive as percentages, and a negative value leaves that volume unchanged, e.g. 80 becomes
     * 0.8 but -1 becomes -0.01 and is ignored.
     */
    public void applySettings(SurroundParams params) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(params, this, 244246200756251L).isSupported) {
            return;
        }
        if (!supported) {
            return;
        }
        boolean clean = params.clean;
        float v = params.volume / 100f;
        float sv = params.songVolume / 100f;
        // Flags are computed before the fields change, so the final steps know whether each volume
        // moved.
        boolean flush = v >= 0 && v != innerVolume;
        boolean songFlush = sv >= 0 && sv != innerSongVolume;

        if (flush) {
            innerVolume = v;
        }
        if (songFlush) {
            setSongVolume(sv);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("VirSurroundManager", "setVirtualSurround: innerVolume=" + innerVolume
                    + ", innerSongVolume=" + innerSongVolume + ", kgPlayerVolume=" + playerVolume);
        }
        boolean isLoop = params.loop;
        String[] enables = params.cleanPaths;
        String[] disenables = params.releasePaths;

        // Clean rebuilds every effect, unless the song is unchanged and each enabled path already
        // exists in the same loop mode.
        if (clean) {
            String newHash = playerManager.getCurrentMediaName();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("VirSurroundManager", "setVirtualSurround: oldHash=" + hash + ", hash=" + newHash);
            }
            if (!TextUtils.isEmpty(newHash) && newHash.equals(hash)) {
                // 目标音乐不变
                if (enables != null && enables.length > 0) {
                    int matchedCount = 0;
                    for (String path : enables) {
                        if (pathPlayers.containsKey(path)) {
                            // Loop mode is inferred from array length: one-shot mode stores an
                            // empty array and loop mode stores one or two players.
                            boolean oldIsLoop = pathPlayers.get(path).length != 0;
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("VirSurroundManager", "setVirtualSurround: clean match oldIsLoop=" + oldIsLoop + ", newIsLoop=" + isLoop);
                            }
                            if (isLoop == oldIsLoop) {
                                matchedCount++;
                            }
                        }
                    }
                    // Only a full match skips the rebuild, e.g. enables {a, b} with both present
                    // and looping matches 2 of 2; a mode change or a new path forces the cleanup
                    // below.
                    if (matchedCount == enables.length) {
                        // 匹配上才不做清理，如果播放模式变了也需要调整
                        return;
                    }
                }
            }
            // 清理所有效果
            hash = newHash;
            // Prepared listeners are cleared before release so a late callback cannot post work
            // for a player that is already gone.
            for (Map.Entry<String, KGPlayerDefault[]> entry : pathPlayers.entrySet()) {
                for (KGPlayerDefault player : entry.getValue()) {
                    player.setOnPreparedListener(null);
                    player.release();
                }
            }
            for (Map.Entry<String, CrossFadeTask> entry : fadeTasks.entrySet()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("VirSurroundManager", "setVirtualSurround: clean remove " + entry.getValue().path);
                }
                worker.removeCallbacks(entry.getValue());
                if (entry.getValue().nextFade != null) {
                    worker.removeCallbacks(entry.getValue().nextFade);
                }
            }

            pathPlayers.clear();
            fadeTasks.clear();
            // Drops prepared instructions already queued for the old players, which case 5 and
            // case 6 would otherwise apply to released objects.
            worker.removeInstructions(5);
            worker.removeInstructions(6);
        }

        if (disenables != null) {
            for (String path : disenables) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                // Removing a path releases both of its players and cancels its switch and fade
                // tasks; a path that is not present is ignored.
                KGPlayerDefault[] players = pathPlayers.remove(path);
                if (players != null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("VirSurroundManager", "setVirtualSurround: release all");
                    }
                    for (KGPlayerDefault player : players) {
                        player.setOnPreparedListener(null);
                        // 删除效果
                        player.release();
                    }

                    CrossFadeTask fadeTask = fadeTasks.remove(path);
                    if (fadeTask != null) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("VirSurroundManager", "setVirtualSurround: unable cancel task path=" + path);
                        }
                        worker.removeCallbacks(fadeTask);
                        if (fadeTask.nextFade != null) {
                            worker.removeCallbacks(fadeTask.nextFade);
                        }
                    }
                }
            }
        }

        // 打开音效
        if (enables != null) {
            // Paths already playing are left alone, so enabling an existing path keeps its current
            // playback.
            for (int i = 0; i < enables.length; i++) {
                String path = enables[i];
                if (TextUtils.isEmpty(path) || pathPlayers.containsKey(path)) {
                    continue;
                }
                if (!isLoop) {
                    // 单次播放
                    pathPlayers.put(path, new KGPlayerDefault[0]);
                } else {
                    // Two players when the path has a positive offset and crossfades; otherwise
                    // one player that repeats itself. durations and loopFlags must cover every
                    // index of enables in this mode.
                    int size = isLoop && params.durations[i] > 0 ? 2 : 1;
                    KGPlayerDefault[] players = new KGPlayerDefault[size];
                    // 循环播放
                    pathPlayers.put(path, players);
                    // Listener j matches player j: index 0 posts instruction 5 and index 1 posts
                    // instruction 6.
                    KGPlayer.OnPreparedListener[] listeners = createPreparedListeners(path, params.durations[i], params.loopFlags[i]);
                    for (int j = 0; j < size; j++) {
                        KGPlayerDefault player = new KGPlayerDefault(AppState.getContext());
                        player.setOnPreparedListener(listeners[j]);
                        // With no offset, repeating comes from the completion listener, which
                        // restarts the player only while the main song is playing and tells
                        // listeners each time.
                        if (params.durations[i] == 0) {
                            player.setOnCompletionListener(new KGPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(KGPlayer player) {
                                    if (SwordSwitches.switches3 != null
                                            && SwordProxy.proxy1Arg(player, this, 248725851712542L).isSupported) {
                                        return;
                                    }
                                    if(!playerManager.isPlaying()) {
                                        return;
                                    }
                                    // 单次循环播放
                                    player.start();
                                    notifyListenersStart();
                                }
                            });
                        }
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        player.setDataSource(path);
                        player.prepareAsync();
                        // Stored before prepare finishes, so the map entry exists when case 5
                        // checks for the path.
                        players[j] = player;
                    }
                }
            }
        }

        // A volume-only call updates the existing players here. When paths change, new players get
        // the volume on prepare, and existing ones keep their old level.
        if (flush && disenables == null && enables == null) {
            applyInnerVolume(playerVolume * innerVolume);
        }
        // Reapplies the main volume after the song factor changes so the new factor takes effect
        // on the main player.
        if (songFlush) {
            playerManager.setVolume(playerVolume);
        }
    }

    /**
     * 可用/不可用
     *
     * @param isSurround
     */
    public void setEnable(boolean isSurround) {
        // Posts instruction 1; enabling only sets supported, and disabling first cleans every
        // effect and restores the main volume.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isSurround, this, 244190366180382L).isSupported) {
            return;
        }
        if (worker == null) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("VirSurroundManager", "setVirtualSurroundEnable: enble=" + isSurround);
        }
        WorkInstruction.obtain(worker, 1, isSurround ? 1 : 0, 0).send();
    }

    public void setVolume3(float vl) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(vl, this, 244229020886559L).isSupported) {
            return;
        }
        if (worker == null) {
            return;
        }
        // Boxed so the worker can compare it with playerVolume in case 4.
        WorkInstruction.obtain(worker, 4, Float.valueOf(vl)).send();
    }

    public synchronized void addListener(IVirSurroundOnPlayerListener listener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, this, 244216135984668L).isSupported) {
            return;
        }
        // Null listeners are ignored; the map is created on first add.
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new HashMap<IBinder, IVirSurroundOnPlayerListener>();
        }
        listeners.put(listener.asBinder(), listener);
    }

    public synchronized void removeListener(IVirSurroundOnPlayerListener listener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, this, 244220430951965L).isSupported) {
            return;
        }
        if (listeners == null || listener == null) {
            return;
        }
        listeners.remove(listener.asBinder());
        // An empty map goes back to null so notifyListenersStart returns before iterating.
        if (listeners.size() == 0) {
            listeners = null;
        }
    }

    public void tryAutoPlay() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 244224725919262L).isSupported) {
            return;
        }
        if (worker == null) {
            return;
        }
        // Posts instruction 7, whose checks all run on the worker.
        WorkInstruction.obtain(worker, 7).send();
    }

    public String[] getPaths() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 244198956115480L);
            if (proxy.isSupported) {
                return (String[]) proxy.result;
            }
        }
        // Snapshot of the current effect paths; the presized array is filled by toArray, and a
        // concurrent change can make toArray return a new one.
        String[] paths = new String[pathPlayers.size()];
        return ((AbstractMap<String, KGPlayerDefault[]>) pathPlayers).keySet().toArray(paths);
    }

    public boolean isEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 244194661147679L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return supported;
    }

    public void reloadPaths() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 244207546050074L).isSupported) {
            return;
        }
        if (worker == null) {
            return;
        }
        // Reload is refused with a toast while effects are disabled; otherwise instruction 8
        // replays each stored path once.
        if(!supported) {
            ToastUtil.show("当前歌曲暂不支持虚拟环境音效");
            return;
        }
        WorkInstruction.obtain(worker, 8).send();
    }
}
