/*
 * Turns download-engine callbacks for single files into database updates, file moves and
 * broadcasts. Progress callbacks only keep a persisted record of the highest speed seen. State
 * callbacks load the file row and its download task and write the new state into the task row.
 * They then branch on the state: finished video files are announced and moved into video storage;
 * finished audio files replace older copies of the same song, are renamed, are registered through
 * the scan service and have their download history uploaded; failures may start a background
 * fee-goods check. The static delete helpers are shared by both audio paths, and each of them ends
 * in deleteLocalMusicAndFile.
 */
package com.zaltatro.android.download;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.utils.MvFileUtils;
import com.zaltatro.android.download.freecdn.DownloadFreeCDNMgr;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.CloudUtil;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.KGLogger;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.database.RecentPlayDao;
import com.zaltatro.framework.database.localprogram.LocalMusicRouter;
import com.zaltatro.framework.database.localprogram.ProgramLocalAudioDao;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.ipc.iservice.scan.ScanServiceClient;
import com.zaltatro.framework.scan.ScanNameUtil;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import coupon.DownloadCouponHelper;
import app.download.db.FileHolderDao;
import app.download.db.PlayCountDao2;
import app.download.db.ThirdSongHashDao;
import app.download6.DownloadState;
import download.EncryptType;
import app.download6.FileHolderType;
import app.download3.DownloadTaskHelper;
import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.mediastore.MediaStoreResult;
import localmusic.FileLogWriter;
import app.download.manager.FileManagerFacade;
import galrelin.JalmeRexDowngradeMgr;
import app.logging.Logger2;
import app.belrivik.MsgTextUtils;
import app.belrivik.LocalBelriVikUtils;
import app.oblevel.report.PlayStatReporter;
import app.vip5.QualityKeyBuilder;
import app.sands2.SandManager;
import me.download.DownloadTirePrefs;
import app.user.CommonEnvManager;
import app.filesystem.VideoFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Only the two overridden callbacks carry logic. The speed cache and the set of downloading ids
 * are instance fields, so each listener instance keeps its own copies.
 */
public class DownloadManagerProgressListener extends IDownloadListener.DownloadListenerBase {

    /**
     * -1 means the value has not been loaded yet. The first updateMaxSpeed call replaces it with
     * the stored history value from DownloadTirePrefs.
     */
    private long maxSpeed = -1;

    /**
     * Turns the codes returned by getGoodsMatchType into labels for the debug log. Code 0, or any
     * unknown code, gives "none".
     */
    private String getHashTypeName(int hashType) {
        if (hashType == 1) {
            return "filehash";
        }
        if (hashType == 2) {
            return "musichash";
        }
        if (hashType == 3) {
            return "mixId";
        }
        return "none";
    }

    /**
     * Deletes the file only when its extension is empty and its path is a temp file or lies under
     * the temp download or temp cache directory. A null path can only qualify through
     * FileUtil.isTempFile. The lower-case music hash is passed along with the path.
     */
    private void deleteTempFile(KGFile newKGFile) {
        String fullPath = newKGFile.getFilePath();
        if ("".equalsIgnoreCase(newKGFile.getExtname())
                && (FileUtil.isTempFile(fullPath)
                || (fullPath != null && fullPath.contains(GlobalEnv.TEMP_DOWNLOAD_DIR + ""))
                || (fullPath != null && fullPath.contains(GlobalEnv.TEMP_CACHE_DIR + "")))) {
            FileUtil.deleteTempFile(fullPath, newKGFile.getMusicHashLowerCase());
        }
    }

    /**
     * Holds the file ids for which a downloading-state broadcast has already been sent, so
     * repeated DOWNLOADING callbacks stay silent. Ids leave the set on success, or when a failed
     * download matches fee goods. The second removal runs inside the executor task, so this set is
     * changed from that thread as well as from the callback thread.
     */
    private HashSet<Long> downloadingFileIds = new HashSet<Long>();

    /**
     * Only the peak speed is tracked here. Downloaded size and state are written to the task row
     * in onStateChanged instead.
     */
    @Override
    public void onProgressChanged(long downloadId, KGDownloadingInfo downloadInfo)
            throws RemoteException {

        // 记录最大下载速度
        long currentSpeed = downloadInfo.getPieceStart();//取当前下载速度
        updateMaxSpeed(currentSpeed);

    }

