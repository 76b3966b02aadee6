/*
 * Downloads package and library files through the shared file manager under the app-package holder
 * type, and relays each job's progress and state to a caller's listener. download turns a type,
 * url, hash and path into a KGFile with a key, class id and extension, records the listener and
 * class id in two maps, then creates the job. The one shared download listener looks up those maps
 * on every callback. An entry stays until the job succeeds, fails or stops, and finished zip-type
 * files are first copied to an unzip directory.
 */
package com.zaltatro.common.utils;

import android.os.RemoteException;
import android.text.TextUtils;

import app.realtime.ConfigManager2;
import app.download6.DownloadState;
import app.download6.FileHolderType;
import app.download.manager.FileManagerFacade;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ApkSoDownloadUtil {
    /**
     * Callbacks with an empty key, or for keys not found in listenerMap, are dropped, so only jobs
     * started through this class are reported.
     */
    private IDownloadListener.DownloadListenerBase downloadListener = new IDownloadListener.DownloadListenerBase() {
        @Override
        public void onProgressChanged(long jobID, KGDownloadingInfo info) throws RemoteException {
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("BLUE-ApkSoDownloadUtil", "onProgressChanged jobID: " + jobID);
            String fileKey = info.getFileKey();
            if (TextUtils.isEmpty(fileKey))
                return;
            ApkSoDownloadListener apkListener = listenerMap.get(fileKey);
            if (apkListener == null)
                return;

            // Progress is the downloaded share clamped to 0..1 and scaled to a whole percent: 512
            // of 2048 bytes gives 0.25, so 25. An unknown or zero file size reports 0.
            int progress = 0;
            if (info.getFileSize() > 0)
                progress = (int) (Math.max(0,
                        Math.min(1, (info.getDownloadSize() / (float) (info.getFileSize())))) * 100);
            apkListener.onProgress(info.getFileKey(), progress);

            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("BLUE-ApkSoDownloadUtil", "onProgressChanged " + fileKey + " " + progress);
        }

        @Override
        public void onStateChanged(long jobID, KGDownloadingInfo info, int errorCode) throws RemoteException {
            String fileKey = info.getFileKey();
            if (TextUtils.isEmpty(fileKey))
                return;
            ApkSoDownloadListener apkListener = listenerMap.get(fileKey);
            if (apkListener == null)
                return;
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("BLUE-ApkSoDownloadUtil",
                        "onStateChanged " + fileKey + " " + info.getDownloadState2() + " " + errorCode);
            if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                // The class id stored at start decides post-processing. For class 12, only a path
                // ending in .zip is copied, while 14 and 15 always are.
                int fileType = fileTypeMap.get(fileKey);
                if (fileType == 12 || fileType == 14 || fileType == 15) {
                    boolean unzip = false;
                    if (fileType == 12) {
                        unzip = info.getAvailablePath().endsWith(".zip");
                    } else if (fileType == 14 || fileType == 15) {
                        unzip = true;
                    }
                    if (unzip) {
                        File file = new File(info.getAvailablePath());
                        // The target is the unzip directory plus the file's own name, and any
                        // older copy is deleted first so the new copy replaces it.
                        String unzipPath = GlobalEnv.APK_SO_UNZIP_DIR;
                        unzipPath += file.getName();
                        if (FileUtil.isExist(unzipPath)) {
                            FileUtil.deleteFile(unzipPath);
                        }
                        FileUtil.copyFile(info.getAvailablePath(), unzipPath);

                        FileManagerFacade.updateFileInfo(unzipPath, GlobalEnv.APK_SO_UNZIP_DIR, 3);
                    }
                }

                // Success, failure and stop all end tracking: the listener is called and both map
                // entries are dropped, so later callbacks for the key are ignored. The downloading
                // state leaves the entries in place.
                apkListener.onSucceeded(info.getFileKey(), info.getAvailablePath());
                listenerMap.remove(fileKey);
                fileTypeMap.remove(fileKey);
            } else if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {// 下载中
                apkListener.onDownloading(info.getFileKey());
            } else if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {// 下载失败
                apkListener.onFailed(info.getFileKey(), errorCode);
                listenerMap.remove(fileKey);
                fileTypeMap.remove(fileKey);
            } else if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP) { // 下载暂停
                apkListener.onStopped(info.getFileKey());
                listenerMap.remove(fileKey);
                fileTypeMap.remove(fileKey);
            }
        }
    };


    /**
     * Both maps are keyed by file key. They are filled together in startDownload and cleared
     * together when a job ends.
     */
    private Map<String, ApkSoDownloadListener> listenerMap = new HashMap<>();
    private Map<String, Integer> fileTypeMap = new HashMap<>();

    private static volatile ApkSoDownloadUtil instance = null;

    /**
     * The task field and name are set before startDownload, which registers the shared listener
     * for the app-package holder type when the single instance is built.
     */
    private ApkSoDownloadUtil() {
        // 初始化 download manager
        FileHolderType fileHolderType = FileHolderType.FILE_HOLDER_TYPE_APPPACKAGE;
        FileManagerFacade.setTaskField(fileHolderType.getType(), GlobalEnv.APP_PACKAGE_TASK_FIELD);
        FileManagerFacade.setTaskName(fileHolderType.getType(), GlobalEnv.APP_PACKAGE_TASK_NAME);

        FileManagerFacade.startDownload(fileHolderType.getType(), downloadListener, true);
    }

    /**
     * Creates the instance on the first call. Every caller then shares one listener and one pair
     * of maps.
     */
    public static ApkSoDownloadUtil getInstance() {
        if (instance == null) {
            instance = new ApkSoDownloadUtil();
        }
        return instance;
    }

    /**
     * Type 1010 needs a name in its key, so asking for its key without one throws
     * IllegalArgumentException.
     */
    public static String getSoKey(int type) {
        if (type == 1010) {
            throw new IllegalArgumentException("you need to pass name too");
        }
        return "APK_SO_KEY_" + type;
    }

    // 根据不同 type 生成下载任务的 key
    public static String buildSoKey(int type, String name, String path) {
        if (type == 1010) {
            return "APK_SO_KEY_" + type + "_" + name;
        } else if (type == 1008) {
            return "APK_SO_KEY_" + type + "_" + Md5Hasher.hash(name);
        } else if (type == 1006
                && !TextUtils.isEmpty(path)) {
            if (ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.APP_UPDATE_HASH_MODE, true)) {
                return "APK_SO_KEY_" + type + "_" + path;
            } else {
                return "APK_SO_KEY_" + type;
            }
        }
        return getSoKey(type);
    }

    /**
     * Returns the text between the last slash and the last dot, so a/b.apk gives b and abc gives
     * abc. When the last dot comes before the last slash, as in a.b/c, the input is returned
     * unchanged.
     */
    public static String getFileName(String url) {
        int start = url.lastIndexOf("/");
        int end = url.lastIndexOf(".");
        if (end >= start) {
            int startIndex = start >= 0 ? start + 1 : 0;
            int endIndex = end >= 0 ? end : url.length();
            url = url.substring(startIndex, endIndex);
        }
        return url;
    }


    // 取消下载任务
    public void cancelDownload(int type, String path, String url) {
        String key = buildSoKey(type, path, url);
        // The holder is built the same way download builds it, from the holder type's name plus
        // the key.
        FileHolder oldFileHolder = new FileHolder(
                FileHolderType.FILE_HOLDER_TYPE_APPPACKAGE.getType(),
                FileHolderType.FILE_HOLDER_TYPE_APPPACKAGE.getName() + "_" + key);
        FileManagerFacade.tryUpdateHolder(key,
                oldFileHolder);
    }

    public long download(int type, String path, String hash, String url, long updatetime, ApkSoDownloadListener listener) {
        String fileName = getFileName(path);
        String fileKey = buildSoKey(type, url, hash);

        FileHolderType fileHolderType = FileHolderType.FILE_HOLDER_TYPE_APPPACKAGE;
        FileHolder fileHolder = new FileHolder(fileHolderType.getType(), fileHolderType.getName() + "_" + fileKey);

        KGFile kgFile = new KGFile();
        kgFile.setFileUserKey(fileKey);
        kgFile.setHashSource(2);
        kgFile.setFileHash(hash);
        kgFile.setUserDownloadUrl(url);
        kgFile.setMusicName(fileName);
        kgFile.setFileUpdateTime(updatetime);
        boolean soTypeEnabled = true;
        // Listed types get a class id and go through createOrGetJob. Any other type gets no class
        // id here and goes through createDownloadJob.
        switch (type) {
            case 1001:
            case 1002:
            case 1004:
            case 1005:
            case 1008:
                kgFile.setClassId(16);
                break;
            case 1003:
                kgFile.setClassId(12);
                break;
            case 1006:
                kgFile.setClassId(15);
                break;
            case 1007:
                kgFile.setClassId(12);
                break;
            default:
                soTypeEnabled = false;
                break;
        }

        // Type 1003 is saved as zip, 1007 as patch, and every other type as apk.
        String postfix;
        if (type == 1003) {
            postfix = "zip";
        } else if (type == 1007) {
            postfix = "patch";
        } else {
            postfix = "apk";
        }
        kgFile.setExtname(postfix);
        return startDownload(kgFile, fileHolder, listener, soTypeEnabled);
    }

    /**
     * The update time passed on is 0. Arguments are forwarded in order, so url becomes download's
     * path and path becomes its hash.
     */
    public long downloadDefault(int soType, String url, String path, String host,
                                ApkSoDownloadListener listener) {
        return download(soType, url, path, host, 0, listener);

    }

    private long startDownload(KGFile kgFile, FileHolder fileHolder,
                               ApkSoDownloadListener listener, boolean soEnable) {
        // The listener and class id are registered before the job exists, because the shared
        // listener needs these entries to route callbacks.
        listenerMap.put(kgFile.getFileKey(), listener);
        fileTypeMap.put(kgFile.getFileKey(), kgFile.getClassId());

        long jobId = -1;
        KGDownloadJob downloadJob;
        if (soEnable) {
            downloadJob = FileManagerFacade.createOrGetJob(kgFile, fileHolder, true, true);
        } else {
            downloadJob = FileManagerFacade.createDownloadJob(kgFile, fileHolder, true);
        }
        if (downloadJob != null)
            jobId = downloadJob.getJobId();
        // Job id 0 means the file is already present. The listener is told of success at once with
        // the stored path and the entries are dropped. If there is no info or the path is empty,
        // the entries stay.
        if (jobId == 0) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("BLUE-ApkSoDownloadUtil", "already downloaded " + kgFile.getFileKey());

            //文件已经下载好，直接回调
            KGFileDownloadInfo info = FileManagerFacade.getFileDownloadInfoByPath(kgFile.getFileKey());
            if (info != null) {
                DebugLog.logDebugPair("BLUE-ApkSoDownloadUtil",
                        "got KGFileDownloadInfo: " + kgFile.getFileKey() + " " + info.getAvailablePath());
                String path = info.getAvailablePath();
                if (!TextUtils.isEmpty(path)) {
                    listener.onSucceeded(info.getFileKey(), path);

                    listenerMap.remove(kgFile.getFileKey());
                    fileTypeMap.remove(kgFile.getFileKey());
                }
            }

        } else if (jobId < 0) {
            listener.onFailed(kgFile.getFileKey(), -1);
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("BLUE-ApkSoDownloadUtil", "add download error");
        }
        return jobId;
    }

    public void removeJob(long jobId) {
        FileManagerFacade.stopDownload(jobId);
    }

    /**
     * onSucceeded, onFailed and onStopped end tracking for their key. onProgress reports a whole
     * percent from 0 to 100.
     */
    public interface ApkSoDownloadListener {
        public void onStopped(String fileKey);

        public void onFailed(String fileKey, int errorCode);

        public void onDownloading(String fileKey);

        public void onSucceeded(String fileKey, String path);

        public void onProgress(String fileKey, int progress);
    }
}
