/*
 * Pre-caches a track's highlight segment, then asks the player manager to pre-cache the next
 * track. startCacheMusicClimax copies the segment's start and end times onto the track and builds
 * a file stream. It retries once after one second, and hands a valid network stream's native
 * pointer to cacheStreamSegment. That method starts the native pre-cache through a lazily created
 * MediaUtils and reacts to its events. The instance-wide retryCount is reset on success and grows
 * on interruptions. Each method except the constructor first checks a proxy hook whose supported
 * result replaces the method's own work.
 */
package app.audio.precache;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.climax.ClimaxSelectSongManager2;
import app.context2.AppState;
import app.download6.StreamUrlInfo;
import app.network5.ForbiddenTipsHelper;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxExtraInfo;
import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.player.kugouplayer.MediaUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.jaltavo.entity.AudioSegmentInfo;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.FileHolderFactory;
import com.zaltatro.framework.service.util.PlayerLogger;

import java.io.File;

/**
 * 片段预缓存
 *
 */
public class AudioClimaxPreCacheManager {
    /**
     * Tag used for every debug log line written by this class and its listener.
     */
    private final String logTag = "AudioClimaxPreCacheManager";
    private static volatile AudioClimaxPreCacheManager instance;
    /**
     * Created on the first cacheStreamSegment call and reused for all later segments.
     */
    private MediaUtils mediaUtils = null;
    /**
     * Counts consecutive interrupted pre-cache events with a negative job id; the listener resets
     * it to 0 on a completion event.
     */
    private int retryCount = 0;

    /**
     * Private so that getInstance is the only way to obtain the shared manager.
     */
    private AudioClimaxPreCacheManager() {
    }