    /**
     * Writes to the stored value only when a new peak is seen. Example: with 500 stored, a speed
     * of 300 changes nothing, while 800 sets both the field and the preference to 800.
     */
    private void updateMaxSpeed(long currentSpeed) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("downloadVipTire", "speed..." + currentSpeed + ", maxSpeed=" + maxSpeed);
        }
        // The lazy load reads the preference once per instance; later calls compare against the
        // cached field.
        if (maxSpeed == -1) {
            maxSpeed = DownloadTirePrefs.getInstance().getHistoryMaxSpeed();
        }
        if (currentSpeed > maxSpeed) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("downloadVipTire", "更新speed..." + currentSpeed);
            }
            maxSpeed = currentSpeed;
            DownloadTirePrefs.getInstance().setHistoryMaxSpeed(maxSpeed);
        }
    }


    /**
     * The order matters: the file row is loaded first, the task row is updated from downloadInfo
     * next, and only then does the method branch on the state. This way the success and failure
     * branches work from a task row that already holds the final size and state. The task is found
     * by the file's key. For non-video files a second lookup uses the quality key built from the
     * normalized hash.
     */
    @Override
    public void onStateChanged(final long downloadId, final KGDownloadingInfo downloadInfo,
                               final int errorCode) throws RemoteException {
        DebugLog.logDebugPair("", downloadInfo.getDownloadState2().name() + " DownloadSize/FileSize-" + downloadInfo.getDownloadSize() + "/" + downloadInfo.getFileSize() + "-error:" + errorCode);

        // Without the file row nothing can be matched, updated or broadcast, so a missing row ends
        // the callback silently.
        final KGFile newKGFile = KGFileDao.findById(downloadInfo.getFileId());

        if (newKGFile == null) {
            return;
        }

        DownloadTask currentTask = DownloadTaskDao.getTaskByKey(newKGFile.getFileKey());

        // 下载状态更新
        if (currentTask != null) {
            // For the two Viper qualities, the size reported by the engine is replaced by the size
            // of the file on disk before the task row is written. A size of 0 or less, such as for
            // a missing file, keeps the reported value.
            if (currentTask.getQualityType() == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() || currentTask.getQualityType() == AudioQuality.QUALITY_VIPER_HIFI.getType()) {
                long fileSize = FileUtil.getFileSize(FileUtil.resolvePath(downloadInfo.getFilePath()));
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("ViperMasterDownload", "onStateChanged update fileSize:" + fileSize);
                }
                if (fileSize > 0) {
                    downloadInfo.setFileSize(fileSize);
                }
            }

            // Upload state 0 marks a task that has not yet been through the audio success branch,
            // which always moves it to 1, 2, 3 or 4. So a second success callback for the same
            // audio task does not decrement the free-CDN counter again or report the coupon again.
            if (downloadInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED && currentTask.getUploadState() == 0) {
                DownloadFreeCDNMgr.getInstance().decreaseCount(downloadInfo.getFileHash());
            }

            // The coupon is reported only after the task row holds the succeeded state.
            DownloadTaskDao.updateStateFromInfo(downloadInfo, currentTask.getSongId(), currentTask.getQualityType(), currentTask.getUploadState(), currentTask.getSourceMixId(), errorCode);
            if (downloadInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED && currentTask.getUploadState() == 0) {
                reportVipDownloadCoupon(newKGFile, currentTask);
            }
        } else {
            // The fallback lookup is skipped for class ids 8 and 10, which take the video path
            // below.
            if (newKGFile.getClassId() != 8 && newKGFile.getClassId() != 10) {
                currentTask = DownloadTaskDao.queryTaskByKey(QualityKeyBuilder.appendQuality(newKGFile.getNormalizedHash()), true);
                // 下载状态更新
                if (currentTask != null) {
                    DownloadTaskDao.updateStateFromInfo(downloadInfo, currentTask.getSongId(), currentTask.getQualityType(), currentTask.getUploadState(), currentTask.getSourceMixId(), errorCode);
                }
            }
        }

        // Audiobook files use the program-audio DAO for the weight lookup and the local-music
        // delete variant.
        final boolean isAudiobook = AudiobookPayUtils.isAudiobookType(newKGFile.getAudioType());

        // Copied into a final local so that the anonymous Runnable in the failure branch can
        // capture it.
        final DownloadTask downloadTask = currentTask;


        if (downloadInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
            // Removing the id means a later download of the same file id will send its downloading
            // broadcast again.
            downloadingFileIds.remove(downloadInfo.getFileId());
            // sendDownloadStateBroadcast ignores every file whose class id is not 1, so for other
            // classes this call sends nothing.
            sendDownloadState(downloadInfo, newKGFile, DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED, errorCode);

            // Files with class id 8 or 10 finish here and return before any audio handling, so
            // they never touch upload state or the song tables.
            if (newKGFile.getClassId() == 8 || newKGFile.getClassId() == 10) {
                Intent broadcast = new KGIntent("com.zaltatro.android.action.download_mv_complete");
                broadcast.putExtra("key", newKGFile.getFileKey());
                broadcast.putExtra("quality", newKGFile.getQualityType());
                broadcast.putExtra("musichash", newKGFile.getMusicHashLowerCase());
                BroadcastUtils.sendBroadcast(broadcast);


                // Files with the temp_download behavior get only the completion broadcast. The
                // message, the removal of the duplicate video, the statistics report and the move
                // are all skipped.
                if ("temp_download".equals(newKGFile.getBehavior())) {
                    return;
                }

                Context context = AppState.getContext();
                String message = context.getString(R.string.download_finish_info_mv, ScanNameUtil.trimArtistSuffix(newKGFile.getMusicName()));
                // Stores the finish message together with the success icon resource in app state.
                AppState.setCacheValue(message, R.drawable.common_toast_succeed);

                // Removes at most one other video entry that has the same music hash.
                deleteLocalSameMV(newKGFile);

                // 上报式统计MV下载
                PlayStatReporter.reportDownloadSuccess(downloadInfo.getFileKey());

                // Only files outside public storage are moved. The target name is the music name,
                // or the current time in milliseconds when the name is empty.
                PathFile filePath1 = new PathFile(newKGFile.getFilePath());
                if (!FileUtil.isPublicFile(filePath1)) {
                    String mvDir = newKGFile.getMusicName();
                    if (TextUtils.isEmpty(mvDir)) {
                        mvDir = String.valueOf(System.currentTimeMillis());
                    }
                    mvDir += "";
                    File dir = VideoFileUtils.getVideoFile(mvDir);
                    String targetPath = dir.getAbsolutePath();
                    // When the video directory does not exist yet, the target path comes from
                    // inserting the file into the media store. Otherwise it stays the directory's
                    // path.
                    if (!FileUtil.isExist(dir)) {
                        targetPath = VideoFileUtils.insertVideoToMediaStore(context, newKGFile.getFilePath(), mvDir);
                    }
                    if (FileUtil.isFileExist(targetPath)) {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("DownloadManagerProgressListener", "mv download finish, targetPath = " + targetPath);
                        }
                        // The row's path is changed only when the target exists, and the old file
                        // is deleted only after the row update succeeds. This way the row never
                        // points at a path that has just been deleted.
                        boolean result = KGFileDao.updateFilePathIfNotEmpty(newKGFile.getFileId(), targetPath);
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("DownloadManagerProgressListener", "mv download finish, updated DAO = " + result);
                        }
                        // 删除原路径下的文件
                        if (result) {
                            // newKGFile still holds the old path here, because only the database
                            // row was updated. That is why this call deletes the original download
                            // rather than the moved copy.
                            FileUtil.deleteFile(new PathFile(newKGFile.getFilePath()), 4);
                        }
                    }
                }

                return;
            }

            // The audiobook path differs from the music path in three ways: it weighs existing
            // copies through the program DAO, it always runs the local-music delete variant, and
            // it sets the data type from the download info rather than from the file on disk.
            if (isAudiobook) {
                deleteTempFile(newKGFile);

                sendLyricDownloadBroadcast(newKGFile);
                // The weight is read before any duplicates are deleted, so it reflects the best
                // existing copy. It is -1 when there is none.
                int transStatus = getLocalMusicWeightForProgram(newKGFile.getMusicHashLowerCase(), newKGFile.getMixId());
                // The song row is found by mix id and hash, or else by the task's song id.
                // curMusic stays null when neither lookup finds a row.
                KGMusic curMusic = KugouSongsDao.findByMixIdAndHash(newKGFile.getMixId(), newKGFile.getMusicHashLowerCase());
                if (curMusic == null) {
                    if (downloadTask != null)
                        curMusic = KugouSongsDao.findById(downloadTask.getSongId());
                }

                boolean modify = deleteLocalSameMusicEvbeVik(curMusic, downloadInfo, newKGFile, 2);

                // Passing true for modify makes the rename run even when the computed path equals
                // the current one.
                renameFileForQuality(newKGFile, modify);
                // The fee album id is copied from the task onto both the song and the file before
                // they are inserted, so the scan service stores it.
                if (downloadTask != null) {
                    if (curMusic != null) {
                        curMusic.setFeeAlbumId(downloadTask.getFeeAlbumId());
                    }
                    newKGFile.setFeeAlbumId(downloadTask.getFeeAlbumId());
                }

                if (MsgTextUtils.isFileEncrypted(downloadInfo)) {
                    newKGFile.setDataType(1);
                }
                // Registers the file and song with the scan service. The weight is passed through
                // unchanged.
                ScanServiceClient.insertSongWithFlag(newKGFile, curMusic, transStatus);

            } else {
                //移除临时文件
                deleteTempFile(newKGFile);

                sendLyricDownloadBroadcast(newKGFile);

                // On the music path, older copies are replaced only when a song row is found. The
                // fee switch chooses the encryption-aware V2 routine over the plain one.
                int transStatus = getLocalMusicWeight(newKGFile.getMusicHashLowerCase(), newKGFile.getMixId());
                KGMusic curMusic = KugouSongsDao.findByMixIdAndHash(newKGFile.getMixId(), newKGFile.getMusicHashLowerCase());
                if (curMusic == null) {
                    if (downloadTask != null)
                        curMusic = KugouSongsDao.findById(downloadTask.getSongId());
                }
                boolean modify = false;
                if (curMusic != null) {
                    if (LocalBelriVikUtils.isFeeSwitchOn()) {
                        modify = deleteLocalSameMusicV2(curMusic, downloadInfo, newKGFile, 2);
                    } else {
                        modify = deleteLocalSameMusic(curMusic, downloadInfo.getFileId(), newKGFile.getMixId(),
                                2, false);
                    }
                }

                renameFileForQuality(newKGFile, modify);
                if (downloadTask != null) {
                    if (curMusic != null) {
                        curMusic.setFeeAlbumId(downloadTask.getFeeAlbumId());
                    }
                    newKGFile.setFeeAlbumId(downloadTask.getFeeAlbumId());
                }

                // Only in fee mode is the crypt type written. A positive encrypt type sets data
                // type 1, and also crypt type 2 for ENCRYPT or 4 for ENCRYPT_SSVIP. Any other
                // positive value leaves the crypt type as it was. A type of 0 or less gives crypt
                // type 1. The checks use enum ordinals, so reordering EncryptType changes this
                // mapping.
                if(LocalBelriVikUtils.isFeeModeEnabled()){
                    int encryptType = FileUtil.getEncryptType(newKGFile.getFilePath());
                    if (encryptType > 0) {
                        newKGFile.setDataType(1);
                        if(encryptType == EncryptType.ENCRYPT.ordinal()) {
                            newKGFile.setCryptType(2);
                        }else if(encryptType == EncryptType.ENCRYPT_SSVIP.ordinal()) {
                            newKGFile.setCryptType(4);
                        }
                    }else{
                        newKGFile.setCryptType(1);
                    }
                }

                // A file id of 0 or less means the insert did not produce a row. In that case
                // SandManager and the file log are left alone.
                long fileId = ScanServiceClient.insertSongWithFlag(newKGFile, curMusic, transStatus);


                // 只有下载的fileId大于0，才添加到SandManager中去
                if (fileId > 0) {
                    SandManager.getInstance().addId(fileId);
                    if (downloadTask != null && curMusic != null) {
                        // The size is refreshed and the file log is written only when both a task
                        // and a song row exist.
                        FileManager.getInstance().updateFileSize(newKGFile.getNormalizedHash(), newKGFile.getMixId());

                        long kgFileId = newKGFile.getFileId();
                        FileHolderType holderType = FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD;
                        // When this file has a download-type holder, every file with the same hash
                        // under that holder type is written to the file log, one line per file.
                        if (FileHolderDao.getHoldersByFileIdAndType(kgFileId, holderType.getType()).size() > 0) {
                            List<KGFile> kgFiles = KGFileDao.listByHashAndHolder(newKGFile.getNormalizedHash(), holderType.getType());
                            if (kgFiles.size() > 0) {
                                for (KGFile kgFile : kgFiles) {
                                    FileLogWriter.appendLine(kgFile.getFilePath(), kgFile.getNormalizedHash(), kgFile.getMixId());
                                }
                            }
                        }
                    }
                }

                // Sent only when a duplicate was found or deleted during this success.
                if (modify) {
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.fix.record"));
                }

                // Tasks tagged change_down are relabelled class 9 before the finish broadcast.
                // This way the broadcast and the upload-state branch both see 9.
                if (downloadTask != null && "change_down".equals(downloadTask.getSourceTag())) {
                    newKGFile.setClassId(9);
                }

                BroadcastUtils.sendBroadcast(newIntentOfDownloadFinishBroadcast(newKGFile));

                // Upload states work as follows. Class 9 is set to 1 directly. When logged out,
                // class 20 gets 4 and everything else gets 2. When logged in, tasks left in state
                // 3 are retried first. Then the current task gets 4 for class 20, 1 when its
                // upload returns status 1, and otherwise 3, which the next logged-in success
                // retries.
                if (newKGFile.getClassId() != 9) {
                    if (CommonEnvManager.getUserId() == 0) {
                        // 未登录时只记录上传状态
                        if (downloadTask != null) {
                            // When logged out, nothing is uploaded; the state is only recorded.
                            DownloadTaskDao.updateUploadState(newKGFile.getClassId() == 20 ? 4 : 2, downloadTask.getSongId(), downloadTask.getQualityType(), downloadTask.getSourceMixId(), 0);
                        }
                    } else {
                        DownloadHistoryProtocol protocol = new DownloadHistoryProtocol(AppState.getContext());

                        // 重新上报上传状态为3的任务
                        List<DownloadTask> list4AddHistory = DownloadTaskDao.getTasksByUploadState(3);
                        if (list4AddHistory != null && list4AddHistory.size() > 0) {
                            for (int i = 0; i < list4AddHistory.size(); i++) {
                                // Each retried task's fee album id is placed on its song before
                                // upload. music may be null when the song row is gone.
                                KGMusic music = KugouSongsDao.findById(list4AddHistory.get(i).getSongId());
                                if (music != null) {
                                    music.setFeeAlbumId(list4AddHistory.get(i).getFeeAlbumId());
                                }
                                DownloadHistoryProtocol.UploadResult2 re = protocol.uploadHistory(music);

                                // The update uses the retried task's song id and quality but the
                                // current download task's source mix id. It is skipped when there
                                // is no current task.
                                if (re != null && re.status == 1 && downloadTask != null) {
                                    DownloadTaskDao.updateUploadState(1, list4AddHistory.get(i).getSongId(), list4AddHistory.get(i).getQualityType(), downloadTask.getSourceMixId(), 0);
                                }
                            }
                        }
                        // 上报下载
                        if (downloadTask != null) {
                            if (curMusic != null) {
                                curMusic.setFeeAlbumId(downloadTask.getFeeAlbumId());
                            }
                            int query_upload_state = 2;
                            if (newKGFile.getClassId() == 20) {
                                query_upload_state = 4;
                            } else {
                                DownloadHistoryProtocol.UploadResult2 result =
                                        protocol.uploadHistory(curMusic);
                                if (result != null && result.status == 1) {
                                    query_upload_state = 1;
                                } else {
                                    query_upload_state = 3;
                                }
                            }
                            DownloadTaskDao.updateUploadState(query_upload_state, downloadTask.getSongId(), downloadTask.getQualityType(), downloadTask.getSourceMixId(), 0);
                        }
                    }
                } else {
                    // On this branch the row is marked 1 without any upload call.
                    DownloadTaskDao.updateUploadState(1, downloadTask.getSongId(), downloadTask.getQualityType(), downloadTask.getSourceMixId(), 0);
                }
            }
        } else if (downloadInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED || downloadInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
            // Every failure or stop passes its error code to the downgrade manager, whether or not
            // a task exists.
            JalmeRexDowngradeMgr.getInstance().onNetError(errorCode);

            if (newKGFile.getClassId() == 8 || newKGFile.getClassId() == 10) {
                // 上报式统计MV下载
                PlayStatReporter.reportDownloadFailure(downloadInfo.getFileKey());
            }

            // The task's progress is saved on failure and on stop.
            if (downloadTask != null) {
                DownloadTaskDao.updateTaskProgress(downloadInfo, downloadTask.getSongId(),
                        downloadTask.getQualityType(), downloadTask.getUploadState());
            }

            // The fee-goods check runs only for non-video files with error 120 or 18 whose task
            // has retry type 0, 1, 4 or 8.
            if (newKGFile.getClassId() != 8 && newKGFile.getClassId() != 10 &&
                    (errorCode == 120 || errorCode == 18) && downloadTask != null && (downloadTask.getRetryType() == 1 || downloadTask.getRetryType() == 0 ||
                    downloadTask.getRetryType() == 4 || downloadTask.getRetryType() == 8)) {
                // The goods query runs on the shared executor, so this callback returns without
                // waiting for it.
                TaskExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The file row is loaded again, by the task's file id, and the task's fee
                        // album id is attached before the fee parameter is built.
                        KGFile kgFile = KGFileDao.findById(downloadTask.getFileId());
                        if (kgFile != null) {
                            kgFile.setFeeAlbumId(downloadTask.getFeeAlbumId());
                            FeeGoodsItem fileFeeParam = BelriVikUtils.buildFileFeeParam(kgFile, true);
                            FeeListUtils feeUtils = new FeeListUtils();
                            // 失败状态只广播一次
                            int stateSent = 0;

                            MediaStoreResult goods = feeUtils.queryGoods(fileFeeParam, "", "download", 0);

                            if (goods != null && goods.getItems() != null && goods.getItems().size()>0) {
                                for (FeeGoods good : goods.getItems()) {
                                    // Goods that match on nothing are skipped. Goods that match by
                                    // file hash, music hash or mix id count equally here.
                                    int hashType = getGoodsMatchType(kgFile, good);
                                    if (hashType != 0) {
                                        if (DebugLog.anyLogEnabled) {
                                            DebugLog.logDebugPair("DownloadManagerProgressListener", new StringBuilder()
                                                    .append("goods matched by ").append(getHashTypeName(hashType))
                                                    .append(", fileId=").append(kgFile.getFileId())
                                                    .append(", fileHash=").append(kgFile.getNormalizedHash())
                                                    .append(", musicHash=").append(kgFile.getMusicHashLowerCase())
                                                    .append(", mixId=").append(kgFile.getMixId())
                                                    .append(", goodHash=").append(good == null ? "" : good.getHash())
                                                    .append(", goodMixId=").append(good == null ? 0L : good.getMixId())
                                                    .toString());
                                        }

                                        // The status code is written for every matching good, so
                                        // when several match, the last one's code is what stays
                                        // stored.
                                        int status = DownloadTaskHelper.getDownloadFailCode(good);
                                        DownloadTaskDao.updateStatusCode(downloadTask.getFileId(), status);

                                        if (stateSent == 0) {
                                            boolean isBit8 = BelriVikUtils.isBit8Entity(good);
                                            downloadingFileIds.remove(downloadInfo.getFileId());
                                            // cache_not_supported is the inverse of the bit-8
                                            // check on the first matching good.
                                            sendDownloadStateBroadcast(downloadInfo, kgFile, DownloadState.FILE_DOWNLOAD_STATE_FAILED, errorCode, !isBit8);
                                            stateSent = 1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        } else if (downloadInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
            // Only the first DOWNLOADING callback for a file id is broadcast. The set blocks the
            // rest until the id is removed.
            if (!downloadingFileIds.contains(downloadInfo.getFileId())) {
                downloadingFileIds.add(downloadInfo.getFileId());
                sendDownloadState(downloadInfo, newKGFile, DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING, errorCode);
            }
        }
    }

    /**
     * The upload result is reported for every file except class 20. A null file also reaches
     * reportUploadResult, because the null check short-circuits to true.
     */
    public static void addHistroy(KGFile newKGFile) {
        if (newKGFile == null || newKGFile.getClassId() != 20) {
            DownloadHistoryProtocol protocol = new DownloadHistoryProtocol(AppState.getContext());
            protocol.reportUploadResult(newKGFile);
        }
    }

    /**
     * Lists files with the same music hash, using mix id -1. The first one that is a different
     * file and is in the video library is logged, has job flag 7 set and loses its download task
     * row. The break stops after that one, so each call removes at most one entry.
     */
    public static void deleteLocalSameMV(KGFile newKGFile) {
        if (newKGFile == null || TextUtils.isEmpty(newKGFile.getMusicHashLowerCase())) {
            return;
        }
        List<KGFile> result = KGFileDao.listMusicFilesByMixIdHash(newKGFile.getMusicHashLowerCase(), -1L);
        if (result != null) {
            for (KGFile ktmpfile : result) {
                if (ktmpfile.getFileId() != newKGFile.getFileId()
                        && MvFileUtils.isInMvLibrary(ktmpfile)) {
                    KGLogger.getInstance().logFileEvent(ktmpfile.getFilePath(), "", true, true);

                    FileManagerFacade.checkJobFlag(ktmpfile.getFileId(), 7);
                    DownloadTaskDao.deleteByDownloadKey(ktmpfile
                            .getFileKey());

                    if (DebugLog.anyLogEnabled)
                        DebugLog.logErrorPair("BLUE", "delelteLocalSameMV " + ktmpfile.getMusicName() + ", " + ktmpfile.getFileId());

                    break;
                }
            }
        }
    }


    /**
     * Handles older copies for the non-encrypted path. Entries in the folder list are sorted by
     * quality, and the entry at index 0 is deleted unless it is the new file itself. When the list
     * is empty, the downloader's list is used instead, but only when it holds at least two
     * entries. Unless isLocalMusic is set, an old-hash mapping is then resolved. The method
     * returns true whenever a same-song entry was found, even if nothing was deleted.
     */
    public static boolean deleteLocalSameMusic(KGMusic curKgMusic, long fileId, long mixId,
                                               int editType, boolean isLocalMusic) {
        boolean mModified = false;
        KGMusic curMusic = curKgMusic;
        ArrayList<LocalMusic> sameMusicList = LocalMusicRouter.getMusicsByFolder(curMusic
                .getHashValue(), mixId, isLocalMusic);
        if (sameMusicList != null) {
            if (sameMusicList.size() >= 2) {
                sortByQuality(sameMusicList);
            }
            if (sameMusicList.size() > 0) {
                mModified = true;
                LocalMusic localMusic = sameMusicList.get(0);
                // When index 0 is the new file, nothing is deleted, but mModified stays true.
                if (fileId != localMusic.getFileId()) {
                    KGFile newKFile = FileManagerFacade.getKGFile(fileId);
                    String localPath = localMusic.getFilePath();
                    boolean isSameFile = false;
                    // isSameFile is true only when the old entry's path equals the new file's
                    // path. The flag is passed to deleteLocalMusicAndFile and on to
                    // checkJobWithFlag.
                    if (newKFile != null && !TextUtils.isEmpty(localPath) && localPath.equals(newKFile.getFilePath())) {
                        isSameFile = true;
                    }

                    // editType becomes 7 when the new file row is missing or has an empty path,
                    // and the old path is then logged. Otherwise the caller's editType, which is 2
                    // from onStateChanged, is kept.
                    if (!isSameFile) {
                        String logContent = "";
                        if (newKFile == null) {
                            logContent += "newKGFile is null";
                            editType = 7;
                        } else {
                            String newPath = newKFile.getFilePath();
                            if (TextUtils.isEmpty(newPath)) {
                                logContent += "newPath is empty:" + newPath;
                                editType = 7;
                            }
                        }

                        if (editType == 7) {
                            KGLogger.getInstance().logFileEvent(localMusic.getFilePath(), logContent, false, false);
                        }

                    }
                    deleteLocalMusicAndFile(localMusic, fileId, editType, isSameFile, isLocalMusic);
                }
            } else {
                ArrayList<LocalMusic> sameMusicListFromDownloader = DownloadTaskDao
                        .getSameMusicList(curKgMusic.getHashValue(), mixId);
                // The downloader's list needs at least two entries, and its top entry must be a
                // different file, before anything is deleted.
                if (sameMusicListFromDownloader != null && sameMusicListFromDownloader.size() >= 2) {
                    sortByQuality(sameMusicListFromDownloader);
                    if (sameMusicListFromDownloader.get(0).getFileId() != fileId) {
                        LocalMusic localMusicFile = LocalMusicRouter.getMusicById(sameMusicListFromDownloader.get(0).getFileId(), isLocalMusic);
                        if (localMusicFile != null) {
                            mModified = true;
                            String localPath = localMusicFile.getFilePath();
                            // editType becomes 7 when the old entry's path equals the new file's
                            // parent path.
                            if (!TextUtils.isEmpty(localPath) && localPath.equals(FileManagerFacade.getKGFile(fileId).getParenPath())) {
                                editType = 7;
                            }
                            deleteLocalMusicAndFile(localMusicFile, fileId, editType, false, isLocalMusic);
                        }
                    }
                }
            }
        }

        // In local-music mode the old-hash migration is skipped entirely.
        if (isLocalMusic) {
            return mModified;
        }
        // When this hash has a recorded old hash, playlist entries move from the old song id to
        // the new one and the change is reported. The first local copy with the old hash is
        // deleted, and then the mapping is removed so it is handled only once.
        String oldHash = ThirdSongHashDao.findOldHash(curKgMusic.getHashValue());
        if (!TextUtils.isEmpty(oldHash)) {
            KGMusic oldKgMusic = KugouSongsDao.findByHashValue(oldHash);
            if (oldKgMusic != null) {
                PlaylistSongDao.replaceSongId(oldKgMusic.getSid(), curKgMusic.getSid());
                CloudUtil.reportSizeMismatch(-1, -1, curKgMusic.getSid(), oldKgMusic.getSid(), "deleteLocal2");
            }
            sameMusicList = LocalMusicDao.getMusicsByHash(oldHash);
            if (sameMusicList != null && sameMusicList.size() > 0) {
                mModified = true;
                LocalMusic localMusic = sameMusicList.get(0);
                String localPath = localMusic.getFilePath();
                if (!TextUtils.isEmpty(localPath) && localPath.equals(FileManagerFacade.getKGFile(fileId).getParenPath())) {
                    editType = 7;
                }
                deleteLocalMusicAndFile(sameMusicList.get(0), fileId, editType, false, isLocalMusic);
            }
            ThirdSongHashDao.deleteByOldHash(oldHash);
        }

        return mModified;
    }

    /**
     * Handles older copies for audiobook files in local-music mode; encryption is read from the
     * download info. Same-song entries are taken from the router. When it has none, they come from
     * the downloader's list, resolved back through the router, and ids the router cannot find are
     * dropped. Each entry's encrypt type is updated before it is used.
     */
    public static boolean deleteLocalSameMusicEvbeVik(KGMusic curKgMusic,
                                                        KGDownloadingInfo downloadingInfo, KGFile newKGFile, int editType) {

        long fileId = downloadingInfo.getFileId();
        int encryptType = MsgTextUtils.isFileEncrypted(downloadingInfo) ? 1 : 0;
        boolean mModified = false;
        ArrayList<LocalMusic> sameMusicList = LocalMusicRouter.getMusicsByFolder(curKgMusic
                .getHashValue(), newKGFile.getMixId(), true);
        if (sameMusicList == null || sameMusicList.size() <= 0) {
            sameMusicList = DownloadTaskDao.getSameMusicList(curKgMusic.getHashValue(), newKGFile.getMixId());
            ArrayList<LocalMusic> localMusicArrayList = new ArrayList<>(sameMusicList.size());
            if (sameMusicList.size() > 0) {
                for (LocalMusic localMusic : sameMusicList) {
                    LocalMusic id = LocalMusicRouter.getMusicById(localMusic.getFileId(), true);
                    if (id != null) {
                        localMusicArrayList.add(id);
                    }
                }
                sameMusicList = localMusicArrayList;
            }
        }
        LocalBelriVikUtils.updateEncryptTypes(sameMusicList);

        // Only an unencrypted new download clears the copies of the other encrypt type. An
        // encrypted one goes straight to the mix-id step.
        if(encryptType == 0) {
            mModified = deleteSameMusicOfOtherType(sameMusicList, encryptType, fileId, editType, true);
        }

        // The mix-id step always runs, so a single success can delete copies in both steps. The
        // result is true if either step changed anything.
        boolean modified = deleteLocalSameMusicMixId(curKgMusic, newKGFile, encryptType != 0, editType, true);

        if (mModified || modified) {
            return true;
        }
        return false;
    }

    /**
     * removeMusicByEncryptType is applied with the new file's encrypt type. Every entry left
     * afterwards is deleted, and the method returns true when at least one entry was deleted. An
     * empty or null list returns false.
     */
    private static boolean deleteSameMusicOfOtherType(ArrayList<LocalMusic> sameMusicList, int encryptType, long fileId, int editType, boolean isLocalMusic) {
        LocalBelriVikUtils.removeMusicByEncryptType(sameMusicList, encryptType);
        if (sameMusicList != null && sameMusicList.size() >= 1) {
            if (DebugLog.getNetworkLogEnabled()) {
                Logger2.info("DownloadManagerProgressListener", "deleteLocalSameMusicButDiffType sameMusicList size:" + sameMusicList.size());
            }

            for (LocalMusic sameLocalMusic : sameMusicList) {
                deleteLocalMusicAndFile(sameLocalMusic, fileId, editType, false, isLocalMusic);
            }

            return true;
        }
        return false;
    }

    /**
     * Works like deleteLocalSameMusic, with two differences. The file id comes from newKGFile, and
     * every candidate list, including the old-hash list, is first filtered by isEncrypted. As a
     * result, copies whose encryption state differs from the new file's are left out of the
     * quality comparison.
     */
    public static boolean deleteLocalSameMusicMixId(KGMusic curKgMusic,
                                                    KGFile newKGFile,
                                                    boolean isEncrypted,
                                                    int editType,
                                                    boolean isLocalMusic) {
        long fileId = newKGFile.getFileId();

        boolean mModified = false;
        KGMusic curMusic = curKgMusic;

        ArrayList<LocalMusic> sameMusicList = LocalMusicRouter.getMusicsByFolder(curMusic
                .getHashValue(), newKGFile.getMixId(), isLocalMusic);

        LocalBelriVikUtils.filterLocalMusic(isEncrypted, sameMusicList);

        if (sameMusicList != null) {
            if (DebugLog.getNetworkLogEnabled()) {
                Logger2.info("DownloadManagerProgressListener", "sameMusicList size:" + sameMusicList.size());
            }

            if (sameMusicList.size() >= 2) {
                sortByQuality(sameMusicList);
            }
            if (sameMusicList.size() > 0) {
                mModified = true;
                LocalMusic localMusic = sameMusicList.get(0);
                // When the top entry has the same file id as the new file, both refer to one file
                // and nothing is deleted, but mModified stays true.
                if (fileId != localMusic.getFileId()) {
                    KGFile newKFile = FileManagerFacade.getKGFile(fileId);
                    String localPath = localMusic.getFilePath();
                    boolean isSameFile = false;
                    if (newKFile != null && !TextUtils.isEmpty(localPath) && localPath.equals(newKFile.getFilePath())) {
                        isSameFile = true;
                    }

                    if (!isSameFile) {
                        String logContent = "";
                        if (newKFile == null) {
                            logContent += "newKGFile is null";
                            editType = 7;
                        } else {
                            String newPath = newKFile.getFilePath();
                            if (TextUtils.isEmpty(newPath)) {
                                logContent += "newPath is empty:" + newPath;
                                editType = 7;
                            }
                        }

                        if (editType == 7) {
                            KGLogger.getInstance().logFileEvent(localMusic.getFilePath(), logContent, false, false);
                        }
                    }
                    deleteLocalMusicAndFile(localMusic, fileId, editType, isSameFile, isLocalMusic);
                } else {
                    //同一个fileid，说明他们指向的是同一个文件，
                    if (DebugLog.getNetworkLogEnabled()) {
                        Logger2.info("DownloadManagerProgressListener", "同一个fileid，说明他们指向的是同一个文件，那么不用删除");
                    }
                }
            } else {
                ArrayList<LocalMusic> sameMusicListFromDownloader = DownloadTaskDao
                        .getSameMusicList(curKgMusic.getHashValue(), newKGFile.getMixId());
                LocalBelriVikUtils.filterLocalMusic(isEncrypted, sameMusicListFromDownloader);
                // As in deleteLocalSameMusic, the filtered downloader list needs at least two
                // entries, and its top entry must be a different file.
                if (sameMusicListFromDownloader != null && sameMusicListFromDownloader.size() >= 2) {
                    if (DebugLog.getNetworkLogEnabled()) {
                        Logger2.info("DownloadManagerProgressListener", "fromDownloadTaskDao sameMusicList size:" + sameMusicListFromDownloader.size());
                    }
                    sortByQuality(sameMusicListFromDownloader);


                    if (sameMusicListFromDownloader.get(0).getFileId() != fileId) {
                        LocalMusic localMusicFile = LocalMusicRouter.getMusicById(sameMusicListFromDownloader.get(0).getFileId(), isLocalMusic);
                        if (localMusicFile != null) {
                            mModified = true;
                            String localPath = localMusicFile.getFilePath();
                            if (!TextUtils.isEmpty(localPath) && localPath.equals(FileManagerFacade.getKGFile(fileId).getParenPath())) {
                                editType = 7;
                            }
                            deleteLocalMusicAndFile(localMusicFile, fileId, editType, false, isLocalMusic);
                        }
                    }
                }
            }
        }

        if (isLocalMusic) {
            return mModified;
        }

        String oldHash = ThirdSongHashDao.findOldHash(curKgMusic.getHashValue());
        if (!TextUtils.isEmpty(oldHash)) {
            KGMusic oldKgMusic = KugouSongsDao.findByHashValue(oldHash);
            if (oldKgMusic != null) {
                PlaylistSongDao.replaceSongId(oldKgMusic.getSid(), curKgMusic.getSid());
                CloudUtil.reportSizeMismatch(-1, -1, curKgMusic.getSid(), oldKgMusic.getSid(), "deleteLocal1");
            }
            sameMusicList = LocalMusicDao.getMusicsByHash(oldHash);
            LocalBelriVikUtils.filterLocalMusic(isEncrypted, sameMusicList);
            if (sameMusicList != null && sameMusicList.size() > 0) {
                mModified = true;
                LocalMusic localMusic = sameMusicList.get(0);
                String localPath = localMusic.getFilePath();
                if (!TextUtils.isEmpty(localPath) && localPath.equals(FileManagerFacade.getKGFile(fileId).getParenPath())) {
                    editType = 7;
                }
                deleteLocalMusicAndFile(sameMusicList.get(0), fileId, editType, false, isLocalMusic);
            }
            ThirdSongHashDao.deleteByOldHash(oldHash);
        }

        return mModified;
    }

    /**
     * Handles older copies on the music path when the fee switch is on. It matches
     * deleteLocalSameMusicEvbeVik except in two ways: encryption is read from the file on disk,
     * and isLocalMusic is false. Because of the second difference, the old-hash migration in
     * deleteLocalSameMusicMixId also runs.
     */
    public static boolean deleteLocalSameMusicV2(KGMusic curKgMusic,
                                                 KGDownloadingInfo downloadingInfo, KGFile newKGFile, int editType) {
        long fileId = downloadingInfo.getFileId();
        int encryptType = FileUtil.isEncryptedFile(newKGFile.getFilePath()) ? 1 : 0;
        boolean mModified = false;
        ArrayList<LocalMusic> sameMusicList = LocalMusicRouter.getMusicsByFolder(curKgMusic
                .getHashValue(), newKGFile.getMixId(), false);
        if (sameMusicList == null || sameMusicList.size() <= 0) {
            sameMusicList = DownloadTaskDao.getSameMusicList(curKgMusic.getHashValue(), newKGFile.getMixId());
            ArrayList<LocalMusic> localMusicArrayList = new ArrayList<>(sameMusicList.size());
            if (sameMusicList.size() > 0) {
                for (LocalMusic localMusic : sameMusicList) {
                    LocalMusic id = LocalMusicRouter.getMusicById(localMusic.getFileId(), false);
                    if (id != null) {
                        localMusicArrayList.add(id);
                    }
                }
                sameMusicList = localMusicArrayList;
            }
        }
        LocalBelriVikUtils.updateEncryptTypes(sameMusicList);

        if(encryptType == 0) {
            mModified = deleteSameMusicOfOtherType(sameMusicList, encryptType, fileId, editType, false);
        }

        boolean modified = deleteLocalSameMusicMixId(curKgMusic, newKGFile, encryptType != 0, editType, false);

        if (mModified || modified) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing when the entry has no KGFile. Otherwise it removes the old copy's job, task
     * rows, SandManager id and local-music row. Then it moves recent plays, play counts, the added
     * time and the playback range from the old file id to the new one, so the new file takes over
     * the old copy's history.
     */
    private static void deleteLocalMusicAndFile(LocalMusic localmusic, long newFileId, int editType, boolean isSameFile, boolean isLocalMusic) {
        if (localmusic.getKgFile() != null) {
            boolean b = DebugLog.getReportLogEnabled() || DebugLog.getNetworkLogEnabled();
            boolean result = FileManagerFacade.checkJobWithFlag(localmusic.getFileId(), editType, isSameFile);
            if (b) {
                Logger2.info("DownloadManagerProgressListener", "delete file " + localmusic.getFileId() + " is success " + result);
            }

            // Task rows are deleted with type 2 in local-music mode and 0 otherwise.
            int delDownTask = DownloadTaskDao.deleteBySongFileId(localmusic.getSid(), localmusic.getFileId(), isLocalMusic ? 2 : 0);
            if (b) {
                Logger2.info("DownloadManagerProgressListener", "delete downtask task sid=" + localmusic.getSid() + ", fileid=" + localmusic.getFileId() + ", count=" + delDownTask);
            }
            SandManager.getInstance().removeId(localmusic.getId());
            int del = LocalMusicRouter.deleteMusics(new LocalMusic[]{localmusic}, isLocalMusic);
            if (b) {
                Logger2.info("DownloadManagerProgressListener", "delete localmusic id=" + localmusic.getId() + ", count=" + del);
            }

            // 把旧文件的播放记录转到新文件上
            long oldFileId = localmusic.getFileId();
            // The old file id is read before the migration, so these calls work even after the
            // local-music row has been deleted.
            RecentPlayDao.updateFileId(oldFileId, newFileId);
            PlayCountDao2.transferPlayCount(oldFileId, newFileId);

            if (localmusic.getKgFile() != null) {
                KGFileDao.updateAddedTime(newFileId, localmusic.getKgFile().getAddedTime());
            }
            PlaybackServiceUtil.setPlaybackRange(oldFileId, newFileId);
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.delete_audio_over"));
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.remove_audio"));


            // The playback-end broadcast is added only when the playback queue index is 0.
            if (PlaybackServiceUtil.getQueueIndex2() == 0) {
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.playbackend"));
            }

        }
    }

    /**
     * Swap sort that compares each position i with every later j. After position i is processed,
     * no later entry compares as smaller. Example: for [x, y] with compareQuality(x, y) > 0, the
     * pair becomes [y, x], and index 0 is what callers delete or read. Every entry must have a
     * KGFile attached.
     */
    private static void sortByQuality(ArrayList<LocalMusic> sameMusicList) {
        for (int i = 0; i < sameMusicList.size(); i++) {
            for (int j = i; j < sameMusicList.size(); j++) {
                if (AudioQuality.compareQuality(sameMusicList.get(i).getKgFile().getQualityType(),
                        sameMusicList.get(j).getKgFile().getQualityType()) > 0) {
                    LocalMusic temp = sameMusicList.get(i);
                    sameMusicList.set(i, sameMusicList.get(j));
                    sameMusicList.set(j, temp);
                }
            }
        }
    }

    /**
     * A null file gives an intent that carries only the action.
     */
    public static KGIntent newIntentOfDownloadFinishBroadcast(KGFile newKGFile) {
        KGIntent intent = new KGIntent("com.zaltatro.android.action.ACTION_DOWNLOAD_SONG_FINISH");
        if (newKGFile != null) {
            intent.putExtra("download_finish_music_hash", newKGFile
                    .getMusicHashLowerCase());
            intent.putExtra("download_finish_quelity_type", newKGFile.getQualityType());
            intent.putExtra("download_file_class_id", newKGFile.getClassId());
            intent.putExtra("download_audio_type", newKGFile.getAudioType());
            intent.putExtra("download_audio_mix_id", newKGFile.getMixId());
            intent.putExtra("download_audio_music_nam", newKGFile.getMusicName());
        }

        return intent;
    }

    /**
     * Passes false for cache_not_supported; only the fee-goods failure path sends true.
     */
    private void sendDownloadState(KGDownloadingInfo downloadInfo, KGFile kgFile, DownloadState fileDownloadState, int error) {
        sendDownloadStateBroadcast(downloadInfo, kgFile, fileDownloadState, error, false);
    }

    /**
     * Broadcasts only for class id 1 and ignores null inputs. The key falls back to the file key
     * when the media key is empty, and the song name falls back to the music name when the track
     * name is empty. Any exception while building or sending is logged, not thrown.
     */
    private void sendDownloadStateBroadcast(KGDownloadingInfo downloadInfo, KGFile kgFile, DownloadState fileDownloadState, int error, boolean cacheNotSupportedFlag) {
        if (downloadInfo == null || kgFile == null) {
            return;
        }
        if (kgFile.getClassId() != 1) {
            return;
        }

        try {
            Intent intent = new KGIntent("ACTION_DOWNLOAD_STATE_");
            intent.putExtra("state", fileDownloadState.toString());
            intent.putExtra("error", error);
            intent.putExtra("fileId", downloadInfo.getFileId());
            intent.putExtra("key", TextUtils.isEmpty(downloadInfo.getMediaKey()) == true ? kgFile.getFileKey() : downloadInfo.getMediaKey());
            intent.putExtra("quality", kgFile.getQualityType());
            intent.putExtra("mixId", kgFile.getMixId());
            intent.putExtra("fileKey", kgFile.getFileKey());
            intent.putExtra("hashValue", kgFile.getMusicHashLowerCase());
            intent.putExtra("fileHashValue", kgFile.getNormalizedHash());
            intent.putExtra("fileName", kgFile.getMusicName());
            intent.putExtra("songName", TextUtils.isEmpty(kgFile.getTrackName()) == true ? kgFile.getMusicName() : kgFile.getTrackName());
            intent.putExtra("artist_name", kgFile.getSinger());
            intent.putExtra("album", kgFile.getAlbumName());
            intent.putExtra("albumId", kgFile.getAlbumId());
            intent.putExtra("audioId", kgFile.getAudioId());
            intent.putExtra("imgUrl", kgFile.getImgUrl());
            intent.putExtra("cache_not_supported", cacheNotSupportedFlag);
            BroadcastUtils.sendBroadcast(intent);
        } catch (Exception e) {
            DebugLog.logErrorFormatted("DownloadManagerProgressListener", e, "send ACTION_DOWNLOAD_STATE failed, fileId: %d", downloadInfo.getFileId());
        }
    }

    /**
     * Runs only for tasks whose source tag starts with the coupon prefix. The trace id is the text
     * after that prefix, so "vip_download_coupon-abc" gives "abc". Exceptions are swallowed, so a
     * coupon failure cannot interrupt the state handling.
     */
    private static void reportVipDownloadCoupon(KGFile newKGFile, DownloadTask currentTask) {
        if (newKGFile != null && currentTask != null) {
            try {
                String sourceTag = currentTask.getSourceTag();
                if (!TextUtils.isEmpty(sourceTag) && sourceTag.startsWith("vip_download_coupon-")) {
                    String traceId = sourceTag.substring("vip_download_coupon-".length());
                    DownloadCouponHelper.useDownloadCoupon(traceId, 2, newKGFile.getMixId(), newKGFile.getMusicHashLowerCase(), newKGFile.getMusicName());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the trans status of the copy that sorts first by quality, or -1 when there is none.
     * When an old hash is mapped and has copies (looked up with mix id 0), the first of those
     * overrides the result, without sorting.
     */
    public int getLocalMusicWeight(String hashValue, long mixId) {
        ArrayList<LocalMusic> sameMusicList = LocalMusicDao.getSameMusicListWithWeight(hashValue, mixId);
        int transStatus = -1;
        if (sameMusicList != null) {
            if (sameMusicList.size() >= 2) {
                sortByQuality(sameMusicList);
            }
            if (sameMusicList.size() > 0) {
                transStatus = sameMusicList.get(0).getTransStatus();
            }
        }
        String oldHash = ThirdSongHashDao.findOldHash(hashValue);
        if (!TextUtils.isEmpty(oldHash)) {
            sameMusicList = LocalMusicDao.getSameMusicListWithWeight(oldHash, 0);
            if (sameMusicList != null && sameMusicList.size() > 0) {
                transStatus = sameMusicList.get(0).getTransStatus();
            }
        }

        return transStatus;
    }

    /**
     * Same as getLocalMusicWeight, but reads program audio and has no old-hash step.
     */
    public int getLocalMusicWeightForProgram(String hashValue, long mixId) {
        ArrayList<LocalMusic> sameMusicList = ProgramLocalAudioDao.queryLocalMusicsWithQualityByHash(hashValue, mixId);
        int transStatus = -1;
        if (sameMusicList != null) {
            if (sameMusicList.size() >= 2) {
                sortByQuality(sameMusicList);
            }
            if (sameMusicList.size() > 0) {
                transStatus = sameMusicList.get(0).getTransStatus();
            }
        }

        return transStatus;
    }

    /**
     * Returns early when the file is missing. When the title differs from the music name and the
     * compiled pattern finds a match in it, the path is rebuilt as directory, music name, the
     * Viper HiFi tag for HiFi-quality HiFi files, and suffix. The rename runs when isDel is set or
     * when the normalized path differs. Only a successful rename updates the object and the
     * database row.
     */
    private void renameFileForQuality(KGFile newKGFile, boolean isDel) {
        String filePath = newKGFile.getFilePath();
        if (!FileUtil.isFileExist(filePath)) {
            return;
        }
        String titleName = SystemUtils.getFileNameWithoutExtension(newKGFile.getFilePath());
        String fileNameSuffix = SystemUtils.getFileSuffix(filePath);
        String musicName = newKGFile.getMusicName();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("checkDownloadFileNameForChangeQuality",
                    "before: filePath " + filePath);
        }

        if (!TextUtils.isEmpty(titleName)) {
            if (!titleName.equals(musicName)) {
                Pattern pattern = Pattern.compile("");
                if (pattern.matcher(titleName).find()) {
                    String dirPath = FileUtil.getDirPath(filePath);
                    if(newKGFile.getQualityType() == AudioQuality.QUALITY_VIPER_HIFI.getType() && FileUtil.isHifiFile(newKGFile.getFilePath())){
                        filePath = dirPath + musicName + GlobalEnv.VIPER_HIFI_NAME_TAG + fileNameSuffix;
                    }else{
                        filePath = dirPath + musicName + fileNameSuffix;
                    }
                }
            }
        }

        String afterPath = FileUtil.normalizeFilePath(filePath);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("checkDownloadFileNameForChangeQuality",
                    "after: filePath " + afterPath);
        }
        Logger2.info("checkDownloadFileNameForChangeQuality", "before: filePath " + filePath + " :afterPath:" + afterPath);

        // filePath here may be the rebuilt path, but the rename always starts from the file's
        // current path.
        if (isDel || (!TextUtils.isEmpty(afterPath) && !afterPath.equals(filePath))) {
            boolean result = FileUtil.renameFile(newKGFile.getFilePath(),
                    afterPath);
            Logger2.info("checkDownloadFileNameForChangeQuality", "result:" + result);
            if (result) {
                newKGFile.setFilePath(afterPath);
                KGFileDao.updateFilePathIfNotEmpty(newKGFile.getFileId(), afterPath);
            }
        }
    }

    /**
     * Carries the track, singer, author id, display name, both hashes, MIME type, duration and mix
     * id. A null file sends nothing.
     */
    private void sendLyricDownloadBroadcast(KGFile newKGFile) {
        if (newKGFile != null) {
            Intent intent = new KGIntent("com.zaltatro.android.music.download_lyr");
            intent.putExtra("track_name", newKGFile.getTrackName());
            intent.putExtra("artist_name", newKGFile.getSinger());
            intent.putExtra("", newKGFile.getAuthorId());
            intent.putExtra("display", newKGFile.getMusicName());
            intent.putExtra("hashValue", newKGFile.getMusicHashLowerCase());
            intent.putExtra("mineType", newKGFile.getMimeType());
            intent.putExtra("fileHashValue", newKGFile.getNormalizedHash());
            intent.putExtra("netReturnDuration", newKGFile.getDuration());
            intent.putExtra("mixId", newKGFile.getMixId());
            BroadcastUtils.sendBroadcast(intent);
        }
    }

    // 1: 文件hash匹配, 2: 歌曲hash匹配, 3: mixId匹配, 0: 不匹配
    private int getGoodsMatchType(KGFile file, FeeGoods goods){
        // Goods match in this order: file hash, then music hash, both compared case-insensitively,
        // and mix id only when both mix ids are positive. Example: if the goods hash equals the
        // music hash but not the file hash, the result is 2. A null file or null goods gives 0.
        if(file == null || goods == null){
            return 0;
        }
        String md = goods.getHash();
        if(!TextUtils.isEmpty(md)){
            if(!TextUtils.isEmpty(file.getNormalizedHash()) && file.getNormalizedHash().equalsIgnoreCase(md)){
                return 1;
            }
            if(!TextUtils.isEmpty(file.getMusicHashLowerCase()) && file.getMusicHashLowerCase().equalsIgnoreCase(md)){
                return 2;
            }
        }
        if(goods.getMixId() > 0 && file.getMixId() > 0 && goods.getMixId() == file.getMixId()){
            return 3;
        }
        return 0;
    }
}
