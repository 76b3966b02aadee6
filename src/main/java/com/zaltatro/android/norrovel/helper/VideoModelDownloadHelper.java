/*
 * Tracks video downloads through a shared file-download facade and passes their status changes on
 * to registered callbacks. createDownloadJob turns a VideoModel into a download job, stores it in
 * jobModels under its job id and reports status 1. JobDownloadListener then receives progress and
 * state events for each job. It updates the matching video model, song entry or charge resource
 * download, copies finished files into place and calls notifyStatus. notifyStatus sends multi-task
 * models to the effect callback, when one is set, and counts them down with multiTaskCount; it
 * sends every other model to the VideoDownloadCallbacks added through addCallback, with delivery
 * held under the shared LOCK. The single instance comes from getInstance, registerDownloadListener
 * attaches the listener, and release drops the callbacks and the listener.
 */
package com.zaltatro.android.norrovel.helper;

import android.os.RemoteException;
import android.text.TextUtils;

import app.norrovel.JumpChargeImpl;
import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.filesystem.VideoFileUtils;

import com.zaltatro.android.norrovel.entity.SongEntity;
import com.zaltatro.android.norrovel.entity.VideoModel;
import com.zaltatro.android.norrovel.fragment.JumpChargeInterface;
import com.zaltatro.android.increase.download.ResDownloadInfoEntity;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.useraccount.protocol.LyricsVideoProtocol;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ThreadUtils2;

import share2.IncreaseSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Status values used throughout are 1 for in progress, 2 for finished, 3 for failed or stopped,
 * and -1 for any other downloader state, as mapped in onStateChanged.
 */
public class VideoModelDownloadHelper {

    public static final String CHARGE_DIR = VideoFileUtils.resolveStoragePath(GlobalEnv.STORAGE_ROOT + "/kugou/charge");
    /**
     * Final location of the charge resource archive; onStateChanged moves a finished resource
     * download here unless the downloader already wrote to this exact path.
     */
    public static final String CHARGE_RES_ZIP_PATH = CHARGE_DIR + "/zip/charge_res.zip";
    /**
     * Default download directory, which getDownloadDir returns whenever customDownloadDir is null
     * or empty.
     */
    public static final String VIDEO_DIR = VideoFileUtils.resolveStoragePath(GlobalEnv.STORAGE_ROOT + "/kugou/charge/.video");
    public static final String CHARGE_VIDEO_PATH = VIDEO_DIR + "/charge_video.mp4";
    public static final String WALLPAPER_VIDEO_PATH = VIDEO_DIR + "/charge_video_wallpaper.mp4";
    public static final String MULTI_VIDEO_DIR = VIDEO_DIR + "/charge_video_multi";
    public static final String WALLPAPER_MULTI_DIR = VIDEO_DIR + "/wall_paper_video_multi";
    /**
     * Video models keyed by download job id, filled by createDownloadJob and read by the listener
     * to route events; callbacks receive this map itself rather than a copy.
     */
    private HashMap<Long, VideoModel> jobModels;
    /**
     * Callbacks grouped by owner key; LOCK guards this map together with weakCallbacks.
     */
    private Map<JumpChargeInterface, List<VideoDownloadCallback>> callbacks;
    /**
     * Same shape as callbacks, but as a WeakHashMap its entries disappear once their key is no
     * longer strongly reachable elsewhere.
     */
    private Map<JumpChargeInterface, List<VideoDownloadCallback>> weakCallbacks;
    /**
     * Created lazily by registerDownloadListener and set back to null by release; volatile so a
     * write on one thread is visible to others.
     */
    private volatile JobDownloadListener downloadListener;
    private SoundDownloadCallback soundCallback;
    private EffectMultiDownloadCallback effectMultiCallback;
    private String customDownloadDir;
    /**
     * Song entries keyed by job id; onStateChanged checks them only when a job id matches no video
     * model.
     */
    private HashMap<Long, SongEntity> songEntities;
    /**
     * Counts multi-task models that have not yet reported finished or failed; createDownloadJob
     * raises it and notifyStatus lowers it.
     */
    private final AtomicInteger multiTaskCount;
    private ResDownloadCallback resCallback;
    /**
     * Pending charge resource download, matched in onStateChanged by job id or file key and
     * cleared once it succeeds.
     */
    private ResDownloadInfoEntity resDownloadInfo;
    /**
     * Static lock that serializes callback registration, delivery and release on both callback
     * maps.
     */
    private static final Object LOCK = new Object();

