/*
 * Adds a book's chapter tasks to the file manager in one batch and reports the outcome.
 * addNovelTasks reads the tasks lacking URLs and fetches URLs through NovelFileHelper. It builds
 * KGFile records, adds them together, copies the returned file ids into the tasks, saves them and
 * flags each task appended. Every path that ends with a result broadcasts it and notifies the
 * listener through notifyListenerResult.
 */
package novel.download;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.utils.PerformanceMonitor;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.filemanager.IFileNovelEventListener;
import com.zaltatro.common.filemanager.KGNovelEventEntity;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.ListUtil;

import app.artist.CollectionUtils;
import app.download.manager.FileManagerFacade;
import app.download7.DownloadNovelTask;
import app.novel.ResourceBinding;
import app.novel.download.NovelDownloadTaskDao;
import galnofen.NovelTaskSupplementManager;

import java.util.List;

public class NovelTaskAdder {
    /**
     * Copies file ids back by position, so nothing is copied unless the list and the array have
     * the same length. Ids of 0 or below are skipped.
     */
    public static void updateDownloadProgress(List<DownloadNovelTask> list, KGFile[] kgFileArr) {
        if (CollectionUtils.isArrayNotEmpty(kgFileArr) && ListUtil.sizeOf(list) == kgFileArr.length) {
            for (int i = 0; i < kgFileArr.length; i++) {
                long fid = kgFileArr[i].getFileId();
                if (fid > 0) {
                    list.get(i).setFileId(kgFileArr[i].getFileId());
                }
            }
        }
    }

    /**
     * A listener failure is printed and swallowed. The broadcast reports success only for a
     * non-null successful entity.
     */
    private static void notifyListenerResult(String bookId,
                                            IFileNovelEventListener listener, KGNovelEventEntity entity) {
        try {
            LBookUtils.sendAddToDownloadBroadcast(bookId, entity != null && entity.isSuc());
            if (listener != null) {
                listener.onNovelEvent(7, entity);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public static boolean addNovelTasks(
                                        String bookId,
                                        @IntRange(from = 0) long userId,
                                        IFileNovelEventListener listener) {
        KGNovelEventEntity entity = new KGNovelEventEntity(userId, true, bookId);
        PerformanceMonitor monitor = NovelMonitor.startMonitor("小说任务添加");
        List<DownloadNovelTask> needSyncList = NovelDownloadTaskDao.queryAllNoTrackerTasks(bookId, userId);
        NovelDownloadTaskDao.updateDownloadErrorCode(bookId, userId, -9999);
        // No task lacks a URL, so the add stops with error code 1.
        if (!CollectionUtils.isNotEmpty(needSyncList)) {
            entity.setSuc(false);
            entity.setErrCode(1);
            notifyListenerResult(bookId, listener, entity);
            return false;
        }
        NovelTaskHelper.clearPendingTasks();
        NovelTaskHelper.clearTaskState(NovelTaskHelper.getNovelPath(userId, bookId));
        // step 1 获取FIles的数据完整地址
        List<ResourceBinding> needSyncFilesList = NovelFileHelper.matchNovelFiles(bookId, needSyncList);
        // No chapter got a URL. A broadcast with true is sent here, then notifyListenerResult
        // sends another with false, so receivers get two broadcasts.
        if (!CollectionUtils.isNotEmpty(needSyncFilesList)) {
            // 错误流程到此结束
            LBookUtils.sendAddToDownloadBroadcast(bookId, true);
            entity.setSuc(false);
            entity.setErrCode(2);
            notifyListenerResult(bookId, listener, entity);
            return false;
        }
        NovelTaskSupplementManager.getInstance().addId(bookId);
        boolean downloadingr = false;
        int appendSize;
        // Step 2 转换kgFile
        KGFile[] kgFileArr = NovelFileHelper.buildFiles(bookId, needSyncFilesList, userId);
        boolean isInstallDownload = false;
        long result[] = FileManagerFacade.addDownloadFiles(kgFileArr, LBookUtils.getDefaultFileHolder(), isInstallDownload);
        updateDownloadProgress(needSyncList, kgFileArr);
        appendSize = NovelDownloadTaskDao.updateTasks(needSyncList, userId);
        // For each result, a positive id counts as a running job and 0 marks the task succeeded
        // and broadcasts the chapter as complete. A negative id only sets the append flag. For
        // example, [5, 0, -1] gives downloadingr true and downLoadClose false.
        if (result != null && result.length > 0) {
            boolean downLoadClose = true;
            for (int i = 0; i < result.length; i++) {
                if (result[i] > 0) {
                    FileManagerFacade.hasRunningJob(result[i]);
                    downLoadClose = false;
                    downloadingr = true;
                } else if (result[i] >= 0) {
                    // 为0
                    if (needSyncList.get(i) != null) {
                        NovelDownloadTaskDao.markSucceeded(needSyncList.get(i).getFileId(), userId);
                        downloadingr = true;
                    }
                    LBookUtils.sendNovelChapterCompleteBroadcast(bookId, kgFileArr[i]);
                }
                NovelDownloadTaskDao.updateAppendState(userId, needSyncList.get(i).getDownloadKey(), true);
            }
            NovelMonitor.logMonitorTag(monitor, "批量添加任务" + ":" + appendSize);

            // Reached only when no result was positive, for example when all were 0.
            if (downLoadClose) {
                LBookUtils.finishNovelDownload(bookId);
            }
        }
        // True if any job started or any chapter was already complete.
        entity.setSuc(downloadingr);
        notifyListenerResult(bookId, listener, entity);
        NovelMonitor.endMonitor(monitor);
        // Runs only after URLs were fetched; the early returns above skip the enqueue.
        NovelTaskSupplementManager.getInstance().enqueueTask(userId, bookId);
        return downloadingr;
    }
}
