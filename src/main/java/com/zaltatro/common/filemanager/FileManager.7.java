package com.zaltatro.common.filemanager;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.downloadengine.DownloadSpeedPriority;
import com.zaltatro.common.filemanager.downloadengine.entity.StreamExtraInfo;
import com.zaltatro.common.filemanager.entity.AppStateChange;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.filemanager.job.DownloadJobManager;
import com.zaltatro.common.filemanager.service.receiver.FileServiceReceiver;
import com.zaltatro.common.p2psharelibrary.ShareLibraryManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PreferenceHelper;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService;
import com.zaltatro.framework.service.ipc.iservice.globalvalue.GlobalVariateHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import diffusion.DiffusionManager;
import downloadstream.EngineInputStream;
import java.util.List;
import java.util.Map;
import novel.download.NovelEventDispatcher;
import app.download6.FileHolderType;
import app.download6.StreamUrlInfo;

/**
 * 文件管理的core类
 */
public class FileManager extends IFileManagerService.Stub {
    private static final String TAG;
    private static volatile FileManager instance;
    private KGDirectoryManager directoryManager = new KGDirectoryManager();
    private DownloadJobManager jobManager;
    private DiffusionManager downloadConfig;
    private ShareLibraryManager shareLibraryManager;

    private FileServiceReceiver fileServiceReceiver;


    public void init() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 514751831951913L).isSupported) {
            return;
        }
        Context appContext = AppState.getContext();
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.filemgr_service_created"));

        shareLibraryManager = ShareLibraryManager.getInstance(appContext);
        downloadConfig = new DiffusionManager(appContext, shareLibraryManager.getLooper());
        fileServiceReceiver = new FileServiceReceiver(appContext, this, shareLibraryManager, downloadConfig);
        fileServiceReceiver.registerReceiver();
        this.getDownloadEngine().start();

        jobManager.setCheckNatCallback(downloadConfig.getCallback());
        jobManager.setSeedCallback(downloadConfig.getCallback());

        GlobalVariateHelper.postRunnable(new Runnable() {
            @Override
            public void run() {
                TaskExecutor.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        FileManager.refreshAppStateOf(FileManager.this);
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
        return FileManager2.queryFilesByIds(ids);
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
        return jobManager.removeTask(fileId);
    }

    @Override
    public boolean isAllFilesDownloaded(long[] fileIds) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fileIds, this, 514957990385193L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return jobManager.containsAnyTask(fileIds);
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
        return registerCallerListener(type, listener, isExclusive, getCallerTag());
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
        return jobManager.addPendingListener(queueName, listener, isExclusive);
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
            downloadConfig.refresh();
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
        if (kgFile != null && holder != null) {
            if ((FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType() != holder.getStatus())) {
                KGDownloadJob kgDownloadJob = createDownloadJob(kgFile, holder, true, true, true);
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

}