    private VideoModelDownloadHelper() {
        jobModels = new HashMap<>();
        callbacks = new HashMap<>();
        weakCallbacks = new WeakHashMap<>();
        customDownloadDir = VIDEO_DIR;
        songEntities = new HashMap<>();
        multiTaskCount = new AtomicInteger();
    }

    public interface ResDownloadCallback {
        void onResStatusChanged(int status, String path);
    }

    public interface EffectMultiDownloadCallback {
        void onDownloadComplete();
        void onModelReady(VideoModel videoModel);
    }

    public interface VideoDownloadCallback {
        void onVideoStatusChanged(int status, HashMap<Long, VideoModel> models);
    }

    public interface SoundDownloadCallback {
        void onSongStatusChanged(int status, HashMap<Long, SongEntity> songs);
    }

    public static VideoModelDownloadHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Builds the local target from the last path segment of the video URL, keeping its leading
     * separator: with the default directory, a URL ending in /v/clip.mp4 gives VIDEO_DIR +
     * "/clip.mp4". A null model or an empty URL gives an empty string.
     */
    private String resolveVideoPath(VideoModel videoModel) {
        String path = "";
        if (videoModel == null || TextUtils.isEmpty(videoModel.getVideo())) {
            return path;
        }
        String substring = videoModel.getVideo().substring(videoModel.getVideo().lastIndexOf(File.separator));
        // When the segment is empty, the file is named from the model's unique value with an .mp4
        // extension.
        if (TextUtils.isEmpty(substring)) {
            StringBuilder sb = new StringBuilder();
            sb.append(File.separator);
            sb.append(videoModel.getUnique());
            substring = sb.toString();
            path = getDownloadDir() + substring + ".mp4";
        } else {
            path = getDownloadDir() + substring;
        }

        return path;
    }

