/*
 * Fetches either a song's audio or a video file for a video ringtone through FileManagerFacade and
 * reports the local path or a failure to a Callback, tagged with the caller's index. Both public
 * entry points hand one shared listener to the facade for their holder type, then startDownload
 * creates or fetches a job and records it in pendingTasks by job id. Listener events look the task
 * up and report a terminal state only while the shared finished flag is still false. A job id of
 * zero is resolved at once from stored download records instead. release stops every recorded job
 * and empties the map.
 */
package com.zaltatro.common.module.ringtone.torberio;

import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.module.ringtone.model.IVideoRingtone;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.download6.FileHolderType;

import java.util.concurrent.ConcurrentHashMap;

/**
 * When ringtone is null, downloadSong always asks for standard quality.
 */
public class VideoRingtoneDownloader {
    @Nullable
    private IVideoRingtone ringtone;

    /**
     * Results arrive either directly from downloadVideo and startDownload or later from the
     * download listener.
     */
    public interface Callback {
        void onSuccess(DownloadTask task, String path);

        void onFailure(DownloadTask task);
    }

    public VideoRingtoneDownloader(@Nullable IVideoRingtone ringtone, Callback callback) {
        this.ringtone = ringtone;
        this.callback = callback;
    }

    /**
     * index is the caller's value echoed back in callbacks; file stays null for tasks made for
     * local video paths.
     */
    public static class DownloadTask {
        public int index;
        @Nullable
        public KGFile file;

        public DownloadTask(int index) {
            this.index = index;
        }

        public DownloadTask(int index, @Nullable KGFile file) {
            this.index = index;
            this.file = file;
        }
    }

    /**
     * Keyed by the id returned from createOrGetJob; read by listener callbacks and emptied by
     * release.
     */
    private final ConcurrentHashMap<Long, DownloadTask> pendingTasks = new ConcurrentHashMap<>();
    private final Callback callback;
    private class DownloadListener2 extends IDownloadListener.DownloadListenerBase {
        @Override
        public void onProgressChanged(long jobID, KGDownloadingInfo downloadInfo) throws RemoteException {
            // Events with no matching pending task are ignored, so they never reach the callback.
            if (getTask(downloadInfo) == null) return;

            if (downloadInfo != null && downloadInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                if (!VideoRingtoneDownloader.this.finished) {
                    log("onProgressChanged,下载完成," + downloadInfo.getFileKey() + ";TempPath:" + downloadInfo.getFilePath());
                    VideoRingtoneDownloader.this.finished = true;
                    notifySuccess(downloadInfo.getFilePath(), getTask(downloadInfo));
                }
            } else if (downloadInfo != null && (downloadInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED || downloadInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP)) {
                if (!VideoRingtoneDownloader.this.finished) {
                    log("onProgressChanged,下载失败" + downloadInfo.getFileKey());
                    VideoRingtoneDownloader.this.finished = true;
                    notifyFailed(getTask(downloadInfo));
                }
            }
        }

        @Override
        public void onStateChanged(long jobID, KGDownloadingInfo downloadInfo, int status) throws RemoteException {
            if (getTask(downloadInfo) == null) return;

            // No null check is needed here because getTask returned non-null, which requires
            // downloadInfo to be non-null.
            if (downloadInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                if (!VideoRingtoneDownloader.this.finished) {
                    log("onStateChanged,下载完成" + downloadInfo.getFileKey());
                    VideoRingtoneDownloader.this.finished = true;
                    notifySuccess(downloadInfo.getFilePath(), getTask(downloadInfo));
                }
            } else if (downloadInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED || downloadInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
                if (!VideoRingtoneDownloader.this.finished) {
                    log("下载失败" + downloadInfo.getFileKey());
                    VideoRingtoneDownloader.this.finished = true;
                    notifyFailed(getTask(downloadInfo));
                }
            } else if (downloadInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_WAITING
                    || downloadInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_MOCK_WAITING
                    || downloadInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                log("下载中: " + downloadInfo.getFileKey());
            }
        }
    }

    private DownloadListener2 listener;
    /**
     * Set by the first terminal listener event and never reset, so every later success or failure
     * event on this instance is dropped; direct notify calls from downloadVideo and startDownload
     * neither check nor set it.
     */
    private boolean finished = false;

    /**
     * Example: with AI support on and the playing song's id equal to song's id, the current
     * quality is used; if nothing is playing or the ids differ, standard quality is used.
     */
    public void downloadSong(KGSong song, int index) {
        boolean supportAI = ringtone != null && ringtone.isSupportAIMusic();
        KGSong currentSong = PlaybackServiceUtil.getCurrentSong();
        AudioQuality quality;
        if (!supportAI // 不支持AI 音乐
                || currentSong == null // 当前还没播放歌曲
                || currentSong.getSongId() != song.getSongId()) {// 当前播放的歌曲与设置铃声的歌曲不一致
            quality = AudioQuality.QUALITY_STANDARD;
        } else {
            quality = VideoRingtoneUtil.getCurrentQuality();
        }

        KGFile file = song.toKGMusic().toKGFile(quality);
        FileHolder holder = new FileHolder(
                FileHolderType.FILE_HOLDER_TYPE_MUSIC_EXT.getType(),
                FileHolderType.FILE_HOLDER_TYPE_MUSIC_EXT.getName());
        // The shared listener is handed over first; startDownload then creates the job whose
        // events it receives.
        FileManagerFacade.startDownload(FileHolderType.FILE_HOLDER_TYPE_MUSIC_EXT.getType(),
                getDownloadListener(), false);

        startDownload(file, holder, index);
    }

