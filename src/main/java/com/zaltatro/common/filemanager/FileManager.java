package com.zaltatro.common.filemanager;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.downloadengine.entity.ResInfo;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.filemanager.job.DownloadJobManager;
import com.zaltatro.common.filemanager.job.DownloadTask2;
import com.zaltatro.common.filemanager.protocol.ProtocolExtras;
import com.zaltatro.common.filemanager.service.receiver.FileServiceReceiver;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.p2psharelibrary.ShareLibraryManager;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService;
import com.zaltatro.framework.service.util.AppLog;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.aivoice.clip.AiVoiceManager;
import app.degrade.PlayConfigUtil;
import app.download.db.DownloadInfoDao;
import app.download6.DownloadJob;
import app.download6.FileHolderType;
import diffusion.DiffusionManager;
import albedor.PageKey;
import java.util.List;

/**
 * 文件管理服务
 */
public class FileManager extends IFileManagerService.Stub {

    public interface IDownloadRecordErrorCallback {
        void onError(String key);

        void onFileError(int code, KGFile file, FileHolder holder, String path, boolean insertNewHolder, KGFileDownloadInfo info);
    }

    private static final String TAG = "FileManager";

    private static volatile FileManager instance;

    private KGDirectoryManager directoryManager;
    private DownloadJobManager jobManager;

    Helper helper = new Helper();

    private ShareLibraryManager shareLibraryManager;

    private DiffusionManager downloadConfig;
    private FileServiceReceiver fileServiceReceiver;
    private Boolean configEnabled;

    /**
     * 文件记录错误回调
     */
    private IDownloadRecordErrorCallback recordErrorCallback = new IDownloadRecordErrorCallback() {
        @Override
        public void onError(String key) {
            // When the hook is active and reports the call as supported, the whole body is skipped
            // and no visit is recorded.
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(key, this, 514734652082221L).isSupported) {
                return;
            }

            // The visit is recorded only when a share library manager is set; otherwise the error
            // key is dropped.
            if (FileManager.this.shareLibraryManager != null) {
                FileManager.this.shareLibraryManager.recordVisit(key);
            }
        }

