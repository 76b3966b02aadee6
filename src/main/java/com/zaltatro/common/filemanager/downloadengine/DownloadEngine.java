package com.zaltatro.common.filemanager.downloadengine;

import com.zaltatro.common.filemanager.downloadengine.entity.SeedReportInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.SeedRequestInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.SeedResponseInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.StreamExtraInfo;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.entity.AppStateChange;
import com.zaltatro.common.filemanager.entity.HashInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.p2psharelibrary.ShareResourceCallback;
import com.zaltatro.common.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

import app.download6.RuntimeFileInfo;
import download.DownloadTaskManager;
import downloadcore.CryptMode;
import downloadstream.EngineInputStream;

/**
 * The download engine of the job manager. Files come over HTTP (download.DownloadTaskManager, one
 * task per job, reporting through the IDownloadCallback); local files are read as engine streams.
 */
public class DownloadEngine extends Engine {

    /** Gives the engine its P2P settings, built from remote config. */
    public interface IConfigCallback {
        P2PParam buildP2PParam(boolean ignoreTestConfig);
    }

    private final IDownloadCallback downloadCallback;
    private final ICheckNatCallback natCallback;
    private final IConfigCallback configCallback;
    private final IFileTransform transform;
    private final IKggKeyQueryCallback keyQueryCallback;
    private final DownloadTaskManager taskManager;
    private INetFlowCallback netFlowCallback;
    private final HashMap<String, Boolean> highPriority = new HashMap<>();
    private volatile boolean started;
    private volatile long activeJobId = -1L;
    private volatile long grabJobId = -1L;
    private String localIps;
    private AppStateChange appState;
    private final HashMap<String, Integer> transformProgress = new HashMap<>();
    private long transformStream;
    private ISeedCallback seedCallback;
    private P2PParam p2pParam;
    private volatile boolean resourceSuspended;
    private volatile boolean natProxyEnabled;
    private volatile boolean uploadEnabled;
    private volatile int shareNetState;
    private ShareResourceCallback shareResourceCallback;
    /** The resources reported as shareable, by hash. */
    private final HashMap<String, HashInfo> sharedResources = new HashMap<>();
    /** The engine streams opened by key (a task key or a path). */
    private final HashMap<String, Long> streamsByKey = new HashMap<>();
    /** The full sizes the app gave for files, by key, url or path (setFileSize/updateFileSize/updateMark). */
    private final HashMap<String, Long> fileSizes = new HashMap<>();
    /** The last state each task reported, by task key. */
    private final HashMap<String, Integer> taskStates = new HashMap<>();

    /** Keeps each task's last state (for getStatus), then hands every event on to the app's callback. */
    private class StateRecorder implements IDownloadCallback {
        private final IDownloadCallback target;

        StateRecorder(IDownloadCallback target) {
            this.target = target;
        }

        @Override
        public void onStatusChanged(String key, DownloadStatusInfo status) {
            if (target != null) {
                target.onStatusChanged(key, status);
            }
        }

        @Override
        public void onStateChanged(String key, DownloadStateInfo state) {
            if (key != null && state != null) {
                synchronized (taskStates) {
                    taskStates.put(key, state.getState());
                }
            }
            if (target != null) {
                target.onStateChanged(key, state);
            }
        }

        @Override
        public String resolveLocalPath(String key) {
            return target != null ? target.resolveLocalPath(key) : null;
        }

        @Override
        public void onDebugInfo(String name, String hash, boolean isDownSuccess) {
            if (target != null) {
                target.onDebugInfo(name, hash, isDownSuccess);
            }
        }
    }

    public DownloadEngine(IDownloadCallback downloadCallback, ICheckNatCallback natCallback, IConfigCallback configCallback,
                          IFileTransform transform, IKggKeyQueryCallback keyQueryCallback) {
        this.downloadCallback = downloadCallback;
        this.natCallback = natCallback;
        this.configCallback = configCallback;
        this.transform = transform;
        this.keyQueryCallback = keyQueryCallback;
        this.taskManager = new DownloadTaskManager(new StateRecorder(downloadCallback));
    }

