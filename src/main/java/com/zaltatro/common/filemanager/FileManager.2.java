package com.zaltatro.common.filemanager;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import com.zaltatro.android.common.utils.PerformanceMonitor;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.filemanager.job.DownloadJob;
import com.zaltatro.common.filemanager.job.DownloadJobManager;
import com.zaltatro.common.filemanager.job.DownloadTask2;
import com.zaltatro.common.filemanager.job.RuntimeJobAuthError;
import com.zaltatro.common.filemanager.protocol.AuthBuyResponse;
import com.zaltatro.common.filemanager.protocol.AuthThrough;
import com.zaltatro.common.filemanager.protocol.BatchAuthBuyProtocol;
import com.zaltatro.common.filemanager.protocol.UrlAuthorization;
import com.zaltatro.common.filemanager.service.receiver.FileServiceReceiver;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DownloadOptUtil;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.KGLogger;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.feesmgr.FeeManager;
import com.zaltatro.framework.valrenix.limited.LimitedMusicCache;
import com.zaltatro.framework.valrenix.utils.QualityFeeUtils;
import com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import appconfig.ConfigManager;
import download.DownloadFile;
import app.download6.DownloadState;
import app.download6.FileHolderType;
import app.download6.MediaTypeChecks;
import app.download3.DownloadTaskHelper;
import app.download.manager.FileManagerFacade;
import app.user.CommonEnvManager;
import app.belrivik.LocalBelriVikUtils;
import monitor.FileServiceMonitor;
import app.degrade.PlayConfigUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * File service binder. It deletes files, holders and download records, and runs batch
 * authorisation for finished download jobs.
 */
public class FileManager extends IFileManagerService.Stub {
    private static final String TAG;
    private static volatile FileManager instance;
    private FileServiceMonitor serviceMonitor;
    private FileServiceReceiver fileServiceReceiver;
    private Boolean configEnabled;
    Helper helper = new Helper();
    private KGDirectoryManager directoryManager = new KGDirectoryManager();
    private DownloadJobManager downloadJobManager;

