package com.zaltatro.common.filemanager.job;

import android.text.TextUtils;

import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo;
import com.zaltatro.common.filemanager.downloadengine.DownloadStatusInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadStatistics;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.filemanager.protocol.PlayInfo2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.context2.AppState;
import app.download6.DownloadState;
import app.download6.FileHolderType;
import app.download6.RuntimeFileInfo;

/**
 * The runtime download of one file: DownloadJobManager makes one per file (create) and every
 * DownloadJob asking for that file (play, cache, download ...) is bound to it as a job. The task
 * runs the file through the DownloadEngine while at least one of its jobs is started, keeps the
 * engine's last state/status and the file's paths, and hands the url maker, play info and
 * statistics the manager gives it to whoever asks.
 */
public class DownloadTask2 {
    private static final String LOG_TAG = "DownloadTask2";

    /** Where the manager's listen/download stats of this file stand (ListenDownloadStat ...). */
    public static class SourceInfo {
        public int type;
        public int bitrate;
        public long mixId;

        public void setDownloadType(int downloadType) {
            this.type = downloadType;
        }

        public void setBitrate(int bitrate) {
            this.bitrate = bitrate;
        }

        public void setMixId(long mixId) {
            this.mixId = mixId;
        }
    }

    private final DownloadJobManager manager;
    private final app.download6.DownloadJob request;
    private final KGFileDownloadInfo downloadInfo;
    private final RuntimeFileInfo runtimeInfo;
    private final KGFile file;
    private final long fileId;
    private final HashMap<Long, DownloadJob> jobs = new HashMap<>();
    private DownloadJob currentJob;
    private DownloadJob lastDone;
    private DownloadEngine engine;
    private Object callback;
    private KGUrlMaker urlMaker;
    private PlayInfo2 playInfo;
    private Object playStat;
    private SourceInfo sourceInfo;
    private DownloadStatistics statistics;
    private DownloadStateInfo stateInfo;
    private DownloadState state = DownloadState.FILE_DOWNLOAD_STATE_NONE;
    private String hash;
    private String mediaHash;
    private String cryptInfo;
    private String fileName;
    private String filePath;
    private String mimeType;
    private String tag;
    private String netType;
    private String group;
    private String channel;
    private String encryptKey;
    private String userAgent;
    private String[] urls;
    private int threadCount;
    private int timeoutSec;
    private int actType;
    private boolean deleteOnFail;
    private boolean background;
    private boolean keepPartial;
    private int quality;
    private int priority;
    private int failCode;
    private int maxBuffer;
    private int retryCount;
    private long downloadedSize;
    private long totalSize;
    private long startTime;
    private long finishTime;
    private long stopTime;
    private boolean enabled = true;
    private boolean option;
    private boolean encryptDownload;
    private boolean forceCdn;
    private boolean waiting;
    private boolean waitingUrl;
    private boolean fromCache;
    private volatile boolean moving;
    private boolean cancelled;

    private DownloadTask2(DownloadJobManager manager, app.download6.DownloadJob request, KGFileDownloadInfo downloadInfo) {
        this.manager = manager;
        this.request = request;
        this.downloadInfo = downloadInfo;
        // The request carries the file id in its start time (as RuntimeFileInfo reads it).
        this.fileId = request.getStartTime();
        this.runtimeInfo = new RuntimeFileInfo(request);
        if (runtimeInfo.getTempFilePath() == null && !TextUtils.isEmpty(request.getCdnHost())) {
            // The engine writes to the job's temp path (the request's cdnHost slot), which
            // RuntimeFileInfo shows only for a no-delay stream; moveFileAsync moves it from there.
            runtimeInfo.setTempFilePath(request.getCdnHost());
        }
        this.file = FileManager2.getFileById(fileId);
        this.hash = request.getMd5();
        this.mediaHash = request.getHashValue();
        this.quality = request.getPieceCount();
        this.priority = request.getPriority();
        this.mimeType = request.getMimeType();
        this.tag = request.getTag();
        this.totalSize = request.getFileSize();
        this.downloadedSize = request.getDownloadedBytes();
        this.retryCount = request.getRetryCount();
        this.filePath = runtimeInfo.getFilePath();
        this.fileName = runtimeInfo.getName();
    }