    /**
     * Gates pre-caching of streams that are not local streams: returns false when the network is
     * unavailable, when isRoaming reports false, when available space is under 100, or when the
     * environment switch disables climax pre-cache.
     */
    private boolean canPreCache() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 349335460584487L);
            if (proxyResult.isSupported) return (Boolean) proxyResult.result;
        }
        if (!SystemUtils.isNetworkAvailable(AppState.getContext())) {
            return false;
        }

        if (!ForbiddenTipsHelper.isRoaming()) {
            return false;
        }

        if (SystemUtils.getAvailableSpace() < 100L) {
            return false;
        }

        if (!CommonEnvManager.isClimaxPreCacheEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first callers still end up
     * sharing one instance.
     */
    public static AudioClimaxPreCacheManager getInstance() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 349322575682596L);
            if (proxyResult.isSupported) return (AudioClimaxPreCacheManager) proxyResult.result;
        }
        if (instance == null) {
            synchronized (AudioClimaxPreCacheManager.class) {
                if (instance == null) {
                    instance = new AudioClimaxPreCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 标记片段预缓存失败，并继续缓存下一首
     *
     */
    private void fallbackToNext(KGTalleRel fileInfo) {
        // Marking the segment to be skipped before advancing keeps a failing track from being
        // retried.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(fileInfo, this, 349331165617190L);
            if (proxyResult.isSupported) return;
        }
        if (fileInfo.getAudioSegmentInfo() != null) {
            fileInfo.getAudioSegmentInfo().setSkipFlag(true);
        }
        onPreCacheCompleted();
    }

    public void onPreCacheCompleted() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 349344050519585L);
            if (proxyResult.isSupported) return;
        }
        if (DebugLog.isDebug) {
            DebugLog.info(logTag, "开始缓存下一首歌：handlePreCacheCompleted");
        }
        // Hands control back to the player manager with arguments false and 500; every path that
        // finishes or abandons a segment ends up here.
        KGPlayerManager.getInstance().startPreCache(false, 500);
    }

    /**
     * Entry point per track; some early returns below never call onPreCacheCompleted, so the queue
     * only advances from the paths that do.
     */
    public void startCacheMusicClimax(final KGTalleRel fileInfo) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(fileInfo, this, 349326870649893L);
            if (proxyResult.isSupported) return;
        }

        // A segment already marked cached needs no work, so the queue moves straight on.
        if (fileInfo != null && fileInfo.getAudioSegmentInfo() != null && fileInfo.getAudioSegmentInfo().isCached()) {
            boolean logEnabled = DebugLog.isLogEnabled;
            onPreCacheCompleted();
            return;
        }


        // Without highlight times there is nothing to cache; this returns without advancing the
        // queue.
        AudioClimaxExtraInfo audioClimaxExtraInfo = ClimaxSelectSongManager2.getInstance().getClimaxExtraInfo(fileInfo);
        if (audioClimaxExtraInfo == null) {
            return;
        }
        long start = audioClimaxExtraInfo.getStartTime();
        long end = audioClimaxExtraInfo.getEndTime();

        // Reuses an existing segment object so its other flags survive; only the start and end
        // times are overwritten.
        AudioSegmentInfo audioSegmentInfo = fileInfo.getAudioSegmentInfo();
        if (audioSegmentInfo == null) {
            fileInfo.setAudioSegmentInfo(new AudioSegmentInfo(start, end));
            if (DebugLog.isDebug) {
                DebugLog.debug(logTag, "startCacheMusicClimax new AudioSegmentInfo...");
            }
        } else {
            audioSegmentInfo.setStartTime(start);
            audioSegmentInfo.setEndTime(end);
            if (DebugLog.isDebug) {
                DebugLog.debug(logTag, "startCacheMusicClimax update AudioSegmentInfo...");
            }
        }
        fileInfo.setPlayFlag(false);

        // The configure and clear checks are independent, so both tracker flags can end up set on
        // the same track.
        if (TrackerInfo.needConfigInnerFileTrackerInfo(fileInfo)) {
            if (DebugLog.isDebug) {
                DebugLog.info(logTag, "免费试听 configInnerFileTrackerInfo: " + fileInfo.getDisplayName());
            }
            fileInfo.setConfigInnerTracker(true);
        }

        if (TrackerInfo.needClearInnerFileTrackerInfo(fileInfo)) {
            if (DebugLog.isDebug) {
                DebugLog.info(logTag, "免费试听 clearInnerFileTrackerInfo: " + fileInfo.getDisplayName());
            }
            fileInfo.setClearInnerTracker(true);
        }

        KGFile kgfile = fileInfo.getKgFile();
        if (kgfile == null) {
            return;
        }
        // This holder comes from a static field of the factory, so setting its path here changes
        // it for every user of that holder.
        FileHolder fileHolder = FileHolderFactory.cacheHolder;
        fileHolder.setPath("MainPlayer");
        kgfile.setPreCache(true);
        kgfile.setPlayMode(0);

        // 获取播放所需的流和缓存信息，失败时等待一秒后重试一次
        StreamUrlInfo streamUrlInfo = LocalStreamFactory.makeFileStream(kgfile, fileHolder);
        // The first attempt is rejected when null or unavailable. After the one-second wait, the
        // second result is only checked for null, so an unavailable non-null stream carries on to
        // the checks below.
        if (streamUrlInfo == null || !streamUrlInfo.isAvailable()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                DebugLog.printException(e);
            }
            streamUrlInfo = LocalStreamFactory.makeFileStream(kgfile, fileHolder);
            if (streamUrlInfo == null) {
                fallbackToNext(fileInfo);
                return;
            }
        }

        // Only streams that are not local streams need the network, space and switch checks; a
        // local stream skips them.
        if (!streamUrlInfo.isLocalStream() && !canPreCache()) {
            if (DebugLog.isDebug) {
                DebugLog.debug(logTag, "startCacheMusic return108 ");
            }
            return;
        }

        // For a local file, only a missing or empty path leads to fallbackToNext; an existing file
        // takes no further action here.
        if (streamUrlInfo.isLocal()) {
            String localPath = kgfile.getFilePath();
            if (TextUtils.isEmpty(localPath) || !FileUtil.isFileExist(localPath)) {
                fallbackToNext(fileInfo);
            }
        } else if (streamUrlInfo.isValid()) {
            if (DebugLog.isDebug) {
                DebugLog.info(logTag, "startCacheMusic-StreamValid, isLocalStream: " + streamUrlInfo.isLocalStream());
            }
            // A local stream with no file behind it is treated as mid-roll. The queue advances
            // before the stream task is removed, and a failure in removeTask is only logged, so
            // the return still happens.
            if (streamUrlInfo.isLocalStream()
                    && (TextUtils.isEmpty(streamUrlInfo.getPath()) || !FileUtil.isFileExist(streamUrlInfo.getPath()))) {
                if (fileInfo.getAudioSegmentInfo() != null) {
                    if (DebugLog.isDebug) {
                        DebugLog.debug(logTag, "isLocalStream true hasCachedFirstSegment...");
                    }
                    fileInfo.getAudioSegmentInfo().setMidRoll(true);
                }
                onPreCacheCompleted();
                try {
                    LocalStreamFactory.removeTask(streamUrlInfo.getStreamPtr());
                } catch (Exception e) {
                    DebugLog.printException(e);
                }
                return;
            }
            // Only a valid stream that is not a local stream, or a local stream whose file exists,
            // reaches the native pre-cache.
            cacheStreamSegment(streamUrlInfo.getStreamPtr(), fileInfo);
        } else {
            if (DebugLog.isDebug) {
                PlayerLogger.logSimple(logTag, "makePreCacheStream-MakeNetStreamPtrInvalid");
            }
            fallbackToNext(fileInfo);
        }
    }

    /**
     * 预缓存数据
     *
     * @param lStream 待预缓存的流
     *
     */
    public boolean cacheStreamSegment(@IntRange(from = -9223372036854775808L) final long lStream, final KGTalleRel fileInfo) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(lStream, fileInfo, this, 349339755552288L);
            if (proxyResult.isSupported) return (Boolean) proxyResult.result;
        }

        if (mediaUtils == null) {
            mediaUtils = new MediaUtils();
        }
        if (mediaUtils == null || fileInfo == null || fileInfo.getAudioSegmentInfo() == null) {
            return true;
        }
        AudioSegmentInfo audioSegmentInfo = fileInfo.getAudioSegmentInfo();
        // A segment already pre-rolled skips the native call and advances the queue immediately.
        if (audioSegmentInfo.isPreRoll()) {
            onPreCacheCompleted();
            if (DebugLog.isDebug) {
                DebugLog.debug(logTag, "歌曲已经预缓存:" + fileInfo.getDisplayName() + " mixid:" + fileInfo.getMixId());
            }
            return true;
        }

        // Negative or zero times are clamped to 0, for example a start of -200 becomes 0 while
        // 30000 passes through unchanged; the end time, not a byte count, is what goes into
        // dataSize.
        long startMs = audioSegmentInfo.getStartTime() > 0 ? audioSegmentInfo.getStartTime() : 0;
        long dataSize = audioSegmentInfo.getEndTime() > 0 ? audioSegmentInfo.getEndTime() : 0;

        if (DebugLog.isDebug) {
            DebugLog.debug(logTag, "startSegmentPreBufferCheck startMs: " + startMs + ", endMs: " + dataSize);
        }
        // The manager itself is passed as the context object, and the callback casts it back to
        // reach retryCount and onPreCacheCompleted.
        mediaUtils.setOnPreCacheEventListener(this, new MediaUtils.OnPreCacheEventListener() {
            @Override
            public void OnPreCacheEvent(MediaUtils mediaUtils, Object o, int taskid, int event, int jobid, long arg4) {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
                    com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy6Arg(mediaUtils, o, taskid, event, jobid, arg4, this, 349550208952865L);
                    if (proxyResult.isSupported) return;
                }
                // Events carrying no context object are ignored entirely, including the stop
                // below.
                if (o == null) return;
                AudioClimaxPreCacheManager precacheManager = (AudioClimaxPreCacheManager) o;
                // Events 1 and 2 are both handled as completion: they reset the retry count, mark
                // the segment pre-rolled and advance the queue.
                if (event == 1 || event == 2) {
                    precacheManager.retryCount = 0;
                    if (DebugLog.isDebug){
                        DebugLog.info(logTag, "JNI-播放器检测到歌曲 :" + fileInfo.getDisplayName() + " mixid:" + fileInfo.getMixId() + ", 片段预缓存完成，停止下载");
                        if (!TextUtils.isEmpty(fileInfo.getFilePath())){
                            DebugLog.logInfoFormat(logTag, "JNI-歌曲预缓存完成:%s, fileSize:%d, path:%s", fileInfo.getDisplayName(),
                                    new File(fileInfo.getFilePath()).length(), fileInfo.getFilePath());
                        }
                    }
                    fileInfo.getAudioSegmentInfo().setPreRoll(true);
                    precacheManager.onPreCacheCompleted();
                } else if (event == 4) {
                    if (DebugLog.isDebug) {
                        DebugLog.info(logTag, "JNI-%@ 播放器检测到歌曲 " + fileInfo.getDisplayName() + " mixid:" + fileInfo.getMixId() + "-片段预缓存被中断，重试 jobid");
                    }
                    // Only interruptions with a negative job id count toward retries. Starting
                    // from 0, the first three advance the queue and raise the count to 3. The
                    // fourth marks the segment skipped and does not advance.
                    if (jobid < 0) {
                        if (precacheManager.retryCount < 3) {
                            precacheManager.retryCount++;
                            precacheManager.onPreCacheCompleted();
                        } else {
                            fileInfo.getAudioSegmentInfo().setSkipFlag(true);
                            if (DebugLog.isDebug) {
                                DebugLog.info(logTag, "JNI-%@ 播放器检测到歌曲" + fileInfo.getDisplayName() + " mixid:" + fileInfo.getMixId() + "-片段预缓存被中断，重试 jobid:%d,连续失败3次");
                            }
                        }
                    }
                }
                // The native data source is stopped after events 1, 2 and 4, whatever the job id;
                // any other event leaves it running.
                if ((event == 1 || event == 2 || event == 4) && mediaUtils != null) {
                    mediaUtils.stopPreCacheDataSource();
                }
            }
        });
        if (DebugLog.isDebug) {
            DebugLog.info(logTag, "开始预缓存处理:" + fileInfo.getDisplayName() + " mixid:" + fileInfo.getMixId() + " stream:" + lStream);
        }
        // The stream pointer, clamped start and end are passed with two trailing zero arguments;
        // the result arrives asynchronously through the listener above.
        mediaUtils.startPreCacheStreamDataSource(lStream, startMs, dataSize, 0, 0);
        return true;
    }

}