        @Override
        public void onFileError(int code, KGFile file, FileHolder holder, String path, boolean insertNewHolder, KGFileDownloadInfo info) {
            // A supported hook result skips the debug logging entirely.
            if (SwordSwitches.switches5 != null && SwordProxy.proxy6Arg(code, file, holder, path, insertNewHolder, info, this, 514730357114924L).isSupported) {
                return;
            }

            FileManager.this.logFileDebugInfo(code, file, holder, path, insertNewHolder, info);
        }
    };

    private FileManager() {
        this.directoryManager = new KGDirectoryManager();
        this.directoryManager.setNewPathChecker(new KGDirectoryManager.INewPathChecker() {

        });

        // The job manager's resources are released first, then the directory manager and the error
        // callback are attached to it.
        this.jobManager = DownloadJobManager.getInstance();
        this.jobManager.releaseResources();
        this.jobManager.setDirectoryManager(this.directoryManager);
        this.jobManager.setRecordErrorCallback(this.recordErrorCallback);
    }

    /**
     * 创建下载任务
     */
    private KGDownloadJob createDownloadJob(KGFile file, FileHolder fileHolderType, boolean needCache, boolean startTask, boolean refreshHash, int from) {
        // A supported hook result replaces the whole method, including all record writes below.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sw = SwordProxy.proxy6Arg(file, fileHolderType, needCache, startTask, refreshHash, from, this, 515211393459244L);
            if (sw.isSupported) {
                return (KGDownloadJob) sw.result;
            }
        }
        if (file == null || fileHolderType == null) {
            logInvalidParams(file, fileHolderType);
            return null;
        }
        String curTaskId = null;
        int musicHashIndex = -1;
        // Hash-keyed path: a non-empty music hash and a class id other than 30. Anything else is
        // keyed by URL and leaves curTaskId null and musicHashIndex -1.
        if (!TextUtils.isEmpty(file.getMusicHashLowerCase()) && file.getClassId() != 30) {
            // Files needing init are checked before any record is touched. Class 1 needs both
            // hashes valid and a quality other than NONE. Classes 8 and 10 need only the
            // normalized hash. A failure returns null with nothing written.
            if (file.isNeedInit()) {
                if (file.getClassId() == 1) {
                    if (!isHashString(file.getMusicHashLowerCase()) || !isHashString(file.getNormalizedHash()) || file.getQualityType() == AudioQuality.QUALITY_NONE.getType()) {
                        ERM.getInstance().report(11725025, 2, "hashInValid: " + file.getSource());
                        return null;
                    }
                } else if (file.getClassId() == 8 || file.getClassId() == 10 ) {
                    if (!isHashString(file.getNormalizedHash())) {
                        return null;
                    }
                }
            }
            // Part qualities keep the key they came with. Forced-masked or net-play files also
            // keep their key. Otherwise the key is hash-quality-mixId, e.g. "ab12", 2, 100 gives
            // "ab12-2-100".
            if (file.getQualityType() == AudioQuality.QUALITY_HIRES_PART.getType() ||
                    file.getQualityType() == AudioQuality.QUALITY_SUPER_PART.getType() ||
                    file.getQualityType() == AudioQuality.QUALITY_VIPER_MASTERTAPE_PART.getType()) {
                // 片段音质沿用原有的 fileUserKey
            } else if (file.getClassId() == 21) {
                file.setFileUserKey(KGMusic.makeListenFileKey(file.getNormalizedHash()));
            } else if (file.getClassId() == 33) {
                file.setFileUserKey(AiVoiceManager.getInstance().buildFileKey(file.getMixId(), file.getVoiceId(), file.getNormalizedHash()));
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "UserVoiceFileHelper getFileKey: " + file.getFileUserKey());
                }
            } else if (file.getClassId() == 29) {
                file.setFileUserKey(KGMusic.makeLormeTecSongFileKey(file.getNormalizedHash()));
            } else if (!(file.isForceDownloadMasked() || file.isNetPlay())) {
                file.setFileUserKey(file.getMusicHashLowerCase() + "-" + file.getQualityType() + "-" + file.getMixId());
            }
            DownloadTask2.logTask(file.getFileUserKey(), "addDownloadFile(" + fileHolderType.getStatus() + "/" + fileHolderType.getPath() + "," + file.getNormalizedHash() + "/" + file.getQualityType() + "/" + file.getFileUserKey() + ")");
            curTaskId = file.getMusicHashLowerCase();
            musicHashIndex = file.getQualityType();
        } else {
            String downUrl;
            if (!TextUtils.isEmpty(file.getUserDownloadUrl())) {
                downUrl = file.getUserDownloadUrl();
            } else {
                // Without a user URL, the file key itself becomes the only download URL. It is
                // reported when the mix id is positive or the key has no "http".
                downUrl = file.getFileUserKey();
                if (!TextUtils.isEmpty(downUrl)) {
                    file.setUserDownloadUrls(new String[]{downUrl});
                }
                if (file.getMixId() > 0 || (downUrl != null && !downUrl.contains("http"))) {
                    AppLog.logPlayerEvent(TAG, "setUserDownloadUrls useFileKey:" + file);
                    ERM.getInstance().report(11725025, 6, file.toString());
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "download url:" + downUrl);
            }
        }

        boolean isHugeFile = file.isHugeFile();
        // isCache affects the temp path and, further down, whether an old cache file may be
        // deleted.
        boolean isCache = canAutoDownloadType(fileHolderType.getStatus(), file.getClassId(), file.getCacheEncrypt());
        String tmpPath = directoryManager.generateMusicTempPathV2(file.getMixId(), file.getQualityType(), file.getFileId(), file.getNormalizedHash(), file.getMggHash(),
                file.getExtname(), fileHolderType.getStatus(), file.getClassId(), file.isNetPlay(),
                file.isMemoryOnly(), isCache, file.isHugeFile(), file.getUserDownloadUrl(), false, file.getVoiceId());
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "addDownloadFile tmpPath:" + tmpPath);
        }

        // Special files are looked up with a null filter.
        BestFileFilter filter = null;
        if (!FileUtil.isSpecialFile(file)) {
            filter = BestFileFilter.create(file.isForceDownloadMasked(), file.getFileSize(), file.getQualityType());
        }
        KGFile lastFile = findFileByPath(file.getFileUserKey(), filter);
        if (DebugLog.anyLogEnabled && lastFile != null) {
            DebugLog.logDebugPair(TAG, "findFileWithKey fileUserKey:" + file.getFileUserKey() + ", file: " + lastFile + "," + file.getQualityType());
        }
        // The hash-based fallback lookup runs only when no record was found by key. It is limited
        // to non-net-play, non-memory files with a hash, a non-negative quality and none of the
        // listed class ids.
        if (lastFile == null
                && file.getClassId() != 8
                && file.getClassId() != 10
                && file.getClassId() != 30
                && file.getClassId() != 21
                && file.getClassId() != 33
                && file.getClassId() != 29
                && !file.isNetPlay()
                && !TextUtils.isEmpty(file.getMusicHashLowerCase())
                && file.getQualityType() >= 0 && !file.isMemoryOnly()) {
            lastFile = FileManager2.findFileMatch(file.getMusicHashLowerCase(), file.getMixId(), file.getQualityType(), filter);
        }

        if (lastFile != null) {
            if (TextUtils.isEmpty(file.getExtname()) && !TextUtils.isEmpty(lastFile.getExtname())) {
                file.setExtname(lastFile.getExtname());
            }
            DownloadTask2.logTask(file.getFileUserKey(), "lastFile:" + lastFile.getFilePath() + "/" + lastFile.getTempName() + "/" + lastFile.getCacheKey());
            if (!TextUtils.isEmpty(lastFile.getFilePath())) {
                DownloadTask2.logTask(file.getFileUserKey(), "file: " + lastFile.getFilePath() + " exist: " + FileUtil.isExist(lastFile.getFilePath()));
                DownloadTask2.logTask(file.getFileUserKey(), "file: " + lastFile.getFilePath() + " size: " + FileUtil.getFileSize(lastFile.getFilePath()));
            }
        } else {
            DownloadTask2.logTask(file.getFileUserKey(), "have no lastFile");
        }

        long fileId;
        boolean insertNewHolder = false;
        boolean fileCompleted = false;
        KGFileDownloadInfo info = null;
        String isP2p2Path = null;
        // A stored record is reused unless sort is 3; sort 3 always saves a new record.
        if (lastFile != null && file.getSort() != 3) {
            // 之前有下载过，可以复用
            fileId = lastFile.getFileId();
            file.setFileId(fileId);
            file.setFilePath(lastFile.getFilePath());
            // The temp path switches to the stored file only if that file exists and is a cache
            // path.
            if (!TextUtils.isEmpty(lastFile.getFilePath()) && FileUtil.isExist(lastFile.getFilePath()) && FileUtil.isCacheFilePath(lastFile.getFilePath())) {
                tmpPath = lastFile.getFilePath();
                if (DebugLog.anyLogEnabled) {
                    AppLog.logSimple(TAG, " 1720 setTmpPath: " + tmpPath + ", quality:" + lastFile.getQualityType());
                }
            }

            // A quality of 0 on either side never triggers this. When the "updateQuality" config
            // allows it, the request takes the stored quality so it matches the file on disk.
            if (file.getQualityType() != 0 && lastFile.getQualityType() != 0 && file.getQualityType() != lastFile.getQualityType()) {
                if (PlayConfigUtil.instance.isSafeAllowed("updateQuality")) {
                    AppLog.logSimple(TAG, " setQuality: " + lastFile.getQualityType() + ",originQuality:" + file.getQualityType());
                    if (DebugLog.getNetworkLogEnabled()) {
                        PlayTraceReporter.INSTANCE.tracePlayInfo(
                                "updateQuality",
                                file.getFileUserKey(),
                                file.getQualityType() + "," + lastFile.getQualityType(),
                                file.getSource() + "," + file.getTrackName());
                    }
                    file.setQualityType(lastFile.getQualityType());
                }
            }

            lastFile.setMixId(file.getMixId());
            // When the stored hashes differ, the request adopts them, except for class 20.
            if ((!TextUtils.isEmpty(lastFile.getNormalizedHash()) && !TextUtils.equals(lastFile.getNormalizedHash(), file.getNormalizedHash()))
                    || (!TextUtils.isEmpty(lastFile.getMggHash()) && !TextUtils.equals(lastFile.getMggHash(), file.getMggHash()))) {
                AppLog.logSimple(TAG, file.getArtistFromMusicName() + "addDownloadFile hash not the same: " + file.getNormalizedHash() +
                        " change to " + lastFile.getNormalizedHash() + "; getClassid : " + file.getClassId());
                if (file.getClassId() != 20) {
                    file.setMggHash(lastFile.getMggHash());
                    file.setFileHash(lastFile.getNormalizedHash());
                }
            }

            List<FileHolderType> oldHolderTypes = null;
            // The old holders are listed before the new holder is added, so the list excludes it.
            // insertNewHolder stays false when the holder already existed.
            if (!FileManager2.hasHolder(fileId, fileHolderType)) {
                oldHolderTypes = FileManager2.listHolders(fileId);
                FileManager2.addHolder(fileId, fileHolderType);
                insertNewHolder = true;
                int holderCount = oldHolderTypes == null ? 0 : oldHolderTypes.size();
                DownloadTask2.logTask(file.getFileUserKey(), "insert new holder: " + fileHolderType.getStatus() + "/" + fileHolderType.getPath() + ", old holders count: " + holderCount);
            }
            if (!TextUtils.isEmpty(lastFile.getFilePath())) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "file find id:" + fileId + ", size:" + lastFile.getFileSize());
                }
                info = FileManager2.getDownloadInfo(fileId);
                if (info != null) {
                    DownloadTask2.logTask(file.getFileUserKey(), "file: " + info.toString() + " size: " + FileUtil.getFileSize(info.getAvailablePath()));
                } else {
                    DownloadTask2.logTask(file.getFileUserKey(), "have no downloading info");
                }
                // Complete needs a positive total that equals the downloaded size, so 0/0 is not
                // complete but 5000/5000 is.
                boolean complete = info != null && info.getFileSize() > 0 && info.getDownloadSize() == info.getFileSize();

                // A master tape file outside the cache is treated as complete whatever the sizes
                // say, when "optMasterSize" is allowed. The report fires only if a record existed
                // and was not complete.
                if (lastFile.getQualityType() == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
                    if (PlayConfigUtil.instance.isSafeAllowed("optMasterSize") && !FileUtil.isCacheFilePath(lastFile.getFilePath())) {
                        if (info != null && !complete && DebugLog.getNetworkLogEnabled()) {
                            PlayTraceReporter.INSTANCE.reportMggFail(
                                    "optMasterSize",
                                    lastFile.getMixId() + ";" + info.getDownloadSize() + ";" + info.getFileSize(),
                                    lastFile.getNormalizedHash(),
                                    false);
                        }
                        complete = true;
                    }
                }
                // 0 means nothing usable, 1 means the file at the stored path, 2 means a tp2p
                // resource. Only state 1 records are checked. The tp2p lookup wins: if it reports
                // a resource whose path is missing, the result stays 0 without checking the stored
                // file.
                int hasCompleteFile = 0;
                ResInfo resInfo = new ResInfo();
                if (info != null && info.getDownloadState() == 1) {
                    boolean useTp2p = getResourceInfo(info.getResourceKey(), resInfo);
                    if (useTp2p) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(TAG, "addDownloadFile find tp2p cache: " + resInfo.getPath() + ", filesize " + resInfo.getFileSize());
                        }
                        if (FileUtil.isExist(resInfo.getPath())) {
                            hasCompleteFile = 2;
                            isP2p2Path = info.getResourceKey();
                        }
                    } else if (complete && FileUtil.isReadable(lastFile.getFilePath())
                            && FileUtil.isValidFile(lastFile.getFilePath())) {
                        hasCompleteFile = 1;
                    }
                }
                // Only the stored file gets this extra validity check. A value of 1 implies info
                // is non-null.
                if (hasCompleteFile == 1) {
                    if (MusicFileQualityUtils.isCacheFileInvalid(lastFile.getFilePath(), info.getFileSize(), info.getFileKey(), info.getFileId(), "addDownloadFile")) {
                        hasCompleteFile = 0;
                        AppLog.logPlayerEvent(TAG, "addDownloadFile checkFileInValid set hasCompleteFile false");
                    }
                }
                if (hasCompleteFile > 0) {
                    // Without needCache the existing path is used, and a call with from == 2 gets
                    // no job.
                    if (!needCache) {
                        //music has completed
                        DownloadTask2.logTask(file.getFileUserKey(), "complete, but cached");
                        tmpPath = lastFile.getFilePath();
                        if (from == 2) {
                            return null;
                        }
                    } else {
                        String originPath = hasCompleteFile == 2 ? resInfo.getPath() : lastFile.getFilePath();
                        String lastPath = directoryManager.buildMovedHolderPath(
                                originPath,
                                lastFile.getTargetPath(),
                                file.getMusicName(),
                                lastFile.getExtname(),
                                lastFile.getQualityType(),
                                fileHolderType.getStatus(),
                                file.isEncryptDownload(),
                                file.getCryptType()
                        );
                        // An empty moved path means the file is already where this holder needs
                        // it, so no job is created.
                        boolean canReturn = TextUtils.isEmpty(lastPath);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(TAG, "file:" + file.getMusicName() + " is done," +
                                    "extname:" + lastFile.getExtname());
                        }
                        if (canReturn) {
                            // already exists
                            DownloadTask2.logTask(file.getFileUserKey(), "complete, don't move");

                            // A cache job for the other holders is queued only when this call
                            // inserted the holder.
                            if (oldHolderTypes != null) {
                                FileHolderType[] types = oldHolderTypes.toArray(new FileHolderType[0]);
                                FileHolderType type = FileHolderType.fromType(fileHolderType.getStatus());
                                if (insertNewHolder)
                                    jobManager.addCacheJob(file.getFileUserKey(), file.getFileId(), types, type, false, null);
                            }

                            if (hasCompleteFile == 2) {
                                file.setFilePath(resInfo.getPath());
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair(TAG, "addDownloadFile using tp2p cache: " + resInfo.getPath() + ", filesize " + resInfo.getFileSize());
                                }
                            }

                            return new KGDownloadJob(0, file.getFileUserKey());
                        } else {
                            DownloadTask2.logTask(file.getFileUserKey(), "complete, should move");
                            tmpPath = lastFile.getFilePath();
                            if (DebugLog.getNetworkLogEnabled() && !FileUtil.isCacheFilePath(tmpPath) && tmpPath != null && !tmpPath.contains("kanbiggift")) {
                                AppLog.logSimple(TAG, lastFile.getMixId() + "；" + tmpPath + ";" + lastPath);
                            }
                        }
                    }
                    fileCompleted = true;
                } else {
                    //music has not downloaded[or downloading]

                    if (info != null) {
                        // A finished but unusable record is reset to state 0 at the new temp path.
                        // For a huge file whose temp path is already the stored path, the state is
                        // left unchanged.
                        if (info.getDownloadState() == 1) {
                            DownloadTask2.logTask(file.getFileUserKey(), "last done, reinit");
                            // 重新初始化
                            jobManager.onTaskFinished(fileId, false, null);
                            if (!isHugeFile || TextUtils.isEmpty(tmpPath) || !tmpPath.equals(lastFile.getFilePath())) {
                                DownloadInfoDao.updateState(fileId, 0, tmpPath);
                            }
                            // Only a record whose downloaded size equals its total has the
                            // downloaded size cleared. For example, 5000/5000 that failed
                            // validation becomes 0/5000.
                            if (info.getDownloadSize() == info.getFileSize()) {
                                DownloadInfoDao.updateSizes(fileId, 0, info.getFileSize());
                            }

                            lastFile.setFilePath(tmpPath);
                            KGFileDao.updateFilePathIfNotEmpty(fileId, tmpPath);
                        } else if (!TextUtils.isEmpty(info.getAvailablePath())) {
                            // An old cache file is deleted only for cache-type requests and only
                            // for the two cache suffixes. The counters are then reset so the
                            // download restarts at the new temp path.
                            boolean hasCache = info.getAvailablePath().endsWith(GlobalEnv.CACHE_SUFFIX) || info.getAvailablePath().endsWith(GlobalEnv.TEMP_CACHE_SUFFIX);
                            if (isCache && hasCache && FileUtil.isExist(info.getAvailablePath())) {
                                DownloadTask2.logTask(file.getFileUserKey(), "remove old cache");
                                FileUtil.deleteFile(info.getAvailablePath(), 8);
                                DownloadTask2.logFilePath(info.getAvailablePath());

                                //重置 DownloadInfo、File 中记录的已下载数据
                                DownloadInfoDao.updateState(fileId, 0, tmpPath);
                                DownloadInfoDao.updateSizes(fileId, 0, info.getFileSize());
                                lastFile.setFilePath(tmpPath);
                                KGFileDao.updateFilePathIfNotEmpty(fileId, tmpPath);
                            }
                        }
                    } else {
                        // With no download record, a local request for an existing file returns a
                        // job with id 0 and inserts nothing.
                        if (FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType() == fileHolderType.getStatus()
                                && FileUtil.isExist(lastFile.getFilePath())) {
                            DownloadTask2.logTask(file.getFileUserKey(), "info==null, want add local");
                            return new KGDownloadJob(0, file.getFileUserKey());
                        }
                        List<FileHolderType> fileHolders = FileManager2.listHolders(fileId);
                        boolean hasLocal = false;
                        if (fileHolders != null) {
                            for (int k = 0; k < fileHolders.size(); k++) {
                                if (fileHolders.get(k).getType() == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) {
                                    hasLocal = true;
                                    break;
                                }
                            }
                        }
                        // A local holder counts only if the stored file exists or the path is
                        // recognised as local for this key.
                        if (hasLocal && (FileUtil.isExist(lastFile.getFilePath())
                                || isLocalPath(file.getFileUserKey(), lastFile.getFilePath()))) {
                            DownloadTask2.logTask(file.getFileUserKey(), "info==null, contains local, key:" + file.getFileUserKey() + ", path:" + lastFile.getFilePath() + ", musichash:" + file.getMusicHashLowerCase() + ", filehash:" + file.getNormalizedHash() + ", quality:" + file.getQualityType());
                            return new KGDownloadJob(0, file.getFileUserKey());
                        }
                        DownloadTask2.logTask(file.getFileUserKey(), "info==null, insert download, isLocal:" + hasLocal);
                        // Otherwise a fresh download record is inserted with state 0, an empty URL
                        // and zero sizes.
                        FileManager2.insertDownloadInfo(
                                fileId,
                                0,
                                "",
                                tmpPath,
                                file.getNormalizedHash(),
                                0,
                                curTaskId,
                                file.getFileUserKey());
                    }
                }
            } else {
                // A stored record without a path takes the new temp path in both tables.
                DownloadTask2.logTask(file.getFileUserKey(), "empty path");
                lastFile.setFilePath(tmpPath);
                FileManager2.setTempPath(fileId, tmpPath);
                DownloadInfoDao.updateState(fileId, 0, tmpPath);
            }
        } else {
            file.setFilePath(tmpPath);

            // A failed save is only logged; the download record is still inserted with that id.
            fileId = FileManager2.saveFile(file, fileHolderType);
            if (fileId <= 0) {
                logCreateFileFail(file, fileHolderType, FileDataProvider.getThreadException());
            }
            file.setFileId(fileId);
            FileManager2.insertDownloadInfo(fileId, 0, "", tmpPath, file.getNormalizedHash(), 0, curTaskId, file.getFileUserKey());
        }

        DownloadTask2.logTask(file.getFileUserKey(), "final temp path: " + tmpPath);
        long jobId = -1;
        // The job is built for any id except -1.
        if (fileId != -1) {
            long fullSize = 0;
            // The full size is known up front only for user-URL downloads; otherwise it is 0.
            if (!TextUtils.isEmpty(file.getUserDownloadUrl())) {
                fullSize = file.getFileSize();
            }
            DownloadJob job = new DownloadJob(fileId, fullSize, curTaskId, musicHashIndex, file.getRetryCount(),
                    file.isP2pEnabled(), file.getNormalizedHash(), file.getMggHash(), file.getUserDownloadUrls(),
                    startTask, fileHolderType, insertNewHolder, tmpPath, file.getTargetPath(), file.getTargetDir(), file.getFileUserKey(),
                    file.getMusicName(), file.getExtname(), isTrackableType(fileHolderType.getStatus(), file.getClassId()), file.isCharge(),
                    file.getBehavior(), file.getBehavior2(),
                    file.getAlbumId(), file.getMixId(), file.getAudioId(), file.isOffline(), file.isFromRecommend(),
                    file.getClassId(), file.getSourceType(), file.getSource(),
                    file.getBitrate(), file.getFileUpdateTime(),
                    isCache,file.isEncryptDownload(), from,file.isPriorityCdn(),
                    file.getQueueType(), file.isMusicHashChecked(),
                    file.getMaxRetryCount(),
                    file.getSourceFileName(),
                    file.isHugeFile(), file.getHugeFileInfo(),
                    file.getCouponId(),
                    file.isPreCache(), file.getChannel(),
                    file.isForceUseCdn(), file.isH265(),
                    file.isPassiveMode(), file.getExtraId(),
                    file.isWriteToMediaStore(),
                    file.getDurationSeconds(),
                    file.getCryptType()
            );
            job.setBackground(file.isPassiveCdn());
            job.setWaiting(AudiobookPayUtils.isAudiobookFile(file));
            job.setRetryCount(file.getFreeForAd());
            job.setFailCount(file.getLbookFeeValue());
            job.setVerified(BelriVikUtils.hasFlag128Param(file.getMusicTransParamEnenty()));
            job.setStarted(file.isMemoryOnly());
            job.setCloudVersion(file.getCloudVersion());
            job.setFinished(file.isNetPlay());
            job.setResumeOffset(file.getVoiceId());
            TrackerInfo trackerInfo = file.getTrackerInfo();
            ProtocolExtras protocol = new ProtocolExtras();
            protocol.errorCode = file.getUserAttr0();
            protocol.quality = file.getQualityType();
            // Errors while reading the initiator are ignored, and extraJson stays unset.
            try {
                if (job.getFileHolder() != null && job.getFileHolder().getInitiator() != null) {
                    Initiator initiator = job.getFileHolder().getInitiator();
                    protocol.extraJson = PageKey.create(initiator.detail, (int) initiator.id, initiator.source);
                }
            } catch (Exception unused) {
            }
            job.setProtocol(protocol);
            protocol.bitRate = file.getCdnType();
            // Only one source is set, in this order: quality key, then token, then URL with auth
            // key. Hash, length and format are copied only when the time length is non-zero.
            if (trackerInfo != null) {
                if (!TextUtils.isEmpty(trackerInfo.getQualityKey())) {
                    protocol.qualityInfo = new ProtocolExtras.QualityInfo(trackerInfo.getQualityKey(), trackerInfo.getExtraInfo(), trackerInfo.getAuthKey());
                } else if (!TextUtils.isEmpty(trackerInfo.getToken())) {
                    protocol.tokenInfo = new ProtocolExtras.TokenInfo(trackerInfo.getTokenType(), trackerInfo.getToken());
                } else if (!TextUtils.isEmpty(trackerInfo.getUrl()) && !TextUtils.isEmpty(trackerInfo.getAuthKey())) {
                    protocol.urlInfo = new ProtocolExtras.UrlInfo(trackerInfo.getUrl(), trackerInfo.getAuthKey(), trackerInfo.getExtraInfo());
                }
                if (trackerInfo.getTimeLength() != 0) {
                    protocol.hash = trackerInfo.getHash();
                    protocol.timeLength = trackerInfo.getTimeLength();
                    protocol.format = trackerInfo.getFormat();
                }
            }
            // Only a positive sample size or -1 is copied; 0 and other negatives leave the status
            // untouched.
            if (file.getSampleSize() > 0 || file.getSampleSize() == -1) {
                protocol.status = file.getSampleSize();
                protocol.fileSize = file.getLastPlayTime();
            }
            job.setLocalPath(LocalPathHelper.getLocalPath(file, fileHolderType));
            jobId = jobManager.generateJobForFile(job, info);
            // An id of 0 means the job already exists. Returning here skips the file info, the
            // completion handling and the status update.
            if (jobId == 0) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair(TAG, "预缓存任务不能重复创建");
                }
                return null;
            }
            if (FileUtil.isAbnormalPath(tmpPath) && !FileUtil.isSpecialFile(file)) {
                logFileDebugInfo(1201003, file, fileHolderType, tmpPath, insertNewHolder, info);
            }

            // A null key is reported, but the job is still registered under that key.
            if (file.getFileUserKey() == null) {
                KGUncaughtHandler.sendCrashToBugTree(new RuntimeException("fileuserkey null! source: " + file.getSource() + ", name: " + file.getMusicName() + ", mixid: " + file.getMixId() + ", hash: " + file.getMusicHashLowerCase() + ", quality: " + file.getQualityType() + ", path: " + file.getFilePath()));
            }

            jobManager.putFileInfo(file.getFileUserKey(), new DownloadJobManager.DownloadFileInfo(file, info));
            // Reused complete files are marked finished right after registration, with the tp2p
            // key when one was used.
            if (fileCompleted) {
                jobManager.onTaskFinished(fileId, true, isP2p2Path);
            }

            // Without needCache the job status is left as generated. A completed download-type
            // holder is updated with false, refreshHash updates with true, and anything else is
            // stopped.
            if (needCache) {
                if (fileCompleted && isDownloadType(fileHolderType.getStatus())) {
                    jobManager.updateJobStatus(jobId, false, from);
                } else if (refreshHash) {
                    jobManager.updateJobStatus(jobId, true, from);
                } else {
                    jobManager.stopTaskWithCode(jobId, from);
                }
            }
        }
        // The id stays -1 only when the file id was -1.
        if (jobId != -1) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "fileMgr KGDownloadJob jobId " + jobId + " file " + file);
            }
            return new KGDownloadJob(jobId, file.getFileUserKey());
        } else {
            return null;
        }
    }

}
