/*
 * Serves the file-manager binder interface as a singleton that keeps file records, holder links
 * and download rows in step with the jobs of the shared DownloadJobManager and its engine.
 * createDownloadJob adds one file and addFilesWithIds adds a batch: each reuses or resets a stored
 * record, then builds a DownloadJob and registers it. Dropping a holder deletes a file and its row
 * only once no holder is left, and the freed keys go to the job manager as tags. Every method
 * first yields to SwordProxy when it reports the call supported. init must follow getInstance;
 * until then the share-library helpers are null and their callers fall back.
 */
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
import androidx.annotation.IntRange;
import com.zaltatro.android.common.utils.PerformanceMonitor;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.job.RuntimeJobAuthError;
import com.zaltatro.common.filemanager.protocol.AuthBuyResponse;
import com.zaltatro.common.filemanager.protocol.AuthThrough;
import com.zaltatro.common.filemanager.protocol.BatchAuthBuyProtocol;
import com.zaltatro.common.filemanager.protocol.UrlAuthorization;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.ObjectRef;
import com.zaltatro.common.utils.KGLogger;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.valrenix.feesmgr.FeeManager;
import com.zaltatro.framework.valrenix.limited.LimitedMusicCache;
import com.zaltatro.framework.valrenix.utils.QualityFeeUtils;
import app.realtime.ConfigManager2;
import app.download6.DownloadState;
import app.download6.MediaTypeChecks;
import app.download3.DownloadTaskHelper;
import app.download.manager.FileManagerFacade;
import app.user.CommonEnvManager;
import app.belrivik.LocalBelriVikUtils;
import monitor.FileServiceMonitor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import android.os.RemoteException;
import com.zaltatro.common.filemanager.downloadengine.TsdkHelper;
import com.zaltatro.common.filemanager.downloadengine.entity.StreamExtraInfo;
import com.zaltatro.common.filemanager.entity.AppStateChange;
import com.zaltatro.common.filemanager.p2pstat.P2PStatManager;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.MggKeyManager;
import com.zaltatro.framework.setting.operator.LMFileLog;
import app.download6.StreamUrlInfo;
import app.download.db.FileHolderDao;
import app.model12.ThirdAuthInfo;
import novel.download.NovelEventDispatcher;
import java.io.File;
import org.json.JSONArray;
import org.json.JSONObject;
import org.sqlite.database.SQLException;
import com.zaltatro.common.filemanager.downloadengine.Engine;
import com.zaltatro.common.filemanager.downloadengine.entity.SeedReportInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.SeedRequestInfo;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.ResourceTrackerInfo;
import com.zaltatro.common.filemanager.job.TrackerInfoCache;
import com.zaltatro.framework.service.ipc.iservice.globalvalue.GlobalVariateHelper;
import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.entity.SimpleKGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.TrackerResult;
import com.zaltatro.common.p2psharelibrary.ShareLibraryDao;
import novel.download.NovelTaskHelper;
import galnofen.NovelTaskSupplementManager;
import com.zaltatro.framework.mymusic.DownloadSwitches;
import app.download6.FileHolderFactory;
import android.content.Context;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.downloadengine.DownloadSpeedPriority;
import com.zaltatro.common.utils.PreferenceHelper;
import com.zaltatro.common.utils.TaskExecutor;
import downloadstream.EngineInputStream;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import java.io.IOException;
import java.util.Collection;

/**
 * 文件管理服务
 */
public class FileManager extends IFileManagerService.Stub {

    /**
     * Error sink handed to the job manager in the constructor. onError carries a key, which the
     * instance below records as a share-library visit. onFileError carries a status code, the
     * cached file, its holder, a path, whether the holder was newly inserted and the old download
     * row, and the instance below forwards all of them to logFileDebugInfo with the code as the
     * event number.
     */
    public interface IDownloadRecordErrorCallback {
        void onError(String uniqueName);

        void onFileError(int status, KGFile cacheFile, FileHolder fileHolder, String extra, boolean retry, KGFileDownloadInfo taskInfo);
    }

    private static final String TAG = "FileManager";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * threads that read it without taking the lock.
     */
    private static volatile FileManager instance;

    /**
     * Builds the temp paths and holder paths for new and reused files; the constructor hands the
     * same object to jobManager, so both sides build paths the same way.
     */
    private KGDirectoryManager directoryManager;
    /**
     * Shared DownloadJobManager singleton. The constructor also stores it in downloadJobManager,
     * so both fields name one object and the methods below use either name for it.
     */
    private DownloadJobManager jobManager;

    /**
     * Collects local-resource check timings for reportLocalResCheck, which updates and resets it
     * only while holding the helper's monitor.
     */
    Helper helper = new Helper();

    /**
     * Set only by init. Until then share-library calls are skipped, and the count and status
     * answers that depend on it fall back to 0 or false.
     */
    private ShareLibraryManager shareLibraryManager;

    private DiffusionManager downloadConfig;
    private FileServiceReceiver fileServiceReceiver;
    /**
     * Cached result of isConfigEnabled: null until first asked, then kept for this instance's
     * lifetime, since nothing in this class resets it.
     */
    private Boolean configEnabled;

    /**
     * 文件记录错误回调
     */
    private IDownloadRecordErrorCallback recordErrorCallback = new IDownloadRecordErrorCallback() {
        @Override
        public void onError(String key) {
            // Proxy hook used by every method here: when switches5 (or switches6 in other methods)
            // is set and SwordProxy reports the call supported, the method returns at once, with
            // the proxy's result where a value is expected.
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(key, this, 514734652082221L).isSupported) {
                return;
            }

            // Before init there is no share library, and the visit is dropped.
            if (FileManager.this.shareLibraryManager != null) {
                FileManager.this.shareLibraryManager.recordVisit(key);
            }
        }

        @Override
        public void onFileError(int code, KGFile file, FileHolder holder, String path, boolean insertNewHolder, KGFileDownloadInfo info) {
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

        this.jobManager = DownloadJobManager.getInstance();
        this.jobManager.releaseResources();
        this.jobManager.setDirectoryManager(this.directoryManager);
        this.jobManager.setDownloadRecordErrorCallback(this.recordErrorCallback);
        // Alias of jobManager; the deletion helpers and startFileDownload call through this name.
        this.downloadJobManager = this.jobManager;
    }

    /**
     * 创建下载任务
     */
    private KGDownloadJob createDownloadJob(KGFile file, FileHolder fileHolderType, boolean needCache, boolean startTask, boolean refreshHash, int from) {
        // Resolves the file's key, finds a stored record to reuse or saves a new one, brings its
        // download row to a startable or finished state and registers a DownloadJob. needCache,
        // startTask and refreshHash come from the public entry points, and from is the caller's
        // flag; a from of 2 ends early on a finished file that needs no cache. The result is null
        // for invalid input or a refused job, a KGDownloadJob with id 0 when the file is already
        // complete in place and nothing is queued, and otherwise one carrying the new job id.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sw = SwordProxy.proxy6Arg(file, fileHolderType, needCache, startTask, refreshHash, from, this, 515211393459244L);
            if (sw.isSupported) {
                return (KGDownloadJob) sw.result;
            }
        }
        // Both arguments are required; the rejection is logged with the caller's stack under event
        // 1201001 before null is returned.
        if (file == null || fileHolderType == null) {
            logInvalidParams(file, fileHolderType);
            return null;
        }
        // curTaskId and musicHashIndex stay null and -1 for URL files. Song files set them to the
        // music hash and the quality, and both go into the download row and the job.
        String curTaskId = null;
        int musicHashIndex = -1;
        // A non-empty music hash marks a song, except class 30, which is handled like a file with
        // no hash and fetched by URL below.
        if (!TextUtils.isEmpty(file.getMusicHashLowerCase()) && file.getClassId() != 30) {
            // Files that still need init are checked before anything is stored: class 1 needs both
            // hashes to be 32 characters and a real quality, and classes 8 and 10 need a
            // 32-character normalized hash. A failure returns null with nothing written.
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
            // The file user key decides which stored record is reused. Part qualities keep the key
            // they came with, classes 21, 33 and 29 get keys from their own helpers, and other
            // songs, unless force-masked or net play, get hash, quality and mix id joined by
            // dashes, so quality 2 and mix id 5 give "<hash>-2-5". A quality change therefore
            // points to a different record.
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
            // URL files: the caller's download URL wins. Without one, the file user key is used as
            // the only URL, and the file is logged and reported under sub-code 6 when it has a mix
            // id or the key lacks "http".
            String downUrl;
            if (!TextUtils.isEmpty(file.getUserDownloadUrl())) {
                downUrl = file.getUserDownloadUrl();
            } else {
                downUrl = file.getFileUserKey();
                if (!TextUtils.isEmpty(downUrl)) {
                    file.setUserDownloadUrls(new String[]{downUrl});
                }
                if (file.getMixId() > 0 || (downUrl != null && !downUrl.contains("http"))) {
                    PlayerLogger.logPlayerEvent(TAG, "setUserDownloadUrls useFileKey:" + file);
                    ERM.getInstance().report(11725025, 6, file.toString());
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "download url:" + downUrl);
            }
        }

