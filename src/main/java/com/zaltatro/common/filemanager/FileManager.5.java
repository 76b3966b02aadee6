package com.zaltatro.common.filemanager;

import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.downloadengine.TsdkHelper;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.filemanager.entity.SimpleKGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.TrackerResult;
import com.zaltatro.common.filemanager.job.DownloadJobManager;
import com.zaltatro.common.filemanager.job.TrackerInfoCache;
import com.zaltatro.common.filemanager.p2pstat.P2PStatManager;
import com.zaltatro.common.p2psharelibrary.ShareLibraryDao;
import com.zaltatro.common.p2psharelibrary.ShareLibraryManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.KGLogger;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import diffusion.DiffusionManager;
import app.download.db.DownloadInfoDao;
import app.download6.FileHolderType;
import novel.download.NovelEventDispatcher;
import novel.download.NovelTaskHelper;
import galnofen.NovelTaskSupplementManager;
import app.user.CommonEnvManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件调度管理
 */
public class FileManager extends IFileManagerService.Stub {
    private static final String TAG = "FileManager";

    private ShareLibraryManager shareLibraryManager;

    private DiffusionManager downloadConfig;

    Helper helper = new Helper();
    private KGDirectoryManager directoryManager = new KGDirectoryManager();

    private DownloadJobManager jobManager;

