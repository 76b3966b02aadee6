package com.zaltatro.common.filemanager;

import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import app.download6.FileHolderType;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.downloadengine.Engine;
import com.zaltatro.common.filemanager.downloadengine.TsdkHelper;
import com.zaltatro.common.filemanager.downloadengine.entity.SeedReportInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.SeedRequestInfo;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.filemanager.entity.ResourceTrackerInfo;
import com.zaltatro.common.filemanager.job.DownloadJob;
import com.zaltatro.common.filemanager.job.DownloadJobManager;
import com.zaltatro.common.filemanager.job.TrackerInfoCache;
import com.zaltatro.common.filemanager.service.receiver.FileServiceReceiver;
import com.zaltatro.common.p2psharelibrary.ShareLibraryManager;
import com.zaltatro.common.utils.KGLogger;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService;
import com.zaltatro.framework.service.ipc.iservice.globalvalue.GlobalVariateHelper;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.List;
import java.util.Map;
import novel.download.NovelEventDispatcher;

/**
 * Binder stub for IFileManagerService. Remote calls run on Binder threads, so state reached
 * through the managers below can be touched from several threads at once.
 */
public class FileManager extends IFileManagerService.Stub {

    private static final String TAG = FileManager.class.getSimpleName();

    // 统一管理数据结构
    private DownloadJobManager jobManager;
    // 文件目录管理器
    private KGDirectoryManager directoryManager = new KGDirectoryManager();
    // 共享联机模块接口
    private ShareLibraryManager shareLibraryManager;
    private FileServiceReceiver fileServiceReceiver;

    public boolean isDownloadable(String hash) {
        // Every method opens with this hook. When the switch array is set and the proxy reports
        // support, its result is returned and the body is skipped. The cast must fit the return
        // type, and a null result for a boolean or int return unboxes into a NullPointerException.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(hash, this, 515696723234869L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // With P2P on, false is returned and no host is preconnected.
        if (TsdkHelper.isP2pEnabled()) {
            return false;
        }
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
        // The holder-type name is resolved only when logging is on, so the lookup costs nothing
        // otherwise.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "registerCallback:" + FileHolderType.fromType(type).getName() + ", caller: " + name);
        }
        return jobManager.addListener(type, listener, p2pEnabled, name);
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
        return jobManager.addPendingListener(queueId, callback, p2pEnabled);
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
        long[] ids = KGFileDao.findIdsByHolder(holder.getType(), holder.getName(), files);
        // A null DAO result yields -1, so callers can tell a failed lookup from zero matches.
        // holder must not be null, since it is dereferenced before this check.
        if (ids == null) {
            return -1;
        }
        // Every matched record is updated before counting. The return is ids.length whatever
        // updateFileRecord does, e.g. 4 ids give 4.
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
        deleteFileHolder(holder, reason);
        // True for any non-null holder. The outcome of deleteFileHolder is not reported.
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
        // Non-positive ids and a null holder are rejected before anything is touched.
        if (id <= 0 || holder == null) {

            return false;
        }