        boolean isHugeFile = file.isHugeFile();
        // isCache shapes the temp path and decides below whether an old partial cache file may be
        // thrown away; an encrypted cache forces it on.
        boolean isCache = canAutoDownloadType(fileHolderType.getStatus(), file.getClassId(), file.isCacheEncrypt());
        // Temp path for a fresh download; it is replaced below by the stored file's path when that
        // path is an existing cache file or the file is already complete.
        String tmpPath = directoryManager.generateMusicTempPathV2(file.getMixId(), file.getQualityType(), file.getFileId(), file.getNormalizedHash(), file.getMggHash(),
                file.getExtname(), fileHolderType.getStatus(), file.getClassId(), file.isNetPlay(),
                file.isMemoryOnly(), isCache, file.isHugeFile(), file.getUserDownloadUrl(), false, file.getVoiceId());
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "addDownloadFile tmpPath:" + tmpPath);
        }

        // Without a filter the key lookup takes whatever record matches; with one, BestFileFilter
        // chooses among several records by quality and by what exists on disk.
        BestFileFilter filter = null;
        if (!FileUtil.shouldSkipQualityFilter(file)) {
            filter = BestFileFilter.create(file.isForceDownloadMasked(), file.getFileSize(), file.getQualityType());
        }
        // The key lookup also runs for URL files, whose key may be their URL; an empty key finds
        // nothing.
        KGFile lastFile = findFileByPath(file.getFileUserKey(), filter);
        if (DebugLog.anyLogEnabled && lastFile != null) {
            DebugLog.logDebugPair(TAG, "findFileWithKey fileUserKey:" + file.getFileUserKey() + ", file: " + lastFile + "," + file.getQualityType());
        }
        // Second lookup by music hash, mix id and quality for plain songs that missed by key. The
        // listed special classes, net play, memory-only files and negative qualities rely on the
        // key match alone.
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
            // A caller that sent no extension takes the stored one, so the job built below carries
            // it.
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
        // Reuse happens only when a record was found and its sort is not 3; sort 3 always takes
        // the new-record branch and saves another record.
        if (lastFile != null && file.getSort() != 3) {
            // 之前有下载过，可以复用
            fileId = lastFile.getFileId();
            file.setFileId(fileId);
            file.setFilePath(lastFile.getFilePath());
            // An existing cache file on disk is downloaded into in place, instead of a fresh temp
            // path.
            if (!TextUtils.isEmpty(lastFile.getFilePath()) && FileUtil.isExist(lastFile.getFilePath()) && FileUtil.isCacheFilePath(lastFile.getFilePath())) {
                tmpPath = lastFile.getFilePath();
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logSimple(TAG, " 1720 setTmpPath: " + tmpPath + ", quality:" + lastFile.getQualityType());
                }
            }

            // When both qualities are set and differ, and the "updateQuality" config allows it,
            // the request takes the stored record's quality; otherwise it keeps its own.
            if (file.getQualityType() != 0 && lastFile.getQualityType() != 0 && file.getQualityType() != lastFile.getQualityType()) {
                if (PlayConfigUtil.instance.isSafeAllowed("updateQuality")) {
                    PlayerLogger.logSimple(TAG, " setQuality: " + lastFile.getQualityType() + ",originQuality:" + file.getQualityType());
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
            // If the stored record carries a different non-empty file hash or mgg hash, the
            // request adopts the stored pair for the reused record, except class 20, which keeps
            // its own hashes.
            if ((!TextUtils.isEmpty(lastFile.getNormalizedHash()) && !TextUtils.equals(lastFile.getNormalizedHash(), file.getNormalizedHash()))
                    || (!TextUtils.isEmpty(lastFile.getMggHash()) && !TextUtils.equals(lastFile.getMggHash(), file.getMggHash()))) {
                PlayerLogger.logSimple(TAG, file.getArtistFromMusicName() + "addDownloadFile hash not the same: " + file.getNormalizedHash() +
                        " change to " + lastFile.getNormalizedHash() + "; getClassid : " + file.getClassId());
                if (file.getClassId() != 20) {
                    file.setMggHash(lastFile.getMggHash());
                    file.setFileHash(lastFile.getNormalizedHash());
                }
            }

            List<FileHolderType> oldHolderTypes = null;
            // Links the holder to the reused record when it is missing. The earlier holder types
            // are read first and passed to addCacheJob below when the file turns out to be
            // complete in place.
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
                // Complete means a known positive size fully downloaded: 4,000,000 of 4,000,000
                // bytes counts, while 0 of 0 does not.
                boolean complete = info != null && info.getFileSize() > 0 && info.getDownloadSize() == info.getFileSize();

                // Master-tape files outside the cache directory count as complete when
                // "optMasterSize" is allowed, whatever the sizes say; a size mismatch is only
                // traced.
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
                // hasCompleteFile is 0 for not usable, 1 for a complete local file and 2 for a
                // copy held by the engine's local resource store. Only a row in state 1 qualifies.
                // A positive engine lookup wins, and if its path is missing the value stays 0
                // without the local file being tried.
                int hasCompleteFile = 0;
                ResInfo resInfo = new ResInfo();
                if (info != null && info.getDownloadState() == 1) {
                    boolean useTp2p = checkLocalRes(info.getResourceKey(), resInfo);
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
                // A local file that looks complete is still rejected when MusicFileQualityUtils
                // judges it invalid for its size and keys, which sends it down the re-download
                // branch.
                if (hasCompleteFile == 1) {
                    if (MusicFileQualityUtils.isCacheFileInvalid(lastFile.getFilePath(), info.getFileSize(), info.getFileKey(), info.getFileId(), "addDownloadFile")) {
                        hasCompleteFile = 0;
                        PlayerLogger.logPlayerEvent(TAG, "addDownloadFile checkFileInValid set hasCompleteFile false");
                    }
                }
                // Complete file found. Without needCache the job simply points at the finished
                // path; with needCache the file may need placing for this holder.
                if (hasCompleteFile > 0) {
                    if (!needCache) {
                        //music has completed
                        DownloadTask2.logTask(file.getFileUserKey(), "complete, but cached");
                        // tmpPath becomes the finished file's own path, and registration still
                        // runs with fileCompleted set, so the job is created and then reported
                        // finished.
                        tmpPath = lastFile.getFilePath();
                        if (from == 2) {
                            return null;
                        }
                    } else {
                        String originPath = hasCompleteFile == 2 ? resInfo.getPath() : lastFile.getFilePath();
                        // An empty result means the file already sits where this holder wants it,
                        // so no job is queued and id 0 is returned; otherwise the finished file
                        // becomes the job's path and the job is reported finished after
                        // registration.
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
                        boolean canReturn = TextUtils.isEmpty(lastPath);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(TAG, "file:" + file.getMusicName() + " is done," +
                                    "extname:" + lastFile.getExtname());
                        }
                        if (canReturn) {
                            // already exists
                            DownloadTask2.logTask(file.getFileUserKey(), "complete, don't move");

                            // The holder types the file had before are handed to addCacheJob only
                            // when this call inserted the new holder.
                            if (oldHolderTypes != null) {
                                FileHolderType[] types = oldHolderTypes.toArray(new FileHolderType[0]);
                                FileHolderType type = FileHolderType.fromType(fileHolderType.getStatus());
                                if (insertNewHolder)
                                    jobManager.addCacheJob(file.getFileUserKey(), file.getFileId(), types, type, false, null);
                            }

                            // For an engine-held copy the request's path is pointed at that copy
                            // before returning.
                            if (hasCompleteFile == 2) {
                                file.setFilePath(resInfo.getPath());
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair(TAG, "addDownloadFile using tp2p cache: " + resInfo.getPath() + ", filesize " + resInfo.getFileSize());
                                }
                            }

                            // Id 0 tells the caller that nothing was queued because the file is
                            // already in place.
                            return new KGDownloadJob(0, file.getFileUserKey(), file.getFileHash());
                        } else {
                            DownloadTask2.logTask(file.getFileUserKey(), "complete, should move");
                            tmpPath = lastFile.getFilePath();
                            if (DebugLog.getNetworkLogEnabled() && !FileUtil.isCacheFilePath(tmpPath) && tmpPath != null && !tmpPath.contains("kanbiggift")) {
                                PlayerLogger.logSimple(TAG, lastFile.getMixId() + "；" + tmpPath + ";" + lastPath);
                            }
                        }
                    }
                    // Makes the registered job be reported finished rather than downloaded again.
                    fileCompleted = true;
                } else {
                    //music has not downloaded[or downloading]

                    if (info != null) {
                        // A done row whose file failed the checks is reopened: the job manager is
                        // told the task is unfinished, the row goes back to state 0 on the temp
                        // path (except for a huge file already on that path), a row whose
                        // downloaded size equals its file size has its downloaded size set back to
                        // 0, and the record's path follows.
                        if (info.getDownloadState() == 1) {
                            DownloadTask2.logTask(file.getFileUserKey(), "last done, reinit");
                            // 重新初始化
                            jobManager.onTaskFinished(fileId, false, null);
                            if (!isHugeFile || TextUtils.isEmpty(tmpPath) || !tmpPath.equals(lastFile.getFilePath())) {
                                DownloadInfoDao.updateState(fileId, 0, tmpPath);
                            }
                            if (info.getDownloadSize() == info.getFileSize()) {
                                DownloadInfoDao.updateSizes(fileId, 0, info.getFileSize());
                            }

                            lastFile.setFilePath(tmpPath);
                            KGFileDao.updateFilePathIfNotEmpty(fileId, tmpPath);
                        } else if (!TextUtils.isEmpty(info.getAvailablePath())) {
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
                        // No download row: a file already on disk for a local holder is used as it
                        // is, returning id 0.
                        if (FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType() == fileHolderType.getStatus()
                                && FileUtil.isExist(lastFile.getFilePath())) {
                            DownloadTask2.logTask(file.getFileUserKey(), "info==null, want add local");
                            return new KGDownloadJob(0, file.getFileUserKey(), file.getFileHash());
                        }
                        // The same holds when any holder of the file is local and the file exists
                        // or the key is an absolute path; only otherwise is a fresh row written.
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
                        if (hasLocal && (FileUtil.isExist(lastFile.getFilePath())
                                || isLocalPath(file.getFileUserKey(), lastFile.getFilePath()))) {
                            DownloadTask2.logTask(file.getFileUserKey(), "info==null, contains local, key:" + file.getFileUserKey() + ", path:" + lastFile.getFilePath() + ", musichash:" + file.getMusicHashLowerCase() + ", filehash:" + file.getNormalizedHash() + ", quality:" + file.getQualityType());
                            return new KGDownloadJob(0, file.getFileUserKey(), file.getFileHash());
                        }
                        DownloadTask2.logTask(file.getFileUserKey(), "info==null, insert download, isLocal:" + hasLocal);
                        // The fresh row starts at state 0 with no URL and no sizes, on the temp
                        // path, with the music hash as its task id and the file user key.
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
                // The record has no path yet: it takes the temp path, and its row is set to state
                // 0 on it.
                DownloadTask2.logTask(file.getFileUserKey(), "empty path");
                lastFile.setFilePath(tmpPath);
                FileManager2.setTempPath(fileId, tmpPath);
                DownloadInfoDao.updateState(fileId, 0, tmpPath);
            }
        } else {
            // New record: saved with the temp path and the holder. An id of 0 or less is logged
            // under event 1201002 with FileDataProvider's thread exception, and a download row is
            // written in every case.
            file.setFilePath(tmpPath);

            fileId = FileManager2.saveFile(file, fileHolderType);
            if (fileId <= 0) {
                logCreateFileFail(file, fileHolderType, FileDataProvider.getThreadException());
            }
            file.setFileId(fileId);
            FileManager2.insertDownloadInfo(fileId, 0, "", tmpPath, file.getNormalizedHash(), 0, curTaskId, file.getFileUserKey());
        }

        DownloadTask2.logTask(file.getFileUserKey(), "final temp path: " + tmpPath);
        // jobId stays -1 when the record id is -1, and the method then returns null.
        long jobId = -1;
        if (fileId != -1) {
            long fullSize = 0;
            // Only URL downloads pass a known full size; song jobs start with 0.
            if (!TextUtils.isEmpty(file.getUserDownloadUrl())) {
                fullSize = file.getFileSize();
            }
            // The job takes nearly every request field; startTask, the holder, whether this call
            // inserted the holder, the temp path, trackability and isCache come from the steps
            // above.
            DownloadJob job = new DownloadJob(fileId, fullSize, curTaskId, musicHashIndex, file.getRetryCount(),
                    file.isP2pEnabled(), file.getNormalizedHash(), file.getMggHash(), file.getUserDownloadUrls(),
                    startTask, fileHolderType, insertNewHolder, tmpPath, file.getTargetPath(), file.getTargetDir(), file.getFileUserKey(),
                    file.getMusicName(), file.getExtname(), isTrackableType(fileHolderType.getStatus(), file.getClassId()), file.isCharge(),
                    file.getBehavior(), file.getModule(),
                    file.getAlbumId(), file.getMixId(), file.getAudioId(), file.isOffline(), file.isFromRecommend(),
                    file.getClassId(), file.getSourceType(), file.getSource(),
                    file.getBitrate(), file.getFileUpdateTime(),
                    isCache,file.isEncryptDownload(), from,file.isPriorityCDN(),
                    file.getQueueType(), file.isMusicHashChecked(),
                    file.getRetryCount(),
                    file.getSourceFileName(),
                    file.isHugeFile(), file.getHugeFileInfo(),
                    file.getCouponId(),
                    file.isPreCache(), file.getChannel(),
                    file.isForceUseCDN(), file.isH265(),
                    file.isPassiveMode(), file.getExtraId(),
                    file.isWriteToMediaStore(),
                    file.getEnsureCacheSeconds(),
                    file.getCryptType()
            );
            job.setBackground(file.isPassiveCdn());
            job.setWaiting(AudiobookPayUtils.isAudiobookFile(file));
            job.setFreeForAd(file.getFreeForAd());
            job.setFailCount(file.getLbookFeeValue());
            job.setVerified(BelriVikUtils.hasFlag128Param(file.getMusicTransParamEnenty()));
            job.setStarted(file.isMemoryOnly());
            job.setCloudVersion(file.getCloudVersion());
            job.setFinished(file.isNetPlay());
            job.setResumeOffset(file.getVoiceId());
            TrackerInfo trackerInfo = file.getTrackerInfo();
            // Protocol extras carry request details for the job, including page data from the
            // holder's initiator; a failure while building the page key is ignored so the job is
            // still created.
            ProtocolExtras protocol = new ProtocolExtras();
            protocol.errorCode = file.getUserAttr0();
            protocol.quality = file.getQualityType();
            try {
                if (job.getFileHolder() != null && job.getFileHolder().getInitiator() != null) {
                    Initiator initiator = job.getFileHolder().getInitiator();
                    protocol.extraJson = PageKey.create(initiator.detail, (int) initiator.id, initiator.source);
                }
            } catch (Exception unused) {
            }
            job.setProtocol(protocol);
            protocol.bitRate = file.getCdnType();
            // At most one of the quality, token and URL infos is set, tried in that order: a
            // quality key first, then a token, then a URL that also has an auth key. Hash, length
            // and format are copied whenever the tracker gives a non-zero length.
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
            // A positive sample size, or exactly -1, is copied into status together with the last
            // play time; 0 and other negatives leave both unset.
            if (file.getSampleSize() > 0 || file.getSampleSize() == -1) {
                protocol.status = file.getSampleSize();
                protocol.fileSize = file.getLastPlayTime();
            }
            job.setLocalPath(LocalPathHelper.getLocalPath(file, fileHolderType));
            jobId = jobManager.generateJobForFile(job, info);
            // Id 0 from generateJobForFile means the job manager refused a duplicate pre-cache
            // job; null goes back, and no file info is registered.
            if (jobId == 0) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair(TAG, "预缓存任务不能重复创建");
                }
                return null;
            }
            // An abnormal temp path is logged with the full file state under event 1201003, except
            // for files that skip the quality filter.
            if (FileUtil.isAbnormalPath(tmpPath) && !FileUtil.shouldSkipQualityFilter(file)) {
                logFileDebugInfo(1201003, file, fileHolderType, tmpPath, insertNewHolder, info);
            }

            // A job with no file user key is still created, but reported as a crash together with
            // the fields that identify the file.
            if (file.getFileUserKey() == null) {
                KGUncaughtHandler.sendCrashToBugTree(new RuntimeException("fileuserkey null! source: " + file.getSource() + ", name: " + file.getMusicName() + ", mixid: " + file.getMixId() + ", hash: " + file.getMusicHashLowerCase() + ", quality: " + file.getQualityType() + ", path: " + file.getFilePath()));
            }

            // File info goes to the job manager under its key before any status change; a complete
            // file is then reported finished, with the engine resource key as its path when the
            // copy came from the engine.
            jobManager.putFileInfo(file.getFileUserKey(), new DownloadJobManager.DownloadFileInfo(file, info));
            if (fileCompleted) {
                jobManager.onTaskFinished(fileId, true, isP2p2Path);
            }

            // Without needCache the job status is left as generated. A completed download-type
            // holder is updated with false, refreshHash updates with true, and anything else is
            // started in its queue.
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
        // The returned job carries the key and the file hash, which may have been replaced by the
        // stored record's hash above.
        if (jobId != -1) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "fileMgr KGDownloadJob jobId " + jobId + " file " + file);
            }
            return new KGDownloadJob(jobId, file.getFileUserKey(), file.getFileHash());
        } else {
            return null;
        }
    }


    // ---- merged from FileManager.2.java ----
    private FileServiceMonitor serviceMonitor;
    private DownloadJobManager downloadJobManager;

    /**
     * Formats a holder for log lines as "[status, path]", so status 2 with path "/music" reads
     * "[2, /music]", and a null holder as "null".
     */
    public static class FileHolderFormatter {
        static String describe(FileHolder holder) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult protect = SwordProxy.proxy1Arg(holder, null, 514743242016815L);
                if (protect.isSupported) {
                    return (String) protect.result;
                }
            }
            if (holder == null) {
                return "null";
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append("[");
                builder.append(holder.getStatus());
                builder.append(", ");
                builder.append(holder.getPath());
                builder.append("]");
                return builder.toString();
            }
        }
    }

    /**
     * Sends the collected jobs to the batch auth-buy request. A missing reply or a status other
     * than 1 sends every job down the no-match path, which hands it to startFileDownload without
     * marking it started; a good reply is split per job by processDeductionResponse.
     */
    private void processBatchAuthBuy(List<com.zaltatro.common.filemanager.job.DownloadJob> authJobs, boolean isBackgroundApp, boolean isNeedLogin, boolean isFromPlayer, KGFile kgFile) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(authJobs, isBackgroundApp, isNeedLogin, isFromPlayer, kgFile, this, 514863501103147L).isSupported) {
            return;
        }
        logBatchDeduct(authJobs);
        AuthBuyResponse abpr = BatchAuthBuyProtocol.requestAuthBuy(authJobs);
        if (abpr == null || abpr.getStatus() != 1) {
            handleProcessedJobs(new ArrayList<>(), authJobs, new ArrayList<>(), isBackgroundApp, isNeedLogin, isFromPlayer, kgFile);
        } else {
            processDeductionResponse(authJobs, abpr, isBackgroundApp, isNeedLogin, isFromPlayer, kgFile);
        }
    }

    private void processDeductionResponse(List<com.zaltatro.common.filemanager.job.DownloadJob> authJobs, AuthBuyResponse abpr, boolean isBackgroundApp, boolean isNeedLogin, boolean isFromPlayer, KGFile kgFile) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy6Arg(authJobs, abpr, isBackgroundApp, isNeedLogin, isFromPlayer, kgFile, this, 514872091037741L).isSupported) {
            return;
        }
        List<AuthBuyResponse.AuthBuyItem> responseList = abpr.getDataList();
        // The reply is used only when it has exactly one item per job, matched by position; any
        // other size sends every job down the no-match path.
        if (CollectionUtils.isEmpty(responseList) || responseList.size() != authJobs.size()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "processDeductionResponse not use jobs size:" + authJobs.size());
            }
            handleProcessedJobs(new ArrayList<>(), authJobs, new ArrayList<>(), isBackgroundApp, isNeedLogin, isFromPlayer, kgFile);
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "processDeductionResponse responseList size:" + responseList.size());
        }
        List<com.zaltatro.common.filemanager.job.DownloadJob> successJobs = new ArrayList<>();
        List<com.zaltatro.common.filemanager.job.DownloadJob> failedJobs = new ArrayList<>();
        List<RuntimeJobAuthError> errorList = new ArrayList<>();
        // Jobs that are null or lack a file class are left out of all three lists, so they never
        // reach handleProcessedJobs.
        for (int i = 0; i < authJobs.size(); i++) {
            com.zaltatro.common.filemanager.job.DownloadJob job = authJobs.get(i);
            if (job != null && job.getFileClass() != null) {
                if (i >= responseList.size()) {
                    failedJobs.add(job);
                } else {
                    processSingleJobResponse(job, responseList.get(i), successJobs, failedJobs, errorList);
                }
            }
        }
        handleProcessedJobs(successJobs, failedJobs, errorList, isBackgroundApp, isNeedLogin, isFromPlayer, kgFile);
    }

    private void processSingleJobResponse(final com.zaltatro.common.filemanager.job.DownloadJob job, final AuthBuyResponse.AuthBuyItem item, List<com.zaltatro.common.filemanager.job.DownloadJob> successJobs, List<com.zaltatro.common.filemanager.job.DownloadJob> failedJobs, List<RuntimeJobAuthError> errorList) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(job, item, successJobs, failedJobs, errorList, this, 514876386005038L).isSupported) {
            return;
        }
        // Sorts one job by its reply item into successJobs (marked started, then handed to
        // startFileDownload), failedJobs (handed over without the mark) or errorList (cancelled
        // and reported). The checks run in order, and the first that matches decides.
        final DownloadJob file = job.getFileClass();
        DownloadTask2 task = job.getTask();
        if (item == null || file == null || task == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "processSingleJobResponse noneMatchJobs job:" + job.getFileId());
            }
            failedJobs.add(job);
            return;
        }
        // All reply fields are boxed into one AuthThrough, which the pay-type check, the auth
        // error code and the tracker authorization below share.
        final AuthThrough at = new AuthThrough(Integer.valueOf(item.status), Integer.valueOf(item.allQualityFree), Integer.valueOf(item.oldCpy), Integer.valueOf(item.payType), Integer.valueOf(item.failProcess), Integer.valueOf(item.payBlockTpl), Integer.valueOf(item.privilege), Integer.valueOf(item.publish), item.type, Integer.valueOf(item.cpyAttr0), Integer.valueOf(item.userAttr0), Integer.valueOf(item.musicpackAdvance));
        if (AudiobookPayUtils.isAlbumPayType(at.getPayBlockTpl())) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "processSingleJobResponse isCommAudioBookV2:" + job.getFileId());
            }
            failedJobs.add(job);
            return;
        }
        // Without the fee flag in privilege, the job gets an auth error when DownloadTaskHelper
        // returns a positive code, and otherwise goes down the no-match path.
        if (!BelriVikUtils.isFeeFlagSet(item.privilege)) {
            RuntimeJobAuthError error = createAuthJob(job, item, at);
            if (error != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "processSingleJobResponse runtimeJobAuthError add job:" + job.getFileId());
                }
                errorList.add(error);
                return;
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "processSingleJobResponse noneMatchJobs add job:" + job.getFileId());
                }
                failedJobs.add(job);
                return;
            }
        }
        // Songs already bought, taken from the user's assets or from a download coupon skip batch
        // deduction and go down the no-match path.
        boolean isLimitedAuthed = LimitedMusicCache.getInstance().isAlreadyBought(CommonEnvManager.getUserId(), file.getMixId(), file.getMd5());
        boolean fromMyAsset = BelriVikUtils.isMyAssetTag(file.getCacheDir());
        boolean fromVipDownloadCoupon = BelriVikUtils.isCouponTag(file.getCacheDir());
        if (isLimitedAuthed || fromMyAsset || fromVipDownloadCoupon) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "processSingleJobResponse alreadyKubiBuy || fromMyAsset || fromVipDownloadCoupon:" + isLimitedAuthed + fromMyAsset + fromVipDownloadCoupon + job.getFileId());
            }
            failedJobs.add(job);
            return;
        }
        // Both flags on the left are false at this point, since a true value returned above, so
        // only QualityFeeUtils.hasFreeAccess decides.
        boolean canAutoDownloadQuality = isLimitedAuthed || fromMyAsset || QualityFeeUtils.hasFreeAccess(item.status, item.allQualityFree, file.getPieceCount());
        if (!canAutoDownloadQuality) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "processSingleJobResponse canAutoDownloadQuality:" + file.getPieceCount() + ":" + job.getFileId());
            }
            failedJobs.add(job);
            return;
        }
        // Unless the "disableTrackerAuth" VIP switch is on, a URL authorization request is fired
        // on a worker thread; nothing waits for it, a throwable is only printed, and the job is
        // added to successJobs regardless.
        boolean cannot2 = FeeFunctionConfigUtils.isVipSwitchOn("disableTrackerAuth");
        if (!cannot2) {
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(TAG, "processSingleJobResponse enableTrackerAuth:" + job.getFileId());
                        }
                        FeeManager.getInstance().createRequest(new UrlAuthorization(at, item.hash, file.getMd5(), file.getChannel())).execute();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            });
        }
        // Encrypted download is wanted only when fee mode is on and LocalBelriVikUtils finds the
        // package fee encrypted; the task's flag is changed only when it differs.
        boolean canAuthMvList = false;
        if (!fromMyAsset && !fromVipDownloadCoupon && LocalBelriVikUtils.isFeeModeEnabled() && LocalBelriVikUtils.isPkgFeeEncrypted(at)) {
            canAuthMvList = true;
        }
        if (canAuthMvList != task.isEncryptDownload()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "processSingleJobResponse encryptDownload:" + task.isEncryptDownload() + job.getFileId());
            }
            task.setEncryptDownload(canAuthMvList);
        }
        successJobs.add(job);
    }

    /**
     * Maps a reply to an auth error. A toFreeType of 31305 passes false as DownloadTaskHelper's
     * last argument, any other value true. A code of 0 or less means no error and returns null;
     * otherwise the error type is 38 for codes MediaTypeChecks counts as unavailable and 18 for
     * the rest.
     */
    private RuntimeJobAuthError createAuthJob(com.zaltatro.common.filemanager.job.DownloadJob job, AuthBuyResponse.AuthBuyItem item, AuthThrough at) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sWResult = SwordProxy.proxy3Arg(job, item, at, this, 514880680972335L);
            if (sWResult.isSupported) {
                return (RuntimeJobAuthError) sWResult.result;
            }
        }
        int toFreeType = item.toFreeType;
        boolean isNeedFanXing = toFreeType != 31305;
        int authCode = DownloadTaskHelper.getAuthErrorCode(item.hash, at, job.getFileClass().getPieceCount(), false, isNeedFanXing);
        if (authCode <= 0) {
            return null;
        }
        if (MediaTypeChecks.ErrorCodes.isUnavailableCode(authCode)) {
            return new RuntimeJobAuthError(job.getFileId(), 38, authCode, job.getJobId());
        }
        return new RuntimeJobAuthError(job.getFileId(), 18, authCode, job.getJobId());
    }

    /**
     * Deletes a file and its download row once no holder is left, reporting through single-slot
     * arrays: key[0] gets the row's file key, and needRemoveHolder[0] is true when the download
     * was unfinished. from only labels the delete log; preDelete lets a finished record be deleted
     * even when its file is gone from disk.
     */
    private void deleteFileAndInfo(long fileId, int fileType, String[] key, boolean[] needRemoveHolder, String from, boolean preDelete) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy6Arg(fileId, fileType, key, needRemoveHolder, from, preDelete, this, 515202803524650L).isSupported) {
            return;
        }
        // Local holders never delete anything, and a file that any holder still claims is kept.
        if (fileType == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) {
            return;
        }
        List<FileHolder> holders = FileManager2.getHoldersByFileId(fileId);
        if (!holders.isEmpty()) {
            return;
        }
        KGFileDownloadInfo info = FileManager2.getDownloadInfo(fileId);
        // An unfinished row: its temp file is deleted from disk and from DownloadTask2's temp
        // tracking.
        if (info != null && info.getDownloadState() != 1) {
            needRemoveHolder[0] = true;
            String path = info.getAvailablePath();
            if (!TextUtils.isEmpty(path)) {
                KGLogger.getInstance().logFileDelete(path, from, false, false);
            }
            FileUtil.deleteFile(path);
            DownloadTask2.deleteTempFile(info.getAvailablePath());
        } else {
            // A finished row, or no row: the record's file is deleted if it is on disk. A file
            // missing from disk returns early unless preDelete is set, and an unknown id always
            // returns early with nothing changed.
            KGFile file = FileManager2.findFileById(fileId);
            if (file == null || !FileUtil.isFileExist(file.getFilePath()) && !preDelete) {
                return;
            }
            needRemoveHolder[0] = false;
            String path = file.getFilePath();
            KGLogger.getInstance().logFileDelete(path, from, false, false);
            FileUtil.deleteFile(file.getFilePath());
        }
        // With no row key[0] keeps its empty string, so callers send no tags.
        FileManager2.deleteFileInfo(fileId);
        if (info != null) {
            key[0] = info.getFileKey();
        }
    }

    /**
     * Marks jobs whose progress is tracked: class 6 never, class 17 always, and any other class
     * only for the listed holder types.
     */
    private boolean isTrackableType(int type, int subType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult sWResult = SwordProxy.proxy2Arg(type, subType, this, 515464794997303L);
            if (sWResult.isSupported) {
                return (Boolean) sWResult.result;
            }
        }
        if (subType == 6) {
            return false;
        }
        if (subType != 17) {
            FileHolderType holderType = FileHolderType.fromType(type);
            switch (holderType) {
                case FILE_HOLDER_TYPE_LISTEN:
                case FILE_HOLDER_TYPE_DOWNLOAD:
                case FILE_HOLDER_TYPE_CACHE:
                case FILE_HOLDER_TYPE_OFFLINE:
                case FILE_HOLDER_TYPE_KTV:
                case FILE_HOLDER_TYPE_KTVLISTEN:
                case FILE_HOLDER_TYPE_KTV_TRACKER_DOWN:
                case FILE_HOLDER_TYPE_RINGTONE:
                case FILE_HOLDER_TYPE_RINGTONE_LISTEN:
                case FILE_HOLDER_TYPE_GAME:
                case FILE_HOLDER_TYPE_FANXING:
                case FILE_HOLDER_TYPE_SYSTEMCOMPONENT:
                case FILE_HOLDER_TYPE_MV_DOWNLOAD:
                case FILE_HOLDER_TYPE_MV_PLAY:
                case FILE_HOLDER_TYPE_PRIRIBEX_GAOJIAN:
                case FILE_HOLDER_TYPE_MUSIC_EXT:
                case FILE_HOLDER_TYPE_FANXING_SONG_PLAY:
                case FILE_HOLDER_TYPE_FANXING_MV_PLAY:
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * Hands a copy of the pending jobs to batch processing and then empties the caller's list, so
     * jobs added after the flush start a new batch. An empty list returns without any request.
     */
    private void flushPendingJobs(List<com.zaltatro.common.filemanager.job.DownloadJob> authJobs, boolean isBackgroundApp, boolean isNeedLogin, boolean isFromPlayer, KGFile kgFile) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(authJobs, isBackgroundApp, isNeedLogin, isFromPlayer, kgFile, this, 514846321233455L).isSupported) {
            return;
        }
        if (authJobs.isEmpty()) {
            return;
        }
        List<com.zaltatro.common.filemanager.job.DownloadJob> jobsCopy = new ArrayList<>(authJobs);
        if (!jobsCopy.isEmpty()) {
            processBatchAuthBuy(jobsCopy, isBackgroundApp, isNeedLogin, isFromPlayer, kgFile);
        }
        authJobs.clear();
    }

    /**
     * Whether a download may use the auto-download cache path. Worked cases: force returns true at
     * once; with listenCacheEncrypt off the answer is false; with it on, a class of 1, 21, 29 or
     * 33 is true and any other non-zero class false, while class 0 is true only for download,
     * listen and cache holders.
     */
    private boolean canAutoDownloadType(@IntRange(from = 0) int type, @IntRange(from = 0, to = 1000) int subType, boolean force) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult sWResult = SwordProxy.proxy3Arg(type, subType, force, this, 515477679899698L);
            if (sWResult.isSupported) {
                return (Boolean) sWResult.result;
            }
        }
        if (force) {
            return true;
        }
        if (!isConfigEnabled()) {
            return false;
        }
        if (subType != 0) {
            return subType == 1 || subType == 21 || subType == 29 || subType == 33;
        }
        return type == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType() || type == FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType() || type == FileHolderType.FILE_HOLDER_TYPE_CACHE.getType();
    }

    /**
     * Removes the file's jobs and its record and returns whether the record delete succeeded. When
     * deleteFileInfo is true the file stays on disk; otherwise it is deleted with deleteFileFlag,
     * whose own outcome is not returned.
     */
    private boolean deleteKGFile(KGFile file, int deleteFileFlag, boolean deleteFileInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sWResult = SwordProxy.proxy3Arg(file, deleteFileFlag, deleteFileInfo, this, 515078249471021L);
            if (sWResult.isSupported) {
                return (Boolean) sWResult.result;
            }
        }
        if (file == null) {
            return false;
        }
        this.downloadJobManager.deleteJobsById(file.getFileId());
        boolean re = FileManager2.deleteFileInfo(file.getFileId());
        if (deleteFileInfo) {
            return re;
        }
        FileUtil.deleteFileWithFlag(file.getFilePath(), deleteFileFlag);
        return re;
    }

    /**
     * The holder's file list is read before the holder row is deleted, so updateHolderTags can
     * then delete the files it left without any holder and send their keys as tags. The
     * PerformanceMonitor marks the time of each step.
     */
    private void deleteFileHolder(FileHolder holder, int deleteFileFlag) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(holder, deleteFileFlag, this, 515185623654958L).isSupported) {
            return;
        }
        PerformanceMonitor pm = new PerformanceMonitor("zedl.download.deleteFileHolder");
        pm.start();
        this.downloadJobManager.hasHolder(holder);
        pm.markPoint("deleteDownloadJobs");
        List<FileHolder> holders = FileManager2.getMusicFileHolders(holder);
        pm.markPoint("getMusicFileHolder");
        FileManager2.deleteHolder(holder);
        pm.markPoint("deleteHolder");
        updateHolderTags(holder.getStatus(), holders, deleteFileFlag);
        pm.markPoint("pDeleteFileHolder");
    }

    private void removeHolderFile(FileHolder holder, KGFile file, String path) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(holder, file, path, this, 515172738753067L).isSupported) {
            return;
        }
        removeFileFromHolder(holder, file, path, false);
    }

    /**
     * The holder link is removed before notifyPathChanged, so its holder check sees whether any
     * holder still claims the file; changeOnly is passed on as preDelete.
     */
    private void removeFileFromHolder(FileHolder holder, KGFile file, String path, boolean changeOnly) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(holder, file, path, changeOnly, this, 515177033720364L).isSupported) {
            return;
        }
        this.downloadJobManager.attachHolder(file.getFileId(), holder);
        FileManager2.removeHolderOfFile(file.getFileId(), holder);
        notifyPathChanged(holder, file, path, changeOnly);
    }

    /**
     * Deletes the files of the given holders that have no holder types left. Local holders are
     * skipped and the first holder per file id wins. Unfinished rows lose their temp file and add
     * their key to fileInfoKeys; done rows whose file is on disk lose it and add their key to
     * fileKeys. Only those ids are passed to FileManager2.deleteFileInfos.
     */
    private void deleteDownloadedFiles(List<FileHolder> holderList, List<String> fileInfoKeys, List<String> fileKeys, int flags) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(holderList, fileInfoKeys, fileKeys, flags, this, 515198508557353L).isSupported) {
            return;
        }
        Map<Long, Integer> holdersType = new HashMap<>();
        for (int k = 0; k < holderList.size(); k++) {
            if (holderList.get(k).getStatus() != FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType() && !holdersType.containsKey(holderList.get(k).getFileId()) && holderList.get(k) != null) {
                holdersType.put(holderList.get(k).getFileId(), holderList.get(k).getStatus());
            }
        }
        Map<Long, List<FileHolderType>> fileHolderTypeMap = FileManager2.getHolderTypesByFileIds(new ArrayList<>(holdersType.keySet()));
        if (fileHolderTypeMap != null && fileHolderTypeMap.size() > 0) {
            for (Map.Entry<Long, List<FileHolderType>> entry : fileHolderTypeMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue().size() != 0) {
                    holdersType.remove(entry.getKey());
                }
            }
        }
        if (holdersType.size() > 0) {
            List<KGFileDownloadInfo> downloadInfoList = FileManager2.getDownloadInfos(new ArrayList<>(holdersType.keySet()));
            List<Long> objs = new ArrayList<>();
            Map<Long, String> noneDownloadFiles = new HashMap<>();
            if (downloadInfoList != null) {
                for (int i = 0; i < downloadInfoList.size(); i++) {
                    KGFileDownloadInfo fileDownloadInfo = downloadInfoList.get(i);
                    if (fileDownloadInfo != null && fileDownloadInfo.getDownloadState() != 1) {
                        objs.add(Long.valueOf(fileDownloadInfo.getFileId()));
                        fileInfoKeys.add(fileDownloadInfo.getFileKey());
                        FileUtil.deleteFileWithFlag(fileDownloadInfo.getAvailablePath(), flags);
                        DownloadTask2.deleteTempFile(fileDownloadInfo.getAvailablePath());
                    } else {
                        noneDownloadFiles.put(downloadInfoList.get(i).getFileId(), downloadInfoList.get(i).getFileKey());
                    }
                }
            }
            // Done rows get a second lookup by id so the record's path can be checked on disk; ids
            // without a record or without a file on disk are left untouched.
            if (noneDownloadFiles.size() > 0) {
                long[] needId = new long[noneDownloadFiles.size()];
                Iterator<Map.Entry<Long, String>> it = noneDownloadFiles.entrySet().iterator();
                int n = 0;
                while (it.hasNext()) {
                    Map.Entry<Long, String> entry2 = it.next();
                    needId[n] = entry2.getKey();
                    n++;
                }
                List<KGFile> fileInfoList = FileManager2.getFilesByIds(needId);
                if (fileInfoList != null) {
                    for (int i2 = 0; i2 < fileInfoList.size(); i2++) {
                        KGFile kgFile = fileInfoList.get(i2);
                        if (FileUtil.isFileExist(kgFile.getFilePath())) {
                            objs.add(Long.valueOf(kgFile.getFileId()));
                            fileKeys.add(noneDownloadFiles.get(Long.valueOf(kgFile.getFileId())));
                            FileUtil.deleteFileWithFlag(kgFile.getFilePath(), flags);
                        }
                    }
                }
            }
            long[] objArr = new long[objs.size()];
            for (int i3 = 0; i3 < objs.size(); i3++) {
                objArr[i3] = objs.get(i3);
            }
            FileManager2.deleteFileInfos(objArr);
        }
    }

    /**
     * Deletes jobs, disk files and records for a batch, and reports how the disk deletes went.
     * fileDeleted counts files whose disk delete returned false: for three files, none failing
     * gives 0, one or two failing gives -2, and all three failing gives -1. An empty list gives
     * -1; with deleteFileInfo nothing is removed from disk and the result is 0. Records are
     * deleted for every id either way.
     */
    private int deleteKGFiles(List<KGFile> fileInfoList, int deleteFileFlag, boolean deleteFileInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sWResult = SwordProxy.proxy3Arg(fileInfoList, deleteFileFlag, deleteFileInfo, this, 515082544438318L);
            if (sWResult.isSupported) {
                return (Integer) sWResult.result;
            }
        }
        if (fileInfoList == null || fileInfoList.size() == 0) {
            return -1;
        }
        int tot = fileInfoList.size();
        int fileDeleted = 0;
        long[] fileId = new long[tot];
        for (int i = 0; i < tot; i++) {
            KGFile file = fileInfoList.get(i);
            fileId[i] = file.getFileId();
            this.downloadJobManager.deleteJobsById(file.getFileId());
            if (!deleteFileInfo && !FileUtil.deleteFileWithFlag(file.getFilePath(), deleteFileFlag)) {
                fileDeleted++;
            }
        }
        FileManager2.deleteFiles(fileId);
        if (fileDeleted == tot) {
            return -1;
        }
        if (fileDeleted <= 0 || fileDeleted >= tot) {
            return 0;
        }
        return -2;
    }

    /**
     * Reads listenCacheEncrypt once: a value of 1 turns on the cache path for auto-download types,
     * and anything else turns it off for the rest of this instance's life.
     */
    private boolean isConfigEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult sWResult = SwordProxy.proxy0Arg(this, 515473384932401L);
            if (sWResult.isSupported) {
                return (Boolean) sWResult.result;
            }
        }
        Boolean bool = this.configEnabled;
        if (bool != null) {
            return bool;
        }
        ConfigManager2 config = ConfigManager2.getInstance();
        boolean enabled = config.getInt(CommonConfigKeys.listenCacheEncrypt) == 1;
        this.configEnabled = enabled;
        return enabled;
    }

    /**
     * Tag for the code that registered a listener, built from one stack frame by
     * formatStackElement. A stack too short for the index throws, which is caught and gives an
     * empty tag.
     */
    public static String getCallerTag() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult sWResult = SwordProxy.proxy0Arg(null, 515709608137264L);
            if (sWResult.isSupported) {
                return (String) sWResult.result;
            }
        }
        try {
            // skip getStackTrace, this method and two callers
            StackTraceElement callerStack = Thread.currentThread().getStackTrace()[4];
            String callerTag = formatStackElement(callerStack);
            return callerTag;
        } catch (Throwable t) {
            if (DebugLog.anyLogEnabled) {
                t.printStackTrace();
            }
            return "";
        }
    }

    private KGFile getKGFileByPath(String path) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sWResult = SwordProxy.proxy1Arg(path, this, 515168443785770L);
            if (sWResult.isSupported) {
                return (KGFile) sWResult.result;
            }
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        KGFile kgFile = FileManager2.getFileByPath(path, null);
        return kgFile;
    }

    /**
     * A job is unfit for batch deduction when any of these holds: no task, a stopped task, a viper
     * master-tape or viper hifi quality, no file class, priority 20, a cache dir other than
     * "download", a download state other than succeeded, or a mix id of 0 or less.
     */
    private boolean isJobInvalid(com.zaltatro.common.filemanager.job.DownloadJob job) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sWResult = SwordProxy.proxy1Arg(job, this, 514854911168553L);
            if (sWResult.isSupported) {
                return (Boolean) sWResult.result;
            }
        }
        return job.getTask() == null || job.getTask().isStopped() || isViperQuality(job.getTask().getQuality()) || job.getFileClass() == null || job.getFileClass().getPriority() == 20 || !"download".equals(job.getFileClass().getCacheDir()) || job.getTask().getDownloadState() != DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED || job.getFileClass().getMixId() <= 0L;
    }

    private KGFile getKGFileById(@IntRange(from = 0) long fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sWResult = SwordProxy.proxy1Arg(fileId, this, 515155558883375L);
            if (sWResult.isSupported) {
                return (KGFile) sWResult.result;
            }
        }
        return FileManager2.getFileById(fileId);
    }

    /**
     * Acts only when skipStart is false, isBackgroundApp is true, the file may start, and either
     * isFromPlayer is set or ObjectRef allows background starts. The slots are positional: the
     * batch callers pass their retry flag, memory flag and global value 2731 in them.
     */
    private void startFileDownload(boolean isBackgroundApp, boolean isFromPlayer, boolean skipStart, KGFile file, long fileInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(isBackgroundApp, isFromPlayer, skipStart, file, fileInfo, this, 514889270907433L).isSupported) {
            return;
        }
        if (!skipStart && isBackgroundApp && (isFromPlayer || ObjectRef.canStartInBackground()) && file.isCanStartDownload()) {
            if (PlayConfigUtil.instance.isSafeAllowed("optDownSpeed")) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("lgh_grab", "addDownloadFilesReturnIds releaseBandwidth");
                }
                FileManagerFacade.clearAllJobs();
            }
            if (isFromPlayer) {
                this.downloadJobManager.deleteTask(fileInfo);
            } else if (ObjectRef.useDirectStart()) {
                startDownloadDirectly(fileInfo);
            } else {
                this.downloadJobManager.deleteTask(fileInfo);
            }
        } else if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("FileStartDownload", " not start-fileInfos:" + file.getTrackName());
        }
    }

    /** Starts the added job now, within its queue's limit (DownloadStartUtil, on Wi-Fi). */
    @Override
    public void resumeFile(long jobId) {
        // An id the job manager does not know is ignored.
        com.zaltatro.common.filemanager.job.DownloadJob job = jobManager.getJobById(jobId);
        if (job != null) {
            job.reschedule();
        }
    }

    /** Starts the job at once, past its queue's limit (the config's direct start). */
    private void startDownloadDirectly(long jobId) {
        com.zaltatro.common.filemanager.job.DownloadJob job = jobManager.getJobById(jobId);
        if (job != null) {
            job.startDownload(true);
        }
    }

    // ---- merged from FileManager.3.java ----

    private KGFile findFileByPath(String path, KGFileDao.FileFilterOne filter) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy2Arg(path, filter, this, 515159853851176L);
            if (protect.isSupported) {
                return (KGFile) protect.result;
            }
        }
        // An empty key returns null without a query.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return FileManager2.queryByPath(path, filter);
    }

    /**
     * Deletes the file and its row when no holder is left, then reports the freed key: an
     * unfinished download's key in the first tag array, a finished file's key in the second. path
     * here only labels the delete log, and b is passed as preDelete.
     */
    private void notifyPathChanged(FileHolder holder, KGFile kgFile, String path, boolean b) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy4Arg(holder, kgFile, path, b, this, 515181328687661L);
            if (protect.isSupported) {
                return;
            }
        }
        String[] paths = {""};
        boolean[] composite = {false};
        deleteFileAndInfo(kgFile.getFileId(), holder.getStatus(), paths, composite, path, b);
        if (!TextUtils.isEmpty(paths[0])) {
            if (composite[0]) {
                jobManager.requestUpdateTags(holder.getStatus(), paths, new String[0]);
            } else {
                jobManager.requestUpdateTags(holder.getStatus(), new String[0], paths);
            }
        }

    }

    /**
     * Shortens a class name for stack tags. A last segment starting with an upper-case letter is
     * returned alone; otherwise earlier segments are prepended, at most two, continuing only past
     * one-letter segments. So "a.b.c" gives "a.b.c", "com.foo.a" gives "foo.a", and "com.Foo"
     * gives "Foo".
     */
    private static String simplifyClassName(String name) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy1Arg(name, null, 515713903104561L);
            if (protect.isSupported) {
                return (String) protect.result;
            }
        }
        String[] packages = name.split("\\.");
        if (packages == null || packages.length == 0) {
            return "";
        }
        String lastPackage = packages[packages.length - 1];
        // An empty name splits into one empty segment and ends here with "".
        if (TextUtils.isEmpty(lastPackage)) {
            return "";
        }

        if (Character.isUpperCase(lastPackage.codePointAt(0))) {
            return lastPackage;
        }
        // 末段不是大写开头的类名时，向前拼接至多两段包名，遇到非单字母的包名即停止
        int pkgIndex = packages.length - 1;
        int simpledPackage = 0;
        while (pkgIndex > 0 && simpledPackage < 2) {
            lastPackage = packages[--pkgIndex] + "." + lastPackage;
            simpledPackage++;
            if (packages[pkgIndex].length() == 1) {
                continue;
            }
            break;
        }
        return lastPackage;
    }

    /**
     * Reports a buffering event under the given tag as "state2:<event>,bufCount:<n>", so event
     * "stall" with 3 buffers sends "state2:stall,bufCount:3".
     */
    public static void logBufferState(String tag, String event, @IntRange(from = 1) int bufCount, String from) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy4Arg(tag, event, bufCount, from, null, 515701018202166L);
            if (protect.isSupported) {
                return;
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append("state2:");
        builder.append(event);
        builder.append(",bufCount:");
        builder.append(bufCount);
        P2PStatManager.report(tag, builder.toString(), from);
    }

    public static FileManager getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy0Arg(null, 514747536984616L);
            if (protect.isSupported) {
                return (FileManager) protect.result;
            }
        }
        // Double-checked locking: the second check inside the class lock stops two racing callers
        // from each building an instance. init is not called here and must be called separately.
        if (instance == null) {
            synchronized (FileManager.class) {
                if (instance == null) {
                    instance = new FileManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only first-buffer states "1", "4" and "5" are reported, and only when pTime reaches 200, 300
     * or 800 respectively; every other state is dropped. For state "4" a pTime of 250 is dropped
     * and 350 sends "state2:4,firstBuf:...,pTime:350", with trackerTime appended only when
     * positive. state must not be null, since a string switch on null throws NullPointerException.
     */
    public static void reportFirstBuffer(String state, @IntRange(from = 1) long firstBuf, @IntRange(from = 0) long pTime, @IntRange(from = 0) long trackerTime, String from) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(state, firstBuf, pTime, trackerTime, from, null, 515705313169463L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        String message;
        switch (state) {
            case "1":
                if (pTime < 200L) {
                    return;
                }
                break;
            case "4":
                if (pTime < 300L) {
                    return;
                }
                break;
            case "5":
                if (pTime < 800L) {
                    return;
                }
                break;
            default:
                return;
        }

        message = "state2:" + state + ",firstBuf:" + firstBuf + ",pTime:" + pTime;
        if (trackerTime > 0L) {
            message = message + ",trackerTime:" + trackerTime;
        }
        P2PStatManager.report("first_buffer", message, from);
    }

    /**
     * True only for a non-empty playUrl that starts with "/", that is, an absolute file path.
     */
    private static boolean isLocalPath(String playUrl, String path) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy2Arg(playUrl, path, null, 515683838332978L);
            if (protect.isSupported) {
                return ((Boolean) protect.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(playUrl)) {
            return false;
        }
        return playUrl.startsWith("/");
    }

    /**
     * Marks the batch-authorized jobs started and hands them to startFileDownload, hands the rest
     * over without the mark, and cancels the jobs with auth errors, reporting those errors to the
     * job manager on the IO thread 200 ms later. check, share and root land in startFileDownload's
     * first three slots.
     */
    private void handleProcessedJobs(List<com.zaltatro.common.filemanager.job.DownloadJob> batchAuthJobs, List<com.zaltatro.common.filemanager.job.DownloadJob> noneMatchJobs, List<RuntimeJobAuthError> cancelJobs, boolean check, boolean share, boolean root, KGFile kgFile) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy7Arg(batchAuthJobs, noneMatchJobs, cancelJobs, check, share, root, kgFile, this, 514884975940136L);
            if (protect.isSupported) {
                return;
            }
        }
        batchAuthJobs.forEach(job -> handleBatchAuthJob(check, share, root, kgFile, job));
        noneMatchJobs.forEach(job -> handleNoneMatchJob(check, share, root, kgFile, job));
        if (!cancelJobs.isEmpty()) {
            cancelJobs.forEach(job -> cancelJob(job));
            ThreadUtils2.runOnIoAfterDelay(new Runnable() {
                @Override
                public void run() {
                    DownloadJobManager.getInstance().reportErrors(cancelJobs);
                }
            }, 200L);
        }
    }

    /**
     * Called from the task init queues: pushes the login info into updateFileInfo and tells the
     * job manager the app state, with inBackground true when the music pack is not open.
     */
    private void refreshAppState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy0Arg(this, 514756126919210L);
            if (protect.isSupported) {
                return;
            }
        }
        ThirdAuthInfo info = CommonEnvManager.getLoginInfo();
        updateFileInfo(info.timestamp, CommonEnvManager.getUnicomCardType(), info.title);

        AppStateChange appState = new AppStateChange();
        appState.setType(1);
        appState.setInBackground(!CommonEnvManager.isMusicPackOpen());
        onAppStateChanged(appState);
    }

    private boolean isDownloadType(int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy1Arg(type, this, 515469089965104L);
            if (protect.isSupported) {
                return ((Boolean) protect.result).booleanValue();
            }
        }
        return type == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType();
    }

    /**
     * Only the length is checked: any 32-character string passes, while 31 or 33 characters, null
     * and empty fail.
     */
    private boolean isHashString(String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy1Arg(key, this, 515164148818473L);
            if (protect.isSupported) {
                return ((Boolean) protect.result).booleanValue();
            }
        }
        return !TextUtils.isEmpty(key) && key.length() == 32;
    }

    private boolean isDownloadHolder(FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy1Arg(holder, this, 514850616201256L);
            if (protect.isSupported) {
                return ((Boolean) protect.result).booleanValue();
            }
        }
        // A null holder is not a download holder, so the batch path then starts the job on its
        // own.
        return holder != null && holder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType();
    }

    /**
     * Viper master-tape and viper hifi; isJobInvalid keeps these qualities out of batch deduction.
     */
    private boolean isViperQuality(int quality) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy1Arg(quality, this, 514859206135850L);
            if (protect.isSupported) {
                return ((Boolean) protect.result).booleanValue();
            }
        }
        return quality == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() || quality == AudioQuality.QUALITY_VIPER_HIFI.getType();
    }

    /**
     * Marks the job started before handing it to startFileDownload, the only difference from
     * handleNoneMatchJob.
     */
    private void handleBatchAuthJob(boolean check, boolean share, boolean root, KGFile kgFile, com.zaltatro.common.filemanager.job.DownloadJob job) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy5Arg(check, share, root, kgFile, job, this, 515739672908343L);
            if (protect.isSupported) {
                return;
            }
        }
        if (DebugLog.isDebug) {
            LMFileLog.logMessage("DownloadMusic", "handleProcessedJobs batchAuthJobs add job:" + job.getFileId());
        }
        job.setStarted(true);
        startFileDownload(check, share, root, kgFile, job.getJobId());
    }

    private void handleNoneMatchJob(boolean check, boolean share, boolean root, KGFile kgFile, com.zaltatro.common.filemanager.job.DownloadJob job) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy5Arg(check, share, root, kgFile, job, this, 515735377941046L);
            if (protect.isSupported) {
                return;
            }
        }
        if (DebugLog.isDebug) {
            LMFileLog.logMessage("DownloadMusic", "handleProcessedJobs noneMatchJobs add job:" + job.getFileId());
        }
        startFileDownload(check, share, root, kgFile, job.getJobId());
    }

    private void cancelJob(RuntimeJobAuthError job) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy1Arg(job, this, 515731082973749L);
            if (protect.isSupported) {
                return;
            }
        }
        jobManager.hasTask(job.getJobId());
    }


    /**
     * 写入错误日志
     *
     * @param message     日志内容
     * @param errorNumber 错误码
     */
    private void logError(String message, @IntRange(from = 0, to = 9999999) int errorNumber) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy2Arg(message, errorNumber, this, 515662363495989L);
            if (protect.isSupported) {
                return;
            }
        }
        // The line reads "eid:<number>, <message>", for example "eid:1201002, addDownloadFile
        // create fileID fail, ...".
        DebugLog.writeNetworkLine("eid:" + errorNumber + ", " + message);
    }

    /**
     * Logs a failed record insert under event 1201002 with the file, the formatted holder and,
     * when given, the SQL exception's message; any error while building the text is swallowed so
     * the add path goes on.
     */
    private void logCreateFileFail(KGFile kgFile, FileHolder fileHolder, SQLException e) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy3Arg(kgFile, fileHolder, e, this, 515670953430583L);
            if (protect.isSupported) {
                return;
            }
        }
        try {
            String message = "addDownloadFile create fileID fail, fileInfo:" + kgFile +
                    ", holder:" + FileHolderFormatter.describe(fileHolder);
            if (e != null) {
                String exceptionMsg = e.getMessage();
                String newMessage = message + ", exception:" + exceptionMsg;
                logError(newMessage, 1201002);
            } else {
                logError(message, 1201002);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a JSON snapshot for event eid: the current stack, the request's key, holder and size,
     * the path under test and its size on disk, the stored download row now and the old row passed
     * in, and the status of every holder of the file. file and path must not be null: the
     * resulting exception is swallowed by the catch and nothing is logged.
     */
    private void logFileDebugInfo(int eid, KGFile file, FileHolder holder, String path, boolean newHolder, KGFileDownloadInfo oldDownloadInfo) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy6Arg(eid, file, holder, path, newHolder, oldDownloadInfo, this, 515675248398384L);
            if (protect.isSupported) {
                return;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            StringBuilder stack = new StringBuilder();
            // The stack comes from a new exception, so it starts at this method's own frame;
            // frames are joined with ';'.
            StackTraceElement[] stackTraceElements = new Exception().getStackTrace();
            for (StackTraceElement element : stackTraceElements) {
                stack.append(element.toString());
                stack.append(';');
            }
            jsonObject.put("stack", stack.toString());
            jsonObject.put("fileKey", file.getFileKey());
            if (holder != null) {
                jsonObject.put("holderType", holder.getStatus());
            }
            jsonObject.put("fileSizeInput", file.getFileSize());
            jsonObject.put("path", path);
            // pathInput is written only when the request's own path differs from the path under
            // test.
            if (!path.equals(file.getFilePath())) {
                jsonObject.put("pathInput", file.getFilePath());
            }
            jsonObject.put("tmpFileSize", FileUtil.getFileSize(path));

            KGFileDownloadInfo downInfo = DownloadInfoDao.queryById(file.getFileId());
            if (downInfo != null) {
                jsonObject.put("downState", downInfo.getDownloadState());
                jsonObject.put("downFileSize", downInfo.getFileSize());
                jsonObject.put("downSize", downInfo.getDownloadSize());
                jsonObject.put("downCachePath", downInfo.getAvailablePath());
                jsonObject.put("downFileKey", downInfo.getFileKey());
            } else {
                jsonObject.put("hasDownloadInfo", false);
            }
            if (oldDownloadInfo != null) {
                jsonObject.put("oldDownState", oldDownloadInfo.getDownloadState());
                jsonObject.put("oldDownFileSize", oldDownloadInfo.getFileSize());
                jsonObject.put("oldDownSize", oldDownloadInfo.getDownloadSize());
                jsonObject.put("oldDownCachePath", oldDownloadInfo.getAvailablePath());
                jsonObject.put("oldDownFileKey", oldDownloadInfo.getFileKey());
            }
            // The holders are listed by status only, read after any holder this call added.
            List<FileHolder> holders = FileHolderDao.getHoldersByFileId(file.getFileId());
            if (holders != null && !holders.isEmpty()) {
                JSONArray holdersJsonArray = new JSONArray();
                for (FileHolder heiter : holders) {
                    holdersJsonArray.put(heiter.getStatus());
                }
                jsonObject.put("holders", holdersJsonArray);
            }

            // isNewHolder is written only together with a holder, since it describes that holder.
            if (holder != null) {
                jsonObject.put("isNewHolder", newHolder);
            }
            logError(jsonObject.toString(), eid);
        } catch (Exception ignore) {
        }
    }

    /**
     * Logs rejected arguments under event 1201001 with the file, the formatted holder and the
     * current stack, frames separated by ';'.
     */
    private void logInvalidParams(KGFile file, FileHolder holder) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy2Arg(file, holder, this, 515666658463286L);
            if (protect.isSupported) {
                return;
            }
        }
        try {
            String message = "addDownloadFile invalid params: (" +
                    file +
                    ", " +
                    FileHolderFormatter.describe(holder) +
                    ")";
            StringBuilder stack = new StringBuilder();
            StackTraceElement[] stackTraceElements = new Exception().getStackTrace();
            for (StackTraceElement element : stackTraceElements) {
                stack.append(element.toString());
                stack.append(';');
            }
            String newMessage = message + ",stack:" + stack.toString();
            logError(newMessage, 1201001);
        } catch (Exception ignored) {
        }
    }

    private void logBatchDeduct(List<com.zaltatro.common.filemanager.job.DownloadJob> batchDeductJobs) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy1Arg(batchDeductJobs, this, 514867796070444L);
            if (protect.isSupported) {
                return;
            }
        }
        if (DebugLog.isLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "存在批量扣点接口要处理 size=" + batchDeductJobs.size());
        }
    }

    /**
     * Opens a stream on a local file. For a file on disk the mgg key comes from MggKeyManager's
     * memory first, then from queryMggKeyBlocked by mix id, hash and quality, whose outcome is
     * traced; the key may still be null, and a missing file passes a null key. The key is passed
     * as the stream's name argument.
     */
    private StreamUrlInfo makeLocalStream(KGFile mFile) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy1Arg(mFile, this, 515112609209901L);
            if (protect.isSupported) {
                return (StreamUrlInfo) protect.result;
            }
        }
        StreamExtraInfo streamExtraInfo = new StreamExtraInfo();
        String mggKeyStr = null;
        if (FileUtil.isFileExist(mFile.getFilePath())) {
            mggKeyStr = MggKeyManager.INSTANCE.getMggKey(mFile.getMggHash());
            //mgg_key为空 且mgg_加密值不为空 尝试读取数据库mgg_key
            if (!TextUtils.isEmpty(mFile.getMggHash()) && TextUtils.isEmpty(mggKeyStr)) {
                PlayerLogger.logPlayerEvent("KGPlayerManager", "makeLocalStream queryMggKeyBlocked: " + mFile.getMggHash());
                mggKeyStr = MggKeyManager.INSTANCE.queryMggKeyBlocked(mFile.getMixId(), mFile.getMggHash(), "" + mFile.getQualityType());
                PlayTraceReporter.INSTANCE.reportMggFail("makeLocalStreamWithCheckMggKey",
                        mFile.getMixId() + "," + mFile.getQualityType(), mFile.getMggHash(), !TextUtils.isEmpty(mggKeyStr));
            }
            if (TextUtils.isEmpty(mggKeyStr)) {
                PlayerLogger.logPlayerEvent(TAG, "makeLocalStreamWithCheckMggKey not exist mggHash: " + mFile.getMggHash() + ", path:" + mFile.getFilePath());
            }
        }
        return createStreamWithNameAndExtra(mFile.getFilePath(), mggKeyStr, streamExtraInfo);
    }

    /**
     * Public factory for the filter: isOnline becomes preferValid and isLarge becomes
     * skipAbsolute, whereas create always sets skipAbsolute to the opposite of preferValid.
     */
    public static BestFileFilter newDownloadFileFilter(boolean isOnline, boolean isLarge, long size, int level) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy4Arg(isOnline, isLarge, size, level, null, 515688133300275L);
            if (protect.isSupported) {
                return (BestFileFilter) protect.result;
            }
        }
        return new BestFileFilter(isOnline, isLarge, size, level);
    }

    public static String formatStackElement(StackTraceElement element) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy1Arg(element, null, 515718198071858L);
            if (protect.isSupported) {
                return (String) protect.result;
            }
        }
        if ("SourceFile".equals(element.getFileName())) {
            return simplifyClassName(element.getClassName()) + "." + element.getMethodName() + ":" + element.getLineNumber();
        } else {
            return element.getFileName() + ":" + element.getLineNumber();
        }
    }

    /**
     * Clears every holder of one type. Its jobs go first, then the holder list is read before the
     * rows are deleted, so updateHolderTags can delete files left without holders and send their
     * keys as tags.
     */
    private void clearHolders(int holderType, int mode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy2Arg(holderType, mode, this, 515189918622255L);
            if (protect.isSupported) {
                return;
            }
        }
        jobManager.removeJobsByHolderType(holderType);
        List<FileHolder> holders = FileManager2.queryHoldersByType(holderType);
        FileManager2.deleteHoldersByType(holderType);
        updateHolderTags(holderType, holders, mode);
    }

    /**
     * Maps the three flags onto createDownloadJob's needCache, startTask and refreshHash, with
     * from 0.
     */
    private KGDownloadJob addDefaultDownloadJob(KGFile file, FileHolder holder, boolean check, boolean share, boolean root) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy5Arg(file, holder, check, share, root, this, 515207098491947L);
            if (protect.isSupported) {
                return (KGDownloadJob) protect.result;
            }
        }
        return createDownloadJob(file, holder, check, share, root, 0);
    }

    /**
     * For each holder's file, deleteFileAndInfo drops the file once no holder is left; its key
     * then goes to addTags when the download was unfinished (its holder to be dropped too), else
     * to removeTags, as notifyPathChanged files a single path. mode (the delete flag) names the
     * caller in the delete log.
     */
    private void splitHolderTags(List<FileHolder> holders, ArrayList<String> addTags, ArrayList<String> removeTags, int mode) {
        // A null list sends no tags.
        if (holders == null) {
            return;
        }
        for (FileHolder holder : holders) {
            String[] key = {""};
            boolean[] removeHolder = {false};
            deleteFileAndInfo(holder.getFileId(), holder.getStatus(), key, removeHolder, "updateHolderTags:" + mode, false);
            if (!TextUtils.isEmpty(key[0])) {
                if (removeHolder[0]) {
                    addTags.add(key[0]);
                } else {
                    removeTags.add(key[0]);
                }
            }
        }
    }

    private void updateHolderTags(int holderType, List<FileHolder> holders, int mode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy3Arg(holderType, holders, mode, this, 515194213590056L);
            if (protect.isSupported) {
                return;
            }
        }
        ArrayList<String> addTags = new ArrayList<>();
        ArrayList<String> removeTags = new ArrayList<>();
        splitHolderTags(holders, addTags, removeTags, mode);
        // No request is sent when neither list gained a key.
        if (!addTags.isEmpty() || !removeTags.isEmpty()) {
            jobManager.requestUpdateTags(holderType, addTags.toArray(new String[0]), removeTags.toArray(new String[0]));
        }
    }

    @Override
    public void refreshDownloadEngine() throws RemoteException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy0Arg(this, 515512039638578L);
            if (protect.isSupported) {
                return;
            }
        }
        getDownloadEngine().refresh();
    }

    @Override
    public boolean registerNovelEventListener(@IntRange(from = 0) long id, IFileNovelEventListener listener) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy2Arg(id, listener, this, 515348832414764L);
            if (protect.isSupported) {
                return ((Boolean) protect.result).booleanValue();
            }
        }
        return NovelEventDispatcher.postResumeTask(id, listener);
    }

    @Override
    public boolean isShareLibraryReady() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy0Arg(this, 515636593691703L);
            if (protect.isSupported) {
                return ((Boolean) protect.result).booleanValue();
            }
        }
        // Before init there is no share library, and the answer is false.
        ShareLibraryManager manager = this.shareLibraryManager;
        if (manager != null) {
            return manager.isBasicShare();
        }
        return false;
    }

    @Override
    public boolean hasDownloadJob(String hash, String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy2Arg(hash, key, this, 514983760188975L);
            if (protect.isSupported) {
                return ((Boolean) protect.result).booleanValue();
            }
        }
        return jobManager.hasDownloadJob(hash, key);
    }

    @Override
    public boolean deleteFileById(long fileId, int reason, boolean deleteLocal, String message, String filePath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy5Arg(fileId, reason, deleteLocal, message, filePath, this, 515065364569130L);
            if (protect.isSupported) {
                return ((Boolean) protect.result).booleanValue();
            }
        }
        KGFile kgFile = getFileById(fileId);
        if (kgFile != null) {
            // 传入路径与记录路径不一致，或本地文件删除前仍存在时，记录异常
            boolean mismatch = !TextUtils.isEmpty(filePath) && !filePath.equals(kgFile.getFilePath());
            if (mismatch) {
                message = "deleteFileById_error1: filePath, mFile.filepath[" + filePath + "," + kgFile.getFilePath() + "]\n" + message;
                reason = 7;
            }
            // deleteLocal with the file still on disk is also recorded: the message gets the
            // absolute path and reason becomes 7, which then goes to deleteKGFile as the delete
            // flag.
            if (deleteLocal && !TextUtils.isEmpty(kgFile.getFilePath())) {
                File localFile = new PathFile(kgFile.getFilePath());
                if (localFile.exists()) {
                    message = "deleteFileById_error2: " + localFile.getAbsolutePath() + ";\n" + message;
                    mismatch = true;
                    reason = 7;
                }
            }
            // A null message skips the delete-info log but not the deletion.
            if (message != null) {
                KGLogger.getInstance().logDeleteInfo(kgFile.getFilePath(), message, false, false);
            }
            if (mismatch && deleteLocal) {
                KGLogger.getInstance().reportDeletedFile(new File(kgFile.getFilePath()), reason, true);
            }
        }
        // deleteFile is reached even when no record matches fileId, with a null file.
        // deleteKGFile's last flag keeps the file on disk (record only): the opposite of deleteLocal.
        return deleteKGFile(kgFile, reason, !deleteLocal);
    }

    @Override
    public KGDownloadJob addDownloadFile(KGFile file, FileHolder holder, boolean check, int extraFlag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy4Arg(file, holder, check, extraFlag, this, 514829141364267L);
            if (protect.isSupported) {
                return (KGDownloadJob) protect.result;
            }
        }
        // Single-file add: check becomes needCache, the job is neither started nor hash-refreshed
        // here, and extraFlag is passed as from, so 2 returns null for a complete file that needs
        // no cache.
        return createDownloadJob(file, holder, check, false, false, extraFlag);
    }

    @Override
    public boolean checkLocalRes(String key, ResInfo info) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy2Arg(key, info, this, 515615118855218L);
            if (protect.isSupported) {
                return ((Boolean) protect.result).booleanValue();
            }
        }
        // Consults the engine's local resource checker only when TsdkHelper is available and the
        // key is non-empty; the check's duration in nanoseconds goes to reportLocalResCheck for
        // the slow-check statistics.
        if (TsdkHelper.isAvailable() && !TextUtils.isEmpty(key)) {
            long nanoTime = System.nanoTime();
            boolean result = jobManager.getLocalResChecker().check(key, info);
            reportLocalResCheck(System.nanoTime() - nanoTime);
            return result;
        }
        return false;
    }

    // ---- merged from FileManager.4.java ----

    public boolean isDownloadable(String hash) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(hash, this, 515696723234869L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // With P2P enabled the answer is false without asking the job manager.
        if (TsdkHelper.isP2pEnabled()) {
            return false;
        }
        // Otherwise the job manager's preconnectHost decides for the hash.
        return jobManager.preconnectHost(hash);
    }

    @Override
    public boolean registerDownloadListener(final int type, final IDownloadListener listener,
            final boolean p2pEnabled, final String name) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(type, listener, p2pEnabled, name, this, 515219983393838L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The log names the holder type through FileHolderType.fromType, together with the caller
        // tag given as name.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "registerCallback:" + FileHolderType.fromType(type).getName() + ", caller: " + name);
        }
        return jobManager.addDownloadListener(type, listener, p2pEnabled, name);
    }

    public boolean registerQueueCallback(final String queueId, IDownloadListener callback, boolean p2pEnabled) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(queueId, callback, p2pEnabled, this, 515237163263530L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "registerCallback: queueType = " + queueId + ", listener = " + callback);
        }
        return jobManager.addKeyListener(queueId, callback, p2pEnabled);
    }

    @Override
    public void removeDownloadListenerByType(int type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(type, this, 515241458230827L).isSupported) {
            return;
        }
        jobManager.removeDownloadListenerByType(type);
    }

    @Override
    public List<KGFile> getFilesByType(int eCtx) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(eCtx, this, 515726788006452L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return FileManager2.getFilesByType(eCtx);
    }

    @Override
    public List<KGFileDownloadInfo> getDownloadInfosByType(int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 514786191690793L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return FileManager2.getDownloadInfosByType(type);
    }

    @Override
    public List<KGFileDownloadInfo> getDownloadInfosByHolder(FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(holder, this, 514790486658090L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return FileManager2.getDownloadInfosByHolder(holder);
    }

    @Override
    public int countFilesByNames(FileHolder holder, String[] files) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(holder, files, this, 515052479666735L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Detaches holder from each record it has under the given names, through updateFileRecord
        // with isRemoved true, which can delete a file left without holders. Returns how many
        // records matched, or -1 when the lookup returns null.
        long[] ids = KGFileDao.findIdsByHolder(holder.getType(), holder.getPath(), files);
        if (ids == null) {
            return -1;
        }
        for (long id : ids) {
            updateFileRecord(id, holder, true);
        }
        return ids.length;
    }

    @Override
    public boolean deleteFileByHolder(FileHolder holder, int reason) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(holder, reason, this, 515043889732141L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (holder == null) {
            return false;
        }
        // Always true for a non-null holder; the work and its tag updates happen in
        // deleteFileHolder.
        deleteFileHolder(holder, reason);
        return true;
    }

    @Override
    public boolean setFileFlag(long id, FileHolder holder, boolean state) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(id, holder, state, this, 515039594764844L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // An id of 0 or less or a null holder is refused with false.
        if (id <= 0 || holder == null) {

            return false;
        }

        // Detaching the holder decides the result. With state false nothing else happens; with
        // state true the job manager's cancelJob runs for that file and holder, and the file is
        // deleted through notifyPathChanged once no holder is left, even if already gone from
        // disk, since changeOnly is true.
        if (FileManager2.detachHolder(id, holder)) {
            if (!state) {
                return true;
            }

            jobManager.cancelJob(id, holder);

            KGFile kgFile = FileManager2.getFileById(id);

            if (kgFile != null) {
                notifyPathChanged(holder, kgFile, "", true);
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean deleteFilesByIds(long[] ids, FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(ids, holder, this, 515031004830250L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        FileManager2.deleteFilesByIds(ids, holder);
        return true;
    }

    @Override
    public boolean isHolderValid(FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(holder, this, 515000940058667L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return jobManager.isHolderValid(holder);
    }

    @Override
    public boolean isFileValid(KGFile kgFile) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(kgFile, this, 515408960421938L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return FileManager2.isFileValid(kgFile);
    }

    @Override
    public void updateFile(KGFile kgFile) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(kgFile, this, 515378897186347L).isSupported) {
            return;
        }
        FileManager2.updateFile(kgFile);
    }

    @Override
    public boolean checkFileWithType(String absPath, int expectFileType, String cacheName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(absPath, expectFileType, cacheName, this, 515056774634536L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (TextUtils.isEmpty(absPath)) {
            return false;
        }

        // Finds the record by exact path, logs cacheName against it when given, and deletes both
        // the record and the disk file with expectFileType as the delete flag; the result is that
        // of the record delete.
        KGFile kgFile = getKGFileByPath(absPath);

        if (kgFile != null) {
            if (cacheName != null) {
                KGLogger.getInstance().record(kgFile.getFilePath(), cacheName, false, false);
            }

            return deleteKGFile(kgFile, expectFileType, false);

        } else {
            return false;
        }
    }

    @Override
    public void setFileTag(int type, String content) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(type, content, this, 515301587773993L).isSupported) {
            return;
        }
        directoryManager.setExtraDir(type, content);
    }

    @Override
    public String getServiceVersion() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 515292997838895L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return directoryManager.getDownloadRootDir();
    }

    @Override
    public void unregisterFileListener(IFileEventListener callback) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(callback, this, 515254343132718L).isSupported) {
            return;
        }
        jobManager.removeFileEventListener(callback);
    }

    @Override
    public Map getAllStatusMap() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 515421845323829L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        return jobManager.getAllStatusMap();
    }

    @Override
    public int getTaskStatus(int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 515267228035113L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return jobManager.getActiveCountByType(type);
    }

    public void updateFileSize(String url, long downSize) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(url, downSize, this, 515692428267572L).isSupported) {
            return;
        }
        jobManager.onTaskProgress(url, downSize);
    }

    public boolean renameFile(String oldPath, String newPath) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(oldPath, newPath, this, 515481974866995L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return directoryManager.replaceRootPath(oldPath, newPath);
    }

    @Override
    public void setPriority(String url, int priority) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(url, priority, this, 515086839405615L).isSupported) {
            return;
        }
        jobManager.setFilePriority(url, priority);
    }

    @Override
    public void setAutoResume(String url, boolean enabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(url, enabled, this, 515091134373416L).isSupported) {
            return;
        }
        jobManager.setTaskEnabled(url, enabled);
    }

    @Override
    public KGDownloadingInfo getDownloadingInfo(long id) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, this, 514936515548204L);
            if (result.isSupported) {
                return (KGDownloadingInfo) result.result;
            }
        }
        return jobManager.getDownloadingInfo(id);
    }

    public void reportSeedInfo(SeedReportInfo seedReportInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(seedReportInfo, this, 515396077055535L).isSupported) {
            return;
        }
        jobManager.getDownloadEngine().reportSeed(seedReportInfo);
    }

    public void requestSeedInfo(SeedRequestInfo seedRequestInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(seedRequestInfo, this, 515391782088238L).isSupported) {
            return;
        }
        jobManager.getDownloadEngine().requestSeed(seedRequestInfo);
    }

    @Override
    public void reportTrackerInfo(final ResourceTrackerInfo trackerInfo) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(trackerInfo, this, 515486269834292L).isSupported) {
            return;
        }
        TrackerInfoCache.getInstance().putResourceInfo(trackerInfo);
    }

    public void registerNetFlowCallback(final Engine.INetFlowCallback Callback) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Callback, this, 515653773561395L).isSupported) {
            return;
        }
        jobManager.getDownloadEngine().setNetFlowCallback(
                Callback);
    }

    public void resetDownloadState() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 515443320160818L).isSupported) {
            return;
        }
        // Pauses every holder type except none, local and listen, then stops all jobs, the queues
        // under an empty prefix, the engine, sharing and the receiver.
        FileHolderType[] queues = FileHolderType.values();
        for (FileHolderType type : queues) {
            // 过滤掉一些特殊类型的队列
            switch (type) {
                case FILE_HOLDER_TYPE_NONE:
                case FILE_HOLDER_TYPE_LOCAL:
                    break;
                case FILE_HOLDER_TYPE_LISTEN:
                    break;
                default:
                    // Each remaining type is paused through setHolderFlag with a holder built from
                    // the type's number and name.
                    setHolderFlag(new FileHolder(type.getType(), type.getName()), true);
                    break;
            }
        }
        jobManager.stopAllJobs();
        jobManager.stopQueuesWithPrefix("");
        getDownloadEngine().stopAll();

        if (shareLibraryManager != null) {
            shareLibraryManager.stopSharing();
        }

        if (fileServiceReceiver != null) {
            fileServiceReceiver.release();
        }
    }

    @Override
    public boolean isBusy() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 515632298724406L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Busy means the share library reports a non-zero share status; before init it is never
        // busy.
        return shareLibraryManager != null ? shareLibraryManager.getShareStatus() != 0
                : false;
    }

    @Override
    public int readFileData(String absPath, byte[] buffer) throws RemoteException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(absPath, buffer, this, 515563579246646L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getDownloadEngine().readData(absPath, buffer);
    }

    @Override
    public void clearCache() throws RemoteException {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 515340242480170L).isSupported) {
            return;
        }
        jobManager.clearAllTasks();
    }

    @Override
    public void stop(int queueId, FileHolder holder) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(queueId, holder, this, 515271523002410L).isSupported) {
            return;
        }
        jobManager.updateQueueByHolder(queueId, holder);
    }

    @Override
    public String getDownloadUrl(String urls, String hash, long fileId, String extra) throws RemoteException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(urls, hash, fileId, extra, this, 515520629573172L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getDownloadEngine().getDownloadUrl(urls, hash, fileId, extra);
    }

    public void stopJobById(long fileId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fileId, this, 515129789079593L).isSupported) {
            return;
        }
        jobManager.getDownloadEngine()
                .stopJob(fileId);
    }

    @Override
    public String getFilePathById(long taskId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(taskId, this, 515451910095412L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return jobManager.getTaskPath(taskId);
    }

    @Override
    public boolean isInitialized() throws RemoteException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 515507744671281L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getDownloadEngine().isInitialized();
    }

    @Override
    public List<FileHolder> getHoldersByFileId(long fileId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileId, this, 515439025193521L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return FileManager2.getHoldersByFileId(fileId);
    }

    @Override
    public int addFilesBatch(KGFile[] kgFiles, FileHolder holder, boolean skipExists) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(kgFiles, holder, skipExists, this, 514833436331564L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int result = 0;

        // Counts files whose job id is positive; a file complete in place returns id 0 and is not
        // counted.
        for (int i = 0; i < kgFiles.length; i++) {
            if (addDefaultDownloadJob(kgFiles[i], holder, skipExists, false, false).getJobId() > 0L) {
                result++;
            }
        }

        return result;
    }

    @Override
    public KGDownloadJob downloadFile(KGFile kgFile, FileHolder holder, boolean skipExists, boolean extraFlag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(kgFile, holder, skipExists, extraFlag, this, 514893565874730L);
            if (result.isSupported) {
                return (KGDownloadJob) result.result;
            }
        }
        // skipExists becomes needCache, startTask is true, and extraFlag becomes refreshHash.
        return addDefaultDownloadJob(kgFile, holder, skipExists, true, extraFlag);
    }

    @Override
    public boolean updateFileHolder(KGFile kgFile, FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(kgFile, holder, this, 515305882741290L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return jobManager.containsFile(kgFile, holder);
    }

    @Override
    public void cancelTask(String key) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(key, this, 515073954503724L).isSupported) {
            return;
        }
        // Every record matching the key loses its jobs, and the holder flags of all of them are
        // then updated in one call; a null result changes nothing.
        List<KGFile> files = getFilesByKey(key);

        if (files != null) {
            long[] ids = new long[files.size()];

            for (int i = 0; i < files.size(); i++) {
                ids[i] = files.get(i)
                        .getFileId();
                // 从任务列表里叉去掉
                jobManager.deleteJobsById(ids[i]);
            }

            FileManager2.updateHolderFlags(ids);
        }
    }

    @Override
    public boolean startNovelBatch(String[] urls, @IntRange(from = 0L) long position, IFileNovelEventListener listener)
            throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(urls, position, listener, this, 515353127382061L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return NovelEventDispatcher.postArrayTask(urls, position, listener);
    }

    @Override
    public boolean addNovelListenerForUrl(String url, @IntRange(from = 0L) long position,
            IFileNovelEventListener listener) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(url, position, listener, this, 515327357577775L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return NovelEventDispatcher.postRunnableTask(url, position, listener);
    }

    @Override
    public boolean isFileCompleted(String url, @IntRange(from = 0L) long position) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(url, position, this, 515335947512873L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return NovelEventDispatcher.postStringTask(url, position);
    }

    @Override
    public boolean addFileTask(String absPath, FileHolder handle, boolean cancel) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(absPath, handle, cancel, this, 514923630646313L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return jobManager.stopJobByKey(absPath, handle, cancel);
    }

    @Override
    public boolean isTaskFinished(long taskId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(taskId, this, 514897860842027L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return jobManager.cancelTask2(taskId);
    }

    @Override
    public void removeTask(long jobId) throws RemoteException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(jobId, this, 515529219507766L).isSupported) {
            return;
        }
        getDownloadEngine().removeTask(jobId);
    }

    @Override
    public boolean addFileHolder(String dest, FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(dest, holder, this, 514915040711215L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return jobManager.cancelDownload(dest, holder);
    }

    @Override
    public void registerFileListener(IFileEventListener listener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 515250048165421L).isSupported) {
            return;
        }
        jobManager.addFileEventListener(listener);
    }

    @Override
    public boolean addFileInHolder(long dest, FileHolder state) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(dest, state, this, 515310177708587L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return jobManager.isDownloading(dest, state);
    }

    public void startDownloadJobByReDownloadNewProcess(List<com.zaltatro.common.filemanager.job.DownloadJob> pendingJobs, int batchSize, long fileId,
            FileHolder holder, KGFile currentFile, boolean forceDownload, boolean useInCallback, boolean flushNow) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxyALotArgs(new Object[]{pendingJobs, batchSize, fileId,
                holder, currentFile, forceDownload, useInCallback, flushNow}, this, 514842026266158L).isSupported) {
            return;
        }
        // Global value 2731 fills startFileDownload's skipStart slot, here and in the batch
        // flushes, so when it is set nothing is started from this method.
        boolean isP2pEnabled = GlobalVariateHelper.getBoolean(2731, false);

        // Only download-holder jobs that pass isJobInvalid's checks wait for batch deduction.
        // Every other case first flushes what is pending, so earlier jobs keep their order, and
        // then hands this job to startFileDownload on its own.
        if (!isDownloadHolder(holder)) {
            if (DebugLog.getReportLogEnabled() && holder != null) {
                LMFileLog.logMessage("DownloadMusic",
                        "startDownloadJobByReDownloadNewProcess !isJobValidForDeduction() holdertype = " + holder.getType());
            }
            flushPendingJobs(pendingJobs, forceDownload, useInCallback, isP2pEnabled, currentFile);
            startFileDownload(forceDownload, useInCallback, isP2pEnabled, currentFile, fileId);
            return;
        }

        // The job is looked up by the id it was given; a missing job is handled like a
        // non-download holder.
        com.zaltatro.common.filemanager.job.DownloadJob runtimeJob = jobManager.getJobById(fileId);
        if (runtimeJob == null) {
            LMFileLog.logMessage("DownloadMusic", "startDownloadJobByReDownloadNewProcess runtimeJob==null runtimeJob==null ");
            flushPendingJobs(pendingJobs, forceDownload, useInCallback, isP2pEnabled, currentFile);
            startFileDownload(forceDownload, useInCallback, isP2pEnabled, currentFile, fileId);
            return;
        }

        if (isJobInvalid(runtimeJob)) {
            if (DebugLog.getReportLogEnabled() && runtimeJob.getFileClass() != null) {
                int qualityType = runtimeJob.getHost() != null ? runtimeJob.getHost().getQualityType() : -1;
                LMFileLog.logMessage("DownloadMusic", "startDownloadJobByReDownloadNewProcess fileClassID = "
                        + runtimeJob.getFileClass().getClassId() + " getQualityType=" + qualityType
                        + " behavior=" + runtimeJob.getFileClass().getBehavior()
                        + " fileName=" + runtimeJob.getFileClass().getFileName());
            }

            flushPendingJobs(pendingJobs, forceDownload, useInCallback, isP2pEnabled, currentFile);
            startFileDownload(forceDownload, useInCallback, isP2pEnabled, currentFile, fileId);
        } else {
            if (runtimeJob.getFileClass() != null) {
                int quality = runtimeJob.getHost() != null ? runtimeJob.getHost().getQualityType() : -1;
                LMFileLog.logMessage("DownloadMusic",
                        "startDownloadJobByReDownloadNewProcess checkProcessBatchPointDeduction fileClassID = "
                        + runtimeJob.getFileClass().getClassId() + " getQualityType=" + quality
                        + " fileName=" + runtimeJob.getFileClass().getFileName());
            }

            // Valid jobs are not started here but when the batch is flushed: with batchSize 3 the
            // third job triggers one request for all three, and flushNow sends a short batch at
            // once.
            pendingJobs.add(runtimeJob);
            // 攒够一批或要求立即提交时才提交队列
            if (pendingJobs.size() >= batchSize || flushNow) {
                flushPendingJobs(pendingJobs, forceDownload, useInCallback, isP2pEnabled, currentFile);
            }
        }
    }

    // ---- merged from FileManager.5.java ----

    @Override
    public boolean checkHolderExists(String holder, FileHolder type) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(holder, type, this, 515314472675884L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True when the default novel path for holder has an active job, or the current user has
        // an unfinished supplement task for it.
        return jobManager.hasActiveJob(NovelTaskHelper.getDefaultNovelPath(holder))
                || NovelTaskSupplementManager.getInstance().hasUnfinishedTask(holder, CommonEnvManager.getUserId());
    }

    @Override
    public List<KGDownloadingInfo> getAllDownloadingInfos() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 514970875287084L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return jobManager.getDownloadingInfos();
    }

    @Override
    public KGFileDownloadInfo[] getDownloadInfosByPath(String path) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 514807666527278L);
            if (result.isSupported) {
                return (KGFileDownloadInfo[]) result.result;
            }
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // One slot per matching record, in query order; a slot stays null when the record has no
        // row, or when neither the record's file nor the row's file exists and the row is past
        // state 0.
        List<KGFile> files = FileManager2.queryFilesByKey(path);
        if (files != null && files.size() != 0) {
            KGFileDownloadInfo[] arr = new KGFileDownloadInfo[files.size()];
            for (int i = 0; i < files.size(); i++) {
                KGFile file = files.get(i);
                KGFileDownloadInfo info = DownloadInfoDao.queryById(file.getFileId());
                if (info != null) {
                    if (!KGDirectoryManager.isFileExists(file) && !KGDirectoryManager.isDownloadFileExists(info)) {
                        // neither file exists: only a record in state 0 is kept
                        if (!KGDirectoryManager.isFileExists(file) && info.getDownloadState() == 0) {
                            arr[i] = info;
                        }
                    } else {
                        arr[i] = info;
                    }
                }
            }
            return arr;
        }
        return null;
    }

    @Override
    public void updateHolderForFile(long fileId, FileHolder fileHolder) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(fileId, fileHolder, this, 515022414895656L).isSupported) {
            return;
        }
        FileManager2.updateFileHolder(fileId, fileHolder);
    }

    void reportLocalResCheck(@IntRange(from = 0L) long count) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(count, this, 515610823887921L).isSupported) {
            return;
        }
        String[] values;
        // The helper's counters change and reset only under its monitor; the event is sent after
        // the lock is released, with the summary values copied out.
        synchronized (helper) {
            if (helper.recordSize(count)) {
                values = helper.buildSummary();
            } else {
                values = null;
            }
        }
        if (values != null) {
            // Two values go out: the counts line and the slow list.
            P2PStatManager.reportEvent("check_local_res", values[0], values[1]);
        }
    }

    @Override
    public void setTaskState(long id, int kind) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(id, kind, this, 515009529993261L).isSupported) {
            return;
        }
        jobManager.grabBandwidth(id, kind);
    }

    @Override
    public long getFileSizeByPath(String path) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 515602233952823L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Engine-managed sizes come from the engine when TSDK is available and the engine is
        // ready. Otherwise the share-library files under path are summed by their length on disk;
        // a missing file reports 0 and, like any failing file, adds nothing, so paths of 100
        // bytes, missing and 50 bytes give 150.
        if (TsdkHelper.isAvailable() && getDownloadEngine().isReady()) {
            return jobManager.getDownloadEngine().getCachedSize(path);
        }
        HashMap<Long, String> paths = ShareLibraryDao.getInstance().findPathsByDir(path);
        long size = 0L;
        if (paths != null) {
            size = 0L;
            for (String downloadPath : paths.values()) {
                try {
                    long realSize = new File(downloadPath).length();
                    if (realSize > 0L) {
                        size += realSize;
                    }
                } catch (Exception e) {
                    if (DebugLog.anyLogEnabled) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return size;
    }

    @Override
    public boolean requestClearHolders(int type, int playMode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(type, playMode, this, 515048184699438L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Type 0 is refused with false; any other type is cleared and true is returned.
        if (type == 0) {
            return false;
        }
        clearHolders(type, playMode);
        return true;
    }

    @Override
    public TrackerResult getTrackerResult(String shortHash) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(shortHash, this, 515490564801589L);
            if (result.isSupported) {
                return (TrackerResult) result.result;
            }
        }
        return TrackerInfoCache.getInstance().getTrackerResult(shortHash);
    }

    @Override
    public int deleteFiles(long[] fileIds, int deleteFromType, boolean deleteFile, String reason) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(fileIds, deleteFromType, deleteFile, reason, this, 515069659536427L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // For each file still on disk while deleteFile is set, the reason gains its absolute path
        // and deleteFromType becomes 7 before the delete is logged and reported.
        List<KGFile> files = getFilesByIds(fileIds);
        for (KGFile file : files) {
            if (file != null) {
                File f;
                boolean fileExists;
                if (deleteFile && !TextUtils.isEmpty(file.getFilePath()) && (f = new PathFile(file.getFilePath())).exists()) {
                    reason = "deleteFileById_error2: " + f.getAbsolutePath() + ";\n" + reason;
                    deleteFromType = 7;
                    fileExists = true;
                } else {
                    fileExists = false;
                }
                if (reason != null) {
                    KGLogger.getInstance().logDelete(file.getFilePath(), reason, false, false);
                }
                if (fileExists && deleteFile) {
                    KGLogger.getInstance().recordDeletedFile(new File(file.getFilePath()), deleteFromType, true);
                }
            }
        }
        return deleteKGFiles(files, deleteFromType, deleteFile);
    }

    @Override
    public boolean setNovelListener(@IntRange(from = 0L) long userId, IFileNovelEventListener listener) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(userId, listener, this, 515323062610478L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return NovelEventDispatcher.postCancelTask(userId, listener);
    }

    public KGDirectoryManager getDirectoryManager() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 515722493039155L);
            if (result.isSupported) {
                return (KGDirectoryManager) result.result;
            }
        }
        return directoryManager;
    }

    public synchronized void cancelTask3(String s) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(s, this, 514996645091370L).isSupported) {
            return;
        }
        // The only synchronized method in this class; it holds this instance's lock while the
        // queues under prefix s are stopped.
        jobManager.stopQueuesWithPrefix(s);
    }

    @Override
    public List<KGDownloadingInfo> getDownloadingByHolder(FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(holder, this, 514953695417896L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return jobManager.getDownloadingInfosByHolder(holder);
    }

    @Override
    public String resolveFilePath(String shortHash, String path) throws RemoteException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(shortHash, path, this, 515524924540469L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getDownloadEngine().resolveFilePath(shortHash, path);
    }

    public DownloadEngine getDownloadEngine() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 515383192153644L);
            if (result.isSupported) {
                return (DownloadEngine) result.result;
            }
        }
        // Every engine call in this class reaches the job manager's engine, through this getter or
        // directly.
        return jobManager.getDownloadEngine();
    }

    @Override
    public List<KGFile> getFilesByIds(long[] ids) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ids, this, 515370307251753L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return FileManager2.queryFilesByIds(ids);
    }

    @Override
    public KGFileDownloadInfo getDownloadInfoById(@IntRange(from = 0L) long id) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, this, 514794781625387L);
            if (result.isSupported) {
                return (KGFileDownloadInfo) result.result;
            }
        }
        // Returns the row unless neither the record's file nor the row's file exists. In that case
        // a row in state 0 is still returned, as is a finished row with a resource key while TSDK
        // is available; anything else gives null.
        KGFile file = getFileById(id);
        if (file == null) {
            return null;
        }
        KGFileDownloadInfo info = DownloadInfoDao.queryById(file.getFileId());
        if (info != null) {
            if (!KGDirectoryManager.isFileExists(file) && !KGDirectoryManager.isDownloadFileExists(info)) {
                if (!KGDirectoryManager.isFileExists(file) && info.getDownloadState() == 0) {
                    return info;
                }
                if (TextUtils.isEmpty(info.getResourceKey()) || info.getDownloadState() != 1 || !TsdkHelper.isAvailable()) {
                    return null;
                }
            }
            return info;
        }
        return null;
    }

    @Override
    public KGFileDownloadInfo getDownloadInfoByUrl(String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 514799076592684L);
            if (result.isSupported) {
                return (KGFileDownloadInfo) result.result;
            }
        }
        return getDownloadInfoWithFilter(url, null);
    }

    @Override
    public boolean isFileInCache(String path) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 515606528920624L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Not only a query: unless the engine holds path, every share-library file under it is
        // deleted from disk with flag 14, and the share rows for all those paths are removed
        // either way. True when the engine holds the path or a share file was deleted.
        boolean isP2PFile = false;

        if (TsdkHelper.isAvailable()) {
            isP2PFile = jobManager.getDownloadEngine().containsFile(path);
        }
        boolean isLibFile = false;
        HashMap<Long, String> items = ShareLibraryDao.getInstance().findPathsByDir(path);
        if (items != null) {
            ArrayList<String> pathList = new ArrayList<>();
            for (String downloadPath : items.values()) {
                if (!isP2PFile) {
                    FileUtil.deleteFile(new File(downloadPath), 14);
                    isLibFile = true;
                }
                pathList.add(downloadPath);
            }
            ShareLibraryDao.getInstance().deleteByFilePaths(pathList);
        }
        return isP2PFile || isLibFile;
    }

    public KGFileDownloadInfo getDownloadInfoWithFilter(String path, BestFileFilter filter) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(path, filter, this, 514803371559981L);
            if (result.isSupported) {
                return (KGFileDownloadInfo) result.result;
            }
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // A null filter means preferValid with quality 0, so any quality is accepted and absolute
        // original paths are not skipped; the row is then filtered as in getDownloadInfoById.
        KGFile file = findFileByPath(path, filter == null ? BestFileFilter.create(true, 0L, 0) : filter);
        if (file == null) {
            return null;
        }
        KGFileDownloadInfo info = DownloadInfoDao.queryById(file.getFileId());
        if (info != null) {
            if (!KGDirectoryManager.isFileExists(file) && !KGDirectoryManager.isDownloadFileExists(info)) {
                if (!KGDirectoryManager.isFileExists(file) && info.getDownloadState() == 0) {
                    return info;
                }
                if (TextUtils.isEmpty(info.getResourceKey()) || info.getDownloadState() != 1 || !TsdkHelper.isAvailable()) {
                    return null;
                }
            }
            return info;
        }
        return null;
    }

    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 515645183626801L).isSupported) {
            return;
        }
        // Clears cached configuration and the engine's temp cache, asks the share library for a
        // pick check and clears the diffusion config cache; the last two are skipped before init.
        jobManager.clearConfigCache();
        getDownloadEngine().clearTempCache();

        if (shareLibraryManager != null) {
            shareLibraryManager.requestPickCheck();
        }

        if (downloadConfig != null) {
            downloadConfig.clearConfigCache();
        }
    }

    @Override
    public int compareFileVersion(String shortHash, String filePath) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(shortHash, filePath, this, 515554989312052L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getDownloadEngine().compareFileVersion(shortHash, filePath);
    }

    @Override
    public List<KGDownloadingInfo> getDownloadingByName(String keyword) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(keyword, this, 514940810515501L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return jobManager.getDownloadingInfosByKey2(keyword);
    }

    @Override
    public String getFileNameByType(int fileHolderType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileHolderType, this, 515284407904301L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return directoryManager.getHolderDir(fileHolderType);
    }

    public Map<AudioQuality, KGFileDownloadInfo> getDownloadInfoMap(long id, String shortHash, FileHolder status) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(id, shortHash, status, this, 514811961494575L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        // Needs an id above 0 or a short hash, and status must not be null. For each stored file,
        // the row for its quality is kept when its available path exists on disk, and for a local
        // holder only when FileUtil also finds it valid; a later file of the same quality
        // overwrites an earlier one.
        if (id <= 0L && TextUtils.isEmpty(shortHash)) {
            return null;
        }
        HashMap<AudioQuality, KGFileDownloadInfo> fileMap = new HashMap<>();

        List<KGFile> kgFiles = KGFileDao.listByMixIdHashAndHolder(id, shortHash, status.getStatus());
        if (kgFiles == null) {
            return null;
        }
        //遍历所有文件
        for (KGFile kgFile : kgFiles) {
            KGFileDownloadInfo downloadInfo = FileManager2.queryDownloadInfo(id, shortHash, kgFile.getQualityType());
            if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getAvailablePath())
                    && new PathFile(downloadInfo.getAvailablePath()).exists()) {
                if (status.getStatus() == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) {
                    if (FileUtil.isValidFile(downloadInfo.getAvailablePath())) {
                        fileMap.put(AudioQuality.fromType(kgFile.getQualityType()), downloadInfo);
                    }
                } else {
                    fileMap.put(AudioQuality.fromType(kgFile.getQualityType()), downloadInfo);
                }
            }
        }
        return fileMap;
    }

    public void cancelTasksByType(int type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(type, this, 515104019275307L).isSupported) {
            return;
        }
        jobManager.resetQueue(type);
    }

    @Override
    public boolean checkFileLimit(String fileHash, int fileLimit) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fileHash, fileLimit, this, 515061069601833L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(fileHash)) {
            return false;
        }
        // Deletes every record matching the key together with its disk file, using fileLimit as
        // the delete flag; true only when every record delete succeeds, and false when nothing
        // matched.
        List<KGFile> files = FileManager2.queryFilesByKey(fileHash);
        if (files != null && files.size() > 0) {
            boolean deleteSuccess = true;
            for (KGFile file : files) {
                if (file != null) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logWarning(TAG, "deleteFileByLike--删除文件: " + file.getFilePath());
                    }
                    deleteSuccess &= deleteKGFile(file, fileLimit, false);
                }
            }
            return deleteSuccess;
        }
        return false;
    }

    @Override
    public void updateFileInfo(long id, int fileSize, String filePath) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(id, fileSize, filePath, this, 514764716853804L).isSupported) {
            return;
        }
        jobManager.updateDownloadTask(id, fileSize, filePath);
    }

    public List<KGFile> getFilesByKey(String like) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(like, this, 515374602219050L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return FileManager2.queryFilesByKey(like);
    }

    @Override
    public void setDownloadOptions(String url, int resourceType, boolean supportP2P, int priority, int speedLimit) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy5Arg(url, resourceType, supportP2P, priority, speedLimit, this, 515146968948781L).isSupported) {
            return;
        }
        jobManager.sendJobInfo(url, resourceType, supportP2P, priority, speedLimit);
    }

    public int getResourceCount() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 515640888659504L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Counts share-library records; 0 before init.
        return shareLibraryManager != null ? shareLibraryManager.countShareRecords() : 0;
    }

    @Override
    public KGFile createKGFile(String filePath, long id, int resType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(filePath, id, resType, this, 514773306788398L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        // An empty path returns null before any record is made.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return FileManager2.createFile(filePath, id, resType, null);
    }

    @Override
    public List<SimpleKGDownloadingInfo> getSimpleDownloadingInfos(long[] ids) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ids, this, 514949400450095L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return jobManager.getSimpleDownloadingInfos(ids);
    }

    public ShareLibraryManager.ResourceReportHandler getResourceReportHandler() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 515387487120941L);
            if (result.isSupported) {
                return (ShareLibraryManager.ResourceReportHandler) result.result;
            }
        }
        return jobManager.getResourceReportHandler();
    }

    @Override
    public void removeFileByPath(String filePath) throws RemoteException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(filePath, this, 515572169181744L).isSupported) {
            return;
        }
        getDownloadEngine().removeFile(filePath);
    }

    @Override
    public void cancelByUrl(String url) throws RemoteException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(url, this, 515576464149041L).isSupported) {
            return;
        }
        getDownloadEngine().removeFile(url);
    }

    @Override
    public long addDownloadTask(String url, String saveDir, int fileSize, int fileHashType, long audioId, String shortHash,
                                String playUrl, String refrerUrl, String tryFilePath, long tryFileSize, String displayName,
                                String songName, String artist, String fileHash, int trackList) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{url, saveDir, fileSize, fileHashType, audioId,
                    shortHash, playUrl, refrerUrl, tryFilePath, tryFileSize, displayName, songName, artist, fileHash,
                    trackList}, this, 514769011821101L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return FileManager2.addDownloadTask(url, saveDir, fileSize, fileHashType, audioId, shortHash, playUrl, refrerUrl,
                tryFilePath, tryFileSize, displayName, songName, artist, fileHash, trackList);
    }

    @Override
    public long[] getFileIds(String likeExp, String shortHash) throws RemoteException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(likeExp, shortHash, this, 515542104410161L);
            if (result.isSupported) {
                return (long[]) result.result;
            }
        }
        return getDownloadEngine().queryFileIds(likeExp, shortHash);
    }

    // ---- merged from FileManager.6.java ----



	@Override
    public long[] addFilesWithIds(KGFile[] files, FileHolder holder, boolean retry, boolean memory) {
        // Batch form of createDownloadJob, returning one job id per input in input order: 0 for a
        // file already complete in place, -1 for a file without an id, otherwise the job manager's
        // id. Without retry new files are inserted and complete files reported finished; with
        // retry new files are not inserted and complete files are checked against the holder's
        // target path. With ObjectRef.isOpen2 the writes are gathered and done in batch calls
        // after the loop.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(files, holder, retry, memory, this, 514837731298861L);
            if (proxyResult.isSupported)
                return (long[]) proxyResult.result;
        }
        // Maps keyed by file key sort the batch: existsKGFile holds stored records, insertKGFile
        // new files to insert, downloadedKGFile files complete in place, downloadDeleteKGFile
        // complete files whose job is reported finished, downloadCompleteFilePath the engine key
        // per file id for those, and addDownloadTableFile stored files that gained this holder.
        // Inputs with the same key share one entry.
        HashMap<String, KGFile> existsKGFile = new HashMap<String, KGFile>();
        HashMap<String, KGFile> insertKGFile = new HashMap<String, KGFile>();
        HashMap<String, KGFile> downloadedKGFile = new HashMap<String, KGFile>();
        HashMap<String, KGFile> downloadDeleteKGFile = new HashMap<String, KGFile>();
        HashMap<Long, String> downloadCompleteFilePath = new HashMap<Long, String>();
        HashMap<String, KGFile> addDownloadTableFile = new HashMap<String, KGFile>();
        HashMap<String, KGFileDownloadInfo> kgFileDownloadInfoMap = new HashMap<>();

        // A null holder defaults to the audiobook holder.
        if (holder == null) {
            holder = FileHolderFactory.audiobookHolder;
        }
		// Stored records are resolved in one batch call, matched to inputs by index, when
		// ObjectRef.isOpen and memory is off. With memory on, the inputs themselves stand in for
		// their stored records when ObjectRef.isOpen; otherwise each file is looked up by key in
		// the loop.
		KGFile[] tmpKGFiles = files;
        if(ObjectRef.isOpen() && !memory){
			tmpKGFiles = KGFileDao.resolveFiles(files);
		}else if(!memory){
            tmpKGFiles = null;
        }

		if(DebugLog.anyLogEnabled){
			if(tmpKGFiles != null){
				LMFileLog.logMessage("DownloadMusic", "addDownloadFilesReturnIds tmpKGFiles size："+tmpKGFiles.length);
			}
		}

        for (int i = 0; i < files.length; i++) {
            KGFile kgFile = files[i];
            // Inputs that fail the hash checks, or have neither a URL nor a key, are skipped and
            // enter no map.
            if (!TextUtils.isEmpty(kgFile.getMusicHashLowerCase())) {
                //歌曲
                if (kgFile.isNeedInit()) {
                    if (kgFile.getClassId() == 1) {
                        if (!isHashString(kgFile.getMusicHashLowerCase())
                                || !isHashString(kgFile.getNormalizedHash())
                                || kgFile.getQualityType() == AudioQuality.QUALITY_NONE.getType()) {
                            // Reported under sub-code 3, where the single-file path uses 2.
                            ERM.getInstance().report(11725025, 3, "download hashInValid：" + kgFile.getSongSource());
                            PlayerLogger.logPlayerEvent(TAG, "download hashInValid：" + kgFile.getSongSource());
                            continue;
                        }
                    } else if (kgFile.getClassId() == 8 || kgFile.getClassId() == 10) {
                        if (!isHashString(kgFile.getNormalizedHash())) {
                            continue;
                        }
                    }
                }

            } else {
                if (TextUtils.isEmpty(kgFile.getUserDownloadUrl()) && TextUtils.isEmpty(kgFile.getFileKey())) {
                    continue;
                }
                // A URL file without a URL uses its key as the only URL, as in createDownloadJob.
                if (TextUtils.isEmpty(kgFile.getUserDownloadUrl())) {
                    String[] urls = new String[1];
                    urls[0] = kgFile.getFileKey();
                    files[i].setUserDownloadUrls(urls);
                }

            }
			KGFile mfile;
			if(ObjectRef.isOpen() && tmpKGFiles != null && tmpKGFiles.length > i){
				mfile = tmpKGFiles[i];
				if(DebugLog.anyLogEnabled){
					LMFileLog.logMessage("DownloadMusic", "addDownloadFilesReturnIds 402 tmpFile："+mfile);
				}
			}else {
				// External files are looked up without a quality filter, others with one built
				// from the request.
				mfile = KGFileDao.findByUserKey(files[i].getFileKey(), FileUtil.isExternalFile(files[i]) ? null : BestFileFilter.create(files[i].isForceDownloadMasked(), files[i].getFileSize(), files[i].getQualityType()));
				if(DebugLog.anyLogEnabled){
					LMFileLog.logMessage("DownloadMusic", "addDownloadFilesReturnIds 406 tmpFile："+mfile);
				}
			}
            if (mfile != null) {
				if(DebugLog.anyLogEnabled){
					LMFileLog.logMessage("DownloadMusic", "文件已存在fileInfo："
							+ "[" + files[i].getFilePath()+" ,"+files[i].getMusicName()+" ,"+files[i].getTargetDir()+" ,"+files[i].getExtname() + " ]"
							+ "，tmpFile："+"["+mfile.getFilePath()+" ,"+mfile.getMusicName()+" ,"+mfile.getTargetDir()+" ,"+mfile.getExtname() +" ]");
				}

                // A stored record takes the request's encryption, crypt type and, for audiobooks,
                // its extension, target dir, queue type and ad and fee fields; the request takes
                // the record's id and path, and its hashes when they differ. Unlike the
                // single-file path, class 20 does not keep its own hashes here.
                existsKGFile.put(mfile.getFileKey(), mfile);
                if (files[i].isEncryptDownload()){
                    mfile.setEncryptDownload(true);
                }
                mfile.setCryptType(files[i].getCryptType());
                if (AudiobookPayUtils.isAudiobookFile(files[i])) {
                    if (FileUtil.isValidExtName(files[i].getExtname())) {
                        mfile.setExtname(files[i].getExtname());
                    }
                    if (!TextUtils.isEmpty(files[i].getTargetDir())) {
                        mfile.setTargetDir(files[i].getTargetDir());
                    }
                    if (!TextUtils.isEmpty(files[i].getQueueType())) {
                        mfile.setQueueType(files[i].getQueueType());
                    }
                    mfile.setAudioType(files[i].getAudioType());
                    mfile.setFreeForAd(files[i].getFreeForAd());
                    mfile.setLbookFeeValue(files[i].getLbookFeeValue());
                }
                files[i].setFileId(mfile.getFileId());
                files[i].setFilePath(mfile.getFilePath());
                if ((!TextUtils.isEmpty(mfile.getNormalizedHash()) && !TextUtils.equals(mfile.getNormalizedHash(), files[i].getNormalizedHash()))
                        || !TextUtils.isEmpty(mfile.getMggHash()) && !TextUtils.equals(mfile.getMggHash(), files[i].getMggHash())) {
                    files[i].setMggHash(mfile.getMggHash());
                    files[i].setFileHash(mfile.getNormalizedHash());
					if(DebugLog.anyLogEnabled){
						LMFileLog.logMessage("DownloadMusic", "处理fileHash和mggHash: " + mfile.getNormalizedHash());
					}
                }

                if (TextUtils.isEmpty(files[i].getExtname()) && !TextUtils.isEmpty(mfile.getExtname())) {
                    files[i].setExtname(mfile.getExtname());
                }
            } else {
                // Without retry an unknown file is queued for insertion; with retry it is not
                // inserted.
                if (!retry) {
                    insertKGFile.put(files[i].getFileKey(), files[i]);
                }
            }
        }

		// With ObjectRef.isOpen all holders of the stored files are read in one query and checked
		// from memory below.
		Map<Long, List<FileHolder>> filesHolderMap = null;
        if (ObjectRef.isOpen() && !existsKGFile.isEmpty()) {
			//批量查询file 及对应 holders
            List<Long> fileIdList = new ArrayList<>();
			for(Map.Entry<String, KGFile> entry : existsKGFile.entrySet()) {
				KGFile mFile = entry.getValue();
				if(mFile != null)
					fileIdList.add(mFile.getFileId());
			}
			filesHolderMap = FileManager2.getHoldersByFileIds(fileIdList);
		}


        Map<Long, KGFileDownloadInfo> _kgdfMap = null;
        List<Long> _fileIds = null;
        List<KGFileDownloadInfo> insertKGFileDownloadInfos = null;
        Map<Long, KGFileDownloadInfo> updateDownloadInfoMap = null;
        Map<Long, KGFile> updateKGFileInfoMap = null;
        // With ObjectRef.isOpen2 changes are gathered: new holder links in _fileIds, new rows in
        // insertKGFileDownloadInfos, changed rows in updateDownloadInfoMap and changed paths in
        // updateKGFileInfoMap, all written after the loop. The stored files' rows are read in one
        // query into _kgdfMap.
        if (ObjectRef.isOpen2()) {
            _fileIds = new ArrayList<>();
            insertKGFileDownloadInfos = new ArrayList<KGFileDownloadInfo>();
            updateDownloadInfoMap = new HashMap<>();
            updateKGFileInfoMap = new HashMap<Long, KGFile>();
            List<Long> existFileIds = new ArrayList<>();
            for (Map.Entry<String, KGFile> entry : existsKGFile.entrySet()) {
                existFileIds.add(entry.getValue().getFileId());
            }
            if (!existFileIds.isEmpty()) {
                _kgdfMap = new HashMap<>(existFileIds.size());
                for (KGFileDownloadInfo entry : FileManager2.getDownloadInfos(existFileIds)) {
                    _kgdfMap.put(entry.getFileId(), entry);
                }
            }
        }
        for (Map.Entry<String, KGFile> entry : existsKGFile.entrySet()) {
            KGFile mfile = entry.getValue();
            long fileId = mfile.getFileId();
            boolean isAutoDowload;
            isAutoDowload = canAutoDownloadType(holder.getStatus(), mfile.getClassId(), mfile.isCacheEncrypt());
            // Each stored file gets a fresh temp path as in createDownloadJob, used when its row
            // is reset or created.
            String tmpPath = directoryManager.generateMusicTempPathV2(
                    mfile.getMixId()
                    , mfile.getQualityType()
                    , mfile.getFileId()
                    , mfile.getNormalizedHash()
                    , mfile.getMggHash()
                    , mfile.getExtname()
                    , holder.getStatus()
                    , mfile.getClassId()
                    , mfile.isNetPlay()
                    , mfile.isMemoryOnly()
                    , isAutoDowload
                    , mfile.isHugeFile()
                    , mfile.getUserDownloadUrl()
                    , false
                    , mfile.getVoiceId());


            if(DebugLog.anyLogEnabled){
				LMFileLog.logMessage("DownloadMusic", "已有下载记录 addDownloadFilesReturnIds tmpPath:"+tmpPath+", mfile.getFilepath: "+mfile.getFilePath());
			}

            // filterHolderTypes lists the holder types the file had before this one was added; it
            // stays empty when the file already had this holder.
            List<FileHolderType> filterHolderTypes = new ArrayList<FileHolderType>();
            // whether the file already belongs to this holder
            boolean hasHolder = false;
            if (ObjectRef.isOpen()) {
				if(filesHolderMap != null && filesHolderMap.containsKey(fileId)){
					List<FileHolder> holders = filesHolderMap.get(fileId);
					if(holders != null){
						for(FileHolder _holder : holders){
							if(_holder.getStatus() == holder.getStatus()){
								hasHolder = true;
								break;
							}
						}
					}
				}
            } else {
                hasHolder = FileManager2.hasFileHolder(fileId, holder);
            }
            // A stored file without this holder gains it here, or in the batch after the loop, and
            // is noted in addDownloadTableFile, which later fills the job's new-holder slot.
            if (!hasHolder) {
                if (ObjectRef.isOpen()) {
                    if (filesHolderMap!= null && filesHolderMap.containsKey(fileId)) {
                        filterHolderTypes = FileManager2.toHolderTypes(filesHolderMap.get(fileId));
                    }
                } else {
                    filterHolderTypes = FileManager2.getHolderTypes(fileId);
                }

                if (ObjectRef.isOpen2() && _fileIds != null) {
                    _fileIds.add(fileId);
                } else {
                    // 插入一条file holder
                    FileManager2.addFileHolder(fileId, holder);
                }

                addDownloadTableFile.put(mfile.getFileKey(), mfile);
            }


            if (!TextUtils.isEmpty(mfile.getFilePath())) {
				if(DebugLog.anyLogEnabled){
					LMFileLog.logMessage("DownloadMusic", "file find id:" + fileId + ", size:" + mfile.getFileSize());
				}
                KGFileDownloadInfo kgFileDownloadInfo = null;
                if (ObjectRef.isOpen2() && _kgdfMap != null && _kgdfMap.containsKey(fileId)) {
                    kgFileDownloadInfo = _kgdfMap.get(fileId);
                } else {
                    kgFileDownloadInfo = FileManager2.getDownloadInfo(fileId);
                }
                kgFileDownloadInfoMap.put(mfile.getFileKey(), kgFileDownloadInfo);
				if(DebugLog.getReportLogEnabled() && kgFileDownloadInfo != null){
					LMFileLog.logMessage("DownloadMusic", "startDownloadJobByReDownloadNewProcess downloadState=" + kgFileDownloadInfo.getDownloadState());
				}


                // Same codes as createDownloadJob: 2 when the engine's local store holds the
                // resource, 1 for a fully downloaded file that FileUtil finds valid and a regular
                // file, 0 otherwise; only rows in state 1 count. A row with a resource key that
                // the store lacks stays 0 without the local file being checked.
                int hasCompleteFile = 0;
                String p2pTmpUrl = null;
                String completePathFile = null;
                if (kgFileDownloadInfo != null && kgFileDownloadInfo.getDownloadState() == 1) {
					if(DebugLog.getReportLogEnabled()){
						LMFileLog.logMessage("DownloadMusic", "startDownloadJobByReDownloadNewProcess KGFileDownloadInfo.DONE getCacheKey= " + (TextUtils.isEmpty(kgFileDownloadInfo.getResourceKey())));
					}

                    if (!TextUtils.isEmpty(kgFileDownloadInfo.getResourceKey())) {
                        ResInfo resInfo = new ResInfo();
						if(DebugLog.getReportLogEnabled()){
							LMFileLog.logMessage("DownloadMusic", "startDownloadJobByReDownloadNewProcess KGFileDownloadInfo.DONE getCacheKey= " + (TextUtils.isEmpty(kgFileDownloadInfo.getResourceKey())) +
									" fileSize()=" + kgFileDownloadInfo.getFileSize() +
									" downloadSize()=" + kgFileDownloadInfo.getDownloadSize() +
									" isFileExistAndNotNullOfEncrypt=" + FileUtil.isValidFile(mfile.getFilePath()) +
									" isFile=" + FileUtil.isFile(mfile.getFilePath()));
						}

                        if (checkLocalRes(kgFileDownloadInfo.getResourceKey(), resInfo)) {
							if(DebugLog.getReportLogEnabled()){
								LMFileLog.logMessage("DownloadMusic", "startDownloadJobByReDownloadNewProcess addDownloadFilesReturnIds find tp2p cache: "
										+ resInfo.getPath() + ", filesize " + resInfo.getFileSize());
							}
                            hasCompleteFile = 2;
                            completePathFile = resInfo.getPath();
                            p2pTmpUrl = kgFileDownloadInfo.getResourceKey();
                        }

                    } else if (kgFileDownloadInfo.getFileSize() > 0
                            && kgFileDownloadInfo.getDownloadSize() == kgFileDownloadInfo.getFileSize()
                            && FileUtil.isValidFile(mfile.getFilePath())
                            && FileUtil.isFile(mfile.getFilePath())) {
						if(DebugLog.getReportLogEnabled()){
							LMFileLog.logMessage("DownloadMusic", "startDownloadJobByReDownloadNewProcess addDownloadFilesReturnIds isFileExistAndNotNullOfEncrypt");
						}
                        hasCompleteFile = 1;
                        completePathFile = mfile.getFilePath();
                    }
                }

                if (hasCompleteFile > 0) {
                    //添加下载的文件有已经缓存的cache文件
					if(DebugLog.getReportLogEnabled()){
						LMFileLog.logMessage("DownloadMusic", "startDownloadJobByReDownloadNewProcess hasCompleteFile>0 downloadNow=" + retry);
					}


                    // Without retry a complete file is reported finished with its engine key. With
                    // retry a non-null target path also reports it finished, while a null target
                    // puts it in downloadedKGFile for id 0, plus a cache job for the earlier
                    // holder types when this holder's type is not among them.
                    if (!retry) {
                        downloadDeleteKGFile.put(mfile.getFileKey(), mfile);
                        downloadCompleteFilePath.put(mfile.getFileId(), p2pTmpUrl);
                    } else {
                        String duplicateFileName;
                        String duplicateFilePath = mfile.getTargetPath();
                        duplicateFileName = mfile.getMusicName();
						if(DebugLog.anyLogEnabled){
							LMFileLog.logMessage("DownloadMusic", "addDownloadFilesReturnIds file:" + duplicateFileName + " is done,extname:" + mfile.getExtname());
						}

                        String targetFilePathStr = directoryManager.buildMovedHolderPath(
                                completePathFile
                                , duplicateFilePath
                                , duplicateFileName
                                , mfile.getExtname()
                                , mfile.getQualityType()
                                , holder.getStatus()
                                , mfile.isEncryptDownload()
                                , mfile.getCryptType()
                        );

                        if (targetFilePathStr != null) {
                            downloadDeleteKGFile.put(mfile.getFileKey(), mfile);
                            downloadCompleteFilePath.put(mfile.getFileId(), p2pTmpUrl);

                        } else {
                            downloadedKGFile.put(mfile.getFileKey(), mfile);
                            if (filterHolderTypes != null) {
                                FileHolderType type = FileHolderType.fromType(holder.getStatus());
                                if (!filterHolderTypes.contains(type)) {
                                    jobManager.addCacheJob(mfile.getFileKey(), mfile.getFileId(),
                                            filterHolderTypes.toArray(new FileHolderType[0]),
                                            type, false, null);
                                }
                            }
                        }
                    }

                } else if (kgFileDownloadInfo == null) {
                    // an existing local file keeps its own path
                    if (FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType() != holder.getStatus() || !FileUtil.isExist(mfile.getFilePath())) {
                        // The record moves to the temp path and gets a fresh row in state 0,
                        // written now or added to the batch.
                        mfile.setFilePath(tmpPath);
                        if (ObjectRef.isOpen2() && updateKGFileInfoMap != null) {
                            updateKGFileInfoMap.put(fileId, mfile);
                        } else {
                            FileManager2.updateFilePath(fileId, tmpPath);
                        }
                        if (ObjectRef.isOpen2() && insertKGFileDownloadInfos != null) {
                            KGFileDownloadInfo newInfo = new KGFileDownloadInfo();
                            newInfo.setFileId(fileId);
                            newInfo.setDownloadSize(0L);
                            newInfo.setDownloadUrl("");
                            newInfo.setTempPath(mfile.getFilePath());
                            newInfo.setFileHash(mfile.getNormalizedHash());
                            newInfo.setFileSize(0L);
                            newInfo.setMusicHash(mfile.getMusicHashLowerCase());
                            newInfo.setFileKey(mfile.getFileKey());
                            insertKGFileDownloadInfos.add(newInfo);
                        } else {
                            FileManager2.insertDownloadInfo(fileId, 0L, "", mfile.getFilePath(), mfile.getNormalizedHash(), 0L,
                                    mfile.getMusicHashLowerCase(), mfile.getFileKey());
                        }
                    }
                } else if (kgFileDownloadInfo.getDownloadState() == 1) {
                    // A finished row whose file failed the checks is reopened on the temp path,
                    // with its downloaded size reset when it equals the file size, as in
                    // createDownloadJob.
                    jobManager.onTaskFinished(fileId, false, null);
                    if (ObjectRef.isOpen2() && updateDownloadInfoMap != null) {
                        kgFileDownloadInfo.setDownloadState(0);
                        kgFileDownloadInfo.setTempPath(tmpPath);
                        if (kgFileDownloadInfo.getDownloadSize() == kgFileDownloadInfo.getFileSize()) {
                            kgFileDownloadInfo.setDownloadSize(0L);
                        }
                        updateDownloadInfoMap.put(kgFileDownloadInfo.getFileId(), kgFileDownloadInfo);
                    } else {
                        DownloadInfoDao.updateState(fileId, 0, tmpPath);
                        if (kgFileDownloadInfo.getDownloadSize() == kgFileDownloadInfo.getFileSize()) {
                            DownloadInfoDao.updateSizes(fileId, 0L, kgFileDownloadInfo.getFileSize());
                        }
                    }
                    mfile.setFilePath(tmpPath);
                    if (ObjectRef.isOpen2() && updateKGFileInfoMap != null) {
                        updateKGFileInfoMap.put(fileId, mfile);
                    } else {
                        KGFileDao.updateFilePathIfNotEmpty(fileId, tmpPath);
                    }
                } else {
                    // An unfinished row: the record moves to the temp path, and for an
                    // auto-download type an existing temp or cache file is deleted and the row
                    // reset to start over.
                    mfile.setFilePath(tmpPath);
                    if (ObjectRef.isOpen2() && updateKGFileInfoMap != null) {
                        updateKGFileInfoMap.put(fileId, mfile);
                    } else {
                        FileManager2.updateFilePath(fileId, tmpPath);
                    }
                    String filePath = kgFileDownloadInfo.getAvailablePath();
                    if (!TextUtils.isEmpty(filePath)) {
                        boolean needClear = false;
                        if (filePath.endsWith(GlobalEnv.DOWNLOAD_TEMP_EXT) || filePath.endsWith(GlobalEnv.DOWNLOAD_CACHE_EXT)) {
                            needClear = true;
                        }
                        if (isAutoDowload && needClear && FileUtil.isExist(filePath)) {
                            FileUtil.deleteFile(filePath, 8);
                            DownloadTask2.getQualityName(filePath);
                            if (ObjectRef.isOpen2() && updateDownloadInfoMap != null) {
                                kgFileDownloadInfo.setDownloadState(0);
                                kgFileDownloadInfo.setTempPath(tmpPath);
                                kgFileDownloadInfo.setDownloadSize(0L);
                                updateDownloadInfoMap.put(kgFileDownloadInfo.getFileId(), kgFileDownloadInfo);
                            } else {
                                DownloadInfoDao.updateState(fileId, 0, tmpPath);
                                DownloadInfoDao.updateSizes(fileId, 0L, kgFileDownloadInfo.getFileSize());
                            }
                        }

                    }
                }
            } else {
                // No stored path: the record takes the temp path and its row is set to state 0; in
                // batch mode the preloaded row is changed and the direct update below is skipped.
                mfile.setFilePath(tmpPath);
                if (ObjectRef.isOpen2() && updateKGFileInfoMap != null) {
                    updateKGFileInfoMap.put(fileId, mfile);
                } else {
                    FileManager2.updateFilePath(fileId, tmpPath);
                }
                if (ObjectRef.isOpen2() && updateDownloadInfoMap != null && _kgdfMap != null && _kgdfMap.containsKey(fileId)) {
                    KGFileDownloadInfo infoEntity = _kgdfMap.get(fileId);
                    if (infoEntity != null) {
                        infoEntity.setDownloadState(0);
                        infoEntity.setTempPath(tmpPath);
                        updateDownloadInfoMap.put(infoEntity.getFileId(), infoEntity);
                    }
                    continue;
                }
                DownloadInfoDao.updateState(fileId, 0, tmpPath);
            }
        }

        // 批量写入
        if (_fileIds != null && !_fileIds.isEmpty()) {
            // Batch writes run in this order: new holder links, record paths, new rows, changed
            // rows.
            FileManager2.addHolderForFiles(
                    _fileIds
                    , holder.getPath()
                    , holder.getStatus()
            );
        }
        if (updateKGFileInfoMap != null && !updateKGFileInfoMap.isEmpty()) {
            FileManager2.updateFilePaths(updateKGFileInfoMap);
        }
        if (insertKGFileDownloadInfos != null && !insertKGFileDownloadInfos.isEmpty()) {
            FileManager2.insertDownloadInfos(insertKGFileDownloadInfos.toArray(new KGFileDownloadInfo[0]));
        }
        if (updateDownloadInfoMap != null && !updateDownloadInfoMap.isEmpty()) {
            DownloadInfoDao.updateBatch(updateDownloadInfoMap);
        }

        // New files go in with no path and flagged for insert; their paths are assigned once their
        // ids are known.
        for(KGFile kgFile:insertKGFile.values()){
            kgFile.setFilePath(null);
			if(DebugLog.anyLogEnabled){
				LMFileLog.logMessage("DownloadMusic", "addDownloadFilesReturnIds 新下载 insertKGFile.values generateMusicTempPathV2: " +  kgFile.getFilePath());
			}
            kgFile.setNeedInsert(true);
        }


        if (ObjectRef.isOpen2()) {
            FileManager2.fillFilesBatch(insertKGFile.values().toArray(new KGFile[0]));
        } else {
            FileManager2.fillFiles(insertKGFile.values().toArray(new KGFile[0]));
        }

        // insertFiles returns the records actually inserted; each gets a download row sized from
        // the record, and its id and path are copied back onto the input through insertKGFile.
        ArrayList<KGFile> filesListeres = FileManager2.insertFiles(insertKGFile.values());//执行插入

        KGFileDownloadInfo[] kgFileDownloadInfos = new KGFileDownloadInfo[filesListeres.size()];
        long[] insertFileIds = new long[filesListeres.size()];
        for (int i = 0; i < filesListeres.size(); i++) {
            KGFile kgFile = filesListeres.get(i);
            KGFileDownloadInfo kgFileDownloadInfo = new KGFileDownloadInfo();
            kgFileDownloadInfos[i] = kgFileDownloadInfo;
            kgFileDownloadInfo.setFileId(kgFile.getFileId());
            kgFileDownloadInfo.setFileSize(kgFile.getFileSize());
            kgFileDownloadInfo.setDownloadUrl("");
            if (TextUtils.isEmpty(kgFile.getFilePath())) {
                // A new record went in without a path: it takes its temp path once its id is
                // known, built as a stored record's is above.
                kgFile.setFilePath(directoryManager.generateMusicTempPathV2(kgFile.getMixId(), kgFile.getQualityType(), kgFile.getFileId(),
                        kgFile.getNormalizedHash(), kgFile.getMggHash(), kgFile.getExtname(), holder.getStatus(), kgFile.getClassId(),
                        kgFile.isNetPlay(), kgFile.isMemoryOnly(), canAutoDownloadType(holder.getStatus(), kgFile.getClassId(), kgFile.isCacheEncrypt()),
                        kgFile.isHugeFile(), kgFile.getUserDownloadUrl(), false, kgFile.getVoiceId()));
                FileManager2.updateFilePath(kgFile.getFileId(), kgFile.getFilePath());
            }
            kgFileDownloadInfo.setTempPath(kgFile.getFilePath());
            kgFileDownloadInfo.setFileHash(kgFile.getNormalizedHash());
            kgFileDownloadInfo.setMusicHash(kgFile.getMusicHashLowerCase());
            kgFileDownloadInfo.setFileKey(kgFile.getFileKey());
            if (insertKGFile.get(kgFile.getFileKey()) != null) {
                insertKGFile.get(kgFile.getFileKey()).setFileId(kgFile.getFileId());
                insertKGFile.get(kgFile.getFileKey()).setFilePath(kgFile.getFilePath());
            }
            insertFileIds[i] = kgFile.getFileId();
        }

        // When fewer records came back than were sent, each input whose id is still below 0 is
        // logged as a failed insert.
        if(insertKGFile.size() != filesListeres.size() ){ //realFiles 和 insert的不一致
			for(KGFile kgFile:insertKGFile.values()){
				if(kgFile.getFileId() < 0){ //说明未被db插入
					logCreateFileFail(kgFile,holder,null);
				}
			}
		}
        FileManager2.insertDownloadInfos(kgFileDownloadInfos);
        FileManager2.addHolderForFileIds(
                insertFileIds
                , holder.getPath()
                , holder.getStatus()
        );

		// After the writes, the rows of every input are read again in batch mode, so the new
		// files' rows are included.
		Map<Long, KGFileDownloadInfo> _downloadInfoMap = null;
		if(ObjectRef.isOpen2()){
			List<Long> _fileIds_new = new ArrayList<>();
			for(KGFile _kgFile : files){
				if(_kgFile != null)
					_fileIds_new.add(_kgFile.getFileId());
			}
			if(!_fileIds_new.isEmpty()){
				_downloadInfoMap = new HashMap<>();
				for (KGFileDownloadInfo entry : FileManager2.getDownloadInfos(_fileIds_new)) {
					_downloadInfoMap.put(entry.getFileId(), entry);
				}
			}
		}

        long[] jobIds = new long[files.length];
        //新旧分流处理
        int batchPointDeductedThreshold = DownloadSwitches.INSTANCE.getBatchPointDeducted();
        // Batch deduction applies when the new-process switch is on, the threshold is positive and
        // the user is logged in; each job then goes through startDownloadJobByReDownloadNewProcess
        // with the threshold as batch size, and the last input asks for a flush.
        boolean batchNewProcess = (DownloadSwitches.INSTANCE.isNewProcessDownload()
                && batchPointDeductedThreshold > 0 && CommonEnvManager.isLoggedIn());
        ArrayList<com.zaltatro.common.filemanager.job.DownloadJob> batchNewDownloadJobs = batchNewProcess ? new ArrayList<com.zaltatro.common.filemanager.job.DownloadJob>() : null;
        for (int i = 0; i < files.length; i++) {
            if (!downloadedKGFile.containsKey(files[i].getFileKey())) {
                if (files[i].getFileId() >= 0) {
                    // 下载job调用
                    KGFile downFile = files[i];
                    String currentFilePath = downFile.getFilePath();
                    KGFile tempKGFile = existsKGFile.get(downFile.getFileKey());
                    // A stored record's non-empty path wins over the request's path.
                    if (tempKGFile != null) { //补上其中的 path 参数
                        if (!TextUtils.isEmpty(tempKGFile.getFilePath())) {
                            currentFilePath = tempKGFile.getFilePath();
                        }
                    }

                    boolean isUpdateDuplicateFile = addDownloadTableFile.containsKey(downFile.getFileKey());
                    // Only URL jobs get a known size, as in the single-file path.
                    long size = !TextUtils.isEmpty(downFile.getUserDownloadUrl()) ? downFile.getFileSize() : 0L;

                    DownloadJob job = new DownloadJob(
                            downFile.getFileId(),
                            size, downFile.getMusicHashLowerCase(),
							downFile.getQualityType(),
                            downFile.getHashSource(),
							downFile.isP2pEnabled(),
							downFile.getNormalizedHash(),
							downFile.getMggHash(), downFile.getUserDownloadUrls(),
                            false, holder,
                            isUpdateDuplicateFile,
                            currentFilePath,
                            downFile.getTargetPath(),
                            downFile.getTargetDir(),
                            downFile.getFileKey(),
                            downFile.getMusicName(),
                            downFile.getExtname(),
                            isTrackableType(holder.getStatus(), downFile.getClassId()),
                            downFile.isCharge(),
                            downFile.getBehavior(),
                            downFile.getModule(),
                            downFile.getAlbumId(),
                            downFile.getMixId(),
                            downFile.getAudioId(),
                            downFile.isOffline(),
                            downFile.isFromRecommend(),
                            downFile.getClassId(),
                            downFile.getSourceType(),
                            downFile.getSource(),
                            downFile.getBitrate(),
                            downFile.getFileUpdateTime(),
                            canAutoDownloadType(holder.getStatus(), downFile.getClassId(), downFile.isCacheEncrypt()),
                            downFile.isEncryptDownload(),
                            0
                            , downFile.isPriorityCDN()
                            , downFile.getQueueType()
                            , downFile.isMusicHashChecked()
                            , downFile.getRetryCount()
                            , downFile.getSourceFileName()
							, downFile.isHugeFile()
							, downFile.getHugeFileInfo()
							, downFile.getCouponId()
                            , downFile.isPreCache()
							, downFile.getChannel()
							, downFile.isForceUseCDN()
							, downFile.isH265()
							, downFile.isPassiveMode()
							, downFile.getExtraId()
							, downFile.isWriteToMediaStore()
							, downFile.getEnsureCacheSeconds()
                            , downFile.getCryptType()
                    );

                    job.setBackground(downFile.isPassiveCDN());
                    job.setWaiting(AudiobookPayUtils.isAudiobookFile(downFile));
                    job.setFreeForAd(downFile.getFreeForAd());
                    job.setLbookFeeValue(downFile.getLbookFeeValue());
                    job.setVerified(BelriVikUtils.hasFlag128Param(downFile.getMusicTransParamEnenty()));
                    job.setStarted(downFile.isMemoryOnly());
                    job.setCloudVersion(downFile.getCloudVersion());
                    job.setFinished(downFile.isNetPlay());
                    // A job without protocol extras gets them with the sample size, last play time
                    // and quality only; tracker fields are not copied here as they are for single
                    // files.
                    if (job.getProtocol() == null) {
                        ProtocolExtras protocolExtras = new ProtocolExtras();
                        protocolExtras.status = downFile.getSampleSize();
                        protocolExtras.fileSize = downFile.getLastPlayTime();
                        protocolExtras.quality = downFile.getQualityType();
                        job.setProtocol(protocolExtras);
                    }
                    if (ObjectRef.isOpen2() && _downloadInfoMap != null) {
                        KGFileDownloadInfo kGFileDownloadInfo = _downloadInfoMap.get(job.getStartTime());
                        jobIds[i] = jobManager.generateJobForFile(job, kGFileDownloadInfo);
                    } else {
                        jobIds[i] = jobManager.submitJob(job);
                    }
                    // A job whose path already holds a file, for a non-external request, is logged
                    // under event 1201003.
                    if (FileUtil.hasFile(currentFilePath) && !FileUtil.isExternalFile(downFile)) {
						logFileDebugInfo(1201003, downFile, holder, currentFilePath, isUpdateDuplicateFile,
								kgFileDownloadInfoMap.get(downFile.getFileKey()));
                    }

                    DownloadJobManager.DownloadFileInfo downloadFileInfo = new DownloadJobManager.DownloadFileInfo(downFile, kgFileDownloadInfoMap.get(downFile.getFileKey()));
                    jobManager.putFileInfo(downFile.getFileKey(), downloadFileInfo);

                    // Complete files are reported finished right after their job is registered,
                    // with the engine key as path when there is one.
                    if (downloadDeleteKGFile.containsKey(downFile.getFileKey())) {
                        jobManager.onTaskFinished(downFile.getFileId(), true, downloadCompleteFilePath.get(downFile.getFileId()));
                    }
                    boolean isDwonload = GlobalVariateHelper.getBoolean(2731, false);
                    if (batchNewDownloadJobs != null) {
                        startDownloadJobByReDownloadNewProcess(batchNewDownloadJobs, batchPointDeductedThreshold, jobIds[i], holder,
                                files[i], retry, memory, (i == files.length - 1));
                    } else {
                        // Without batch deduction the job goes straight to startFileDownload, with
                        // retry, memory and global value 2731 in its three slots.
                        startFileDownload(retry, memory, isDwonload, files[i], jobIds[i]);
                    }
                } else {
					if(DebugLog.anyLogEnabled){
						DebugLog.logDebugPair(TAG, "addDownloadFilesReturnIds  fileInfos[i].getFileid() < 0");
					}
                    // A file that never got an id gets -1 in its slot.
                    jobIds[i] = -1L;
                }
            } else {
                // A file complete in place gets 0 and no job.
                jobIds[i] = 0L;
				if(DebugLog.anyLogEnabled){
					DebugLog.logDebugPair(TAG, "addDownloadFilesReturnIds  downloadedKGFile.containsKey:" + files[i].getFileKey());
				}
            }

        }
        return jobIds;
    }

    // ---- merged from FileManager.7.java ----


    public void init() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 514751831951913L).isSupported) {
            return;
        }
        // Announces the service by broadcast, creates the share library, the DiffusionManager on
        // its looper and the receiver that ties them to this object, starts the engine, and hands
        // the job manager the diffusion callback for NAT checks and seeds. refreshAppState is
        // queued through GlobalVariateHelper and then TaskExecutor rather than run inline.
        Context appContext = AppState.getContext();
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.filemgr_service_created"));

        shareLibraryManager = ShareLibraryManager.getInstance(appContext);
        downloadConfig = new DiffusionManager(appContext, shareLibraryManager.getLooper());
        fileServiceReceiver = new FileServiceReceiver(appContext, this, shareLibraryManager, downloadConfig);
        fileServiceReceiver.registerReceiver();
        this.getDownloadEngine().start();

        jobManager.setNatCheckCallback(downloadConfig.getCallback());
        jobManager.setSeedCallback(downloadConfig.getCallback());

        GlobalVariateHelper.postRunnable(new Runnable() {
            @Override
            public void run() {
                TaskExecutor.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        FileManager.this.refreshAppState();
                    }
                });
            }
        });
    }


    @Override
    public List<KGFile> getFilesByName(String fileName, long fileSize) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(fileName, fileSize, this, 514777601755695L);
            if (proxyResult.isSupported) {
                return (List<KGFile>) proxyResult.result;
            }
        }
        // An empty name returns null without a query.
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        return FileManager2.queryFilesByName(fileName, fileSize);
    }

    @Override
    public KGFile getFileById(long id) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(id, this, 515361717316655L);
            if (proxyResult.isSupported) {
                return (KGFile) proxyResult.result;
            }
        }
        return FileManager2.queryFileById(id);
    }

    @Override
    public KGFile getFileByUrl(String url) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, this, 515417550356532L);
            if (proxyResult.isSupported) {
                return (KGFile) proxyResult.result;
            }
        }
        return FileManager2.queryFileByUrl(url);
    }

    @Override
    public KGFile[] getFilesByIdArray(long[] ids) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ids, this, 515413255389235L);
            if (proxyResult.isSupported) {
                return (KGFile[]) proxyResult.result;
            }
        }
        return FileManager2.queryFilesByIds(ids).toArray(new KGFile[0]);
    }

    @Override
    public int getFileIdsWithCount(String sql, long[] args) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(sql, args, this, 515142673981484L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return jobManager.getDownloadEngine().countTasks(sql, args);
    }

    @Override
    public KGFile getFileByPath(String path) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, this, 514820551429673L);
            if (proxyResult.isSupported) {
                return (KGFile) proxyResult.result;
            }
        }
        return FileManager2.queryFileByPath(path, null);
    }

    @Override
    public boolean isHolderDownloaded(FileHolder fileHolder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fileHolder, this, 514962285352490L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return jobManager.isHolderDownloading(fileHolder);
    }

    @Override
    public boolean isFileInHolder(long fileId, FileHolder fileHolder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(fileId, fileHolder, this, 515357422349358L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return jobManager.isWaiting(fileId, fileHolder);
    }

    @Override
    public boolean startNovelTasks(String[] objHashes, @IntRange(from = 0) long sid,
                                      IFileNovelEventListener listener,
                                      @IntRange(from = 0) int flag) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(objHashes, sid, listener, flag, this, 515318767643181L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        try {
            return NovelEventDispatcher.postBatchTask(objHashes, sid, listener, flag);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean attachNovelListener(@IntRange(from = 0) long sid, IFileNovelEventListener listener) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(sid, listener, this, 515344537447467L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return NovelEventDispatcher.postListenerTask(sid, listener);
    }

    @Override
    public List<KGDownloadingInfo> getDownloadingByIds(long[] ids) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ids, this, 514945105482798L);
            if (proxyResult.isSupported) {
                return (List<KGDownloadingInfo>) proxyResult.result;
            }
        }
        return jobManager.getDownloadingInfosByIds(ids);
    }

    @Override
    public List<KGDownloadingInfo> getDownloadingByType(int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, this, 515426140291126L);
            if (proxyResult.isSupported) {
                return (List<KGDownloadingInfo>) proxyResult.result;
            }
        }
        return jobManager.getDownloadingInfosByType(type);
    }

    @Override
    public List<KGDownloadingInfo> getDownloadingByUrl(String playUrl) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(playUrl, this, 515434730226224L);
            if (proxyResult.isSupported) {
                return (List<KGDownloadingInfo>) proxyResult.result;
            }
        }
        return jobManager.getDownloadingInfosByKey(playUrl);
    }

    @Override
    public int getTaskCount(int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, this, 515430435258423L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return jobManager.getJobCountByType(type);
    }

    @Override
    public int getActiveCount() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 515593644018229L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Counts share-library records, not jobs; 0 before init.
        if (shareLibraryManager != null) {
            return shareLibraryManager.countShareRecords();
        }

        return 0;
    }

    @Override
    public boolean isFileLocked(long taskId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(taskId, this, 514979465221678L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return jobManager.hasTask(taskId);
    }

    @Override
    public boolean isFileReady(long fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fileId, this, 514910745743918L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return jobManager.deleteTask(fileId);
    }

    @Override
    public boolean isAllFilesDownloaded(long[] fileIds) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fileIds, this, 514957990385193L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return jobManager.hasAnyActiveTask(fileIds);
    }

    public StreamUrlInfo createStreamFromPath(String filePath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(filePath, this, 515116904177198L);
            if (proxyResult.isSupported) {
                return (StreamUrlInfo) proxyResult.result;
            }
        }
        long streamId = jobManager.getDownloadEngine().getFileIdByPath(filePath);
        StreamUrlInfo urlInfo = new StreamUrlInfo(streamId, true, filePath);
        return urlInfo;
    }

    public StreamUrlInfo createStreamWithExtra(String urlHashOrKey, StreamExtraInfo extraInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(urlHashOrKey, extraInfo, this, 515121199144495L);
            if (proxyResult.isSupported) {
                return (StreamUrlInfo) proxyResult.result;
            }
        }
        long streamId = jobManager.getDownloadEngine().createStreamId(urlHashOrKey, null, extraInfo);
        StreamUrlInfo urlInfo = new StreamUrlInfo(streamId, true, urlHashOrKey);
        return urlInfo;
    }

    public StreamUrlInfo createStreamWithNameAndExtra(String urlHashOrKey, String name, StreamExtraInfo extraInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(urlHashOrKey, name, extraInfo, this, 515125494112296L);
            if (proxyResult.isSupported) {
                return (StreamUrlInfo) proxyResult.result;
            }
        }
        long streamId = jobManager.getDownloadEngine().createStreamId(urlHashOrKey, name, extraInfo);
        StreamUrlInfo urlInfo = new StreamUrlInfo(streamId, true, urlHashOrKey);
        urlInfo.setExtraInfo(extraInfo);
        return urlInfo;
    }

    @Override
    public void stopProxy(String streamKey) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(streamKey, this, 515460500030006L).isSupported) {
            return;
        }
        jobManager.getDownloadEngine().stopStream(streamKey);
    }

    @Override
    public String getProxyUrl(String key, long fileId, String first, String second) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(key, fileId, first, second, this, 515456205062709L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return jobManager.getDownloadEngine().getProxyUrl(key, fileId, first, second);
    }

    @Override
    public boolean registerDownloadListener(int type, IDownloadListener listener, boolean isExclusive) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(type, listener, isExclusive, this, 515215688426541L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // The caller tag is read at a fixed stack depth, which matches calls that come through
        // this overload.
        return registerDownloadListener(type, listener, isExclusive, getCallerTag());
    }

    @Override
    public boolean registerListenerByName(String queueName, IDownloadListener listener, boolean isExclusive) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(queueName, listener, isExclusive, this, 515224278361135L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "registerQueueCallback:" + queueName);
        }
        return jobManager.addKeyListener(queueName, listener, isExclusive);
    }

    @Override
    public void unregisterListenerByType(int type, IDownloadListener listener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(type, listener, this, 515232868296233L).isSupported) {
            return;
        }
        jobManager.addDownloadListener(type, listener);
    }

    @Override
    public void registerInteractiveListener(IFileInteractiveEventListener listener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 515258638100015L).isSupported) {
            return;
        }
        jobManager.setInteractiveListener(listener);
    }

    @Override
    public void resumeAllTasks() throws RemoteException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 515567874213943L).isSupported) {
            return;
        }
        getDownloadEngine().resumeAllTasks();
    }

    @Override
    public boolean isRunning() throws RemoteException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 515503449703984L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return getDownloadEngine().isRunning();
    }

    @Override
    public boolean isConnected() throws RemoteException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 515516334605875L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return getDownloadEngine().isConnected();
    }

    @Override
    public int writeFileData(String key, byte[] data) throws RemoteException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, data, this, 515559284279349L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return getDownloadEngine().writeData(key, data);
    }

    @Override
    public String queryEngineInfo(String first, String second, String third) throws RemoteException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(first, second, third, this, 515550694344755L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return getDownloadEngine().queryInfo(first, second, third);
    }

    @Override
    public void setFileLimit(String key, @DownloadSpeedPriority int priority) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, priority, this, 515018119927855L).isSupported) {
            return;
        }
        jobManager.setSpeedPriority(key, priority);
    }

    @Override
    public void setFileCategory(int type, String md5) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(type, md5, this, 515275817969707L).isSupported) {
            return;
        }
        jobManager.updateQueueByName(type, md5);
    }

    @Override
    public void setFileSize(String key, long size) throws RemoteException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(key, size, this, 515533514475063L).isSupported) {
            return;
        }
        getDownloadEngine().setFileSize(key, size);
    }

    @Override
    public String getFileMd5(String key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(key, this, 515499154736183L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Returns "" when the engine has no stream for key or reading it fails.
        try {
            EngineInputStream fileInfo = getFileInfo(key);
            if (fileInfo != null) {
                return PreferenceHelper.getInstance().computeMd5(fileInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Download infos of one file, ordered from the lowest quality to viper hifi.
     */
    @Override
    public KGFileDownloadInfo[] getFileDownloadInfos(long fileId, String key, FileHolder holder) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(fileId, key, holder, this, 515404665454641L);
            if (proxyResult.isSupported) {
                return (KGFileDownloadInfo[]) proxyResult.result;
            }
        }
        Map<AudioQuality, KGFileDownloadInfo> infoMap = getDownloadInfoMap(fileId, key, holder);
        if (infoMap != null) {
            // Always ten slots when a map exists; qualities the file lacks are null, and qualities
            // outside this list are left out.
            return new KGFileDownloadInfo[]{infoMap.get(AudioQuality.QUALITY_LOW), infoMap.get(AudioQuality.QUALITY_STANDARD),
                    infoMap.get(AudioQuality.QUALITY_HIGHEST), infoMap.get(AudioQuality.QUALITY_SUPER),
                    infoMap.get(AudioQuality.QUALITY_HIFI_HIGH), infoMap.get(AudioQuality.QUALITY_DOLBY),
                    infoMap.get(AudioQuality.QUALITY_VIPER), infoMap.get(AudioQuality.QUALITY_VIPER_MASTERTAPE),
                    infoMap.get(AudioQuality.QUALITY_VIPER_CLEAR), infoMap.get(AudioQuality.QUALITY_VIPER_HIFI)};
        }
        return null;
    }

    @Override
    public boolean moveFileToHolder(String filePath, FileHolder fileHolder, String objectHash) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(filePath, fileHolder, objectHash, this, 515026709862953L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Refuses an empty path or a null holder; otherwise returns true even when no record has
        // the path. objectHash only labels the delete log while the holder is removed.
        if (TextUtils.isEmpty(filePath) || fileHolder == null) {
            return false;
        }
        KGFile kgFile = getKGFileByPath(filePath);
        if (kgFile != null) {
            removeHolderFile(fileHolder, kgFile, objectHash);
        }
        return true;
    }

    @Override
    public boolean updateFileRecord(long fileId, FileHolder holder, boolean isRemoved) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(fileId, holder, isRemoved, this, 515035299797547L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // isRemoved false re-links the holder; true removes it with changeOnly, so a file left
        // with no holder is deleted even if already gone from disk. An unknown id does nothing,
        // and the result is always true.
        if (!isRemoved) {
            FileManager2.updateFileHolder(fileId, holder);
        } else {
            KGFile kgFile = FileManager2.queryFileById(fileId);
            if (kgFile != null) {
                removeFileFromHolder(holder, kgFile, "", true);
            }
        }
        return true;
    }

    @Override
    public boolean setFileStatus(long taskId, int status) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(taskId, status, this, 514902155809324L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return jobManager.stopTaskWithCode(taskId, status);
    }

    @Override
    public void onAppStateChanged(AppStateChange appStateChange) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(appStateChange, this, 514760421886507L).isSupported) {
            return;
        }
        jobManager.onAppStateChanged(appStateChange);
    }

    @Override
    public boolean setHolderName(FileHolder fileHolder, long fileId, String md5) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(fileHolder, fileId, md5, this, 514966580319787L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return jobManager.isJobActiveFor(fileHolder, fileId, md5);
    }

    @Override
    public void setHolderFlag(FileHolder fileHolder, boolean flag) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(fileHolder, flag, this, 514927925613610L).isSupported) {
            return;
        }
        jobManager.setHolderPaused(fileHolder, flag);
    }


    @Override
    public void clearFileCache(String category) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(category, this, 515619413822515L).isSupported) {
            return;
        }
        if (shareLibraryManager != null) {
            shareLibraryManager.requestDirShare(category);
        }
    }

    @Override
    public void clearFileHistory(String category) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(category, this, 515288702871598L).isSupported) {
            return;
        }
        directoryManager.setCacheRoot(category);
    }

    @Override
    public void clearShareSeedFile(String key, String objectHash) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(key, objectHash, this, 515589349050932L).isSupported) {
            return;
        }
        if (shareLibraryManager != null) {
            shareLibraryManager.removeSeed(key, objectHash);
        }
    }

    @Override
    public void refreshDownloadConfig() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 515597938985526L).isSupported) {
            return;
        }
        if (downloadConfig != null) {
            downloadConfig.clearConfigCache();
        }
    }

    @Override
    public void setFileSource(int flag, String path) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(flag, path, this, 515297292806696L).isSupported) {
            return;
        }
        directoryManager.setCacheDir(flag, path);
    }

    @Override
    public void setFileExtra(int fileSize, String musicId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(fileSize, musicId, this, 515280112937004L).isSupported) {
            return;
        }
        directoryManager.setHolderDir(fileSize, musicId);
    }

    @Override
    public void pauseTask(String key) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(key, this, 514932220580907L).isSupported) {
            return;
        }
        jobManager.isQueueStopped(key);
    }

    @Override
    public void removeFileTask(String key) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(key, this, 515623708789812L).isSupported) {
            return;
        }
        if (shareLibraryManager != null) {
            shareLibraryManager.requestDirRemove(key);
        }
    }

    public StreamUrlInfo makeLocalStreamWithHolder(KGFile kgFile, FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(kgFile, holder, this, 515108314242604L);
            if (proxyResult.isSupported) {
                return (StreamUrlInfo) proxyResult.result;
            }
        }
        // For a non-local holder a job is added with all three flags set: a non-zero job id gives
        // a StreamUrlInfo from the job's task size with false, and id 0 with the file on disk
        // gives a local stream. Otherwise, and for local holders, the record is found by id, then
        // by file name with a filter, and streamed locally; with no record an empty StreamUrlInfo
        // comes back.
        if (kgFile != null && holder != null) {
            if ((FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType() != holder.getStatus())) {
                KGDownloadJob kgDownloadJob = addDefaultDownloadJob(kgFile, holder, true, true, true);
                if (kgDownloadJob != null && kgDownloadJob.getJobId() != 0) {
                    if (shareLibraryManager != null) {
                        shareLibraryManager.saveLastMakeStreamTime();
                    }
                    return new StreamUrlInfo(jobManager.getTaskSize(kgDownloadJob.getJobId()), false);
                } else if (kgDownloadJob != null && kgDownloadJob.getJobId() == 0 && FileUtil.exists(kgFile.getFilePath())) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "makeLocalStreamWithCheckMggKey1 exists  path:" + kgFile.getFilePath());
                    }
                    return makeLocalStream(kgFile);
                }
            }

            KGFile localKGFile = FileManager2.queryFileById(kgFile.getFileId());
            if (localKGFile == null) {
                BestFileFilter bestFileFilter = BestFileFilter.create(kgFile.isForceDownloadMasked(),
                    kgFile.getFileSize(), kgFile.getQualityType());
                localKGFile = findFileByPath(kgFile.getFileName(), bestFileFilter);
            }

            if (localKGFile != null) {
                kgFile.setFilePath(localKGFile.getFilePath());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "makeLocalStreamWithCheckMggKey2 getFileById  path:" + kgFile.getFilePath());
                }
                return makeLocalStream(kgFile);
            }
        }
        return new StreamUrlInfo();
    }

    // ---- merged from FileManager.8.java ----

    @Override
    public int getTaskStatus(String subTaskName) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(subTaskName, this, 515494859768886L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getDownloadEngine().getStatus("", subTaskName);
    }

    @Override
    public String getLocalPath(String extra) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(extra, this, 514975170254381L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return jobManager.getDownloadEngine().getLocalPath(extra);
    }

    public EngineInputStream getFileInfo(String url) throws IOException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 515134084046890L);
            if (result.isSupported) {
                return (EngineInputStream) result.result;
            }
        }
        return getDownloadEngine().openStream(url);
    }

    @Override
    public String resolvePath(String taskName, String address) throws RemoteException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(taskName, address, this, 515546399377458L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getDownloadEngine().resolve(taskName, address);
    }

    @Override
    public void cancelAll() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 515262933067816L).isSupported) {
            return;
        }
        jobManager.clearInteractiveListener();
    }

    @Override
    public void pauseDownload(String taskName, IDownloadListener callback) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(taskName, callback, this, 515228573328936L).isSupported) {
            return;
        }
        jobManager.removePendingTask(taskName);
    }

    @Override
    public boolean checkFileExists(String extra, String hash) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(extra, hash, this, 514919335679016L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return jobManager.stopJobsInQueue(extra, hash);
    }

    @Override
    public boolean deleteFile(long hashCode, String newName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(hashCode, newName, this, 515366012284456L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return directoryManager.renameKgFile(hashCode, newName);
    }

    @Override
    public void shareFile(String taskName, String address, int listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(taskName, address, listener, this, 515580759116338L).isSupported) {
            return;
        }
        if (shareLibraryManager != null) {
            shareLibraryManager.queueShareSeed(taskName, address, listener);
        }
    }

    @Override
    public void resumeAll() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 515013824960558L).isSupported) {
            return;
        }
        jobManager.releaseBandwidth();
    }

    @Override
    public void updateFileSize2(String url, long length) throws RemoteException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(url, length, this, 515537809442864L).isSupported) {
            return;
        }
        getDownloadEngine().updateFileSize(url, length);
    }

    @Override
    public void unshareFile(String taskName) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(taskName, this, 515585054083635L).isSupported) {
            return;
        }
        if (shareLibraryManager != null) {
            shareLibraryManager.deleteShareDir(taskName);
        }
    }

    public void refreshNetworkState(boolean recoveryStatus) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(recoveryStatus, this, 515447615128115L).isSupported) {
            return;
        }
        Context context = AppState.getContext();
        int downloadType;
        // With recoveryStatus, instruction 116 is sent when the network is up, 118 when the device
        // is unsupported and nothing otherwise; without it, 109 is sent. In every case the jobs
        // are then told the network identifier and the queue instructions are refreshed.
        if (recoveryStatus) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                downloadType = 116;
            } else if (SystemUtils.isUnsupportedDevice(context)) {
                downloadType = 118;
            } else {
                downloadType = 0;
            }
        } else {
            downloadType = 109;
        }
        if (downloadType > 0) {
            jobManager.sendQueueInstruction(downloadType);
        }
        String networkIdentifier = NetworkUtils.getNetworkIdentifier(context);
        jobManager.notifyJobsWithTag(networkIdentifier);
        jobManager.refreshQueueInstructions();
    }

    @Override
    public boolean startNovelDownload(String url, @IntRange(from = 0) long id, IFileNovelEventListener listener) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(url, id, listener, this, 515331652545576L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return NovelEventDispatcher.postNovelTask(url, id, listener);
    }

    @Override
    public boolean markFile(String extra, boolean passive) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(extra, passive, this, 515005235025964L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return jobManager.setFilePassive(extra, passive);
    }

    @Override
    public void setTaskEnabled(String url, boolean enabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(url, enabled, this, 515095429340713L).isSupported) {
            return;
        }
        jobManager.setTaskEnabled(url, enabled);
    }

    @Override
    public void stopSharing(String dirId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(dirId, this, 515628003757109L).isSupported) {
            return;
        }
        if (shareLibraryManager != null) {
            shareLibraryManager.requestDirStats(dirId);
        }
    }

    /**
     * Statistics for local-resource check times in nanoseconds. Checks up to 5 ms only add to a
     * count and a total; slower ones are kept and trigger a summary when, before the first
     * summary, one exceeds 40 ms, or when 20 have built up. Fast checks alone never trigger it.
     */
    class Helper {
        int count = 0;
        long totalSize = 0;
        ArrayList<Long> slowSizes = new ArrayList<>();
        boolean summarized = false;

        boolean recordSize(@IntRange(from = 0) long size) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 515761147745332L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // 5 * 1000 * 1000 nanoseconds is 5 ms, and the trigger below is eight times that, 40
            // ms.
            if (size <= 5 * 1000 * 1000) {
                count++;
                totalSize += size;
            } else {
                slowSizes.add(size);
                if ((!summarized && size > 5 * 1000 * 1000 * 8) || slowSizes.size() >= 20) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Folds the slow checks into count and total and reports in microseconds: 10 fast checks
         * totalling 20 ms plus one of 50 ms give count 11, total 70000, avg 6363, max 50000 and
         * "slow_list:50000". The counters reset and summarized is set, so later summaries need 20
         * slow checks.
         */
        String[] buildSummary() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 515765442712629L);
                if (result.isSupported) {
                    return (String[]) result.result;
                }
            }
            int n = count;
            long total = totalSize;

            StringBuilder sb = new StringBuilder();
            sb.append("slow_list:");
            long max = 0;

            for (int i = 0; i < slowSizes.size(); i++) {
                long size = slowSizes.get(i);
                n++;
                total += size;
                if (max < size) {
                    max = size;
                }
                sb.append(size / 1000).append(',');
            }
            // The buffer always holds the prefix, so this trims the trailing comma; a summary is
            // built only after a slow check was added, so n is at least 1 in the average.
            if (sb.length() != 0) {
                sb.setLength(sb.length() - 1);
            }

            String[] infos = new String[2];
            infos[0] = "count:" + n + ",total:" + (total / 1000) + ",avg:" + (total / n / 1000) + ",max:" + (max / 1000);

            count = 0;
            totalSize = 0;
            slowSizes.clear();
            summarized = true;

            infos[1] = sb.toString();
            return infos;
        }
    }

    /**
     * Chooses one record among several matches. It skips absolute original paths when skipAbsolute
     * is set, skips other qualities when a quality is set and "filterQuality" allows, returns at
     * once a file existing in the app directory, and otherwise returns the last on-disk file
     * outside it (only when skipAbsolute is false) or else the last file whose path is not on
     * disk.
     */
    public static class BestFileFilter implements KGFileDao.FileFilterOne {
        private boolean preferValid;
        private boolean skipAbsolute;
        private int quality;

        private BestFileFilter(boolean preferValid, boolean skipAbsolute, long lockTime, int quality) {
            this.preferValid = preferValid;
            this.skipAbsolute = skipAbsolute;
            this.quality = quality;
        }

        public static BestFileFilter create(boolean preferValid, long lockTime, int quality) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(preferValid, lockTime, quality, null, 504650068721193L);
                if (result.isSupported) {
                    return (BestFileFilter) result.result;
                }
            }
            // skipAbsolute is always the opposite of preferValid here.
            return new BestFileFilter(preferValid, !preferValid, lockTime, quality);
        }

        @Override
        public KGFile choose(Collection<KGFile> files) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(files, this, 504645773753896L);
                if (result.isSupported) {
                    return (KGFile) result.result;
                }
            }
            KGFile best = null;
            KGFile middle = null;
            // With preferValid true, an existing file A outside the app directory and a missing
            // file B give A. With preferValid false, B is returned, and with only A the result is
            // null, since middle is used only when skipAbsolute is false.
            for (KGFile file : files) {
                if (skipAbsolute && !TextUtils.isEmpty(file.getOriginalPath()) && file.getOriginalPath().startsWith("/")) {
                    continue;
                }
                if (quality != 0 && file.getQualityType() != quality && PlayConfigUtil.instance.isSafeAllowed("filterQuality")) {
                    PlayerLogger.logPlayerEvent(TAG, "KGFileFilterOne not the same quality: " + file.getQualityType() + "-" + quality + ";" + file.getTrackName());

                    if (DebugLog.getNetworkLogEnabled()) {
                        PlayTraceReporter.INSTANCE.tracePlayInfo("updateQuality", file.getQualityType() + "-" + quality, file.getOriginalPath(), file.getSource() + "," + file.getTrackName());
                    }

                    continue;
                }
                String currPath = file.getFilePath();
                // Existing files: in the app directory one is returned at once unless it is
                // temporary while preferValid is false; outside it, a non-temporary file, or any
                // file when preferValid, becomes middle.
                if (FileUtil.isExistingFile(currPath)) {
                    boolean temporary = FileUtil.isTempFile(currPath);
                    if (FileUtil.isInAppDir(currPath)) {
                        if (!preferValid && temporary) {
                            continue;
                        }
                        return file;
                    }
                    if (!preferValid && temporary) {
                        continue;
                    }
                    middle = file;
                    continue;
                }
                // A path not on disk becomes best; later such files replace earlier ones.
                best = file;
            }
            if (!skipAbsolute && middle != null) {
                return middle;
            }
            return best;
        }
    }
}
