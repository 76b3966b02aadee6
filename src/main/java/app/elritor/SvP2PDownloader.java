/*
 * Connects SvElriTor to the file manager for P2P video downloads. init builds the callback,
 * registers it with SvElriTor, creates the download listener and runs the cache routine on a
 * background executor. Through the callback the SDK starts downloads via doDownload, stops jobs,
 * maps job ids to file paths and manages share seed files, while DownloadStateListener forwards
 * progress and state changes from the file manager back to SvElriTor. The static lastFailedUrl
 * links the two sides: the listener records the key of a failed or stopped job and the next
 * startElriTor clears it.
 */
package app.elritor;

import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.download6.FileHolderType;

import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.svplayer.api.IVideoCacheSdkCallback;
import com.zaltatro.svplayer.api.SvElriTor;
import com.zaltatro.svplayer.p2p.P2PInfo;
import com.zaltatro.framework.svplayer.p2p.SvP2PHelper;

import java.io.File;

public class SvP2PDownloader {
    /**
     * Null until init runs; doDownload passes it to SvP2PHelper.downloadByHash as it stands.
     */
    private static DownloadStateListener downloadListener = null;

    /**
     * Built by initCallback and handed to SvElriTor in init.
     */
    private static IVideoCacheSdkCallback sdkCallback;

    /**
     * File key of the latest job that ended FAILED or STOP. The listener sets it, and the next
     * startElriTor reads and clears it.
     */
    private static String lastFailedUrl;

    static String getLastFailedUrl() {
        return lastFailedUrl;
    }

    static void setLastFailedUrl(String str) {
        lastFailedUrl = str;
    }

    static void clearVideoCache() {
        cleanShortVideoCache();
    }

