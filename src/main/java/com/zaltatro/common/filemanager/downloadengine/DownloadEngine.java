package com.zaltatro.common.filemanager.downloadengine;

import com.zaltatro.common.filemanager.downloadengine.entity.SeedReportInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.SeedRequestInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.SeedResponseInfo;
import com.zaltatro.common.filemanager.entity.AppStateChange;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

import app.download6.RuntimeFileInfo;
import download.DownloadTaskManager;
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

    public DownloadEngine(IDownloadCallback downloadCallback, ICheckNatCallback natCallback, IConfigCallback configCallback,
                          IFileTransform transform, IKggKeyQueryCallback keyQueryCallback) {
        this.downloadCallback = downloadCallback;
        this.natCallback = natCallback;
        this.configCallback = configCallback;
        this.transform = transform;
        this.keyQueryCallback = keyQueryCallback;
        this.taskManager = new DownloadTaskManager(downloadCallback);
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
}