    public static class FileHolderFormatter {
        static String describe(FileHolder holder) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult sWResult = SwordProxy.proxy1Arg(holder, null, 514743242016815L);
                if (sWResult.isSupported) {
                    return (String) sWResult.result;
                }
            }
            // A null holder is printed as "null" instead of throwing.
            return holder == null ? "null" : "[" + holder.getStatus() + ", " + holder.getPath() + "]";
        }
    }

    private void processBatchAuthBuy(List<DownloadJob> authJobs, boolean isBackgroundApp, boolean isNeedLogin, boolean isFromPlayer, KGFile kgFile) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(authJobs, isBackgroundApp, isNeedLogin, isFromPlayer, kgFile, this, 514863501103147L).isSupported) {
            return;
        }
        logBatchDeduct(authJobs);
        AuthBuyResponse abpr = BatchAuthBuyProtocol.requestAuthBuy(authJobs);
        // Only status 1 counts as a usable answer. A null response or any other status sends every
        // job down the failure path with no successes or errors.
        if (abpr == null || abpr.getStatus() != 1) {
            handleProcessedJobs(new ArrayList<>(), authJobs, new ArrayList<>(), isBackgroundApp, isNeedLogin, isFromPlayer, kgFile);
        } else {
            processDeductionResponse(authJobs, abpr, isBackgroundApp, isNeedLogin, isFromPlayer, kgFile);
        }
    }

    private void processDeductionResponse(List<DownloadJob> authJobs, AuthBuyResponse abpr, boolean isBackgroundApp, boolean isNeedLogin, boolean isFromPlayer, KGFile kgFile) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy6Arg(authJobs, abpr, isBackgroundApp, isNeedLogin, isFromPlayer, kgFile, this, 514872091037741L).isSupported) {
            return;
        }
        List<AuthBuyResponse.AuthBuyItem> responseList = abpr.getDataList();
        // Response items are matched to jobs by position, so a missing list or a count that
        // differs from the job count makes every job fail. Nothing is paired when the two lists
        // cannot be aligned index for index.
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
        List<DownloadJob> successJobs = new ArrayList<>();
        List<DownloadJob> failedJobs = new ArrayList<>();
        List<RuntimeJobAuthError> errorList = new ArrayList<>();
        // Jobs that are null or have no download file land in none of the three lists, so they are
        // dropped silently rather than reported as failed.
        for (int i = 0; i < authJobs.size(); i++) {
            DownloadJob job = authJobs.get(i);
            if (job != null && job.getDownloadFile() != null) {
                if (i >= responseList.size()) {
                    failedJobs.add(job);
                } else {
                    processSingleJobResponse(job, responseList.get(i), successJobs, failedJobs, errorList);
                }
            }
        }
        handleProcessedJobs(successJobs, failedJobs, errorList, isBackgroundApp, isNeedLogin, isFromPlayer, kgFile);
    }

    private void processSingleJobResponse(final DownloadJob job, final AuthBuyResponse.AuthBuyItem item, List<DownloadJob> successJobs, List<DownloadJob> failedJobs, List<RuntimeJobAuthError> errorList) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(job, item, successJobs, failedJobs, errorList, this, 514876386005038L).isSupported) {
            return;
        }
        final DownloadFile file = job.getDownloadFile();
        DownloadTask2 task = job.getTask();
        if (item == null || file == null || task == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "processSingleJobResponse noneMatchJobs job:" + job.getFileId());
            }
            failedJobs.add(job);
            return;
        }
        final AuthThrough at = new AuthThrough(Integer.valueOf(item.privilege), Integer.valueOf(item.qualityPrivilege), Integer.valueOf(item.status), Integer.valueOf(item.failProcess), Integer.valueOf(item.payType), Integer.valueOf(item.blockType), Integer.valueOf(item.price), Integer.valueOf(item.packagePrice), item.transParam, Integer.valueOf(item.oldCopyright), Integer.valueOf(item.copyrightLevel), Integer.valueOf(item.buyCount));
        // Album pay types are never handled by this batch path and always fail.
        if (AudiobookPayUtils.isAlbumPayType(at.getPayBlockTpl())) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "processSingleJobResponse isCommAudioBookV2:" + job.getFileId());
            }
            failedJobs.add(job);
            return;
        }
        // Without the fee flag the job either becomes an auth error, when createAuthJob yields a
        // positive code, or simply fails.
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
        boolean isLimitedAuthed = LimitedMusicCache.getInstance().isAlreadyBought(CommonEnvManager.getUserId(), file.getMixId(), file.getMd5());
        boolean fromMyAsset = BelriVikUtils.isMyAssetTag(file.getCacheDir());
        boolean fromVipDownloadCoupon = BelriVikUtils.isCouponTag(file.getCacheDir());
        // Songs already bought, taken from the user's assets, or fetched with a download coupon
        // are not auto-authorised here. They go to the failed list.
        if (isLimitedAuthed || fromMyAsset || fromVipDownloadCoupon) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "processSingleJobResponse alreadyKubiBuy || fromMyAsset || fromVipDownloadCoupon:" + isLimitedAuthed + fromMyAsset + fromVipDownloadCoupon + job.getFileId());
            }
            failedJobs.add(job);
            return;
        }
        // Auto download needs free access for the given privileges and the file's piece count.
        boolean canAutoDownloadQuality = isLimitedAuthed || fromMyAsset || QualityFeeUtils.hasFreeAccess(item.privilege, item.qualityPrivilege, file.getPieceCount());
        if (!canAutoDownloadQuality) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "processSingleJobResponse canAutoDownloadQuality:" + file.getPieceCount() + ":" + job.getFileId());
            }
            failedJobs.add(job);
            return;
        }
        // Tracker authorisation runs on a worker thread unless the VIP switch "disableTrackerAuth"
        // is on. It does not gate success, and any Throwable is only printed.
        boolean cannot2 = FeeFunctionConfigUtils.isVipSwitchOn("disableTrackerAuth");
        if (!cannot2) {
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(FileManager.getTag(), "processSingleJobResponse enableTrackerAuth:" + job.getFileId());
                        }
                        FeeManager.getInstance().prepare(new UrlAuthorization(at, item.hash, file.getMd5(), file.getSource())).execute();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            });
        }
        boolean canAuthMvList = false;
        // Encryption is wanted only when encrypted downloads are enabled, the authorisation calls
        // for it, and the song did not come from assets or a coupon.
        if (!fromMyAsset && !fromVipDownloadCoupon && LocalBelriVikUtils.isEncryptDownloadEnabled() && LocalBelriVikUtils.needsEncryption(at)) {
            canAuthMvList = true;
        }
        // The task flag is written only when it differs from the wanted value.
        if (canAuthMvList != task.isEncryptDownload()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "processSingleJobResponse encryptDownload:" + task.isEncryptDownload() + job.getFileId());
            }
            task.setEncryptDownload(canAuthMvList);
        }
        successJobs.add(job);
    }

    private RuntimeJobAuthError createAuthJob(DownloadJob job, AuthBuyResponse.AuthBuyItem item, AuthThrough at) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sWResult = SwordProxy.proxy3Arg(job, item, at, this, 514880680972335L);
            if (sWResult.isSupported) {
                return (RuntimeJobAuthError) sWResult.result;
            }
        }
        int toFreeType = item.toFreeType;
        // Only toFreeType 31305 turns isNeedFanXing off; every other value leaves it on.
        boolean isNeedFanXing = toFreeType != 31305;
        int authCode = DownloadTaskHelper.getAuthErrorCode(item.hash, at, job.getDownloadFile().getPieceCount(), false, isNeedFanXing);
        // A code of 0 or below yields null, which the caller turns into a plain failure instead of
        // an error entry.
        if (authCode <= 0) {
            return null;
        }
        // Unavailable codes are reported with type 38, and every other positive code with type 18.
        if (MediaTypeChecks.ErrorCodes.isUnavailableCode(authCode)) {
            return new RuntimeJobAuthError(job.getFileId(), 38, authCode, job.getFileHolder());
        }
        return new RuntimeJobAuthError(job.getFileId(), 18, authCode, job.getFileHolder());
    }

    /**
     * key and needRemoveHolder are single-element output arrays. Local holders and files still
     * referenced by any holder are never touched.
     */
    private void deleteFileAndInfo(long fileId, int fileType, String[] key, boolean[] needRemoveHolder, String from, boolean preDelete) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy6Arg(fileId, fileType, key, needRemoveHolder, from, preDelete, this, 515202803524650L).isSupported) {
            return;
        }
        if (fileType == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) {
            return;
        }
        List<FileHolder> holders = FileManager2.getHoldersByFileId(fileId);
        if (!holders.isEmpty()) {
            return;
        }
        KGFileDownloadInfo info = FileManager2.getDownloadInfo(fileId);
        // A state other than 1 is treated as an unfinished download. Its available path and temp
        // file are removed, and the caller is told through needRemoveHolder to drop the holder as
        // well.
        if (info != null && info.getDownloadState() != 1) {
            needRemoveHolder[0] = true;
            String path = info.getAvailablePath();
            if (!TextUtils.isEmpty(path)) {
                KGLogger.getInstance().logFileDelete(path, from, false, false);
            }
            FileUtil.deleteFile(path);
            DownloadTask2.deleteTempFile(info.getAvailablePath());
        } else {
            KGFile file = FileManager2.findFileById(fileId);
            // Because && binds tighter than ||, preDelete forces deletion of a known file even
            // when its path no longer exists. A null file always returns early.
            if (file == null || !FileUtil.isFileExist(file.getFilePath()) && !preDelete) {
                return;
            }
            // A finished file reports false through needRemoveHolder. The key is only filled in
            // when download info exists, so callers must handle key[0] left unset.
            needRemoveHolder[0] = false;
            String path = file.getFilePath();
            KGLogger.getInstance().logFileDelete(path, from, false, false);
            FileUtil.deleteFile(file.getFilePath());
        }
        FileManager2.deleteFileInfo(fileId);
        if (info != null) {
            key[0] = info.getFileKey();
        }
    }

    private boolean isTrackableType(int type, int subType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult sWResult = SwordProxy.proxy2Arg(type, subType, this, 515464794997303L);
            if (sWResult.isSupported) {
                return (Boolean) sWResult.result;
            }
        }
        // subType 6 is never trackable, and subType 17 is trackable whatever the holder type. Any
        // other subType depends on the holder type being in this list.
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

    private void flushPendingJobs(List<DownloadJob> authJobs, boolean isBackgroundApp, boolean isNeedLogin, boolean isFromPlayer, KGFile kgFile) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(authJobs, isBackgroundApp, isNeedLogin, isFromPlayer, kgFile, this, 514846321233455L).isSupported) {
            return;
        }
        if (authJobs.isEmpty()) {
            return;
        }
        // The batch gets its own copy because the caller's list is cleared straight after.
        // Clearing happens after processing, so an exception leaves the pending jobs in place.
        List<DownloadJob> jobsCopy = new ArrayList<>(authJobs);
        if (!jobsCopy.isEmpty()) {
            processBatchAuthBuy(jobsCopy, isBackgroundApp, isNeedLogin, isFromPlayer, kgFile);
        }
        authJobs.clear();
    }

    private boolean canAutoDownloadType(@IntRange(from = 0) int type, @IntRange(from = 0, to = 1000) int subType, boolean force) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult sWResult = SwordProxy.proxy3Arg(type, subType, force, this, 515477679899698L);
            if (sWResult.isSupported) {
                return (Boolean) sWResult.result;
            }
        }
        // force bypasses the cached config. Otherwise a nonzero subType is allowed only for 1, 21,
        // 29 or 33, and subType 0 falls back to the holder type.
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
        // With deleteFileInfo true only the stored record goes and the file on disk is kept. Jobs
        // for the id are always removed first so none keep writing to it.
        if (deleteFileInfo) {
            return re;
        }
        FileUtil.deleteFileWithFlag(file.getFilePath(), deleteFileFlag);
        return re;
    }

    private void deleteFileHolder(FileHolder holder, int deleteFileFlag) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(holder, deleteFileFlag, this, 515185623654958L).isSupported) {
            return;
        }
        PerformanceMonitor pm = new PerformanceMonitor("zedl.download.deleteFileHolder");
        pm.start();
        this.downloadJobManager.deleteDownloadJobs(holder);
        pm.markPoint("deleteDownloadJobs");
        // The sibling holders must be read before the holder is deleted. After deleteHolder they
        // could no longer be found through it.
        List<FileHolder> holders = FileManager2.getMusicFileHolders(holder);
        pm.markPoint("getMusicFileHolder");
        FileManager2.deleteHolder(holder);
        pm.markPoint("deleteHolder");
        updateHolders(holder.getStatus(), holders, deleteFileFlag);
        pm.markPoint("pDeleteFileHolder");
    }

    private void removeHolderFile(FileHolder holder, KGFile file, String path) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(holder, file, path, this, 515172738753067L).isSupported) {
            return;
        }
        removeFileFromHolder(holder, file, path, false);
    }

    private void removeFileFromHolder(FileHolder holder, KGFile file, String path, boolean changeOnly) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(holder, file, path, changeOnly, this, 515177033720364L).isSupported) {
            return;
        }
        // The holder is attached to the running job before it is unlinked from the file, so the
        // job keeps a holder while storage forgets it. Listeners are notified last.
        this.downloadJobManager.attachHolder(file.getFileId(), holder);
        FileManager2.removeHolderOfFile(file.getFileId(), holder);
        notifyPathChanged(holder, file, path, changeOnly);
    }

    private void deleteDownloadedFiles(List<FileHolder> holderList, List<String> fileInfoKeys, List<String> fileKeys, int flags) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(holderList, fileInfoKeys, fileKeys, flags, this, 515198508557353L).isSupported) {
            return;
        }
        // Only the first holder seen per file id is kept, and local holders are skipped.
        Map<Long, Integer> holdersType = new HashMap<>();
        for (int k = 0; k < holderList.size(); k++) {
            if (holderList.get(k).getStatus() != FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType() && !holdersType.containsKey(holderList.get(k).getFileId()) && holderList.get(k) != null) {
                holdersType.put(holderList.get(k).getFileId(), holderList.get(k).getStatus());
            }
        }
        // Any file id that still has holder types in storage is struck off, so only files left
        // with no holders at all are deleted.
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
                    // Unfinished downloads report their key through fileInfoKeys, while finished
                    // files report through fileKeys. A finished file whose path no longer exists
                    // is left in storage, because only ids added to objs are deleted.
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
            // fileDeleted counts failed deletions, not successes. When deleteFileInfo is true no
            // disk delete runs, so the count stays 0.
            if (!deleteFileInfo && !FileUtil.deleteFileWithFlag(file.getFilePath(), deleteFileFlag)) {
                fileDeleted++;
            }
        }
        FileManager2.deleteFiles(fileId);
        // -1 means every delete failed, 0 means none failed, -2 means some failed. For 3 files: 0
        // failures gives 0, 1 failure gives -2, 3 failures gives -1. An empty or null list also
        // returns -1.
        if (fileDeleted == tot) {
            return -1;
        }
        if (fileDeleted <= 0 || fileDeleted >= tot) {
            return 0;
        }
        return -2;
    }

    private boolean isConfigEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult sWResult = SwordProxy.proxy0Arg(this, 515473384932401L);
            if (sWResult.isSupported) {
                return (Boolean) sWResult.result;
            }
        }
        // The config value is read once and cached for this instance, so later config changes are
        // not seen. Only the value 1 enables it.
        Boolean bool = this.configEnabled;
        if (bool != null) {
            return bool;
        }
        ConfigManager config = ConfigManager.getInstance();
        boolean enabled = config.getInt(CommonConfigKeys.listenCacheEncrypt) == 1;
        this.configEnabled = enabled;
        return enabled;
    }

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
            // A shallow stack makes the index throw; that case and any other failure give an empty
            // tag.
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
        // Empty or null paths return null without a lookup.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        KGFile kgFile = FileManager2.getFileByPath(path, null);
        return kgFile;
    }

    private boolean isJobInvalid(DownloadJob job) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sWResult = SwordProxy.proxy1Arg(job, this, 514854911168553L);
            if (sWResult.isSupported) {
                return (Boolean) sWResult.result;
            }
        }
        // A job is invalid unless its task exists, is not stopped, is not viper quality and has
        // succeeded. Its file must also be present, not type 20, in "download" mode and carry a
        // positive mix id.
        return job.getTask() == null || job.getTask().isStopped() || isViperQuality(job.getTask().getQuality()) || job.getDownloadFile() == null || job.getDownloadFile().getFileType() == 20 || !"download".equals(job.getDownloadFile().getDownloadMode()) || job.getTask().getDownloadState() != DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED || job.getDownloadFile().getMixId() <= 0L;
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

    private void startFileDownload(boolean isBackgroundApp, boolean isFromPlayer, boolean skipStart, KGFile file, long fileInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(isBackgroundApp, isFromPlayer, skipStart, file, fileInfo, this, 514889270907433L).isSupported) {
            return;
        }
        // Starting requires that start is not skipped, the app is in the background, the file
        // allows starting, and either the request came from the player or background start is
        // permitted.
        if (!skipStart && isBackgroundApp && (isFromPlayer || DownloadOptUtil.canStartInBackground()) && file.isCanStartDownload()) {
            // When allowed, all running jobs are cleared first to free bandwidth for this file.
            if (PlayConfigUtil.instance.isSafeAllowed("optDownSpeed")) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("lgh_grab", "addDownloadFilesReturnIds releaseBandwidth");
                }
                FileManagerFacade.clearAllJobs();
            }
            // Player requests always go through the job manager. Other requests start directly
            // only when direct start is enabled.
            if (isFromPlayer) {
                this.downloadJobManager.deleteTask(fileInfo);
            } else if (DownloadOptUtil.useDirectStart()) {
                startDownloadDirectly(fileInfo);
            } else {
                this.downloadJobManager.deleteTask(fileInfo);
            }
        } else if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("FileStartDownload", " not start-fileInfos:" + file.getTrackName());
        }
    }
}
