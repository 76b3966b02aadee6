/*
 * Pre-caches the opening part of a song for a third-party player. cacheMusic builds a stream for
 * the song's KGFile, retrying once after a one-second sleep, and checks network and storage unless
 * the stream is already cached. It then passes the stream's getFileSize() value to
 * startSegmentPreBuffer, which has a lazily created MediaUtils cache from the segment start for
 * PreCacheConfig.maxPreCachedTime seconds. Cache events set the segment's preRoll or skip flag and
 * call stopDownload, which renames the file and restarts the player manager's caching on a
 * background executor. The single instance shares one MediaUtils and one retry counter across all
 * songs.
 */
package app.climax2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.download.manager.FileManagerFacade;
import app.download6.StreamUrlInfo;
import app.network5.ForbiddenTipsHelper;
import app.user.CommonEnvManager;

import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.kugouplayer.MediaUtils;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.jaltavo.entity.AudioSegmentInfo;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.FileHolderFactory;
import com.zaltatro.framework.thirdplayer.KGThirdPlayerManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class PreCacheManager {
    private final String TAG = "ThirdPlayNetManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PreCacheManager instance;
    /**
     * Comes from whichever getInstance call created the instance and is used only by the network
     * check in isPreCacheAllowed.
     */
    private final Context context;
    private MediaUtils mediaUtils = null;

    private PreCacheManager(Context context) {
        this.context = context;
    }

    /**
     * The unsynchronized null check keeps later calls lock-free, and the second check inside the
     * lock stops two threads from both creating an instance. Contexts passed after the first
     * creation are ignored.
     */
    public static PreCacheManager getInstance(Context context) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 313463893193767L);
            if (result.isSupported) {
                return (PreCacheManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (PreCacheManager.class) {
                if (instance == null) {
                    instance = new PreCacheManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 开始声音片段预缓存
     */
    public boolean startSegmentPreBuffer(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long stream, KGTalleRel kgTalleRel) {
        // Every path past the proxy check returns true, whether caching started, was skipped
        // because the segment is already pre-rolled, or did nothing because kgTalleRel or its
        // segment info is null.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(stream, kgTalleRel, this, 313481073063459L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (mediaUtils == null) {
            mediaUtils = new MediaUtils();
        }
        if (mediaUtils != null && kgTalleRel != null && kgTalleRel.getSegmentInfo() != null) {
            AudioSegmentInfo segmentInfo = kgTalleRel.getSegmentInfo();
            // A segment that an earlier completion event marked preRoll is not cached again; its
            // download is stopped instead.
            if (!segmentInfo.isPreRoll()) {
                long beginMs = 0;
                // A zero or negative start time is treated as the beginning of the file.
                if (segmentInfo.getStartTime() > 0) {
                    beginMs = segmentInfo.getStartTime();
                }
                long endMs;
                // For a start of 30000 ms and maxPreCachedTime 5, endMs is 30000 + 5 * 1000 =
                // 35000.
                endMs = beginMs + PreCacheConfig.maxPreCachedTime * 1000;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "startSegmentPreBufferCheck reset endMs:" + endMs);
                }
                /**预缓存事件监听器*/
                mediaUtils.setOnPreCacheEventListener(this, new MediaUtils.OnPreCacheEventListener() {
                    // The listener captures this call's kgTalleRel. This manager is passed as the
                    // source that comes back to the callback, so the callback reaches the retry
                    // counter through source.
                    @Override
                    public void OnPreCacheEvent(MediaUtils sender, Object source,
                                                int nCacheId, int nCacheEvent,
                                                int nErrorCode, long nPos) {
                        if (SwordSwitches.switches4 != null
                                && SwordProxy.proxy6Arg(sender, source, nCacheId, nCacheEvent, nErrorCode, nPos, this, 313459598226470L).isSupported) {
                            return;
                        }
                        if (source == null) return;
                        PreCacheManager tms = (PreCacheManager) source;
                        switch (nCacheEvent) {
                            // Events 1 and 2 are both handled as completion: the retry counter
                            // resets, the segment is marked preRoll and the download stops.
                            case 1:// 预缓存完成回调
                            case 2:
                                //预缓存时动mRetryCount，然后在succeed时清零
                                tms.mRetryCount = 0;
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair(TAG, "JNI-播放器检测到歌曲 :" + kgTalleRel.getSongDisplayName() + " mixid:" + kgTalleRel.getMixId() + ", 片段预缓存完成，停止下载");
                                    if (!TextUtils.isEmpty(kgTalleRel.getFileLocalPath())) {
                                        File file = new File(kgTalleRel.getFileLocalPath());
                                        DebugLog.logDebugFormat(TAG, "JNI-歌曲预缓存完成:%s, fileSize:%d, path:%s", kgTalleRel.getSongDisplayName(), file.length(), kgTalleRel.getFileLocalPath());
                                    }
                                }
                                kgTalleRel.getSegmentInfo().setPreRoll(true);
                                tms.stopDownload(kgTalleRel.getFileKey());
                                break;
                            case 4:
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logErrorPair(TAG, "JNI-%@ 播放器检测到歌曲 " + kgTalleRel.getSongDisplayName() + " mixid:" + kgTalleRel.getMixId() + "-片段预缓存被中断，重试 jobid");
                                }
                                // Only a negative error code counts as a failure; event 4 with a
                                // non-negative code falls straight through to closing the data
                                // source.
                                if (nErrorCode < 0) {
                                    //出错累计
                                    if (tms.mRetryCount < 3) {
                                        // The counter starts at 0, so the first three failures
                                        // raise it to 1, 2 and 3 and stop the download, and the
                                        // fourth finds 3 and marks the segment to skip. Every song
                                        // shares this counter, and only a completion event clears
                                        // it.
                                        tms.mRetryCount++;
                                        tms.stopDownload(kgTalleRel.getFileKey());
                                    } else {
                                        //连续失败3次，标记跳过
                                        kgTalleRel.getSegmentInfo().setSkipFlag(true);
                                        if (DebugLog.anyLogEnabled) {
                                            DebugLog.logErrorPair(TAG, "JNI-%@ 播放器检测到歌曲" + kgTalleRel.getSongDisplayName() + " mixid:" + kgTalleRel.getMixId() + "-片段预缓存被中断，重试 jobid:%d,连续失败3次");
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        //实时关闭预缓存，再次使用需要重新创建预缓存任务
                        if (nCacheEvent == 1
                                || nCacheEvent == 2
                                || nCacheEvent == 4) {
                            // After events 1, 2 and 4 the data source is stopped, so any further
                            // caching needs a new startPreCacheStreamDataSource call.
                            if (sender != null) {
                                sender.stopPreCacheDataSource();
                            }
                        }
                    }
                });
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "开始预缓存处理:" + kgTalleRel.getSongDisplayName() + " mixid:" + kgTalleRel.getMixId() + " stream:" + stream);
                }
                mediaUtils.startPreCacheStreamDataSource(stream, beginMs, endMs, 0, 0L);
            } else {
                stopDownload(kgTalleRel.getFileKey());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "歌曲已经预缓存:" + kgTalleRel.getSongDisplayName() + " mixid:" + kgTalleRel.getMixId());
                }
            }
        }
        return true;
    }

    /**
     * Counts consecutive interrupted-with-error events and is reached from the cache callback
     * through its source argument.
     */
    private int mRetryCount = 0;

    /**
     * 预缓存相关功能是否可用
     */
    private boolean isPreCacheAllowed() {
        // Allowed only when every check passes, in this order: network available,
        // ForbiddenTipsHelper.isRoaming() true, external storage mounted, enough free space, and
        // CommonEnvManager.checkNetMode() true. The first check that fails returns false.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 313476778096162L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!SystemUtils.isNetworkAvailable(context)) {
            return false;
        }

        if (!ForbiddenTipsHelper.isRoaming()) {
            return false;
        }
        if (!SystemUtils.isExternalStorageMounted2()) {
            return false;
        }
        if (SystemUtils.isNoEnoughSpace()) {
            return false;
        }
        if (!CommonEnvManager.checkNetMode()) {
            return false;
        }
        return true;
    }

    private void handleCacheFailure(KGTalleRel kgTalleRel) {
        // Marks the segment to skip when there is one and stops the download. kgTalleRel itself
        // must not be null, because getFileKey is called on it unconditionally.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(kgTalleRel, this, 313472483128865L).isSupported) {
            return;
        }
        if (kgTalleRel.getSegmentInfo() != null) {
            kgTalleRel.getSegmentInfo().setSkipFlag(true);
        }
        stopDownload(kgTalleRel.getFileKey());
    }

    public void stopDownload(String hash) {
        // Returns at once. The background task renames the file through the shared cache holder,
        // resets the player manager's queue flag, then calls startCache with 50, in that order.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(hash, this, 313485368030756L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair(TAG, "stopDownload: " + hash);
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileManagerFacade.renameFile(hash, FileHolderFactory.cacheHolder);
                KGThirdPlayerManager.getInstance().resetQueueFlag();
                KGThirdPlayerManager.getInstance().startCache(50L);
            }
        });
    }

    /**
     * 缓存歌曲文件
     */
    public void cacheMusic(KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(kgTalleRel, this, 313468188161568L).isSupported) {
            return;
        }
        // Nothing happens for a null relation or for a relation without a KGFile.
        if (kgTalleRel == null) {
            return;
        }
        KGFile file = kgTalleRel.getKgFile();
        if (file == null) {
            return;
        }
        FileHolder fileHolder = FileHolderFactory.cacheHolder;
        // cacheHolder is a shared static holder, so every other user of
        // FileHolderFactory.cacheHolder sees this path change.
        fileHolder.setPath("ThirdPlayer");
        file.setPassiveMode(true);
        file.setPassiveCdn(false);
        // make a stream for the file, retry once after a second if it is not available
        StreamUrlInfo streamUrlInfo = LocalStreamFactory.makeFileStream(file, fileHolder);
        // The retry blocks the calling thread for one second. An interrupt is only reported, and
        // the second attempt still runs.
        if (streamUrlInfo == null || !streamUrlInfo.isAvailable()) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                //if canceled, forget it.
                DebugLog.reportException(e);
            }
            streamUrlInfo = LocalStreamFactory.makeFileStream(file, fileHolder);
            // After the retry only a null result counts as a failure; a non-null stream that is
            // still unavailable goes on to the checks below.
            if (streamUrlInfo == null) {
                handleCacheFailure(kgTalleRel);
                return;
            }
        }
        //stream is not cached，but it's not allow to cache
        if (!streamUrlInfo.isCached() && !isPreCacheAllowed()) {
            return;
        }

        //if from local,and file is not exist，stop this unstreaming download task
        if (streamUrlInfo.hasUrl()) {
            String downloadFilePath = file.getFilePath();

            if (TextUtils.isEmpty(downloadFilePath) || !FileUtil.fileExists(downloadFilePath)) {
                handleCacheFailure(kgTalleRel);
                return;
            }
        } else {
            if (streamUrlInfo.hasFileSize()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair(TAG, "startCacheMusic-StreamValid, isLocalStream: " + streamUrlInfo.isCached());
                }
                //stream detect logic
                if (streamUrlInfo.isCached()) {
                    String cachePath = streamUrlInfo.getUrl();
                    // When a cached stream's URL path is empty or missing, the segment is marked
                    // midRoll, the download stops, and the LocalStreamFactory task keyed by the
                    // file size is removed before returning; a removal error is only reported.
                    if (TextUtils.isEmpty(cachePath) || !FileUtil.fileExists(cachePath)) {

                        //first segment has cached already,but need skip this time;
                        if (kgTalleRel.getSegmentInfo() != null) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair(TAG, "isLocalStream true hasCachedFirstSegment...");
                            }
                            kgTalleRel.getSegmentInfo().setMidRoll(true);
                        }
                        stopDownload(file.getFileKey());
                        try {
                            LocalStreamFactory.removeTask(streamUrlInfo.getFileSize());
                        } catch (Exception e) {
                            DebugLog.reportException(e);
                        }
                        return;
                    }
                }
                // The file-size value is passed as the stream argument, and the lyric download is
                // requested right after without waiting for the cache result.
                startSegmentPreBuffer(streamUrlInfo.getFileSize(), kgTalleRel);
                //歌词预下载
                ClimaxLyricAutoDownloadManager.getInstance().autoDownload(kgTalleRel);
            } else {
                // Without a file size the stream is treated as invalid and the segment is marked
                // to skip.
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logSimple(TAG, "makePreCacheStream-MakeNetStreamPtrInvalid");
                }
                handleCacheFailure(kgTalleRel);
            }
        }
    }


}
