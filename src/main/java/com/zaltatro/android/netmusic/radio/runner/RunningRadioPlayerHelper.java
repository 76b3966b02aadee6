/*
 * Chooses and plays songs whose tempo matches a runner's step rate. playRunningSongs is the entry
 * point: it records the requested bpm and mode, may refuse auto mode when offline, clears the
 * per-bpm cache when the step type changes, serves songs from RunningSongsCache or fetches a page
 * through requestSongs, then starts a new queue on the running channel or appends to the one
 * playing. All state sits in static fields shared by every caller. resumeRunPlayback reuses
 * requestedBpm, autoMode and stepTotal, and resetState clears the dialog flags and the bpm.
 */
package com.zaltatro.android.netmusic.radio.runner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.alarm.store.AdConfig;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.user.GlobalVariableAccess;
import radio.protocol.RunningRadioProtocol;
import radio.protocol.RunningRadioProtocol.RadioResult;
import report.RunReporter;

import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.netmusic.radio.runner.RunningSongsCache.RunningSongList;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class RunningRadioPlayerHelper {
    private static Initiator initiator = Initiator.fromId(268435456L);
    private static int bpm;
    private static int requestedBpm;
    private static int stepTotal;
    private static boolean autoMode;

    private static int requestCount;
    private static boolean offlineDialogShown;
    private static boolean trafficDialogShown;

    private static int lastMode;


    /**
     * Pre-increments, so the first id after start or resetRequestCount is 1.
     */
    public static int nextRequestId() {
        return ++requestCount;
    }

    /**
     * Reports only a change against a known previous bpm: nothing when oldBpm is 0 or less or when
     * the values are equal. Old 160 and new 170 report (true, 170); old 170 and new 160 report
     * (false, 160).
     */
    private static void notifyBpmChange(int newBpm, int oldBpm) {
        if (oldBpm > 0) {
            if (newBpm < oldBpm) {
                RunReporter.reportBpmChange(false, newBpm);
            } else if (newBpm > oldBpm) {
                RunReporter.reportBpmChange(true, newBpm);
            }
        }
    }

    /**
     * isRunningChannelPlaying recognises this channel by the same fmId -1 and fmSort 10.
     */
    private static Channel createRunningChannel() {
        Channel channel = new Channel();
        channel.setFmName("步频" + RunnerUtils.getDisplayName());
        channel.setFmId(-1);
        channel.setFmSort(10);
        return channel;
    }


    /**
     * 获取跑步歌曲
     */
    public static List<KGSong> fetchRunningSongs(Context context, int bpm, int stepType) {
        // The next page starts at the number of songs already cached for this bpm, so 20 cached
        // songs give offset 20. Songs are returned only when addSongs appended them; a failed
        // request or an offset that no longer matches the cache size yields null.
        final RunningSongList songList = RunningSongsCache.getCache(bpm);
        int offset = (songList != null && songList.getSize() > 0) ? songList.getSize() : 0;

        List<KGSong> loadedSongs = requestSongs(context, bpm, offset, 5, stepType);
        boolean requestSuccess = loadedSongs != null && loadedSongs.size() > 0;

        if (requestSuccess) {
            boolean cached = RunningSongsCache.addSongs(bpm, offset, loadedSongs);
            if (cached) {
                return loadedSongs;
            }
        }

        return null;
    }

    /**
     * Cuts the leading songs already in the play queue, matched by mixId: for A, B, C with A and B
     * queued it returns [C]. Only the prefix is cut. With an empty queue the input comes back
     * unchanged, and if every song is queued the loop finds no start and the whole array is
     * returned.
     */
    private static KGSong[] filterPlayedSongs(KGSong[] songs) {
        final KGTalleRel[] playedSongs = PlaybackServiceUtil.getAllQueueWrappers();

        HashSet<Object> playedSet = new HashSet<Object>();
        if (playedSongs != null && playedSongs.length > 0) {
            for (int i = 0; i < playedSongs.length; i++) {
                playedSet.add(playedSongs[i].getMixId());
            }
        }

        if (songs != null && playedSet.size() > 0) {
            for (int i = 0; i < songs.length; i++) {
                if (!playedSet.contains(songs[i].getMixId())) {
                    return Arrays.copyOfRange(songs, i, songs.length);
                }
            }
        }

        return songs;
    }

    public static int getBpm() {
        return bpm;
    }

    public static int getStepTotal() {
        return stepTotal;
    }

    private static Initiator getInitiator() {
        return initiator.copy();
    }

    public static int getRequestCount() {
        return requestCount;
    }

    /**
     * Lets both network dialogs show again and sets bpm to 0, so the next playRunningSongs treats
     * any bpm as a change while notifyBpmChange reports nothing for it.
     */
    public static void resetState() {
        offlineDialogShown = false;
        trafficDialogShown = false;
        setBpm(0);
    }


    private static boolean isRunningChannelPlaying() {
        final Channel channel = PlaybackServiceUtil.getCurrentChannel();
        return PlaybackServiceUtil.isRepeatOne() && channel != null && channel.getFmId() == -1 && channel.getFmSort() == 10;
    }

    /**
     * 播放BPM歌曲
     */
    public static boolean playRunningSongs(final Context context, final Initiator fromPlayer, final int bpm, final boolean isAuto, final int stepType) {

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("RunningRadioPlayerHelper", "playRunningSongs:" + "bpm:" + bpm + "   isAuto:" + isAuto);
        }

        // Stored before any early return, so resumeRunPlayback uses these values even when this
        // call plays nothing.
        setInitiator(fromPlayer);
        RunningRadioPlayerHelper.requestedBpm = bpm;
        RunningRadioPlayerHelper.autoMode = isAuto;

        if (!isAuto) {
            notifyBpmChange(bpm, RunningRadioPlayerHelper.bpm);
            CommonSettingPrefs.getInstance().setRunBpm(RunningRadioPlayerHelper.bpm);
        } else {
            // In auto mode, offline mode blocks playback: a user who is not ad-free gets the
            // offline dialog, and an ad-free user on a device SystemUtils flags gets the
            // traffic-protection dialog. Each dialog is broadcast and reported once until
            // resetState, but every blocked call returns false.
            final boolean isOfflineMode = NetworkUtils.isOfflineMode(context);
            if (isOfflineMode && !AdConfig.isAdFreeUser()) {
                if (!offlineDialogShown) {
                    BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.show_offline_dialog"));
                    RunReporter.reportNetworkBlocked();
                    offlineDialogShown = true;
                }
                return false;
            } else if (isOfflineMode && SystemUtils.isUnsupportedDevice(context)) {
                if (!trafficDialogShown) {
                    Intent i = new Intent("com.zaltatro.android.action.traffic.protection");
                    i.putExtra("from", "running_radio");
                    i.putExtra("bpm", bpm);
                    i.putExtra("bpm", stepType);
                    BroadcastUtils.sendBroadcast(i);
                    RunReporter.reportNetworkBlocked();
                    trafficDialogShown = true;
                }
                return false;
            }
        }

        // Cached pages belong to one step type, so switching type discards every bpm's cache;
        // lastMode starts at 0.
        if (lastMode != stepType) {
            RunningSongsCache.clearCache();
            lastMode = stepType;
        }

        // Moves the current bpm's cached offset to the player's queue index before the cache is
        // read, so listStart below follows playback.
        updateCachedOffset();
        RunningSongList songList = RunningSongsCache.getCache(bpm);
        boolean cacheValid = (songList != null && songList.getSongs() != null && songList.getSongs().size() != 0);
        final boolean songsFromCache = cacheValid;

        // A fresh RunningSongList is empty, so requestOffset is 0 and the first page for this bpm
        // is requested.
        final int requestOffset = new RunningSongList(bpm).getSize();
        if (!cacheValid) {
            final List<KGSong> loadedSongs = requestSongs(context, bpm, requestOffset, 5,
                    stepType);
            boolean loaded = loadedSongs != null && loadedSongs.size() != 0;
            if (loaded) {
                RunningSongsCache.addSongs(bpm, requestOffset, loadedSongs);
            } else if (loadedSongs == null || requestOffset == 0) {
                AppState.clearCacheItem(context.getString(R.string.kg_runner_request_failed));
            }
            songList = RunningSongsCache.getCache(bpm);
        }

        if (songList != null && songList.getSongs() != null && songList.getSongs().size() != 0) {
            final List<KGSong> songs = songList.getSongs();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("RunningRadioPlayerHelper", "get running songs size:" + songs.size());
            }
            // Songs go to the player only when the bpm changes; with the same bpm playback is left
            // as is, or stopped if nothing is playing.
            int prevBpm = RunningRadioPlayerHelper.bpm;
            if (prevBpm != bpm) {
                if (isAuto) {
                    notifyBpmChange(bpm, prevBpm);
                    Intent intent = new Intent(KGIntent.runnerBpm90ChangedAction);
                    intent.putExtra("musicBpm", bpm);
                    BroadcastUtils.sendBroadcast(intent);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoAndFile("RunningRadioPlayerHelper", "自动bpm：发送广播：" + intent.getAction());
                    }
                    CommonSettingPrefs.getInstance().setRunBpm(bpm);
                }
                RunningRadioPlayerHelper.bpm = bpm;
                KGSong[] songsArray = songs.toArray(new KGSong[songs.size()]);

                // Cached songs start one past the stored offset unless it is the last index:
                // offset 3 in a list of 10 starts at 4, offset 9 stays at 9.
                int listStart = songList.getOffset();
                if (songsFromCache && listStart < songList.getSize() - 1) {
                    listStart++;
                }
                String sourcePath = GlobalVariableAccess
                        .getInstance().getStringOrDefault(100001,
                                RunModePreference.getInstance().getCurrentSourcePath());
                tagSongs(sourcePath, songsArray);
                final Initiator initiator = getInitiator().withArg("84");
                // A caller-supplied initiator, or a player not already on the running channel,
                // gets a new queue on that channel. When the running channel is playing or in FM
                // mode, a non-empty range from one past getQueueIndex() to getQueueIndex2() goes
                // to getStateValue and the songs not yet queued are appended.
                if (fromPlayer != null) {
                    PlaybackServiceUtil.setChannel(createRunningChannel(), initiator);
                    PlaybackServiceUtil.playSongsFromIndex(context, songsArray, listStart, -1, -1L, initiator, null);
                } else if (isRunningChannelPlaying() && (PlaybackServiceUtil.isPlayingNow() || PlaybackServiceUtil.isFmMode())) {
                    final int fromIndex = PlaybackServiceUtil.getQueueIndex() + 1;
                    final int toIndex = PlaybackServiceUtil.getQueueIndex2();
                    if (toIndex > fromIndex) {
                        PlaybackServiceUtil.getStateValue(fromIndex, toIndex);
                    }
                    PlaybackServiceUtil.enqueueSongs(filterPlayedSongs(songsArray), initiator, null);
                } else {
                    PlaybackServiceUtil.setChannel(createRunningChannel(), initiator);
                    PlaybackServiceUtil.playSongsFromIndex(context, songsArray, listStart, -1, -1L, initiator, null);
                }
            } else if (!PlaybackServiceUtil.isPlayingNow()) {
                PlaybackServiceUtil.stopPlayback4();
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("RunningRadioPlayerHelper", "get running songs failed!");
            }

            // On failure the call still returns true if the previous bpm has cached songs and the
            // player is playing or in FM mode, so the current music continues.
            final RunningSongList oldSongList = RunningSongsCache.getCache(RunningRadioPlayerHelper.bpm);
            if (oldSongList == null || oldSongList.getSize() <= 0 || (!PlaybackServiceUtil.isPlayingNow() && !PlaybackServiceUtil.isFmMode())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Requests 20 songs at the offset and records their mixIds as exposed data for the step type.
     * On failure it recurses with one retry fewer until retryTimes is 0, so a starting value of 5
     * means up to six attempts before null.
     */
    private static List<KGSong> requestSongs(Context context, int bpm, int offset, int retryTimes, int stepType) {
        final RunningRadioProtocol protocol = new RunningRadioProtocol(context);
        final RadioResult result = protocol.requestRunningSongs(bpm, offset, 20, stepType);

        if (result != null && result.isSuccess()) {
            List<KGSong> songs = result.getSongs();
            List<String> exposedData = new ArrayList<>();
            if (songs != null && songs.size() > 0) {
                for (int i = 0; i < songs.size(); i++) {
                    KGSong song = songs.get(i);
                    exposedData.add(song.getMixId() + "");
                }
            }
            RunModePreference.getInstance().addStepExposedData(stepType, exposedData);
            return result.getSongs();
        }

        final int retries = retryTimes - 1;
        if (retryTimes > 0) {
            return requestSongs(context, bpm, offset, retries, stepType);
        }

        return null;
    }

    /**
     * The runner radio's notice when a song can't load for want of network (KGPlayerManager, after its toast): in
     * offline mode the offline dialog is broadcast once per run (until resetState), as playRunningSongs does.
     */
    public static void showNoNetwork(Context context) {
        if (NetworkUtils.isOfflineMode(context) && !offlineDialogShown) {
            BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.show_offline_dialog"));
            RunReporter.reportNetworkBlocked();
            offlineDialogShown = true;
        }
    }

    public static void resetRequestCount() {
        requestCount = 0;
    }

    /**
     * 跑步模式下更新播放参数
     */
    public static void resumeRunPlayback(final Context context) {
        // Runs only while RunnerManager reports an active run, and passes the last requested bpm,
        // which differs from the playing bpm when that request failed.
        if (RunnerManager.isActive()) {
            final Initiator initiator = getInitiator();
            PlaybackServiceUtil.updatePlayInfo(requestedBpm, autoMode, 60000, initiator, stepTotal);
            RunReporter.reportRunPlay(context);
        }
    }

    public static void resumeIfNeeded(Context context) {
        if (!PlaybackServiceUtil.isPlayingNow() || PlaybackServiceUtil.isFmMode()) {
            resumeRunPlayback(context);
        }
    }

    /**
     * Null, empty and default-type initiators are ignored, so the last meaningful one is kept for
     * later plays.
     */
    private static void setInitiator(Initiator initiator) {
        if (initiator != null && !initiator.isEmpty() && !initiator.isDefaultType()) {
            RunningRadioPlayerHelper.initiator = initiator;
        }
    }

    public static void setBpm(int bpm) {
        RunningRadioPlayerHelper.bpm = bpm;
    }

    public static void setAutoMode(boolean autoMode) {
        RunningRadioPlayerHelper.autoMode = autoMode;
    }

    public static void setStepTotal(int stepTotal) {
        RunningRadioPlayerHelper.stepTotal = stepTotal;
    }

    /**
     * toArray holds the same song objects as the cached list, so tagging here also tags the cache
     * entries.
     */
    private static void tagSongs(String tag, KGSong[] songs) {
        if (!TextUtils.isEmpty(tag) && songs != null) {
            for (KGSong song : songs) {
                song.setSourcePath(tag);
            }
        }
    }

    /**
     * 更新缓存数据位置
     */
    public static void updateCachedOffset() {
        // Needs an active playlist and a known bpm; setCacheOffset ignores index 0 and indexes
        // past the list, so queue index 0 leaves the offset unchanged.
        boolean hasPlaylist = PlaybackServiceUtil.isPlaybackActive2();
        if (hasPlaylist && bpm != 0) {
            int queueIndex = PlaybackServiceUtil.getQueueIndex();
            RunningSongsCache.setCacheOffset(bpm, queueIndex);
        }
    }
}