    /**
     * Counts the files in the resource holder tagged "material:ShortVideo" and, with report
     * logging on, logs the count and the time taken, measured on the elapsedRealtime clock.
     */
    private static void cleanShortVideoCache() {
        long startTime = SystemClock.elapsedRealtime();
        FileHolderType resource = FileHolderType.FILE_HOLDER_TYPE_RESOURCE;
        int countFilesInHolder = FileManagerFacade.countFilesInHolder(new FileHolder(resource.getType(), "material:ShortVideo"), null);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("SvP2PDownloader", "cleanVideoCache tag:material:ShortVideo count:" + countFilesInHolder + " time:" + (SystemClock.elapsedRealtime() - startTime));
        }
    }

    /**
     * Returns -1 when the URL or hash is empty, when the target file already exists, or when the
     * helper throws; otherwise it returns whatever SvP2PHelper.downloadByHash returns.
     */
    public static long doDownload(String dir, String videoUrl,
                                  String hash, boolean downloadFlag) {
        if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(hash)) {
            // The file name comes from the URL through NullSafeStrings, and an existing file under
            // that name in dir skips the download.
            String filename = NullSafeStrings.safeString(videoUrl);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("SvP2PDownloader", "doDownload:name:" + filename + " videoUrl:" + videoUrl);
            }
            PathFile pathFile = new PathFile(dir, filename);
            if (!pathFile.exists()) {
                try {
                    return SvP2PHelper.downloadByHash(videoUrl, hash, pathFile, downloadListener, downloadFlag);
                } catch (Exception e) {
                    return -1L;
                }
            }
        }
        return -1L;
    }

    public static void init() {
        // The callback must be built before it is registered, since sdkCallback is null until
        // initCallback runs; the listener is created only after registration.
        initCallback();
        SvElriTor.setElriTorCallback(sdkCallback);
        downloadListener = new DownloadStateListener();
        // The cache routine runs on TaskExecutor, so init returns without waiting for the file
        // count.
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                SvP2PDownloader.clearVideoCache();
            }
        });
    }

    private static void initCallback() {
        sdkCallback = new IVideoCacheSdkCallback() {
            public void clearElriTorCache() {
                SvP2PDownloader.clearVideoCache();
            }

            public void clearShareSeedFile(String key, String dir) {
                String seedDir;
                // A directory without a trailing separator gets one appended, so "/data/v" becomes
                // "/data/v/" before clearShareSeed; generateShareSeed applies the same rule.
                if (!dir.endsWith(File.separator)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(dir);
                    sb.append(File.separator);
                    seedDir = sb.toString();
                } else {
                    seedDir = dir;
                }
                FileManagerFacade.clearShareSeed(key, seedDir);
            }

            public void generateShareSeed(String key, String dir) {
                // Seed generation is skipped when the percent sampling in P2PSwitch does not pick
                // this device; with the fallback percent it always goes ahead.
                if (!P2PSwitch.isCdnShareSeedEnabled()) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logInfoWithStack("SvP2PDownloader", "generateShareSeed:generateShareSeed:false");
                    }
                    return;
                }
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("SvP2PDownloader", "generateShareSeed:generateShareSeed:true");
                }
                if (!dir.endsWith(File.separator)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(dir);
                    sb.append(File.separator);
                    dir = sb.toString();
                }
                // updateFileInfo receives the key, the separator-terminated directory and the
                // value 2.
                FileManagerFacade.updateFileInfo(key, dir, 2);
            }

            public String getProxyUrl(long jobId) {
                // FileManagerFacade resolves the job id to the job's file path.
                return FileManagerFacade.getJobFilePath(jobId);
            }

            public long startElriTor(int type, String dir, String videoUrl, String hash, boolean downloadFlag) {
                // A key recorded by the listener is consumed here: it is logged when report
                // logging is on and cleared before doDownload runs.
                if (!TextUtils.isEmpty(SvP2PDownloader.getLastFailedUrl())) {
                    boolean isCachedFile = FileManagerFacade.isCachedFile(SvP2PDownloader.getLastFailedUrl());
                    if (DebugLog.getReportLogEnabled()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("startElriTor deleteFile:");
                        sb.append(isCachedFile);
                        sb.append(" mLastFailedUrl:");
                        sb.append(SvP2PDownloader.getLastFailedUrl());
                        DebugLog.logDebugPair("SvP2PDownloader", sb.toString());
                    }
                    SvP2PDownloader.setLastFailedUrl(null);
                }
                return SvP2PDownloader.doDownload(dir, videoUrl, hash, downloadFlag);
            }

            public boolean stopElriTor(P2PInfo p2PInfo) {
                // A null info returns false; otherwise the job id goes to stopJob and true is
                // returned whatever stopJob reports.
                if (p2PInfo == null) {
                    return false;
                }
                SvP2PDownloader.stopJob(p2PInfo.jobId);
                boolean isCachedFile = FileManagerFacade.isCachedFile(p2PInfo.url);
                if (!DebugLog.getReportLogEnabled()) {
                    return true;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(" stopElriTor deleteFile:");
                sb.append(isCachedFile);
                sb.append(" tempPath p2PInfo:");
                sb.append(p2PInfo);
                DebugLog.logDebugPair("SvP2PDownloader", sb.toString());
                return true;
            }

            public void stopProxy(String proxyedUrl) {
                // Null or empty URLs are ignored.
                if (!TextUtils.isEmpty(proxyedUrl)) {
                    FileManagerFacade.stopProxyByUrl(proxyedUrl);
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logInfoWithStack("SvP2PDownloader", "stopProxy proxyedURL:" + proxyedUrl);
                    }
                }
            }
        };
    }

    public static boolean stopJob(long jobId) {
        return SvP2PHelper.isTaskDone(jobId);
    }

    /**
     * Receives file manager callbacks and forwards them to SvElriTor; both methods drop a null
     * info.
     */
    private static class DownloadStateListener extends IDownloadListener.DownloadListenerBase {

        private DownloadStateListener() {
        }

        public void onProgressChanged(long jobID, KGDownloadingInfo kGDownloadingInfo) throws RemoteException {
            if (kGDownloadingInfo == null) {
                return;
            }
            // Forwards the start time, file key, total and downloaded size, and the current piece
            // range.
            SvElriTor.onP2PDowning(kGDownloadingInfo.getStartTime(), kGDownloadingInfo.getFileKey(), kGDownloadingInfo.getFileSize(), kGDownloadingInfo.getDownloadSize(), kGDownloadingInfo.getPieceStart(), kGDownloadingInfo.getPieceEnd());
        }

        public void onStateChanged(long jobID, KGDownloadingInfo info, int errorCode) throws RemoteException {
            if (info == null) {
                return;
            }
            // Each state maps to one SvElriTor call: SUCCEEDED to onP2PSucceeded, FAILED and STOP
            // to onP2PFailed, WAITING and MOCK_WAITING to onP2PWatting, DOWNLOADING to
            // onP2PConnected; any other state is ignored.
            if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                SvElriTor.onP2PSucceeded(info.getStartTime(), info.getFileKey(), info.getFileSize(), info.getAvailablePath());
                if (DebugLog.getReportLogEnabled()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onStateChanged:jobID:");
                    sb.append(jobID);
                    sb.append(" getStateNow: SUCCEEDED  info.getFilekey:");
                    sb.append(info.getFileKey());
                    DebugLog.logInfoWithStack("SvP2PDownloader", sb.toString());
                }
            } else if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED ||
                    info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
                // errorCode is passed on only in this failure branch, together with the sizes and
                // the available path.
                SvElriTor.onP2PFailed(info.getStartTime(), info.getFileKey(), info.getFileSize(), info.getDownloadSize(), info.getAvailablePath(), errorCode);
                // A stop is recorded like a failure, so the next startElriTor sees this key
                // too.
                SvP2PDownloader.setLastFailedUrl(info.getFileKey());
                if (DebugLog.getReportLogEnabled()) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("onStateChanged:jobID:");
                    sb2.append(jobID);
                    sb2.append(" getStateNow:");
                    sb2.append(info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED ? " FAILED" : " STOP");
                    sb2.append(" error:");
                    sb2.append(errorCode);
                    sb2.append("  info.getFilekey:");
                    sb2.append(info.getFileKey());
                    DebugLog.logInfoWithStack("SvP2PDownloader", sb2.toString());
                }
            } else if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_WAITING ||
                    info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_MOCK_WAITING) {
                SvElriTor.onP2PWatting(info.getStartTime(), info.getFileKey(), info.getFileSize(), info.getDownloadSize(), info.getAvailablePath());
                if (DebugLog.getReportLogEnabled()) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("onStateChanged:jobID:");
                    sb3.append(jobID);
                    sb3.append(" getStateNow: WAITING  info.getFilekey:");
                    sb3.append(info.getFileKey());
                    DebugLog.logInfoWithStack("SvP2PDownloader", sb3.toString());
                }
            } else if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                SvElriTor.onP2PConnected(info.getStartTime(), info.getFileKey(), info.getFileSize(), info.getDownloadSize(), info.getPieceStart(), info.getPieceEnd());
                if (DebugLog.getReportLogEnabled()) {
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append("onStateChanged:jobID:");
                    sb4.append(jobID);
                    sb4.append(" getStateNow: DOWNLOADING  info.getFilekey:");
                    sb4.append(info.getFileKey());
                    DebugLog.logInfoWithStack("SvP2PDownloader", sb4.toString());
                }
            }
        }
    }
}
