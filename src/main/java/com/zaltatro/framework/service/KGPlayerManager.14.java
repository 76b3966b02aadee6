package com.zaltatro.framework.service;

import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import androidx.annotation.Nullable;
import audio.AudioInfoLoader;
import app.broadcast.BroadcastUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.manager.IKGPlayerSessionListener;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.player.manager.PlayStateRouter;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.statistics.easytrace.KeyValue;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.util.DlnaPlayerManager;
import com.zaltatro.framework.service.util.P2PBiUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.SeamlessModeUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.zaltatro.framework.statistics.easytrace.task.PlaybackTask;
import com.zaltatro.framework.tasksys.IForceCallback;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.effect4.KGCoreEffectController;
import app.belrivik.LocalBelriVikUtils;
import app.misc2.PersonFmQueue;
import app.fenlavio.PlaybackRecordReporter;
import app.lbook.util.MixPrivilegeUtils;
import timeutil.DateFormatUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction,
        PlaybackCommonVariable {
    private static boolean sIsInitialized;
    private boolean isMuted;
    private String cacheKey;
    private volatile String mLocalPath;
    private boolean fromCache;
    private int audioSessionId;
    private KGPlayerManagerCallBack playerCallBack;
    private volatile int prevNewEhc;
    public int bufferCount;
    private IForceCallback forceCallback;
    private String audioFormat;
    private long lastMixId;
    public boolean isPlayPending;
    private long cachedMixId;
    private volatile int errorStrategy = 1;
    private IKGPlayerSessionListener[] sessionListeners = new IKGPlayerSessionListener[2];
    PersonFmQueue personFmQueue = null;
    public final int statePreparing;
    public final int maxQueueSize;
    public final int fadeDelayMs;
    private boolean isQueueReloading;
    private ArrayList<KGTalleRel> pendingAddList;
    private ArrayList<KGTalleRel> pendingAppendList;
    public final byte[] batchLock;
    private final ArrayList<KGTalleRel> pendingMusics;
    private boolean hasReportedHalfway;
    private int magicBarPosition;
    private boolean autoStartFlag;
    private Timer progressTimer;
    private int channelId;
    public byte[] playLock;
    public int lastPlayMode;
    private final List<SongStatus> historyList;
    private volatile int evbeVikMode;
    private DlnaPlayerManager localPlayer;
    private PlayStream kgPlayer2;

    public void reloadQueueAfterScan(boolean play) {
        // When the proxy switch is set and the proxy reports the call as supported, the proxy
        // handles it and the body below is skipped. Every method here starts the same way.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(play, this, 343236606933539L).isSupported) {
            return;
        }
        // The local library is not reloaded while playback is external, remote or shared, or while
        // the callback reports player type 1.
        if (PlaybackServiceUtil.isExternalPlaying()) {
            return;
        }
        if (PlaybackServiceUtil.isRemotePlaying()) {
            return;
        }
        if (PlaybackServiceUtil.isSharedPlaying()) {
            return;
        }
        KGPlayerManagerCallBack callBack = this.playerCallBack;
        if (callBack != null && callBack.getPlayerType() == 1) {
            return;
        }
        // Only an empty queue is rebuilt from the local library. A non-empty queue keeps its songs
        // and is just reloaded at its current index.
        if (getQueueSize() == 0) {
            // The rebuild holds playLock while the queue contents and index are replaced.
            synchronized (playLock) {
                isQueueReloading = false;
                List<KGTalleRel> songList = null;
                if (SettingPrefs.getInstance().getLocalSortType() == 3) { // sort_type_by_singer
                    songList = LocalMusicDao.getLocalMusicSorted(3);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("doReloadQueueAfterScan",
                                "sort_type_by_singer");
                    }
                } else if (SettingPrefs.getInstance().getLocalSortType() == 1) { // sort_type_by_name
                    songList = LocalMusicDao.getLocalMusicSorted(1);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("doReloadQueueAfterScan",
                                "sort_type_by_name");
                    }
                } else if (SettingPrefs.getInstance().getLocalSortType() == 0) { // sort_type_add_time_new_to_old
                    songList = LocalMusicDao.getLocalMusicByAddTime();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("doReloadQueueAfterScan",
                                "sort_type_add_time_new_to_old");
                    }
                } else if (SettingPrefs.getInstance().getLocalSortType() == 7) { // sort_type_add_time_old_to_new
                    // Old-to-new order is the add-time list reversed in place.
                    songList = LocalMusicDao.getLocalMusicByAddTime();
                    Collections.reverse(songList);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("doReloadQueueAfterScan",
                                "sort_type_add_time_old_to_new");
                    }
                } else if (SettingPrefs.getInstance().getLocalSortType() == 2) { // sort_type_by_play_times
                    songList = LocalMusicDao.getLocalMusicByPlayCount();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("doReloadQueueAfterScan",
                                "sort_type_by_play_times");
                    }
                } else if (SettingPrefs.getInstance().getLocalSortType() == 6) { // sort_type_by_sort_index
                    songList = LocalMusicDao.getLocalMusicBySortIndex();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("doReloadQueueAfterScan",
                                "sort_type_by_sort_index");
                    }
                } else {
                    // An unknown sort type leaves without loading anything and without the
                    // queue-changed broadcast.
                    return;
                }
                if (songList != null && songList.size() > 0) {
                    // 过滤不支持播放的文件
                    Iterator<KGTalleRel> iterator = songList.iterator();
                    while (iterator.hasNext()) {
                        KGTalleRel songWrapper = iterator.next();
                        String filePath = songWrapper.getFilePath();
                        // && binds tighter than ||. A song is dropped when its file is missing,
                        // when its extension is unsupported and the file is restricted, or when
                        // there is no mix privilege and the file is a special format.
                        boolean remove = !FileUtil.isFileExist(filePath)
                                || !LocalBelriVikUtils.isSupported(FilterUtil.getExtension(filePath))
                                && FilterUtil.isRestrictedFile(filePath)
                                || !MixPrivilegeUtils.hasPrivilege()
                                && FilterUtil.isSpecialFormat(filePath);
                        if (remove) {
                            iterator.remove();
                        }
                        WelbeRexComUtils.prepareWrapper(songWrapper);
                    }

                    // If every song was filtered out, the queue stays empty and the load below
                    // reports the missing current media.
                    if (songList.size() > 0) {
                        this.playQueue.setQueue(songList);
                        SecureRandom rand = new SecureRandom();
                        // Playback starts at a random song; nextInt gives 0 to size - 1, and the
                        // size was checked to be positive.
                        this.playQueue.setCurrentIndex(rand.nextInt(songList.size()));
                    }
                }
            }
            // Without autoplay, the pending play state is set before the load so the loaded song
            // is not started.
            if (!play) {
                setPendingPlayState(2);
            }
            KGTalleRel keyMusic = getCurrentMedia();
            if (keyMusic != null) {
                setLoadReason(36);
                WelbeRexComUtils.prepareForPlay(keyMusic);
                loadDataSource(keyMusic, play);
            } else {
                ERM.getInstance().report(11600063, 112);
            }
            if (play) {
                notifyCallback(2);
            }
        } else {
            // An invalid current index is reset to 0 so a non-empty queue always has a current
            // song to load.
            if (this.playQueue.getCurrentIndex() == PlayQueue.invalidIndex) {
                this.playQueue
                        .setCurrentIndex(0);
            }
            KGTalleRel muspic2 = getCurrentMedia();
            if (muspic2 != null) {
                setLoadReason(36);
                loadDataSource(muspic2, play);
            } else {
                ERM.getInstance().report(11600063, 113);
            }
            // Callback 2 is sent when play is true on the empty-queue path, but when play is false
            // on this path.
            if (!play) {
                notifyCallback(2);
            }
        }
        // Both paths end with the queue-changed action, except the early returns above.
        onPlayerAction("com.zaltatro.android.music.queuechanged");
    }

    public int getDjFlashLightMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345100622767653L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return FlashLightAndDjManager.getInstance().getDjFlashLightMode();
    }

    public boolean isKgPlayerReady() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343713348310562L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        PlayStream player = this.kgPlayer2;
        // Without a player stream, this reports not ready.
        if (player != null) {
            return player.isLocalStream();
        }
        return false;
    }

    public void notifyForceCallback(int notificationType, List<KeyValue> types) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(notificationType, types, this, 344318938708007L).isSupported) {
            return;
        }
        IForceCallback callback = this.forceCallback;
        // A RemoteException from the callback is printed and not passed to the caller.
        if (callback != null) {
            try {
                callback.notifyForce(notificationType, types);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("force-log", "iForceCallback == null");
        }
    }

    public int setEffectLevel(float f) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(f, this, 344984658649122L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).setFrontWidth2(f);
        }
        // -99 is returned whenever the core player is not in use.
        return -99;
    }

    public void appendWrappersBatch(KGTalleRel[] kGMusicWrappers, boolean isLastBatch,
                                    int index, boolean insertToPlay) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy4Arg(kGMusicWrappers, isLastBatch, index, insertToPlay, this,
                343249491835430L).isSupported) {
            return;
        }
        // Batches build up across calls. Only the call with isLastBatch inserts them, using that
        // call's index and insertToPlay, and then drops the buffer.
        if (pendingAddList == null) {
            pendingAddList = new ArrayList<>(0);
        }
        pendingAddList.addAll(Arrays.asList(kGMusicWrappers));
        if (isLastBatch) {
            insertMusics(index, pendingAddList.toArray(new KGTalleRel[pendingAddList.size()]), insertToPlay);
            pendingAddList = null;
        }
    }

    public void setRepeatOneMode() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 344696895835687L).isSupported) {
            return;
        }
        // Returning early when repeat-one is already set keeps lastPlayMode holding the previous
        // mode instead of being overwritten with 1.
        if (this.playQueue.getPlayMode() == 1) {
            return;
        }
        this.lastPlayMode = this.playQueue.getPlayMode();
        this.playQueue.setPlayMode(1);
        sendBroadcast(new Intent("com.zaltatro.android.music.playmodechanged"));
    }

    public void setEffectParams(int type, float params1, float params2, float params3) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy4Arg(type, params1, params2, params3, this, 345281011396647L).isSupported) {
            return;
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController())
                    .setSpeakerLocation(type, params1, params2, params3);
        }
    }

    public void playWithoutLoading(boolean autoStart) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(autoStart, this, 343872262102567L).isSupported) {
            return;
        }
        cancelQualitySelectionAndPlay(autoStart, false);
    }

    /**
     * Synchronized, so traces run one at a time. In sync mode, each trace consumes and clears the
     * recorded play and pause history for the song.
     */
    public synchronized void traceSongPlayStatus(KGTalleRel kgMusic, @Nullable LoadRequest request,
                                                 String fullUrl, long position, long realPosition,
                                                 long duration, int cacheType, int errorCode, boolean force) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{kgMusic, request, fullUrl,
                position, realPosition, duration, cacheType, errorCode, force},
                this, 343979636287008L).isSupported) {
            return;
        }
        List<SongStatus> songList;
        int tempEhc;
        int errorMode;

        // An async trace uses the statuses, ehc, error strategy and volume flag captured in the
        // request, and leaves the live history and fields alone.
        if (isTracePlayAsync() && request != null) {
            songList = request.items;
            tempEhc = request.ehc;
            errorMode = request.errorStrategy;
        } else {
            tempEhc = this.songNewEhc;
            errorMode = this.errorStrategy;

            // The history is copied under its own lock and then cleared. The loop below therefore
            // reads a fixed list while other threads keep recording statuses.
            synchronized (historyList) {
                songList = new ArrayList<>(historyList);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "浅拷贝一份数据来防止同步问题 mSongStatusList:" + historyList.size());
                }
            }

            clearSongStatusList(); // 清空当前的播放状态记录
        }

        long now = getElapsedRealtime();
        // A non-positive duration falls back to the file's own duration before it is used to clamp
        // spans.
        if (duration <= 0L) {
            duration = kgMusic.getFileDuration();
        }

        long totalPlayTime = 0L;
        long endTime = 0L;

        int i = 0;
        int i2 = -1;
        long startTime = -1L;

        // Each status 1 opens a span and the next status 2 or 3 closes it; the gap between the two
        // timestamps is added as played time. Example: 1@1000, 2@4000, 1@5000, 3@9000 gives spans
        // of 3000 and 4000, so totalPlayTime is 7000, startTime is 1000, endTime is 9000, and the
        // pause total is 9000 - 1000 - 7000 = 1000.
        for (SongStatus status : songList) { // 遍历列表
            if (status == null) {
                continue;
            }
            // While no span is open, i tracks the current element. A start sets i2 to the next
            // index, and only the first start of the list fixes startTime.
            if (i > i2) { // 找到播放状态的位置（开始索引）
                if (SongStatus.getStatus(status) == 1) {
                    i2 = i + 1;
                    if (startTime < 0L && songList.get(i) != null) { // 保留开始状态的时间戳
                        startTime = SongStatus.getTime(songList.get(i));
                    }
                } else {
                    i += 1;
                }

            } else if (SongStatus.getStatus(status) != 2 && SongStatus.getStatus(status) != 3) {
                // Statuses other than pause or stop inside an open span are stepped over, so i2
                // keeps pointing at the current element.
                i2 += 1; // 检查下一个状态
            } else { // 暂停或者停止
                // A span never counts below zero or above the song duration.
                long mintime = SongStatus.getTime(songList.get(i2))
                        - SongStatus.getTime(songList.get(i));

                if (mintime < 0L) {
                    mintime = 0L;
                } else if (mintime > duration) {
                    mintime = duration; // 超过歌曲时长的话，按歌曲时长计算
                }
                // This check is still needed: when duration is negative, the clamp above sets
                // mintime to that negative value.
                if (mintime < 0L) {
                    mintime = 0L;
                }
                totalPlayTime += mintime; // 累加
                // After a span closes, the search for the next start resumes just past the closing
                // entry. endTime is always the time of the last span that closed.
                i = i2 + 1; // 重置索引，查找下一个开始、暂停、或停止状态

                endTime = SongStatus.getTime(songList.get(i2));
            }
        }

        if (startTime < 0L) { // 开始状态时间戳，异常的置为当前时间
            startTime = now;
        }
        if (endTime < 0L) { // 结束状态时间戳，异常的置为当前时间
            endTime = now;
        }
        long pauseTotalTime = endTime - startTime - totalPlayTime; // 暂停时长 = 结束状态时间戳 - 开始状态时间戳 - 播放时长
        // If a trailing start is never closed, that span is not counted as played time. If no span
        // closes at all, endTime falls back to now, so the whole time since the start counts as
        // pause.
        if (pauseTotalTime < 0L) {
            pauseTotalTime = 0L;
        }

        boolean isQueue = isInQueue(kgMusic);

        // The duration is passed in whole seconds, e.g. 245000 ms becomes 245.
        personFmQueue.onSongChanged(this, kgMusic,
                (int) (duration / 1000L), isQueue, false, false, totalPlayTime);

        if (!isTracePlayAsync()) {
            // In sync mode, the song is flagged as looping when its mixId matches lastMixId;
            // otherwise lastMixId is reset to -1.
            if (kgMusic.getMixId() == lastMixId) { // mixid相同，就设置循环播放标记位
                kgMusic.setLoopValue(true);
            } else {
                lastMixId = -1L;
            }
        }

        clearPendingList();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat("KGPlayerManager",
                    "doTrace SongStatus startTime:%s, endTime:%s, pauseTotalTime:%s, totalPlayTime:%s, isPrepared:%s, startTimeFormat:%s",
                    new Object[]{startTime, endTime, pauseTotalTime, totalPlayTime, isPrepared(),
                            DateFormatUtils.format(startTime, "yyyy-MM-dd HH:mm:ss.SSS")});
        }

        KGMusic music = kgMusic.getMusic();
        if (music != null) {
            music.setPlayedTotalTime(totalPlayTime);
        }
        boolean volumeChanged;
        if (isTracePlayAsync() && request != null) {
            volumeChanged = request.volumeChanged;
        } else {
            volumeChanged = this.sysCode != this.prevSysCode;
        }
        int bufferCount = this.bufferCount;
        PlaybackRecord record;

        if (tempEhc == 0) {
            String logStr = "setSongNewEHC: doTrace: newEhc:" + this.songNewEhc + ",tempEhc:" + tempEhc + ",totalPlayTime:" + totalPlayTime + ",mHowDoIfError:" + errorMode;
            // When no ehc was set, a code is chosen by searching this stack trace text for caller
            // names, so renaming those callers changes the code chosen.
            String newLog = logStr + ", \n" + Log.getStackTraceString(new Throwable());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("KGPlayerManager", newLog);
            }
            int convertEHC = 0;
            // A real error code takes priority over the stack trace match. Error strategy 3 maps
            // to 101, 1 to 102 and any other value to 103. If nothing matches, the code stays 0.
            if (errorCode != -1) {
                if (errorMode == 3) {
                    convertEHC = 101;
                } else if (errorMode == 1) {
                    convertEHC = 102;
                } else {
                    convertEHC = 103;
                }
            } else if (newLog.contains("ExitGlobalBack")) {
                convertEHC = 48;
            } else if (newLog.contains("KugouPlaybackService") && newLog.contains("onTransact")) {
                convertEHC = 49;
            } else if (newLog.contains("onCompletion")) {
                convertEHC = 100;
            }
            if (DebugLog.anyLogEnabled && convertEHC == 0) {
                DebugLog.logDebugPair("ehcTrace", "doTrace setSongNewEHC: setSongNewEHC: doTrace: newEhc = 0, convertEHC = " + convertEHC + ", totalPlayTime = " + totalPlayTime + ", mHowDoIfError = " + errorMode);
            }
            record = PlaybackTask.createRecordFull(fullUrl, kgMusic, this
                    .getRepeatMode(), position, realPosition, duration,
                    errorCode, cacheType, startTime, isQueue, endTime, pauseTotalTime,
                    volumeChanged, totalPlayTime, force, 0, getQueueSize(),
                    bufferCount, convertEHC,
                    cachedMixId == kgMusic.getMixId());
            // prevNewEhc is updated before the map below reads it, so the report carries the code
            // chosen in this trace.
            this.prevNewEhc = convertEHC;
        } else {
            record = PlaybackTask.createRecordFull(fullUrl, kgMusic, this
                    .getRepeatMode(), position, realPosition, duration,
                    errorCode, cacheType, startTime, isQueue, endTime, pauseTotalTime,
                    volumeChanged, totalPlayTime, force, 0, getQueueSize(),
                    bufferCount, tempEhc,
                    cachedMixId == kgMusic.getMixId());
            // With a non-zero ehc, prevNewEhc only changes on the async path.
            if (isTracePlayAsync()) {
                prevNewEhc = tempEhc;
            }
        }

        // The loop flag is cleared once the record has been built, so it holds only for this
        // trace.
        kgMusic.setLoopValue(false);
        record.setStartTimeFormat(DateFormatUtils.format(startTime, "yyyy-MM-dd HH:mm:ss.SSS"));

        final long finalTotalPlayTime = totalPlayTime;
        final long finalDuration = duration;
        final boolean finalVolumeChanged = volumeChanged;
        final long finalPauseTotalTime = pauseTotalTime;
        P2PBiUtils.sendCacheUseBi(new HashMap<String, String>() {
            {
                put("mixsongid", String.valueOf(kgMusic.getMixId()));
                put("prevNewEhc", String.valueOf(KGPlayerManager.getPrevNewEhc(KGPlayerManager.this)));
                put("position", String.valueOf(position));
                put("realPosition", String.valueOf(realPosition));
                put("duration", String.valueOf(finalDuration));
                put("volumeChange", String.valueOf(finalVolumeChanged));
                put("totalPlayTime", String.valueOf(finalTotalPlayTime));
                put("dataFrom", String.valueOf(0));
                put("pauseTotalTime", String.valueOf(finalPauseTotalTime));
                put("name", kgMusic.getSongDisplayName());
                put("cacheType", String.valueOf(cacheType));
            }
        });

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("test_ztc_task", kgMusic.getSongDisplayName() +
                    "\t business == 1: " + (kgMusic.getMusic().getBusiness() == 1) +
                    "sign: " + kgMusic.getMusic().getSign() +
                    "\tztc_mark: " + kgMusic.getMusic().getZtcmark());
        }
        if (!isTracePlayAsync()) {
            // A retry success is reported only in sync mode, and only when there is no error,
            // playback reached a positive position, and a retry is pending.
            if (this.preparedMedia != null && errorCode <= 0 && position > 0L) {
                if (PlayTraceReporter.INSTANCE.getLastRetryMixId() > 0L) {
                    PlayTraceReporter.INSTANCE.reportRetrySuccess(preparedMedia.getMixId(), preparedMedia.getSongDisplayName(), preparedMedia.getFileAlias(), preparedMedia.getSource(), preparedMedia.getFileQuality());
                }
            }
            PlayStateRouter stateDispatcher = this.stateDispatcher;
            if (stateDispatcher != null) {
                stateDispatcher.notifyBufferProgress(14, errorCode, 0);
            }
        }

        final Runnable playEndTask = new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms later on another thread and reads only final copies and kgMusic. It
                // is only sent for songs whose business value is 1.
                if (kgMusic.getMusic().getBusiness() == 1) {
                    Intent intent = new KGIntent("com.zaltatro.android.action.action.ztc_task_music_play_end");
                    intent.putExtra("upload", "0");
                    intent.putExtra("mixsongid", String.valueOf(kgMusic.getMixId()));
                    intent.putExtra("song_name", kgMusic.getSongDisplayName());
                    intent.putExtra("index", String.valueOf(kgMusic.getAudioIndex()));
                    intent.putExtra("song_duration", String.valueOf(finalDuration));
                    intent.putExtra("listen_duration", String.valueOf(finalTotalPlayTime));
                    intent.putExtra("sign", kgMusic.getMusic().getSign());
                    BroadcastUtils.sendBroadcast(intent);
                }
            }
        };
        final long delay = 500L; // 延迟发送歌曲播放结束广播

        ThreadUtils2.postDelayed(playEndTask, delay);

        //是否有kgid
        record.setHasWriteKgId3(
                !TextUtils.isEmpty(AudioInfoLoader.getInstance().getId3Hash(mLocalPath)));

        PlaybackRecordReporter.reportPlayback(record);//播放统计
        recordPlayCount(kgMusic, duration, finalTotalPlayTime);
    }

    public KGTalleRel[] getUpcomingWrappers(int playingIndex, int future) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(playingIndex, future, this, 343322506280487L);
            if (result.isSupported) {
                return (KGTalleRel[]) result.result;
            }
        }
        // playingIndex may equal the queue size, which yields an empty array.
        if (playingIndex >= 0 && playingIndex <= getQueueSize()) {
            // The count is clamped when it runs past the end. Example: size 10, index 7, future 5
            // gives max(10 - 7 - 1, 0) = 2, for indices 8 and 9.
            future = playingIndex + future > getQueueSize() ? Math.max(getQueueSize() - playingIndex - 1, 0) : future;
            ArrayList<KGTalleRel> queueList = new ArrayList<>();
            if (this.playQueue.getQueue() == null) {
                return new KGTalleRel[0];
            }
            // Reads go through a copy of the queue rather than the live list.
            queueList.addAll(this.playQueue.getQueue());
            // The array keeps the requested length, so slots past the queue end are left null;
            // e.g. size 10, index 7, future 3 fills only two slots.
            KGTalleRel[] wrappers = new KGTalleRel[future];
            for (int i = 0; i < future; i++) {
                int playingIndex2 = (playingIndex + 1) + i;
                if (playingIndex2 >= getQueueSize()) {
                    break;
                }
                wrappers[i] = queueList.get(playingIndex2);
            }
            return wrappers;
        } else {
            return new KGTalleRel[0];
        }
    }

    public long getCurrentAikUserId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344245924262950L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        KGTalleRel wrapper = getCurrentMedia();
        // Returns 0 when there is no current song.
        if (wrapper == null) {
            return 0L;
        }
        return KGMusic.getAIKMusicUserId(wrapper.getMusic());
    }

    public boolean isSeamlessMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345719098067493L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return SeamlessModeUtil.isEnabled(this.evbeVikMode);
    }

    public void setEffectEnabled(boolean enable) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enable, this, 344872989497888L).isSupported) {
            return;
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController())
                    .setVirtualizerEnabled(enable);
        }
    }

    public void appendPendingWrappers(KGTalleRel[] wrappers, boolean isLastBatch, boolean enqueue) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(wrappers, isLastBatch, enqueue, this, 343253786802727L).isSupported) {
            return;
        }
        // Same batching as appendWrappersBatch, but the final call plays the collected list with
        // that call's enqueue flag.
        if (pendingAppendList == null) {
            pendingAppendList = new ArrayList<>(0);
        }
        pendingAppendList.addAll(Arrays.asList(wrappers));
        if (isLastBatch) {
            playWrappers(pendingAppendList.toArray(new KGTalleRel[pendingAppendList.size()]), enqueue);
            pendingAppendList = null;
        }
    }

    public boolean isEffectActive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345229471788579L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).isStretchEnabled();
        }
        return false;
    }

    public void setEffectValue(int effect, float gain) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(effect, gain, this, 345289601331745L).isSupported) {
            return;
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setSpeakerVolume(effect, gain);
        }
    }

    public void cancelQualitySelectionAndPlay(boolean curPlayState, boolean loadData) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(curPlayState, loadData, this, 343876557070368L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager",
                    "cancelUserSelQualityAndPlay autoStart:" + curPlayState + ", realLoadData=" + loadData);
        }
        List<KGTalleRel> musicList = getQueueList();
        // An empty queue returns before anything is cleared, played or saved.
        if (CollectionUtil.isEmpty(musicList)) {
            return;
        }
        for (KGTalleRel talleRel : musicList) {
            talleRel.clearUserSelQuality();
        }
        KGTalleRel wrapper = getCurrentMedia();
        if (wrapper != null) {
            setUserSelectedQuality(wrapper.isUserSelQualityFlag());
        } else {
            setUserSelectedQuality(false);
        }
        // The current position is kept so the reload resumes where the song was.
        this.magicBarPosition = getCurrentPosition();
        PlayerLogger.logSimple("KGPlayerManager", "cancelUserSelQualityAndPlay pos: " + this.magicBarPosition);
        // With neither flag set, only the quality choices are cleared and the queue is saved.
        if (curPlayState) {
            playAtPosition(true, this.magicBarPosition);
        } else if (loadData) {
            playAtPosition(false, this.magicBarPosition);
        }
        scheduleSaveQueue();
    }

    public void releaseControllers() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 345607428916259L).isSupported) {
            return;
        }
        this.localPlayer.onDlnaFunctionChanged();
        this.localPlayer.startComponents();
    }

    /**
     * The per-song state captured for an asynchronous trace, so the trace does not read fields
     * that may have moved on to the next song.
     */
    private static class LoadRequest {
        public final List<SongStatus> items;
        public final long mixId;
        public final int ehc;
        public final boolean volumeChanged;
        public final int errorStrategy;

        public LoadRequest(List<SongStatus> items, long mixId, int ehc, boolean volumeChanged, int errorStrategy) {
            this.items = items;
            this.mixId = mixId;
            this.ehc = ehc;
            this.volumeChanged = volumeChanged;
            this.errorStrategy = errorStrategy;
        }
    }

    /**
     * One play-state change with its time. Status 1 opens a played span, and 2 or 3 closes it.
     */
    private class SongStatus {
        private int status;
        private long time;

        public SongStatus(KGTalleRel wrapper, int status, long time) {
            this.status = status;
            this.time = time;
        }

        static int getStatus(SongStatus instance) {
            return instance.status;
        }

        static long getTime(SongStatus instance) {
            return instance.time;
        }
    }

}