    /**
     * Returns the job from FileManagerFacade.createOrGetJob, or null when the facade gives none. A
     * job id of 0 means no new job was created: the model is marked finished only if a completed
     * copy is found, but status 2 is reported either way.
     */
    private KGDownloadJob createDownloadJob(VideoModel videoModel, boolean autoStart) {
        String video = videoModel.getVideo();
        String resolveVideoPath = resolveVideoPath(videoModel);
        KGFile kgFile = new KGFile();
        // The URL doubles as the file's user key, which findExistingVideo and refreshVideoPath
        // later look up.
        kgFile.setUserDownloadUrl(video);
        kgFile.setFileUserKey(video);
        kgFile.setFilePath(resolveVideoPath);
        if (videoModel.getTemplate_id() > 0) {
            kgFile.setFileName("lyric_video_" + videoModel.getTemplate_id());
            kgFile.setExtName("mp4");
        }
        // Ensures the target directory exists before the job is created.
        FileUtil.createDirs(getDownloadDir());
        // The counter rises before the job exists, so every path that ends a multi-task model must
        // reach notifyStatus with 2 or 3 to bring it back down; a reused job does this at once
        // below.
        if (videoModel.getIsMultiTask() == 1) {
            multiTaskCount.getAndIncrement();
        }
        KGDownloadJob createOrGetJob = FileManagerFacade.createOrGetJob(kgFile, LyricsVideoProtocol.defaultResourceHolder, true, autoStart);
        // A new job: the model is stored under its job id so listener events can find it, and
        // status 1 is reported.
        if (createOrGetJob != null && createOrGetJob.getJobId() != 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VideoModelDownloadHelper", "新增下载任务 " + createOrGetJob.getJobId());
            }
            videoModel.setVideoPath(resolveVideoPath);
            videoModel.setJobId(createOrGetJob.getJobId());
            videoModel.setDownloadStatus(1);
            jobModels.put(createOrGetJob.getJobId(), videoModel);
            notifyStatus(videoModel, 1);
        }
        if (createOrGetJob != null && createOrGetJob.getJobId() == 0) {
            // No new job was created: reuse the file if it is already downloaded
            String findExistingVideo = findExistingVideo(createOrGetJob.getUserKey());
            if (!TextUtils.isEmpty(findExistingVideo)) {
                videoModel.setDownloadStatus(2);
                videoModel.setVideoPath(findExistingVideo);
                videoModel.setNeedDownload(false);
            }
            notifyStatus(videoModel, 2);
        }
        return createOrGetJob;
    }

    /**
     * Returns the stored path for a user key only when the file record exists, the file is on disk
     * and the facade reports download state 1 for that key; otherwise it returns null.
     */
    private String findExistingVideo(String key) {
        String path;
        KGFile findByUserKey = KGFileDao.findByUserKey(key, null);
        if (findByUserKey != null && FileUtil.isExist(findByUserKey.getFilePath())) {
            KGFileDownloadInfo fileDownloadInfoByPath = FileManagerFacade.getFileDownloadInfoByPath(key);
            if (fileDownloadInfoByPath != null && fileDownloadInfoByPath.getDownloadState() == 1) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("VideoModelDownloadHelper", "模版已存在");
                }
                path = findByUserKey.getFilePath();
                return path;
            }
        }
        path = null;
        return path;
    }

    /**
     * The displayOrientation parameter carries a download status here. For a multi-task model with
     * an effect callback, statuses 1 and -1 are dropped, and both 2 and 3 count down. Example with
     * two models: the first to finish leaves the count at 1, so no completion is signalled; the
     * second leaves it at 0, so the delayed check fires onDownloadComplete.
     */
    private void notifyStatus(final VideoModel videoModel, final int displayOrientation) {
        if (videoModel != null && videoModel.getIsMultiTask() == 1 && effectMultiCallback != null) {
            // Multi-task downloads report per model and signal completion once all of them have finished
            if (displayOrientation == 2 || displayOrientation == 3) {
                if (displayOrientation == 2) {
                    // Clearing the flag sends any later notification for this model to the
                    // ordinary callbacks instead.
                    videoModel.setIsMultiTask(0);
                    effectMultiCallback.onModelReady(videoModel);
                }
                multiTaskCount.decrementAndGet();
                ThreadUtils2.postDelayed(new Runnable() {
                    
                    public void run() {
                        // Checks the callback again because release may have cleared it during the
                        // 100 ms delay.
                        if (effectMultiCallback != null && multiTaskCount.get() == 0) {
                            effectMultiCallback.onDownloadComplete();
                        }
                    }
                }, 100);
            }
        }else{
            // Every other case, including a null model or no effect callback, goes to both
            // callback maps.
            notifyCallbacks(displayOrientation,callbacks);
            notifyCallbacks(displayOrientation,weakCallbacks);
        }
    }

    /**
     * Skips posting when the map has no keys at the moment of the call. Otherwise it posts one
     * task through ThreadUtils2.runOnIoThread, which calls every registered callback with the
     * captured status.
     */
    private void notifyCallbacks(int displayOrientation, final Map<JumpChargeInterface, List<VideoDownloadCallback>> map) {
        if (!CollectionUtils.isEmpty(map.keySet())) {
            final int status = displayOrientation;
            ThreadUtils2.runOnIoThread(new Runnable() {
                Collection<List<VideoDownloadCallback>> collection;
                
                public void run() {
                    synchronized (LOCK) {
                        collection = map.values();
                        if (!CollectionUtils.isEmpty(collection)) {
                            // Iteration runs over a copy of the map's values. LOCK is held for the
                            // whole delivery, so addCallback and release wait until it finishes.
                            // Callbacks run on the main thread and receive the shared jobModels map
                            // itself.
                            for (List<VideoDownloadCallback> videoDownloadCallbacks : new HashSet<>(collection)) {
                                if (videoDownloadCallbacks != null && videoDownloadCallbacks.size() > 0) {
                                    for (VideoDownloadCallback videoDownloadCallback : videoDownloadCallbacks) {
                                        videoDownloadCallback.onVideoStatusChanged(status, jobModels);
                                    }
                                }
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Posts the status together with the whole songEntities map; the callback is checked again
     * inside the task because release can clear it after posting.
     */
    private void notifySongStatus(final int displayOrientation) {
        if (soundCallback != null) {
            ThreadUtils2.runOnIoThread(new Runnable() {
                
                public void run() {
                    if (soundCallback != null) {
                        soundCallback.onSongStatusChanged(displayOrientation, songEntities);
                    }
                }
            });
        }
    }

    /**
     * Clears both callback maps under LOCK so no delivery is mid-iteration, then drops the sound,
     * effect and resource callbacks. Because the listener reference is set to null, the next
     * registerDownloadListener call builds a new one.
     */
    public void release() {
        synchronized (LOCK) {
            if (callbacks != null) {
                callbacks.clear();
            }
            if (weakCallbacks != null) {
                weakCallbacks.clear();
            }
        }
        soundCallback = null;
        if (downloadListener != null) {
            FileManagerFacade.registerListener(LyricsVideoProtocol.defaultResourceHolder.getType(), downloadListener);
        }
        downloadListener = null;
        effectMultiCallback = null;
        resCallback = null;
    }

    /**
     * A null or empty dir makes getDownloadDir fall back to VIDEO_DIR; only paths resolved after
     * the change are affected.
     */
    public void setDownloadDir(String dir) {
        customDownloadDir = dir;
    }

    /**
     * Receives download events from the facade and routes each job id to a video model, a song
     * entry or the charge resource download, checked in that order.
     */
    private class JobDownloadListener extends IDownloadListener.DownloadListenerBase {
        private JobDownloadListener() {
        }

        @Override
        public void onProgressChanged(long jobId, KGDownloadingInfo kGDownloadingInfo) throws RemoteException {
            // A zero size is replaced by 1 on the shared info object to avoid dividing by zero.
            // Progress is then a percentage: 512 of 2048 bytes gives 25.0.
            if (kGDownloadingInfo.getFileSize() == 0) {
                kGDownloadingInfo.setFileSize(1);
            }
            float progress = (((float) kGDownloadingInfo.getDownloadSize()) * 1.0f) / ((float) kGDownloadingInfo.getFileSize()) * 100.0f;
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("VideoModelDownloadHelper", "2jobId: " + jobId + " fileKey: " + kGDownloadingInfo.getFileKey() + " progress: " + progress);
            }
            // Only tracked video jobs get progress updates, and for a multi-task model with an
            // effect callback, notifyStatus ignores status 1.
            VideoModel videoModel = (VideoModel) jobModels.get(Long.valueOf(jobId));
            if (videoModel != null) {
                videoModel.setDownloadProgress(progress);
                notifyStatus(videoModel, 1);
            }
        }

        @Override
        public void onStateChanged(long jobId, KGDownloadingInfo kGDownloadingInfo, int errorCode) throws RemoteException {
            int status;
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("VideoModelDownloadHelper", "jobId: " + jobId + " fileKey: " + kGDownloadingInfo.getFileKey() + " error: " + errorCode);
            }
            // Maps downloader states onto the helper's statuses: succeeded becomes 2, failed or
            // stopped 3, waiting, mock waiting or downloading 1, and anything else -1.
            if (kGDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                status = 2;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("VideoModelDownloadHelper", "下载完成 ");
                }
            } else if (kGDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED || kGDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
                status = 3;
            } else if (kGDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_WAITING || kGDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_MOCK_WAITING || kGDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                status = 1;
            } else {
                status = -1;
            }
            VideoModel videoModel = (VideoModel) jobModels.get(Long.valueOf(jobId));
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VideoModelDownloadHelper", "更新job状态：" + jobId + " " + (videoModel != null));
            }
            if (videoModel != null) {
                videoModel.setDownloadStatus(status);
                videoModel.setDownloadProgress((((float) kGDownloadingInfo.getDownloadSize()) * 1.0f) / ((float) kGDownloadingInfo.getFileSize()) * 100.0f);
                if (status == 2) {
                    // The copy runs on this thread before the deletion is posted, so the source
                    // file is removed only after it has been copied to the model's path.
                    FileUtil.copyFile(kGDownloadingInfo.getFilePath(), videoModel.getVideoPath());
                    ThreadUtils2.runOnWorkerThread(new Runnable() {
                        
                        public void run() {
                            FileUtil.deleteFile(kGDownloadingInfo.getFilePath(), 4);
                        }
                    });
                    videoModel.setNeedDownload(false);
                }
                notifyStatus(videoModel, status);
                // Returning here means a job id that belongs to a video model never reaches the
                // song or resource branches.
                return;
            }
            SongEntity songEntity = (SongEntity) songEntities.get(Long.valueOf(jobId));
            if (songEntity != null) {
                if (status == 2) {
                    FileUtil.copyFile(kGDownloadingInfo.getFilePath(), songEntity.getPath());
                    ThreadUtils2.runOnWorkerThread(new Runnable() {
                        
                        public void run() {
                            FileUtil.deleteFile(kGDownloadingInfo.getFilePath(), 4);
                        }
                    });
                }
                // Song callbacks hear only finished, failed and unknown states, never status 1.
                if (status != 1) {
                    notifySongStatus(status);
                }
            } else if (resDownloadInfo != null && (resDownloadInfo.getJobID() == jobId || resDownloadInfo.getFileKey().equals(kGDownloadingInfo.getFileKey()))) {
                if (status == 2) {
                    if (!CHARGE_RES_ZIP_PATH.equals(kGDownloadingInfo.getFilePath())) {
                        FileUtil.moveFile(kGDownloadingInfo.getFilePath(), CHARGE_RES_ZIP_PATH);
                    }
                    // Records the finished URL in IncreaseSetting under KEY_CHARGE_RES_VIDEO_URL.
                    IncreaseSetting.getInstance().putString("KEY_CHARGE_RES_VIDEO_URL", kGDownloadingInfo.getUrl());
                    // Clearing the pending entry stops later events for this job from matching;
                    // resCallback still receives every status, including 2.
                    resDownloadInfo = null;
                }
                resCallback.onResStatusChanged(status, kGDownloadingInfo.getFilePath());
            }
        }

    }

    /**
     * Starts or reuses a job; a null result from createDownloadJob is ignored here.
     */
    public void download(VideoModel videoModel, boolean autoStart) {
        createDownloadJob(videoModel, autoStart);
    }

    /**
     * Works like download but reports status 3 when no job could be obtained, which for a
     * multi-task model also lowers the counter that createDownloadJob raised.
     */
    public void downloadOrNotifyFailure(VideoModel videoModel, boolean autoStart) {
        if (createDownloadJob(videoModel, autoStart) == null) {
            notifyStatus(videoModel, 3);
        }
    }

    /**
     * Appends under LOCK so it cannot interleave with a delivery in notifyCallbacks, and recreates
     * the map if it is null. There is no duplicate check, so adding the same callback twice makes
     * it run twice per status.
     */
    public void addCallback(JumpChargeInterface jci, VideoDownloadCallback videoDownloadCallback) {
        synchronized (LOCK) {
            if (callbacks == null) {
                callbacks = new HashMap();
            }
            List list = (List) callbacks.get(jci);
            if (list == null) {
                list = new ArrayList();
                callbacks.put(jci, list);
            }
            list.add(videoDownloadCallback);
        }
    }

    /**
     * Registers under a freshly constructed JumpChargeImpl as the key.
     */
    public void addDefaultCallback(VideoDownloadCallback videoDownloadCallback) {
        addCallback(new JumpChargeImpl(), videoDownloadCallback);
    }

    /**
     * Reconciles the model with disk. If neither a completed download recorded under the URL nor
     * the resolved file exists, it marks needDownload and leaves the path unchanged. Otherwise it
     * moves a recorded file to the resolved path when that path is missing, points the model there
     * and clears needDownload.
     */
    public String refreshVideoPath(VideoModel videoModel) {
        if (videoModel == null || TextUtils.isEmpty(videoModel.getVideo())) {
            return "";
        }
        String existingPath = findExistingVideo(videoModel.getVideo());
        String resolveVideoPath = resolveVideoPath(videoModel);
        boolean needDownload = false;
        if (TextUtils.isEmpty(existingPath) && !FileUtil.isExist(resolveVideoPath)) {
            needDownload = true;
        } else {
            if (FileUtil.isFile(existingPath) && !FileUtil.isExist(resolveVideoPath)) {
                FileUtil.copyFile(existingPath, resolveVideoPath);
                FileUtil.deleteFile(existingPath, 4);
            }
            videoModel.setVideoPath(resolveVideoPath);
        }
        videoModel.setNeedDownload(needDownload);
        return videoModel.getVideoPath();
    }

    /**
     * Looks up the job id first, in the given map or in jobModels when the map is null. Failing
     * that, it scans for an equal unique value; the loop does not stop early, so the last match in
     * iteration order wins. It returns null when nothing matches or the map is empty.
     */
    public VideoModel findJobModel(VideoModel videoModel, HashMap<Long, VideoModel> hashMap) {
        VideoModel found = null;
        if (hashMap == null) {
            hashMap = jobModels;
        }
        if (videoModel != null && hashMap != null && hashMap.size() > 0) {
            found = (VideoModel) hashMap.get(videoModel.getJobId());
            if (found == null) {
                for (VideoModel candidate : hashMap.values()) {
                    if (!(candidate == null || videoModel.getUnique() == null || !videoModel.getUnique().equals(candidate.getUnique()))) {
                        found = candidate;
                    }
                }
            }
        }
        return found;
    }

    public String getDownloadDir() {
        if (TextUtils.isEmpty(customDownloadDir)) {
            return VIDEO_DIR;
        }
        return customDownloadDir;
    }

    /**
     * Creates the listener once and hands it to FileManagerFacade.startDownload for the
     * lyrics-video resource type, so repeated calls pass the same instance.
     */
    public void registerDownloadListener() {
        if (downloadListener == null) {
            downloadListener = new JobDownloadListener();
        }
        FileManagerFacade.startDownload(LyricsVideoProtocol.defaultResourceHolder.getType(), downloadListener, true);
    }

    /**
     * The JVM initializes this holder class on first access, so the single instance is created
     * lazily and exactly once.
     */
    private static class InstanceHolder {

        private static final VideoModelDownloadHelper INSTANCE = new VideoModelDownloadHelper();

        static VideoModelDownloadHelper getInstance() {
            return INSTANCE;
        }
    }
}