    public void start() {
        started = true;
    }

    public boolean isInitialized() {
        return started;
    }

    public boolean isRunning() {
        return started;
    }

    public boolean isReady() {
        return started;
    }

    /** Starts (or restarts) the download of a job; false if it could not be queued. */
    public boolean startJob(RuntimeFileInfo params) {
        return params != null && taskManager.addTask(params);
    }

    public void stopJob(long jobId) {
        taskManager.cancelTask(jobId);
    }

    public void removeTask(long jobId) {
        taskManager.cancelTask(jobId);
    }

    public void stopAll() {
        taskManager.cancelAll();
    }

    public void setNetFlowCallback(INetFlowCallback callback) {
        this.netFlowCallback = callback;
    }

    public void setActiveJobId(long jobId) {
        this.activeJobId = jobId;
    }

    /** The job that gets the bandwidth while the others wait. */
    public void setGrabBandwidth(long jobId) {
        this.grabJobId = jobId;
    }

    public synchronized void setHighPriority(String key, boolean high) {
        highPriority.put(key, high);
    }

    public void setLocalIps(String ips) {
        this.localIps = ips;
    }

    public void notifyAppStateChange(AppStateChange change) {
        this.appState = change;
    }

    /** Reads the start of the local file into buffer: the bytes read, -1 if it can't be read. */
    public int readData(String path, byte[] buffer) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            return Math.max(file.read(buffer, 0, buffer.length), 0);
        } catch (IOException e) {
            return -1;
        }
    }

    /** Size of what is stored at path, 0 if nothing. */
    public long getCachedSize(String path) {
        return path == null ? 0L : new File(path).length();
    }

    public boolean containsFile(String path) {
        return path != null && new File(path).isFile();
    }

    public void removeFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /** A stream over the local file of a task key or path. */
    public EngineInputStream openStream(String url) throws IOException {
        String path = downloadCallback != null ? downloadCallback.resolveLocalPath(url) : null;
        long handle = openFileStream(path != null ? path : url);
        if (handle == 0L) {
            throw new IOException("can't open " + url);
        }
        return new EngineInputStream(handle, this);
    }

    public String getLocalPath(String key) {
        return downloadCallback != null ? downloadCallback.resolveLocalPath(key) : null;
    }

    /** The transform of the stream began (see IFileTransform.onStartTransform). */
    public synchronized void onTransformStart(long streamPtr) {
        transformStream = streamPtr;
    }

    /** Progress of the transform of fileId into outPath, 0..10000. */
    public synchronized void onTransformProgress(String fileId, String outPath, int pos) {
        transformProgress.put(fileId, pos);
    }

    /** The transform of fileId ended; on failure msg says why and the partial outPath is dropped. */
    public synchronized void onTransformFinish(String fileId, String outPath, boolean success, String msg) {
        transformProgress.remove(fileId);
        transformStream = 0L;
        if (!success && outPath != null) {
            new File(outPath).delete();
        }
    }

    public void setSeedCallback(ISeedCallback callback) {
        this.seedCallback = callback;
    }

    /** This engine has no seed server: a request is answered with an error response (-1). */
    public void requestSeed(SeedRequestInfo request) {
        ISeedCallback callback = seedCallback;
        if (callback != null) {
            callback.onSeedResponse(new SeedResponseInfo(-1));
        }
    }

    /** This engine has no seed server to report to. */
    public void reportSeed(SeedReportInfo report) {
    }

    /** Re-reads the engine's P2P settings from the config callback. */
    public void refresh() {
        if (configCallback != null) {
            p2pParam = configCallback.buildP2PParam(false);
        }
    }

    /** Drops the engine's in-memory caches (priorities and transform progress). */
    public synchronized void clearTempCache() {
        highPriority.clear();
        transformProgress.clear();
    }

    public boolean isConnected() {
        return started;
    }

    /** While suspended, reported resources are not taken in. */
    public void setResourceSuspend(Boolean suspend) {
        this.resourceSuspended = suspend != null && suspend;
    }

    public void setNatProxyEnabled(Boolean enabled) {
        this.natProxyEnabled = enabled != null && enabled;
    }

    public void setUploadEnabled(boolean enabled) {
        this.uploadEnabled = enabled;
    }

    public void setShareNetState(int state) {
        this.shareNetState = state;
    }

    public void setShareResourceCallback(ShareResourceCallback callback) {
        this.shareResourceCallback = callback;
    }

    /** Takes a resource in as shareable (unless resources are suspended). */
    public void reportResource(HashInfo hashInfo) {
        if (hashInfo == null || hashInfo.getHash() == null || resourceSuspended) {
            return;
        }
        synchronized (sharedResources) {
            sharedResources.put(hashInfo.getHash(), hashInfo);
        }
    }

    /** Valid resources are taken in as shareable, invalid ones dropped. */
    public void reportResources(boolean isValid, HashInfo[] hashes) {
        if (hashes == null) {
            return;
        }
        for (HashInfo hashInfo : hashes) {
            if (hashInfo == null || hashInfo.getHash() == null) {
                continue;
            }
            if (isValid) {
                reportResource(hashInfo);
            } else {
                synchronized (sharedResources) {
                    sharedResources.remove(hashInfo.getHash());
                }
            }
        }
    }

    /**
     * Moves a finished file to its target path. Only KEEP is done here: this engine has no cipher,
     * so a move that must encrypt or decrypt answers false (the caller then moves it asynchronously).
     */
    public boolean moveFile(String from, String to, CryptMode cryptMode, String cryptInfo) {
        if (from == null || to == null || (cryptMode != null && cryptMode != CryptMode.KEEP)) {
            return false;
        }
        return FileUtil.moveFile(from, to);
    }

    /** This HTTP engine does not pace its tasks by playback: the play info needs nothing here. */
    public void setPlayInfo(String taskId, int type, boolean cancelled, int bizCode, int errorCode) {
    }

    /** Resolves the host ahead of the download, so its first connection skips the lookup. */
    public void preConnect(String host, String path, boolean force) {
        if (host == null || host.isEmpty()) {
            return;
        }
        try {
            InetAddress.getAllByName(host);
        } catch (UnknownHostException ignored) {
        }
    }

    /** Writes data over the start of the local file of a task key or path: the bytes written, -1 on failure. */
    public int writeData(String key, byte[] data) {
        String path = getLocalPath(key);
        try (RandomAccessFile file = new RandomAccessFile(path != null ? path : key, "rw")) {
            file.write(data);
            return data.length;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Opens an engine stream over the local file of the path: its handle, 0 if it can't be opened. */
    public long getFileIdByPath(String filePath) {
        return openKeyedStream(filePath, filePath);
    }

    /** Opens an engine stream over the local file of a task key: its handle, 0 if it can't be opened. */
    public long createStreamId(String key, String name, StreamExtraInfo extraInfo) {
        String path = getLocalPath(key);
        return openKeyedStream(key, path != null ? path : key);
    }

    private long openKeyedStream(String key, String path) {
        if (key == null || path == null) {
            return 0L;
        }
        long handle = openFileStream(path);
        if (handle != 0L) {
            synchronized (streamsByKey) {
                streamsByKey.put(key, handle);
            }
        }
        return handle;
    }

    /** Releases the engine stream opened for the key. */
    public void stopStream(String key) {
        Long handle;
        synchronized (streamsByKey) {
            handle = streamsByKey.remove(key);
        }
        if (handle != null) {
            releaseStream(handle);
        }
    }

    /** This HTTP engine resolves no other source: a file is fetched from the urls it was given. */
    public String getDownloadUrl(String urls, String hash, long fileId, String extra) {
        return urls;
    }

    /**
     * A decrypted copy of an encrypted local file: this engine has no cipher (see moveFile), so it
     * can make none and answers null (the caller keeps the path it has).
     */
    public String resolveFilePath(String shortHash, String path) {
        return null;
    }

    /**
     * Compares the engine's local file of the key with the file at filePath by modification time:
     * above 0 when the engine's is newer, 0 when alike, below 0 when older; -1 when the engine
     * has none.
     */
    public int compareFileVersion(String shortHash, String filePath) {
        String local = getLocalPath(shortHash);
        if (local == null || !new File(local).isFile()) {
            return -1;
        }
        if (filePath == null || !new File(filePath).isFile()) {
            return 1;
        }
        return Long.compare(new File(local).lastModified(), new File(filePath).lastModified());
    }

    /** Ids of the stored files whose key matches the like pattern and (when given) whose hash is shortHash. */
    public long[] queryFileIds(String likeExp, String shortHash) {
        List<KGFile> files = FileManager2.queryFilesByKey(likeExp);
        if (files == null) {
            return new long[0];
        }
        long[] ids = new long[files.size()];
        int count = 0;
        for (KGFile file : files) {
            if (file != null && (shortHash == null || shortHash.isEmpty() || shortHash.equalsIgnoreCase(file.getFileHash()))) {
                ids[count++] = file.getFileId();
            }
        }
        long[] result = new long[count];
        System.arraycopy(ids, 0, result, 0, count);
        return result;
    }

    /**
     * Sizes of the file at path into args: args[0] the full size given for it (0 if none was),
     * args[2] the bytes stored so far. 0 when filled, -1 when args can't take them.
     */
    public int countTasks(String path, long[] args) {
        if (path == null || args == null || args.length < 3) {
            return -1;
        }
        Long full;
        synchronized (fileSizes) {
            full = fileSizes.get(path);
        }
        args[0] = full != null ? full : 0L;
        args[2] = getCachedSize(path);
        return 0;
    }

    /**
     * This engine runs no local proxy server, so a file is played from its own path: the local
     * file path given (for a job alone, none).
     */
    public String getProxyUrl(String key, long fileId, String filePath, String extra) {
        return filePath;
    }

    /** Resumes all tasks: the one job that took the bandwidth no longer holds the others back. */
    public void resumeAllTasks() {
        this.grabJobId = -1L;
    }

    /**
     * A local copy of the file at path inside dir, for paths that can't be read in place: the copy's
     * path, or path itself when it is not a plain file or can't be copied. The key is not used here.
     */
    public String queryInfo(String path, String dir, String key) {
        if (path == null || dir == null || !new File(path).isFile()) {
            return path;
        }
        File target = new File(dir, new File(path).getName());
        if (target.getAbsolutePath().equals(new File(path).getAbsolutePath())) {
            return path;
        }
        new File(dir).mkdirs();
        return FileUtil.copyFile(new File(path), target, true) ? target.getAbsolutePath() : path;
    }

    /** The full size of the file under the key. */
    public void setFileSize(String key, long size) {
        if (key == null) {
            return;
        }
        synchronized (fileSizes) {
            fileSizes.put(key, size);
        }
    }

    /** The full size of the file at the url (its length as the server gave it). */
    public void updateFileSize(String url, long length) {
        setFileSize(url, length);
    }

    /** The stored file of a file id took a new size at its path. */
    public void updateMark(long fileId, int size, String path) {
        setFileSize(path, size);
    }

    /** The local path of the task of the share library; the address is not needed to find it. */
    public String resolve(String taskName, String address) {
        return getLocalPath(taskName);
    }

    /** The last state the task reported (the sub task's when one is named), -1 when it reported none. */
    public int getStatus(String taskName, String subTaskName) {
        String key = subTaskName != null && !subTaskName.isEmpty() ? subTaskName : taskName;
        Integer state;
        synchronized (taskStates) {
            state = taskStates.get(key);
        }
        return state != null ? state : -1;
    }
}
