/*
 * Wraps one URL download job for the file manager and lets a caller block until that job reaches a
 * final state. startBatch (or start, for one URL) builds a KGFile and a FileHolder, creates a job
 * through FileManagerFacade, registers a ResultHolder under the file key in a static map, starts
 * the job and waits on that holder. Job callbacks arrive through onStateChanged; a failed,
 * succeeded or stopped state stores lastInfo and calls notifyResult, which removes the holder and
 * wakes the waiting thread with the error code. Pause requests, speed priority and the allow-check
 * picker are applied around this flow, and SwordProxy can replace any call when its hook reports
 * support.
 */
package com.zaltatro.common.filemanager.p2phelper;

import android.net.Proxy;
import android.os.RemoteException;
import android.text.TextUtils;

import app.download.manager.FileManagerFacade;
import app.download6.FileHolderType;

import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.downloadengine.DownloadSpeedPriority;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class P2POfURL {
    public static final String TAG = "P2POfURL";
    /**
     * Shared by all instances and keyed by file key, so two objects downloading the same file key
     * at the same time wait on one holder and both wake on one result.
     */
    private static HashMap<String, ResultHolder> pendingResults = new HashMap<>();
    private FileHolderType holderType;
    private IP2POfURLPicker picker = null;
    private int priority;
    /**
     * Set when setPaused is called before a file key exists; download re-applies the pause once
     * the job exists.
     */
    private boolean pausePending = false;
    /**
     * Null until download builds a file; delete, setPaused and the callbacks use it to know
     * whether and which job belongs to this object.
     */
    private String fileKey = null;
    /**
     * Holds the info from the last final state callback; download clears it at the start of each
     * attempt, so it stays null while a job runs.
     */
    private KGDownloadingInfo lastInfo;
    private int type;
    private String userKey;
    private String downloadDir;

    public interface IP2POfURLPicker {
        boolean isAllowed();
    }

    /**
     * Only types 17 and 18 get a holder type; any other type leaves holderType null, which makes
     * createFileHolder fail and isP2PAvailable return false.
     */
    private P2POfURL(int type, String userKey, String downloadDir) {
        this.type = type;
        this.userKey = userKey;
        this.downloadDir = downloadDir;
        if (type == 17 || type == 18) {
            this.holderType = FileHolderType.FILE_HOLDER_TYPE_RESOURCE;
        }
        if (this.holderType != null) {
            FileHolderType fileHolderType = FileHolderType.FILE_HOLDER_TYPE_NONE;
        }
    }

    /**
     * Always uses type 17, so the holder type is the resource type and buildUserKey prefixes the
     * user key with "material:".
     */
    public static P2POfURL create(String userKey, String downloadDir) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(userKey, downloadDir, null, 507553466656301L);
            if (result.isSupported) {
                return (P2POfURL) result.result;
            }
        }
        return new P2POfURL(17, userKey, downloadDir);
    }

    /**
     * Returns the holder already registered for this key, or creates and registers one; the check
     * and insert share one lock so two callers never get different holders for one key.
     */
    private ResultHolder getResultHolder(String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 507635071036456L);
            if (result.isSupported) {
                return (ResultHolder) result.result;
            }
        }
        synchronized (pendingResults) {
            if (!pendingResults.containsKey(key)) {
                ResultHolder newHolder = new ResultHolder();
                pendingResults.put(key, newHolder);
                return newHolder;
            }
            ResultHolder existingHolder = pendingResults.get(key);
            return existingHolder;
        }
    }

    /**
     * Returns -1 on bad input or when no job can be created or started, 0 when the job id is 0 or
     * when not waiting and a job exists, and otherwise the error code delivered by notifyResult.
     */
    private int download(String[] urls, String fileHash, boolean overwrite, boolean immediate, boolean waitForResult, String fileName, String extension, String extraInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{urls, fileHash, overwrite, immediate, waitForResult, fileName, extension, extraInfo}, this, 507609301232170L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // A null or empty URL array or an empty file name is rejected before any state changes, so
        // fileKey and lastInfo keep their old values.
        if (urls == null || urls.length == 0 || TextUtils.isEmpty(fileName)) {
            return -1;
        }
        this.lastInfo = null;
        // An explicit extension wins; otherwise the first URL whose path ends in an alphanumeric
        // suffix supplies it, and an empty string is used when none does.
        String guessExtension = TextUtils.isEmpty(extension) ? guessExtension(urls) : extension;
        KGFile createFile = createFile(urls, fileHash, fileName);
        createFile.setExtName(guessExtension);
        createFile.setOverwrite(overwrite);
        createFile.setTargetDir(this.downloadDir);
        if (immediate) {
            createFile.setImmediate(true);
        }
        createFile.setPriority(this.priority);
        createFile.setExtraInfo(extraInfo);
        this.fileKey = createFile.getFileKey();
        FileHolder createFileHolder = createFileHolder();
        // Every public entry point passes true here, so this path, which hands back the existing
        // or new job without waiting, is reached only through a direct call to download.
        if (!waitForResult) {
            if (FileManagerFacade.createOrGetJob(createFile, createFileHolder, true, true) != null) {
                return 0;
            }
            return -1;
        }
        KGDownloadJob createDownloadJob = FileManagerFacade.createDownloadJob(createFile, createFileHolder, false);
        if (createDownloadJob == null || createDownloadJob.getJobId() < 0L) {
            return -1;
        }
        // A job id of 0 is returned as success at once, without registering a holder or starting
        // the job.
        if (createDownloadJob.getJobId() == 0L) {
            return 0;
        }
        long jobId = createDownloadJob.getJobId();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(TAG, "Created job = " + jobId + " for userKey = " + createFile.getFileKey());
        }
        // Runs after fileKey is set, so setPaused now goes to FileManagerFacade.setFileShareFlag
        // instead of just recording the request.
        if (this.pausePending) {
            setPaused(true);
        }
        // The holder is registered before start so that a result arriving right after start finds
        // it; notifyResult drops results with no registered holder, and a waiter registered late
        // would then wait forever.
        ResultHolder resultHolder = getResultHolder(createFile.getFileKey());
        // When the start fails the holder stays in pendingResults, so the next download with the
        // same file key reuses it.
        if (!createDownloadJob.start()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "Can't start job = " + jobId + " for userKey = " + createFile.getFileKey());
            }
            return -1;
        }
        // block until notifyResult delivers a final download state
        synchronized (resultHolder) {
            // Waits in a loop until notifyResult sets info; the loop guards against spurious
            // wake-ups, and an interrupt is ignored so the thread keeps waiting.
            while (resultHolder.info == null) {
                try {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "result object " + resultHolder);
                    }
                    resultHolder.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "down over:" + createFile.getFileKey() + ", error:" + resultHolder.error + ", state:" + resultHolder.info.getDownloadState2());
        }
        return resultHolder.error;
    }

    /**
     * Type 17 gives "material:", type 18 gives "plugin:", and any other type gives "resource:";
     * for example type 17 with key "abc" gives "material:abc".
     */
    private static String buildUserKey(int type, String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(type, key, null, 507617891166764L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (type == 17) {
            return "material:" + key;
        } else if (type != 18) {
            return "resource:" + key;
        } else {
            return "plugin:" + key;
        }
    }

    /**
     * Expects a non-empty array, which download checks first; the first URL becomes the main URL
     * and the whole array is kept as the list.
     */
    private KGFile createFile(String[] urls, String fileHash, String fileName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(urls, fileHash, fileName, this, 507613596199467L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        KGFile file = new KGFile();
        file.setUserDownloadUrl(urls[0]);
        file.setUserDownloadUrls(urls);
        file.setSourceType(this.type);
        file.setDownloadType(2);
        file.setFileUserKey(this.userKey);
        // The name is "t" followed by the type number, so instances made by create get "t17".
        file.setMusicName("t" + String.valueOf(this.type));
        file.setFileName(fileName);
        // An empty hash is not set, so the file keeps whatever hash KGFile holds by default.
        if (!TextUtils.isEmpty(fileHash)) {
            file.setFileHash(fileHash);
        }
        return file;
    }

    /**
     * Removing the holder under the map lock means one holder gets only one result; a later result
     * for the same key finds nothing and is ignored.
     */
    private void notifyResult(int error, KGDownloadingInfo info) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(error, info, this, 507639366003753L).isSupported) {
            if (info == null || TextUtils.isEmpty(info.getFileKey())) {
                return;
            }
            ResultHolder resultHolder = null;
            synchronized (pendingResults) {
                if (pendingResults.containsKey(info.getFileKey())) {
                    resultHolder = pendingResults.remove(info.getFileKey());
                }
            }
            if (resultHolder == null) {
                return;
            }
            // Fields are set and notifyAll is called while holding the holder's lock, the same
            // lock the waiting loop in download uses, so the waiter sees both values.
            synchronized (resultHolder) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "result callback " + resultHolder);
                }
                resultHolder.error = error;
                resultHolder.info = info;
                resultHolder.notifyAll();
            }
        }
    }

    /**
     * Scans URLs in order and returns the first suffix after the last occurrence of character 46
     * in the URL path that is non-empty and made only of letters and digits.
     */
    private static String guessExtension(String[] urls) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(urls, null, 507643660971050L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (urls != null && urls.length != 0) {
            for (String url : urls) {
                try {
                    String path = new URL(url).getPath();
                    if (!TextUtils.isEmpty(path)) {
                        int lastIndexOf = path.lastIndexOf(46);
                        if (lastIndexOf >= 0) {
                            String substring = path.substring(lastIndexOf + 1);
                            if (!TextUtils.isEmpty(substring) && substring.matches("^[a-zA-Z0-9]+$")) {
                                return substring;
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.reportException(e);
                    }
                }
            }
        }
        return "";
    }

    /**
     * True only when FileManagerFacade.isAllDownloaded() holds, any set picker allows it, no
     * default system proxy host is configured, and a holder type exists.
     */
    public boolean isP2PAvailable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 507566351558696L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!FileManagerFacade.isAllDownloaded()) {
            return false;
        }
        IP2POfURLPicker picker = this.picker;
        if (picker != null && !picker.isAllowed()) {
            return false;
        }
        if (TextUtils.isEmpty(Proxy.getDefaultHost()) && this.holderType != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns false without touching the file manager when no download has set a file key yet;
     * otherwise the result is whatever isPathMatched reports for the key and download directory.
     */
    public boolean delete() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 507592121362478L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!StringUtils2.isEmpty(this.fileKey)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "Delete download by filekey = " + this.fileKey);
            }
            FileManagerFacade.copyFile(this.fileKey, this.downloadDir);
            return FileManagerFacade.isPathMatched(this.fileKey, this.downloadDir);
        }
        return false;
    }

    public int start(String url, String fileHash, boolean overwrite, boolean immediate, String fileName, String extension, String extraInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy7Arg(url, fileHash, overwrite, immediate, fileName, extension, extraInfo, this, 507596416329775L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // An empty URL returns -1 here; otherwise it runs the same waiting path as startBatch with
        // a one-element array.
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        return startBatch(new String[]{url}, fileHash, overwrite, immediate, fileName, extension, extraInfo);
    }

    public int startBatch(String[] urls, String fileHash, boolean overwrite, boolean immediate, String fileName, String extension, String extraInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy7Arg(urls, fileHash, overwrite, immediate, fileName, extension, extraInfo, this, 507605006264873L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Always waits for the result, so this call blocks the calling thread until the job ends
        // in a failed, succeeded or stopped state.
        return download(urls, fileHash, overwrite, immediate, true, fileName, extension, extraInfo);
    }

    public String getFileKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 507570646525993L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.fileKey;
    }

    public KGDownloadingInfo getDownloadingInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 507630776068655L);
            if (result.isSupported) {
                return (KGDownloadingInfo) result.result;
            }
        }
        return this.lastInfo;
    }

    public FileHolder createFileHolder() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 507574941493290L);
            if (result.isSupported) {
                return (FileHolder) result.result;
            }
        }
        // The holder type is set only for types 17 and 18; the user key is prefixed by type, for
        // example "material:" for objects made by create.
        return new FileHolder(this.holderType.getType(), buildUserKey(this.type, this.userKey));
    }

    public void onProgressChanged(long jobId, KGDownloadingInfo info) throws RemoteException {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(jobId, info, this, 507622186134061L).isSupported) {
            // Callbacks for other file keys are ignored, because the factory sends every job's
            // progress to every live instance.
            if (!StringUtils2.isEmpty(this.fileKey) && this.fileKey.equals(info.getFileKey())) {
                if (DebugLog.anyLogEnabled) {
                    // The logged figure is the value divided by 1024 with one decimal kept by
                    // integer steps: 1536 gives 15360 / 1024 = 15, then 1.5.
                    DebugLog.logDebugPair(TAG, "file:" + info.getFileKey() + ", speed:" + info.getPieceStart() * 10L / 1024L / 10.0);
                }
            }
        }
    }

    public void onStateChanged(long jobId, KGDownloadingInfo info, int error) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(jobId, info, error, this, 507626481101358L);
            if (result.isSupported) {
                return;
            }
        }
        // Only callbacks for this object's own file key are handled; info must be non-null, since
        // its key is read before any check.
        if (!StringUtils2.isEmpty(this.fileKey) && this.fileKey.equals(info.getFileKey())) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "file:" + info.getFileKey() + ", state:" + info.getDownloadState2() + ", error:" + error + ", avgSpeed:" + info.getPieceEnd() * 10L / 1024L / 10.0);
            }
            // Only final states end the wait; any other state leaves the waiting download thread
            // blocked.
            switch (info.getDownloadState2()) {
                case FILE_DOWNLOAD_STATE_FAILED:
                case FILE_DOWNLOAD_STATE_SUCCEEDED:
                case FILE_DOWNLOAD_STATE_STOP:
                    this.lastInfo = info;
                    notifyResult(error, info);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * The priority is applied to the download directory passed to the file manager, not to a
     * single job.
     */
    public void applySpeedPriority(@DownloadSpeedPriority int priority) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(priority, this, 507587826395181L).isSupported) {
            FileManagerFacade.setSpeedPriority(this.downloadDir, priority);
        }
    }

    /**
     * Stored for the next download, which copies it into the KGFile; a job that already exists
     * keeps its old priority.
     */
    public void setPriority(int priority) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(priority, this, 507562056590895L).isSupported) {
            this.priority = priority;
        }
    }

    public void setPicker(IP2POfURLPicker picker) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(picker, this, 507557761623598L).isSupported) {
            this.picker = picker;
        }
    }

    /**
     * Before a file key exists the request is only recorded; any call in that state, whether
     * pausing or not, sets pausePending.
     */
    public void setPaused(boolean paused) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paused, this, 507579236460587L).isSupported) {
            if (!StringUtils2.isEmpty(this.fileKey)) {
                FileManagerFacade.setFileShareFlag(this.fileKey, paused);
            } else {
                this.pausePending = true;
            }
        }
    }

    /**
     * Resets the speed priority by applying 0 to the download directory.
     */
    public void clearSpeedPriority() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 507583531427884L).isSupported) {
            applySpeedPriority(0);
        }
    }

    /**
     * Written only by notifyResult and read by download, both while holding this object's lock;
     * info stays null until a final result arrives.
     */
    private static class ResultHolder {
        int error;
        KGDownloadingInfo info;
    }
}