        // Detaching comes first. If it fails nothing else happens and false is returned. With
        // state false the holder is only detached and its job keeps running.
        if (FileManager2.detachHolder(id, holder)) {
            if (!state) {
                return true;
            }

            // With state true the job is cancelled for this holder and the file is looked up
            // again. If the record is gone, no path-change event is sent; otherwise the event
            // carries an empty path.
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
        // Always true; the result does not depend on what FileManager2 does with the ids.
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

        // A null or empty path returns false before any lookup.
        if (TextUtils.isEmpty(absPath)) {
            return false;
        }

        KGFile kgFile = getKGFileByPath(absPath);

        if (kgFile != null) {
            // The cache name is recorded before deletion, and only when it is non-null. The return
            // value is deleteKGFile's result for the expected type.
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
        directoryManager.setTag(type, content);
    }

    @Override
    public String getServiceVersion() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 515292997838895L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return directoryManager.getServiceVersion();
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
        // Returns the number of active jobs of this type, not a status code.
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
        return directoryManager.rename(oldPath, newPath);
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
        jobManager.setFileEnabled(url, enabled);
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
        // Holder flags are set for every queue type except NONE, LOCAL and LISTEN, and this
        // happens before any job, queue or engine is stopped.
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
                    setHolderFlag(new FileHolder(type.getType(), type.getName()), true);
                    break;
            }
        }
        // Jobs are stopped first, then queues, then the engine itself.
        jobManager.stopAllJobs();
        jobManager.stopAllQueues();
        getDownloadEngine().stopAll();

        // Both of these may be unset, hence the null checks. isBusy likewise reports false when
        // there is no share manager.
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
        return shareLibraryManager != null ? shareLibraryManager.isBusy()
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
        jobManager.stopQueue(queueId, holder);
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

        // kgFiles must not be null. A file counts only when its job id is above 0, e.g. 5 files
        // with 2 rejected return 3. Jobs here are created with false for both trailing flags,
        // unlike downloadFile.
        for (int i = 0; i < kgFiles.length; i++) {
            if (createDownloadJob(kgFiles[i], holder, skipExists, false, false).getJobId() > 0L) {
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
        // Same job creator as addFilesBatch, but with true for the fourth argument and the
        // caller's extraFlag for the fifth. The job is returned rather than counted.
        return createDownloadJob(kgFile, holder, skipExists, true, extraFlag);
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
        // A null file list does nothing. Each job is deleted as its id is collected, and holder
        // flags are updated once for all ids after the loop. An empty list still makes that call
        // with an empty array.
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
        return NovelEventDispatcher.startBatch(urls, position, listener);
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
        return NovelEventDispatcher.addListener(url, position, listener);
    }

    @Override
    public boolean isFileCompleted(String url, @IntRange(from = 0L) long position) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(url, position, this, 515335947512873L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return NovelEventDispatcher.isCompleted(url, position);
    }

    @Override
    public boolean addFileTask(String absPath, FileHolder handle, boolean cancel) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(absPath, handle, cancel, this, 514923630646313L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return jobManager.cancelByFilePath(absPath, handle, cancel);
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

    /**
     * Re-download entry. Three cases submit at once: a holder that isDownloadHolder rejects, no
     * runtime job for fileId, or a runtime job that isJobInvalid flags. In each case pendingJobs
     * is flushed first and currentFile is started after it, so jobs queued by earlier calls go out
     * ahead of it. Only a valid runtime job is held back for batching.
     */
    public void startDownloadJobByReDownloadNewProcess(List<DownloadJob> pendingJobs, int batchSize, long fileId,
            FileHolder holder, KGFile currentFile, boolean forceDownload, boolean useInCallback, boolean flushNow) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxyALotArgs(new Object[]{pendingJobs, batchSize, fileId,
                holder, currentFile, forceDownload, useInCallback, flushNow}, this, 514842026266158L).isSupported) {
            return;
        }
        // The P2P flag is read once per call from the global value store, defaulting to false, and
        // the same value goes to every flush and start below.
        boolean isP2pEnabled = GlobalVariateHelper.getBoolean(2731, false);

        if (!isDownloadHolder(holder)) {
            // holder may be null here. This check only guards the log line; isDownloadHolder
            // receives holder as is.
            if (DebugLog.getReportLogEnabled() && holder != null) {
                LMFileLog.logMessage("DownloadMusic",
                        "startDownloadJobByReDownloadNewProcess !isJobValidForDeduction() holdertype = " + holder.getType());
            }
            flushPendingJobs(pendingJobs, forceDownload, useInCallback, isP2pEnabled, currentFile);
            startFileDownload(forceDownload, useInCallback, isP2pEnabled, currentFile, fileId);
            return;
        }

        DownloadJob runtimeJob = jobManager.getJobById(fileId);
        if (runtimeJob == null) {
            // Unlike the other log lines in this method, this one is not gated by the report-log
            // setting.
            LMFileLog.logMessage("DownloadMusic", "startDownloadJobByReDownloadNewProcess runtimeJob==null runtimeJob==null ");
            flushPendingJobs(pendingJobs, forceDownload, useInCallback, isP2pEnabled, currentFile);
            startFileDownload(forceDownload, useInCallback, isP2pEnabled, currentFile, fileId);
            return;
        }

        if (isJobInvalid(runtimeJob)) {
            if (DebugLog.getReportLogEnabled() && runtimeJob.getFileClass() != null) {
                // -1 is logged when the job has no host. It affects only the log text.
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

            // pendingJobs is the caller's list and is appended in place, so a batch only builds up
            // if the same list is passed on each call.
            pendingJobs.add(runtimeJob);
            // 攒够一批或要求立即提交时才提交队列
            if (pendingJobs.size() >= batchSize || flushNow) {
                flushPendingJobs(pendingJobs, forceDownload, useInCallback, isP2pEnabled, currentFile);
            }
        }
    }

}