    public void downloadVideo(String url, int index) {
        // Any URL not starting with "http" is taken as a local path and answered immediately
        // without creating a job: an existing file succeeds with that path, a missing one fails.
        if (!url.startsWith("http")) {
            if (FileUtil.isExist(url)) {
                log("视频地址是本地路径，直接返回：" + url);
                notifySuccess(url, new DownloadTask(index));
            } else {
                log("视频地址是本地路径，但是文件不存在：" + url);
                notifyFailed(new DownloadTask(index));
            }
            return;
        }

        // The URL serves as both the download address and the file key, with an mp4 extension.
        KGFile file = new KGFile();
        file.setUserDownloadUrl(url);
        file.setFileKey(url);
        file.setExtName("mp4");

        FileHolder holder = new FileHolder(
                FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getType(),
                FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getName());
        FileManagerFacade.startDownload(FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getType(),
                getDownloadListener(), false);

        startDownload(file, holder, index);
    }

    private void startDownload(KGFile file, FileHolder holder, int index) {
        DownloadTask task = new DownloadTask(index, file);

        KGDownloadJob job = FileManagerFacade.createOrGetJob(
                file,
                holder,
                true,
                false);

        // A null job means no download exists, so the failure is reported right away.
        if (job == null) {
            log("job == null, 下载任务创建失败");
            notifyFailed(task);
            return;
        }
        // Stored before the zero-id check, so a zero-id entry stays in the map until release.
        pendingTasks.put(job.getJobID(), task);

        // For job id zero no listener event is awaited; the path comes from findLocalPath and
        // counts only if isValidFile accepts it.
        if (job.getJobID() == 0) {
            log("getJobID == 0，从数据库中查询下载记录: " + job.getHash());
            String songPath = findLocalPath(file, job.getHash());
            if (isValidFile(songPath)) {
                log("下载记录查询成功，直接返回：" + songPath);
                notifySuccess(songPath, task);
            } else {
                log("下载记录查询失败");
                notifyFailed(task);
            }
        }
    }

    @Nullable
    private String findLocalPath(KGFile file, String hash) {
        String songPath = null;
        // The stored record is looked up by the job's hash.
        KGFile dbFile = KGFileDao.findByUserKey(hash, null);
        if (dbFile != null && FileUtil.isExist(dbFile.getFilePath())) {
            KGFileDownloadInfo info = FileManagerFacade.getFileDownloadInfo(dbFile.getFileId());
            // The stored path is used only when its file exists and its download info has state 1;
            // otherwise the requested file's own path is returned, which may be empty.
            if (info != null && info.getDownloadState() == 1) {
                songPath = dbFile.getFilePath();
            }
        }

        return TextUtils.isEmpty(songPath) ? file.getFilePath() : songPath;
    }

    private void notifyFailed(DownloadTask task) {
        if (callback != null) {
            callback.onFailure(task);
        }
    }

    /**
     * A null task is dropped without any callback, unlike notifyFailed, which passes its task
     * through unchecked.
     */
    private void notifySuccess(String path, DownloadTask task) {
        if (callback != null && task != null) {
            callback.onSuccess(task, path);
        }
    }

    private boolean isValidFile(String path) {
        // Requires an existing file of non-zero size, so an empty leftover file counts as a
        // failure.
        return FileUtil.isFileExist(path) && FileUtil.getFileSize(path) > 0;
    }

    private void log(String msg) {
        VideoRingtoneUtil.logInfo("【" + this.getClass().getSimpleName() + "】" + msg);
    }

    @Nullable
    private DownloadTask getTask(@Nullable KGDownloadingInfo downloadingInfo) {
        if (downloadingInfo == null) return null;
        return pendingTasks.get(downloadingInfo.getTaskId());
    }

    /**
     * Created once and reused for both holder types, so release can refer to the same instance.
     */
    private DownloadListener2 getDownloadListener() {
        if (listener == null) {
            listener = new DownloadListener2();
        }
        return listener;
    }

    /**
     * Every recorded job id is stopped, including zero-id entries that never started downloading;
     * finished is not reset.
     */
    public void release() {
        if (this.listener != null) {
            FileManagerFacade.registerListener(FileHolderType.FILE_HOLDER_TYPE_MUSIC_EXT.getType(), this.listener);
            FileManagerFacade.registerListener(FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getType(), this.listener);
        }
        for (Long jobID : pendingTasks.keySet()) {
            if (jobID != null) {
                FileManagerFacade.stopDownload(jobID);
            }
        }
        pendingTasks.clear();
    }
}