    @Override
    public boolean checkHolderExists(String holder, FileHolder type) throws RemoteException {
        // As in every method of this class, when the switch field is set and the proxy says the
        // call is supported, the proxy's result is returned and the body below is skipped.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(holder, type, this, 515314472675884L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A holder counts as existing if a job is active on its default novel path or the
        // supplement manager has an unfinished task for the current user.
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
        // An empty path or no matching files yields null, not an empty array.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        List<KGFile> files = FileManager2.queryFilesByLike(path);
        if (files != null && files.size() != 0) {
            // One slot per matched file, in query order. A slot stays null when the file has no
            // download record or its record is filtered out, so callers must skip null entries.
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
        // recordSize and buildSummary run under one lock, so no other count can slip in between
        // them. The event is sent after the lock is released, so reporting does not hold up other
        // callers.
        synchronized (helper) {
            if (helper.recordSize(count)) {
                values = helper.buildSummary();
            } else {
                values = null;
            }
        }
        // A summary exists only when recordSize returned true; otherwise nothing is reported.
        if (values != null) {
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
        // When the SDK is present and the engine is ready, the engine's cached size is the answer
        // and the share library is not consulted.
        if (TsdkHelper.isAvailable() && getDownloadEngine().isReady()) {
            return jobManager.getDownloadEngine().getCachedSize(path);
        }
        HashMap<Long, String> paths = ShareLibraryDao.getInstance().queryDownloadPaths(path);
        long size = 0L;
        if (paths != null) {
            size = 0L;
            for (String downloadPath : paths.values()) {
                try {
                    // File.length() gives 0 for a missing file, and only positive lengths are
                    // added. For example, paths of 100 bytes and a missing file give 100. If
                    // nothing matches, the result is 0.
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
        // Type 0 is refused with false and nothing is cleared; any other type is cleared and
        // reported as true.
        if (type == 0) {
            return false;
        }
        clearHoldersOfType(type, playMode);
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
        List<KGFile> files = getFilesByIds(fileIds);
        for (KGFile file : files) {
            if (file != null) {
                File f;
                boolean fileExists;
                // When deletion is requested and the file exists on disk, reason gets a prefix and
                // deleteFromType is forced to 7. Both are loop-wide variables, so later files and
                // the final deleteKGFiles call see the changed values. For example, if the second
                // of three files exists, the third file and deleteKGFiles also use 7.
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
                // Only files that were found on disk are recorded as deleted; missing files are
                // only logged.
                if (fileExists && deleteFile) {
                    KGLogger.getInstance().recordDeletedFile(new File(file.getFilePath()), deleteFromType, true);
                }
            }
        }
        // The return value comes from deleteKGFiles alone; the loop above only writes logs.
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
        return NovelEventDispatcher.addListener(userId, listener);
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

    /**
     * This is the only method here that locks on the instance, so it is serialized only against
     * other callers of cancelTask3.
     */
    public synchronized void cancelTask3(String s) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(s, this, 514996645091370L).isSupported) {
            return;
        }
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
        KGFile file = findFileById(id);
        if (file == null) {
            return null;
        }
        KGFileDownloadInfo info = DownloadInfoDao.queryById(file.getFileId());
        if (info != null) {
            // When neither the file nor the download file exists, a state 0 record is still
            // returned. Any other record is returned only if it has a resource key, is in state 1,
            // and the P2P SDK is available. Otherwise the caller gets null.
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
        // This check has side effects. Every share-library path matching the key is removed from
        // ShareLibraryDao. The files on disk are also deleted unless the download engine already
        // holds the path.
        boolean isP2PFile = false;

        if (TsdkHelper.isAvailable()) {
            isP2PFile = jobManager.getDownloadEngine().containsFile(path);
        }
        boolean isLibFile = false;
        HashMap<Long, String> items = ShareLibraryDao.getInstance().queryDownloadPaths(path);
        if (items != null) {
            ArrayList<String> pathList = new ArrayList<>();
            for (String downloadPath : items.values()) {
                // isLibFile becomes true only when at least one library path exists and the engine
                // does not contain the file.
                if (!isP2PFile) {
                    FileUtil.deleteFile(new File(downloadPath), 14);
                    isLibFile = true;
                }
                pathList.add(downloadPath);
            }
            ShareLibraryDao.getInstance().deletePaths(pathList);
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
        // A null filter falls back to BestFileFilter.create(true, 0L, 0), so callers may pass
        // null.
        KGFile file = findFileByPath(path, filter == null ? BestFileFilter.create(true, 0L, 0) : filter);
        if (file == null) {
            return null;
        }
        KGFileDownloadInfo info = DownloadInfoDao.queryById(file.getFileId());
        if (info != null) {
            // Same rule as getDownloadInfoById: a state 0 record survives when both files are
            // missing. Any other record needs a resource key, state 1 and the SDK to be returned.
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
        // Job and engine caches are always cleared. The share library and diffusion steps run only
        // when those managers were set.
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
        // Null is returned when there is neither a positive id nor a short hash, or when the query
        // yields no list. If no file passes the checks, the map is empty.
        if (id <= 0L && TextUtils.isEmpty(shortHash)) {
            return null;
        }
        HashMap<AudioQuality, KGFileDownloadInfo> fileMap = new HashMap<>();

        // status is dereferenced here and below, so it must not be null.
        List<KGFile> kgFiles = KGFileDao.queryFiles(id, shortHash, status.getStatus());
        if (kgFiles == null) {
            return null;
        }
        //遍历所有文件
        for (KGFile kgFile : kgFiles) {
            KGFileDownloadInfo downloadInfo = FileManager2.queryDownloadInfo(id, shortHash, kgFile.getQualityType());
            if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getAvailablePath())
                    && new PathFile(downloadInfo.getAvailablePath()).exists()) {
                // Local holders also need FileUtil.isLocalFileValid on the path. Other holders
                // only need the path to exist. Two files with the same quality type leave the
                // later one in the map.
                if (status.getStatus() == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) {
                    if (FileUtil.isLocalFileValid(downloadInfo.getAvailablePath())) {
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
        // This deletes every file whose record matches fileHash in the like query, passing
        // fileLimit to deleteKGFile. It returns false for an empty hash or no match.
        if (TextUtils.isEmpty(fileHash)) {
            return false;
        }
        List<KGFile> files = FileManager2.queryFilesByLike(fileHash);
        if (files != null && files.size() > 0) {
            boolean deleteSuccess = true;
            for (KGFile file : files) {
                if (file != null) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logWarning(TAG, "deleteFileByLike--删除文件: " + file.getFilePath());
                    }
                    // Every file is attempted even after a failure. The result is true only if all
                    // deletions succeeded.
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
        // Without a share library manager the count is 0.
        return shareLibraryManager != null ? shareLibraryManager.computeStatusBits() : 0;
    }

    @Override
    public KGFile createKGFile(String filePath, long id, int resType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(filePath, id, resType, this, 514773306788398L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        // An empty path yields null and no record is created.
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
        getDownloadEngine().cancelByUrl(url);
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
}
