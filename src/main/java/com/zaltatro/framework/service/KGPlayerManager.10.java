package com.zaltatro.framework.service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import com.zaltatro.android.app.player.data.PlayErrorConfigUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.job.DownloadJobManager;
import com.zaltatro.common.player.manager.IKGPlayerSessionListener;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.datacollect.StarlinkReporter;
import com.zaltatro.datacollect.starlink.StarlinkEvent;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlayErrorInfo;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import config.ConfigCenter;
import fade.FadeController;
import history.HistoryRecordUtils;
import playerror.PlayErrorCodes;

import org.json.JSONArray;
import org.json.JSONObject;

public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {
    private String playErrorTips;
    private long endPositionMs;
    private long fadeOutPosition;
    private long fadeInEndMs;
    private boolean pendingResume;
    private long pendingResumeTime;
    private volatile IntPair cachedState;
    private volatile int playbackFlag;

    private String playSource = "";
    
    private Lock playerLock = new ReentrantLock();
    
    private IKGPlayerSessionListener[] mSessionListeners = new IKGPlayerSessionListener[2];
    private boolean historyDirty = true;
    private int historyCounter = 0;
    public final int msgPlay;
    public final int msgPause;
    public final int msgStop;
    public final int msgNext;
    public final int msgPrevious;
    public final int msgSeek;
    public final int msgPrepare;
    public final int msgRelease;
    public final int msgError;
    public final int msgBuffering;
    public final int msgComplete;
    public final int msgRetry;
    
    private volatile boolean playAllBlocked;
    private final Object syncLock;
    private final AtomicLong requestSequence;
    public boolean isExternalPlay;
    private long recordStartTime;
    private boolean recordStarted;
    private long lastSeekTime;
    private int queueSourceType;
    private int errorWhat;
    private int errorExtra;
    private int errorCode;
    private String errorMessage;
    private final List<SongStatus> historyList;
    private boolean isReloading;
    private Context context;

    /**
     * The wrapper passed in is not kept; only the status and the time are stored.
     */
    private class SongStatus {

        private int status;
        private long time;

        public SongStatus(KGTalleRel talleRel, int status, long time) {
            this.status = status;
            this.time = time;
        }

        static int statusOf(SongStatus songStatus) {
            return songStatus.status;
        }

        static long timeOf(SongStatus songStatus) {
            return songStatus.time;
        }

    }

    /**
     * Static bridge to a private member, with no logic of its own. The other access methods follow
     * the same pattern.
     */
    static boolean accessIsPlayerIdle(KGPlayerManager manager) {
        return manager.isPlayerIdle();
    }

    static int accessErrorCode(KGPlayerManager manager) {
        return manager.errorCode;
    }

    static void accessLoadDataSource(KGTalleRel wrapper, KGPlayerManager manager, boolean recordPlay, long positionMs, boolean applyFilter, boolean skipDeviceCheck) {
        manager.loadDataSource(wrapper, recordPlay, positionMs, applyFilter, skipDeviceCheck);
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Empty strings are dropped, so an
     * array holding only empty strings gives an empty list.
     */
    private List<String> parseStringList(JSONArray array) {
        // When the proxy reports the call as supported, its result replaces the body below. The
        // same check opens every method here.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(array, this, 343103462945316L);
            if (result.isSupported) {
                return (List<String>) result.result;
            }
        }
        if (array == null || array.length() == 0) {
            return null;
        }
        List<String> list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            String optString = array.optString(i);
            if (!TextUtils.isEmpty(optString)) {
                list.add(optString);
            }
        }
        return list;
    }

    /**
     * Returns true only when tips are set, the page-toast option is on and the code falls in one
     * of the three classes below. IO is tested first, so it wins over server and network. The IO
     * permission trace runs for every IO code, even when no tips are set.
     */
    private boolean updatePlayErrorInfo(PlayErrorInfo info, int code) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(info, code, this, 344576636749859L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (PlayErrorCodes.isIOError(code)) {
            PlayTraceReporter.INSTANCE.trace("IOError",
                    "readPermission:"
                    + ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE"),
                    "writePermission:"
                    + ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE"), "");
        }
        if (!TextUtils.isEmpty(playErrorTips)) {
            KGTalleRel currentMedia = getCurrentMedia();
            // The file error is reported only for a local file id above zero, and before the toast
            // option check, so it still goes out when that option is off.
            if (currentMedia != null && currentMedia.getLocalFileId() > 0L) {
                String fileId = String.valueOf(currentMedia.getLocalFileId());
                String message = "play io error: " + code + ", tips: " + playErrorTips;
                DownloadJobManager.getInstance().reportFileError(fileId, message, true);
            }
            if (!PlayErrorConfigUtils.isOptPlayerPageToast()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logWarnPair("KGPlayerManager", "updatePlayErrorInfo notOptPlayerPageToast return: " + code);
                }
                return false;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "updatePlayErrorInfo: " + code);
            }
            if (PlayErrorCodes.isIOError(code)) {
                info.setErrorTips(PlayErrorConfigUtils.getConfig().ioErrorHint);
                info.setStorageError(true);
                PlayerLogger.logInfo("KGPlayerManager", "updatePlayErrorInfo \u5b58\u50a8IO\u9519\u8bef-" + code);
                return true;
            }
            if (PlayErrorCodes.isServerError(code)) {
                info.setErrorTips(context.getString(R.string.info_play_failure_mediaplayer_error));
                PlayerLogger.logInfo("KGPlayerManager", "updatePlayErrorInfo \u670d\u52a1\u5668\u9519\u8bef-" + code);
                return true;
            }
            if (PlayErrorCodes.isNetworkError(code)) {
                info.setErrorTips(context.getString(R.string.info_play_error_network));
                PlayerLogger.logInfo("KGPlayerManager", "updatePlayErrorInfo \u7f51\u7edc\u9519\u8bef-" + code);
                return true;
            }
        }
        return false;
    }

    static int accessErrorWhat(KGPlayerManager manager) {
        return manager.errorWhat;
    }

    static void accessHandleCompletion(KGPlayerManager manager) {
        manager.handleCompletion();
    }

    private void addHistoryProgramRecord(int type, KGTalleRel wrapper, String source) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(type, wrapper, source, this, 343043333402150L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("devlog_his", "addHistoryProgramRecord \uff1a " + wrapper.getSongDisplayName());
        }
        // The source is set on the music before recordHistory, so the recorded entry carries it.
        // The wrapper must not be null.
        wrapper.getKGMusic().setSource(source);
        recordHistory(wrapper);
        HistoryRecordUtils.addProgramRecord(type, wrapper, source);
    }

    private static boolean isTracePlayAsyncEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 343932391645733L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The switch is read on every call and is never cached.
        return ConfigCenter.INSTANCE.getBoolean("tracePlayAsync");
    }

    // Returns true while a running playAll blocks reloading the queue.
    private boolean isReloadQueueBlocked() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343202247194659L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!playAllBlocked) {
            playAllBlocked = false;
            return false;
        }
        PlayerLogger.logDebug("KGPlayerManager.rlq", "reloadQueue aborted: blocked by playAll");
        return true;
    }

    static int accessErrorExtra(KGPlayerManager manager) {
        return manager.errorExtra;
    }

    static void accessPlayWrapper(KGPlayerManager manager, KGTalleRel wrapper, boolean z1, boolean z2, long l1, long l2) {
        manager.playWrapper(wrapper, z1, z2, l1, l2);
    }

    /**
     * Nothing is sent for a null wrapper or when config index 0 is disabled. JSON or report
     * failures are only logged. All numeric values are sent as strings.
     */
    private void reportRecoverProgress(@Nullable KGTalleRel wrapper, long progressMs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrapper, Long.valueOf(progressMs), this, 343524369746470L).isSupported) {
            return;
        }
        if (wrapper != null) {
            boolean enabled = isIndexEnabledInConfig(0);
            if (!enabled) {
                return;
            }
            try {
                JSONObject object = new JSONObject();
                object.put("mixid", String.valueOf(wrapper.getMixId()));
                object.put("songName", wrapper.getSongDisplayName());
                object.put("recoverProgressMs", String.valueOf(progressMs));
                object.put("durationMs", String.valueOf(wrapper.getFileDuration()));
                StarlinkReporter.report(StarlinkEvent.create("statistics")
                        .putField("element_id", "song_recover_progress")
                        .putField("ex5", object.toString()));
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logException("KGPlayerManager", e);
                }
            }
        }
    }

    static String accessErrorMessage(KGPlayerManager manager) {
        return manager.errorMessage;
    }

    static void accessResetPlayer(KGPlayerManager manager) {
        manager.resetPlayer();
    }

    static int accessPlaybackFlag(KGPlayerManager manager) {
        return manager.playbackFlag;
    }

    static void accessUpdatePauseState(KGPlayerManager manager, boolean z1) {
        manager.updatePauseState(z1);
    }

    private boolean shouldFadeOut(long seconds, long fadeOutStart) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(seconds, fadeOutStart, this, 343494304974887L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // The first argument is compared as the current position in milliseconds, against the
        // stored fade-in end and end position.
        return isInFadeWindow(seconds, fadeOutStart, fadeInEndMs, endPositionMs);
    }

    static long accessRecordStartTime(KGPlayerManager manager) {
        return manager.recordStartTime;
    }

    static void accessUpdateLoadingState(KGPlayerManager manager, boolean z1) {
        manager.updateLoadingState(z1);
    }

    private void addSongStatus(int status) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(status, this, 345817882316836L).isSupported) {
            return;
        }
        // Does nothing while there is no current play data.
        if (currentPlayData != null) {
            long time = getCurrentTimeMs();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoPair("KGPlayerManager",
                        "addSongStatus: " + status + ", statusString = " + (status == 3 ? "Stop" : status == 2 ? "Pause" : "Play")
                        + ", time = " + time + ", currentPlayData.name = " + currentPlayData.getSongDisplayName());
            }
            try {
                // Adds are synchronized on the list itself. An index error is reported and
                // swallowed, so the fade scheduling below still runs.
                synchronized (historyList) {
                    historyList.add(new SongStatus(currentPlayData, status, time));
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                DebugLog.printException(e);
                ERM.getInstance().report(11673765, 33, e.getLocalizedMessage());
            }
            // On play, schedule the fade-out shortly before the song's end
            if (status == 1 && isUseMediaFadeInAndOut && !isLiveMode() && !isRadioMode() && !isProgramMode() && !isAdPlaying()) {
                int[] playSpeed = getPlaySpeed();
                long remainingMs;
                // When the fade-out position lies past the duration, the time left is measured to
                // the end of the song and is not scaled by play speed.
                if (fadeOutPosition <= getDuration()) {
                    remainingMs = fadeOutPosition - getCurrentPosition();
                    if (playSpeed != null && playSpeed.length >= 2) {
                        int speedBase = playSpeed[0];
                        if (speedBase != 0) {
                            int speedScale = playSpeed[1];
                            if (speedScale != 0) {
                                // The time left is multiplied by playSpeed[1] and divided by
                                // playSpeed[0]. For example, 10000 ms with {2, 1} gives 5000 ms. A
                                // zero in either entry leaves the value unscaled.
                                remainingMs = remainingMs * speedScale / speedBase;
                            }
                        }
                    }
                } else {
                    remainingMs = getDuration() - getCurrentPosition();
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerLog_addSongStatusList",
                            new StringBuilder().append("delayTime:").append(0L).toString());
                }
                // The fade is scheduled 1200 ms before the computed point. For example, 5000 ms
                // left gives a 3800 ms delay. With less than 1200 ms left, no fade is scheduled.
                long fadeDelay = remainingMs - 1200;
                if (fadeDelay < 0L) {
                    return;
                }
                if (FadeController.getInstance().isFadeDisabled()) {
                    return;
                }
                startPlayerFade(2, null, fadeDelay);
            }
        }
    }

    /**
     * True only past the first second, after the fade-in end when one is set, and more than the
     * threshold before both the end position and the fade-out start. Zero or negative positions
     * count as unset. With a 2000 ms threshold and a fade-out start of 180000, this is true from
     * 1000 up to 177999.
     */
    private boolean isInFadeWindow(long currentMs, long fadeOutStart,
            long fadeInEnd, long endPos) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(
                    currentMs, fadeOutStart, fadeInEnd, endPos,
                    this, 343498599942688L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (currentMs < 1000) {
            return false;
        }
        if (fadeInEnd > 0 && currentMs < fadeInEnd) {
            return false;
        }

        long threshold = getAuthorizeTimeout();
        if (endPos > 0 && currentMs >= endPos - threshold) {
            return false;
        }
        return fadeOutStart <= 0 || currentMs < fadeOutStart - threshold;
    }

    static long accessLastSeekTime(KGPlayerManager manager) {
        return manager.lastSeekTime;
    }

    static void accessSendBroadcast(KGPlayerManager manager, Intent intent) {
        manager.sendBroadcast(intent);
    }

    // Skips forbidden songs at the current queue position, at most once per queued item.
    private void skipForbiddenSongs() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343395520726048L).isSupported) {
            return;
        }
        // The loop runs at most once per queued item, so a queue in which every item has status 2
        // cannot spin forever. It stops at the first null item or any other status.
        int remaining = getQueueSize();
        while (true) {
            int next = remaining - 1;
            if (remaining <= 0) {
                return;
            }
            PlayQueue<KGTalleRel> queue = playQueue;
            KGTalleRel wrapper = queue.getItem(queue.getCurrentIndex());
            if (wrapper == null || wrapper.getPlayableStatus() != 2) {
                break;
            }
            // The queue advances before the log line, so the log names the song that was skipped,
            // not the new current one.
            playQueue.moveToNext();
            PlayerLogger.logWarn("KGPlayerManager", "autoNext skip forbidden: " + wrapper.getSongDisplayName() + ", mixId:" + wrapper.getMixId());
            remaining = next;
        }
    }

    static void accessSetQueueSourceType(KGPlayerManager manager, int queueSourceType) {
        manager.queueSourceType = queueSourceType;
    }

    static void accessHandlePlayError(KGPlayerManager manager, int i1, int i2, boolean z1) {
        manager.handlePlayError(i1, i2, z1);
    }

}