    /** The task of a file the manager is asked to fetch; null without a request. */
    public static DownloadTask2 create(DownloadJobManager manager, app.download6.DownloadJob request, KGFileDownloadInfo downloadInfo) {
        if (request == null) {
            return null;
        }
        return new DownloadTask2(manager, request, downloadInfo);
    }

    // ---- logging ----

    public static void logTask(String key, String msg) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, key + ": " + msg);
        }
    }

    public static void traceLog(String key, String msg) {
        logTask(key, msg);
    }

    public static void logFilePath(String path) {
        logTask(path, "file path");
    }

    // ---- file helpers ----

    /** Deletes the temp file of a download whose final path is given (path + ".kgtmp"). */
    public static void deleteTempFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        new File(path + ".kgtmp").delete();
    }

    /** A path's cache entry goes with the file: the engine's temp data of it is dropped. */
    public static void removeCacheEntry(String path) {
        deleteTempFile(path);
    }

    /** A file that was deleted under a running download: its temp data goes too. */
    public static void notifyFileDeleted(String path) {
        logTask(path, "file deleted");
        deleteTempFile(path);
    }

    /** A finished file's temp data is no longer needed. */
    public static void onFileCompleted(String tempPath) {
        if (!TextUtils.isEmpty(tempPath)) {
            logTask(tempPath, "completed");
        }
    }

    /** The quality part of a cached file's name ("name.quality.ext"), or null. */
    public static String getQualityName(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String name = new File(path).getName();
        String[] parts = name.split("\\.");
        return parts.length >= 3 ? parts[parts.length - 2] : null;
    }

    /** The job error code of a url fetch error type: the type itself, 0 staying "no error". */
    public static int toErrorCode(int errorType) {
        return errorType;
    }

    /** A new request for the file brings its hashes: the ones given replace the task's. */
    public static void updateHashes(DownloadTask2 task, String fileHash, String mediaHash, String cryptInfo) {
        if (task == null) {
            return;
        }
        if (!TextUtils.isEmpty(fileHash)) {
            task.hash = fileHash;
        }
        if (!TextUtils.isEmpty(mediaHash)) {
            task.mediaHash = mediaHash;
        }
        if (!TextUtils.isEmpty(cryptInfo)) {
            task.cryptInfo = cryptInfo;
        }
    }

    // ---- jobs ----

    public synchronized void bindJob(DownloadJob job) {
        jobs.put(job.getJobId(), job);
        currentJob = job;
    }

    public synchronized void removeJob(DownloadJob job) {
        jobs.remove(job.getJobId());
        if (currentJob == job) {
            currentJob = null;
        }
    }

    public synchronized HashMap<Long, DownloadJob> getJobs() {
        return new HashMap<>(jobs);
    }

    public synchronized HashMap<Long, DownloadJob> getJobMap() {
        return new HashMap<>(jobs);
    }

    public HashMap<Long, DownloadJob> getSubJobs() {
        return getJobMap();
    }

    public DownloadJob getCurrentJob() {
        return currentJob;
    }

    public void setLastDone(DownloadJob job) {
        this.lastDone = job;
    }

    /** Starts the engine for a job of this task: 1 when the file is (being) fetched, 0 when not. */
    public synchronized int startJob(DownloadJob job) {
        bindJob(job);
        return start() ? 1 : 0;
    }

    /** Stops a job: the engine stops when no other job of the task is left. 1 when it was running. */
    public synchronized int stopJob(DownloadJob job, int reason) {
        boolean running = state == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING;
        jobs.remove(job.getJobId());
        if (currentJob == job) {
            currentJob = null;
        }
        if (jobs.isEmpty()) {
            failCode = reason;
            stop();
        }
        return running ? 1 : 0;
    }

    public void onJobError(DownloadJob job, int error, String detail) {
        logTask(getKey(), "job " + job.getJobId() + " error " + error + " " + detail);
        failCode = error;
        stopJob(job, error);
    }

    public void onJobRemoved(String reason) {
        logTask(getKey(), "job removed: " + reason);
    }

    // ---- running ----

    public synchronized boolean start() {
        if (!enabled || cancelled || engine == null) {
            return false;
        }
        // A running download serves the new job as it is (the engine would restart it).
        if (state == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
            return true;
        }
        startTime = System.currentTimeMillis();
        netType = NetworkUtils.getNetworkName(AppState.getContext());
        boolean started = engine.startJob(runtimeInfo);
        if (started) {
            state = DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING;
        }
        return started;
    }

    /**
     * Starts once the url maker has given the urls; 0 when started, else an error code (the manager
     * fails the task with it).
     */
    public int startWithUrl() {
        waitingUrl = false;
        return start() ? 0 : 1;
    }

    public synchronized boolean stop() {
        if (engine != null) {
            engine.stopJob(getJobId());
        }
        stopTime = System.currentTimeMillis();
        boolean wasRunning = state == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING;
        if (wasRunning) {
            state = DownloadState.FILE_DOWNLOAD_STATE_STOP;
        }
        return wasRunning;
    }

    public void stopDownload() {
        stop();
    }

    public boolean restart() {
        stop();
        return start();
    }

    public boolean retry() {
        retryCount++;
        return restart();
    }

    public boolean retryWithHttp(DownloadStateInfo info) {
        forceCdn = true;
        logTask(getKey(), "retry with http after error " + (info != null ? info.getError() : 0));
        return retry();
    }

    public void handleRepeat(DownloadStateInfo info) {
        logTask(getKey(), "repeated state " + (info != null ? info.getState() : -1));
    }

    public void cancel() {
        cancelled = true;
        stop();
        if (engine != null) {
            engine.removeTask(getJobId());
        }
    }

    public boolean isAlive() {
        return !cancelled && (state == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING || state == DownloadState.FILE_DOWNLOAD_STATE_WAITING || !jobs.isEmpty());
    }

    public boolean isStopped() {
        return state == DownloadState.FILE_DOWNLOAD_STATE_STOP || cancelled;
    }

    public boolean isWaitingUrl() {
        return waitingUrl;
    }

    public void markUrlReceived() {
        waitingUrl = false;
    }

    public void onPreTrackerFinished() {
        waitingUrl = false;
    }

    public void deleteTempFile() {
        deleteTempFile(getFilePath());
        String temp = getTempPath();
        if (!TextUtils.isEmpty(temp)) {
            new File(temp).delete();
        }
    }

    // ---- engine reports ----

    public synchronized void updateState(DownloadState newState, int errorCode, DownloadStateInfo info) {
        this.state = newState;
        this.stateInfo = info;
        if (errorCode != 0) {
            this.failCode = errorCode;
        }
        if (newState == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
            finishTime = System.currentTimeMillis();
        }
        // The jobs this run serves take its state (the manager then tells the succeeded or
        // failed ones and releases them).
        for (DownloadJob job : jobs.values()) {
            if (job.getState() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                job.setState(newState);
            }
        }
    }

    public void setStateInfo(DownloadStateInfo info) {
        this.stateInfo = info;
        if (info != null) {
            this.state = info.getDownloadState();
        }
    }

    public void updateStatus(DownloadStatusInfo info) {
        if (info == null) {
            return;
        }
        downloadedSize = info.getDownloadSize();
        if (info.getFileSize() > 0) {
            totalSize = info.getFileSize();
        }
    }

    public void notifyTag(String tag) {
        this.tag = tag;
    }

    // ---- what the task is about ----

    public long getId() {
        return fileId;
    }

    /** The engine keys the file's download by its file id (RuntimeFileInfo's start time). */
    public long getJobId() {
        return runtimeInfo.getStartTime();
    }

    public RuntimeFileInfo getRuntimeInfo() {
        return runtimeInfo;
    }

    public RuntimeFileInfo getEngineParams() {
        return runtimeInfo;
    }

    /** What the engine is asked for (url, paths, ranges). */
    public RuntimeFileInfo getRequestInfo() {
        return runtimeInfo;
    }

    public String getTaskInfo() {
        return request.getTag();
    }

    public KGFile getFile() {
        return file;
    }

    public KGFile getFileInfo() {
        return file;
    }

    public KGFile getDownloadFile() {
        return file;
    }

    public long getFileId() {
        return fileId;
    }

    public String getKey() {
        return file != null && file.getFileUserKey() != null ? file.getFileUserKey() : String.valueOf(fileId);
    }

    public String getFileKey() {
        return getKey();
    }

    public String getUserKey() {
        return getKey();
    }

    public String getCacheKey() {
        return getKey();
    }

    public String getFileHash() {
        return hash;
    }

    public String getHash() {
        return hash;
    }

    public String getMd5() {
        return request.getMd5();
    }

    public String getMediaHash() {
        return mediaHash;
    }

    public String getMediaKey() {
        return cryptInfo;
    }

    public void setCryptInfo(String cryptInfo) {
        this.cryptInfo = cryptInfo;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDisplayName() {
        return fileName;
    }

    public String getTempName() {
        return request.getTempName();
    }

    public String getExtName() {
        return file != null ? file.getExtName() : runtimeInfo.getFileExtension();
    }

    public String getExtensionName() {
        return getExtName();
    }

    public String getFileExt() {
        return getExtName();
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSavePath() {
        return filePath;
    }

    public String getTargetPath() {
        return filePath;
    }

    public void setLocalPath(String localPath) {
        this.filePath = localPath;
    }

    public String getTempPath() {
        return runtimeInfo.getTempFilePath();
    }

    public void setTempPath(String tempPath) {
        runtimeInfo.setTempFilePath(tempPath);
    }

    public String[] getKeyPaths() {
        return new String[]{getFilePath(), getTempPath()};
    }

    public String getDownloadUrl() {
        return runtimeInfo.getUrl();
    }

    public String[] getSources() {
        return runtimeInfo.getUrlList();
    }

    public String getBackupUrl() {
        String[] urls = getSources();
        return urls != null && urls.length > 1 ? urls[1] : null;
    }

    public String getCdnSource() {
        return request.getCdnHost();
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getQualityType() {
        return quality;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTag() {
        return tag;
    }

    public String[] getTags() {
        return tag != null ? new String[]{tag} : new String[0];
    }

    public String getCategory() {
        return request.getBizType();
    }

    public String getSource() {
        return request.getSourceId();
    }

    /** The holder type of the job that runs the file now (0 without one). */
    public int getFlags() {
        DownloadJob job = currentJob;
        return job != null && job.getFileHolder() != null ? job.getFileHolder().getStatus() : 0;
    }

    public FileHolderType[] getHolders() {
        ArrayList<FileHolderType> holders = new ArrayList<>();
        for (DownloadJob job : getJobs().values()) {
            FileHolderType type = FileHolderType.fromType(job.getFileHolder().getStatus());
            if (type != null && !holders.contains(type)) {
                holders.add(type);
            }
        }
        return holders.toArray(new FileHolderType[0]);
    }

    public FileHolderType[] getSlices() {
        return getHolders();
    }

    public long getFileSize() {
        return totalSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getTotalBytes() {
        return totalSize;
    }

    public long getBaseSize() {
        return request.getResumeOffset();
    }

    public long getSizeLimit() {
        return request.getFileSize();
    }

    public long getDownloadSize() {
        return downloadedSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getPieceStart() {
        return request.getResumeOffset();
    }

    public long getPieceEnd() {
        return totalSize;
    }

    public long[] getSegmentOffsets() {
        return null;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getAudioId() {
        return request.getMixId();
    }

    public String getExtraInfo() {
        return request.getExtra();
    }

    public int getDownloadMode() {
        return statistics != null ? statistics.getDownloadMode() : 0;
    }

    /** The network the download was started on. */
    public String getNetType() {
        return netType;
    }

    public long getUsedTime() {
        long end = finishTime > 0 ? finishTime : System.currentTimeMillis();
        return startTime > 0 ? end - startTime : 0;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public boolean isEncrypted() {
        return request.isEncrypted();
    }

    /** Whether the file is saved encrypted. */
    public boolean getSaveMode() {
        return request.isEncrypted();
    }

    public int getCryptVersion() {
        return request.getCloudVersion();
    }

    public boolean isEncryptDownload() {
        return encryptDownload;
    }

    public void setEncryptDownload(boolean encryptDownload) {
        this.encryptDownload = encryptDownload;
    }

    public boolean isEvbeVik() {
        return request.isEncryptDownload();
    }

    public boolean isResumable() {
        return runtimeInfo.isResumable();
    }

    public boolean isPaused() {
        return runtimeInfo.isPaused();
    }

    public boolean isStreaming() {
        return runtimeInfo.isStreamable();
    }

    public boolean isCached() {
        return runtimeInfo.isCacheable();
    }

    /** A download to keep (RuntimeFileInfo's task type 1), not a play/cache fetch. */
    public boolean isDownloadTask() {
        return runtimeInfo.getTaskType() == 1;
    }

    public boolean isCacheTask() {
        return runtimeInfo.getTaskType() == 0;
    }

    public boolean isPreload() {
        return request.isBackground();
    }

    /** A pre-cache download: the request's flagged slot, which FileManager fills from KGFile.isPreCache. */
    public boolean isPreCache() {
        return request.isFlagged();
    }

    public boolean isPlaying() {
        return !request.isBackground() && runtimeInfo.getTaskType() == 0;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isMoving() {
        return moving;
    }

    /** A finished download moves to its final path off the engine thread when it has a temp file. */
    public boolean needAsyncMove() {
        return runtimeInfo.hasTempPath();
    }

    public DownloadState getState() {
        return state;
    }

    public DownloadState getDownloadState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public void setDownloadState(DownloadState state) {
        this.state = state;
    }

    public void setFailCode(int failCode) {
        this.failCode = failCode;
    }

    public void setMaxBuffer(int maxBuffer) {
        this.maxBuffer = maxBuffer;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOption(boolean option) {
        this.option = option;
    }

    public void setForceCdn(boolean forceCdn) {
        this.forceCdn = forceCdn;
    }

    public void setGroupAndChannel(String group, String channel) {
        this.group = group;
        this.channel = channel;
    }

    /** A url given with the request; deleteOnFail drops the partial file when that download fails. */
    public void setRemoteUrl(String url, boolean deleteOnFail) {
        if (!TextUtils.isEmpty(url)) {
            runtimeInfo.setUrl(url);
        }
        this.deleteOnFail = deleteOnFail;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
        if (urls != null && urls.length > 0) {
            runtimeInfo.setUrl(urls[0]);
        }
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    public void setKeepPartial(boolean keepPartial) {
        this.keepPartial = keepPartial;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setTimeoutSec(int timeoutSec) {
        this.timeoutSec = timeoutSec;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    /** The stored file the task downloads (its class ids are read from it), or null. */
    public KGFile getFileClass() {
        return file;
    }

    /** The holder types of the task's jobs, for logs ("1,3"). */
    public String getDowningHolderTypeStr() {
        StringBuilder sb = new StringBuilder();
        for (FileHolderType type : getHolders()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(type.getType());
        }
        return sb.toString();
    }

    /**
     * Moves a finished download from its temp path to its final path off the caller's thread;
     * false when there is nothing to move (the caller then finishes it at once).
     */
    public boolean moveFileAsync(final DownloadStatistics statistics) {
        final String temp = getTempPath();
        final String target = getFilePath();
        if (TextUtils.isEmpty(temp) || TextUtils.isEmpty(target) || temp.equals(target) || !new File(temp).exists()) {
            return false;
        }
        moving = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean moved = new File(temp).renameTo(new File(target));
                logTask(getKey(), "moved " + temp + " -> " + target + ": " + moved);
                moving = false;
            }
        }, "DownloadTask2-move").start();
        return true;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
        this.waitingUrl = waiting;
    }

    public KGUrlMaker getUrlMaker() {
        return urlMaker;
    }

    public void setUrlMaker(KGUrlMaker urlMaker) {
        this.urlMaker = urlMaker;
    }

    /** The url maker, when it is a song's tracker (SongUrlMaker). */
    public SongUrlMaker getTracker() {
        return urlMaker instanceof SongUrlMaker ? (SongUrlMaker) urlMaker : null;
    }

    public void setPlayInfo(PlayInfo2 playInfo) {
        this.playInfo = playInfo;
    }

    public Object getPlayStat() {
        return playStat;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public void setEngine(DownloadEngine engine) {
        this.engine = engine;
    }

    public void setCallback(Object callback) {
        this.callback = callback;
    }

    public DownloadStatistics getStatistics() {
        return statistics;
    }

    public void setStatistics(DownloadStatistics statistics) {
        this.statistics = statistics;
    }

    @Override
    public String toString() {
        return "DownloadTask2{fileId=" + fileId + ", key=" + getKey() + ", state=" + state + ", jobs=" + jobs.size() + "}";
    }
}
