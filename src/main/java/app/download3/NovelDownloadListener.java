/*
 * Receives download state callbacks through the IDownloadListener binder stub and applies the ones
 * for audiobook chapters to the chapter task table and the book's UI state. onStateChanged keeps
 * only states that LBookUtils treats as novel downloads and files with class id 30. It finds the
 * stored task by user and file key, saves the new state, then acts on the outcome. Success removes
 * duplicate chapter tasks, refreshes the book and broadcasts completion; failure or stop reports
 * the error code and saves progress. Every state handled ends with notifyDownloadState.
 */
package app.download3;

import android.os.RemoteException;

import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;

import app.user.CommonEnvManager;
import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import galrelin.JalmeRexDowngradeMgr;
import app.lbook.LBookLogger;
import app.novel.download.NovelDownloadTaskDao;
import app.download7.DownloadNovelTask;
import novel.download.NewNovelTaskUtils;
import novel.download.NovelTaskHelper;
import app.artist.CollectionUtils;

import java.util.List;

/**
 *  听书下载状态回调处理
 */
public class NovelDownloadListener extends IDownloadListener.Stub {

    /**
     * Progress callbacks only pass the state to isNovelDownloading; no progress is stored here.
     */
    @Override
    public void onProgressChanged(long taskId, KGDownloadingInfo state) throws RemoteException {
        LBookUtils.isNovelDownloading(state);
    }

    private void refreshBookState(String albumId) {
        LBookUtils.finishNovelDownloadAsync(albumId);
    }

    @Override
    public void onStateChanged(long taskId, KGDownloadingInfo state, int errorCode)
            throws RemoteException {
        // States for other content types return here before any lookup.
        if (!LBookUtils.isNovelDownloading(state)) {
            return;
        }

        long userId = CommonEnvManager.getUserId();
        KGFile file = KGFileDao.findById(state.getFileId());
        // Files missing from the file table, or with another class id, are ignored.
        if (null != file && file.getClassId() == 30) {

            DownloadNovelTask task = NovelDownloadTaskDao.queryTaskByKey(userId, file.getFileUserKey());
            // A download with no matching task row is reported as an exception and nothing is
            // updated.
            if (task == null) {    //没有这个任务
                if (DebugLog.anyLogEnabled) {
                    LBookLogger.logNovelTmp("NovelDLMgrPgsListener", "task not exist." + file);
                }
                DebugLog.reportException(new Throwable("download novel but task not exist."));
                return;
            }
            // The state is written before the branch below, so later reads of the task table see
            // the new state.
            NovelDownloadTaskDao.updateDownloadState(userId, state, file.getFileUserKey(), errorCode);
            String bookId = task.getFeeAlbumId();

            if (DebugLog.anyLogEnabled && NovelTaskHelper.isEnabled()) {
                LBookLogger.logNovelTmp("NovelDLMgrPgsListener", "onStateChanged bookId:" + bookId);
            }

            boolean log = false;
            // On success, duplicates of this chapter are removed first; then the album state is
            // refreshed, the completion broadcast is sent and the progress is pushed.
            if (state.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                deleteLocalSameChapters(task, file);
                refreshBookState(task.getFeeAlbumId());
                LBookUtils.sendNovelChapterCompleteBroadcast(bookId, file);
                NewNovelTaskUtils.notifyDownloadProgress(bookId, userId, taskId, state, errorCode);
            } else if (state.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED ||
                    state.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
                // Failed and stopped both pass the error code to the downgrade manager and save
                // progress; only failure also pushes progress to listeners.
                JalmeRexDowngradeMgr.getInstance().onNetError(errorCode);
                NovelDownloadTaskDao.updateProgress(state, file.getFileUserKey());
                if (state.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                    NewNovelTaskUtils.notifyDownloadProgress(bookId, userId, taskId, state, errorCode);
                    if (DebugLog.anyLogEnabled) {
                        log = true;
                        DebugLog.logErrorPair("NovelDLMgrPgsListener", "onStateChanged-Failed: | getFileuserkey:" + file.getFileUserKey()
                                + " |url:" + file.getUserDownloadUrl());
                    }
                }
            } else if (state.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_NONE) {
                // The NONE state has no action of its own; it only forces the detailed log below
                // when logging is on.
                log = true;
            }
            NewNovelTaskUtils.notifyDownloadState(bookId, userId, taskId, state, errorCode);

            if (DebugLog.anyLogEnabled && (NovelTaskHelper.isEnabled() || log)) {
                LBookLogger.logNovelTmp("NovelDLMgrPgsListener", taskId + "onStateChanged:" + state.getDownloadState2().name() + " DownloadSize/FileSize-"
                        + state.getDownloadSize()
                        + "/"
                        + state.getFileSize()
                        + "-error:"
                        + errorCode + "| getSpeedNow="
                        + state.getAvgSpeed() + " | getDownloadState=" + state.getDownloadState()
                        + " | filepath:" + file.getFilePath()
                        + "|" + file.getFileUserKey());
            }
        }
    }

    /**
     * Removes the other downloaded files of the same chapter once one file finishes. It returns
     * early when the file is null, has a negative id, or is not the task's own file. E.g. for a
     * chapter stored as files 5 and 7, when 7 completes, the task row of file 5 is deleted if only
     * one task in the album points to it.
     */
    public static void deleteLocalSameChapters(DownloadNovelTask downloadItem, KGFile kgFile) {
        if (kgFile == null || kgFile.getFileId() < 0 || downloadItem == null) {
            return;
        }
        if (downloadItem.getFileId() != kgFile.getFileId()) {
            return;
        }
        List<DownloadNovelTask> taskList = NovelDownloadTaskDao.queryTasksByBookCid(downloadItem.getFeeAlbumId(), downloadItem.bookCid, downloadItem.getUserId());
        // fileIds stays null when no tasks match, and that null is what listByIds receives.
        long[] fileIds = null;
        if (CollectionUtils.isNotEmpty(taskList)) {
            fileIds = new long[taskList.size()];
            for (int i = 0; i < taskList.size(); i++) {
                DownloadNovelTask task = taskList.get(i);
                fileIds[i] = task.getFileId();
            }
        }
        List<KGFile> kgFileList = KGFileDao.listByIds(fileIds);
        if (CollectionUtils.isNotEmpty(kgFileList)) {
            for (KGFile kgFile1 : kgFileList) {
                // The file that just finished is kept.
                if (kgFile1.getFileId() == kgFile.getFileId()) {
                    continue;
                }
                int count = NovelDownloadTaskDao.countTasksByFileId(downloadItem.getFeeAlbumId(), kgFile1.getFileId());
                // 只有一个任务
                if (count <= 1) {
                    FileManagerFacade.checkJobFlag(kgFile1.getFileId(), 2);
                    FileManagerFacade.hasJob(kgFile1.getFileId(), LBookUtils.getDefaultFileHolder());
                    NovelDownloadTaskDao.deleteByKey(kgFile1.getFileUserKey());
                    if (DebugLog.anyLogEnabled) {
                        LBookLogger.logNovelDownload("NovelDLMgrPgsListener", "deleteLocalSameChapter " + kgFile1.getMusicName() + ", " + kgFile1.getFileId());
                    }
                }
            }

        }

    }
}
