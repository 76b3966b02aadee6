/*
 * Connects novel chapter downloads to the file manager. Progress and state callbacks are passed on
 * to the supplement manager, and active jobs are counted per queue key. Resuming reads a book's
 * pending task rows and, when a batch comes up short, fetches URLs for chapters that lack them. It
 * then reuses or builds a KGFile for each chapter, starts a job and flags the chapter as appended.
 * resumeNovelTask resets the append state first and then resumes in batches of ten.
 */
package novel.download;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.utils.PerformanceMonitor;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.KGNovelEventEntity;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;

import app.artist.CollectionUtils;
import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.download7.DownloadNovelTask;
import com.zaltatro.common.utils.FileUtil;
import app.lbook.LBookLogger;
import app.novel.ResourceBinding;
import app.novel.download.NovelDownloadTaskDao;
import galnofen.NovelTaskSupplementManager;

import java.util.HashMap;
import java.util.List;

public class NewNovelTaskUtils {


    /**
     * Progress callbacks are used only to let the supplement manager append the next task for this
     * queue.
     */
    public static void notifyDownloadProgress(
            String path,
            @IntRange(from = 0)
            long queueId,
            @IntRange(from = -2147483648)
            long bookId,
            KGDownloadingInfo kgDownloadingInfo,
            @IntRange(from = -2147483648)
            int downloadState) {
        NovelTaskSupplementManager.getInstance().appendNextTask(path, queueId, bookId, kgDownloadingInfo, downloadState);
    }

    /**
     * Only path, queueId and the info reach removeStoppedTask; bookId and downloadState are not
     * used.
     */
    public static void notifyDownloadState(
            String path,
            @IntRange(from = 0)
            long queueId,
            @IntRange(from = -2147483648)
            long bookId,
            KGDownloadingInfo kgDownloadingInfo,
            @IntRange(from = -2147483648)
            int downloadState) {
        NovelTaskSupplementManager.getInstance().removeStoppedTask(path, queueId, kgDownloadingInfo);
    }

    /**
     * Deletes the book's whole chapter folder; the delete result is not checked, so true is
     * returned in every case.
     */
    public static boolean deleteNovelTargetDir(String bookId) {
        String path = NovelTaskHelper.getNovelDirPath(bookId);
        FileUtil.deleteDirectory(path);
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logNovelDownload("NewNovelTaskUtils",
                    "deleteNovelTargetDir:" + path);
        }
        return true;
    }


    /**
     * Counts the queue's jobs whose state is downloading or waiting. Null entries and every other
     * state are skipped, and an empty list yields 0.
     */
    public static int countDownloadingTasks(String path) {
        int count = 0;
        List<KGDownloadingInfo> list = FileManagerFacade.getDownloadingInfosByUrlInternal(path);
        if (CollectionUtils.isNotEmpty(list)) {
            for (KGDownloadingInfo info : list) {
                if (info == null) {
                    continue;
                }
                if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING
                        || info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_WAITING) {
                    count += 1;
                }
            }
        }
        return count;
    }

    /**
     * Builds a fresh KGFile for a chapter with no stored file. The queue and folder come from
     * prepareFile, the URLs are main then backup with empty ones dropped, and the key and hash
     * come from the task.
     */
    public static KGFile buildNovelFile(
            String path,
            @IntRange(from = 0)
            long taskId,
            DownloadNovelTask novelInfo) {
        KGFile kgFile = NovelFileHelper.prepareFile(null, path, taskId);
        kgFile.setUserDownloadUrls(NovelFileHelper.toStringArray(novelInfo.getUrl(), novelInfo.getBackupUrl()));
        NovelFileHelper.fillFileInfo(path, kgFile, novelInfo);
        return kgFile;
    }


    public static KGNovelEventEntity resumeAssignGroupTask(
            String path,
            @IntRange(from = 0)
            long taskId,
            @IntRange(from = 0)
            int size) {
        // The entity starts as a success; each failure branch below sets it to false with an error
        // code.
        KGNovelEventEntity entity = new KGNovelEventEntity(taskId, true, path);
        PerformanceMonitor performanceMonitor = NovelMonitor.startMonitor("NewNovelTaskUtils_resumeAssignGroupTask" + path);
        NovelDownloadTaskDao.updateDownloadErrorCode(path, taskId, -9999);
        // taskId is passed here and below wherever the helpers take a user id.
        List<DownloadNovelTask> allTasks = NovelDownloadTaskDao.queryAllNoTrackerTasks(path, taskId);
        List<DownloadNovelTask> resumeTasks = NovelDownloadTaskDao.queryPendingTasks(path, taskId, size);
        // URLs are fetched only when fewer than size tasks are pending and some tasks lack URLs.
        // For example, size 10 with 4 pending and 20 URL-less tasks triggers the fetch and a
        // re-query. With 10 pending, the URL-less tasks are only posted to the supplement manager.
        if (ListUtil.sizeOf(resumeTasks) < size && CollectionUtils.isNotEmpty(allTasks)) {
            List<ResourceBinding> needSyncList = NovelFileHelper.matchNovelFiles(path, allTasks);
            // The server returned a usable URL for no task, so the resume ends with error code 2
            // before any job is started.
            if (!CollectionUtils.isNotEmpty(needSyncList)) {
                entity.setSuc(false);
                entity.setErrCode(2);
                return entity;
            }
            // matchNovelFiles has already written URLs and size into these task objects, so this
            // call saves them.
            int appendSize = NovelDownloadTaskDao.updateTasks(allTasks, taskId);
            NovelTaskSupplementManager.getInstance().enqueueTask(taskId, path);
            NovelMonitor.logMonitorTag(performanceMonitor, "批量添加任务:" + appendSize);
            // 重新查DB
            resumeTasks = NovelDownloadTaskDao.queryPendingTasks(path, taskId, size);
        } else if (CollectionUtils.isNotEmpty(allTasks)) {
            NovelTaskSupplementManager.getInstance().postTask(taskId, path, allTasks);
        }

        // Nothing is pending even after a possible fetch: return with error code 1.
        if (!CollectionUtils.isNotEmpty(resumeTasks)) {
            NovelMonitor.logMonitorMessage(performanceMonitor, "getCanResumeTasksLimit:no resource.");
            entity.setSuc(false);
            entity.setErrCode(1);
            return entity;
        }

        NovelTaskSupplementManager.getInstance().addId(path);
        // Maps file id to live downloading info for this book's queue key, so each chapter below
        // needs only a map lookup.
        HashMap<Long, KGDownloadingInfo> downloadingInfoMap = NovelTaskHelper.getDownloadingInfoMap(NovelTaskHelper.getNovelPath(taskId, path));
        boolean hasResume = false;
        KGDownloadJob downloadJob;

        for (DownloadNovelTask novelInfo : resumeTasks) {

            KGDownloadingInfo downloadingInfo = downloadingInfoMap.get(novelInfo.getFileId());
            // A chapter that already has a live job is not re-created. hasRunningJob is called
            // with its start time, the result is discarded, and the chapter is not flagged as
            // appended.
            if (downloadingInfo != null) {
                FileManagerFacade.hasRunningJob(downloadingInfo.getStartTime());
                continue;
            }

            KGFile file = KGFileDao.findById(novelInfo.getFileId());
            if (file != null) {
                file = NovelFileHelper.prepareFile(file, path, taskId);
                downloadJob = FileManagerFacade.createDownloadJob(file, LBookUtils.getDefaultFileHolder(), false);
                NovelMonitor.logMonitorTag(performanceMonitor, "start addDownloadFile");
                // A positive job id makes hasResume take hasRunningJob's answer. An id of 0 marks
                // the chapter succeeded and counts as resumed. Because hasResume is assigned
                // rather than combined, the returned success follows the last chapter that reached
                // one of these branches.
                if (downloadJob != null && downloadJob.getJobId() > 0) {
                    hasResume = FileManagerFacade.hasRunningJob(downloadJob.getJobId());
                } else if (downloadJob != null && downloadJob.getJobId() == 0) {
                    NovelDownloadTaskDao.markSucceeded(novelInfo.getFileId(), taskId);
                    hasResume = true;
                }

            } else {
                file = buildNovelFile(path, taskId, novelInfo);
                downloadJob = FileManagerFacade.createDownloadJob(file, LBookUtils.getDefaultFileHolder(), false);
                // The task row is inserted with the new file and its size, whatever the job
                // result.
                NovelDownloadTaskDao.insertTaskWithFileSize(novelInfo, file, taskId);
                if (downloadJob != null && downloadJob.getJobId() > 0) {
                    hasResume = FileManagerFacade.hasRunningJob(downloadJob.getJobId());
                }
            }
            NovelDownloadTaskDao.updateAppendState(taskId, novelInfo.getDownloadKey(), true);
        }

        NovelTaskHelper.clearPendingTasks();

        NovelMonitor.endMonitor(performanceMonitor);
        entity.setSuc(hasResume);
        return entity;
    }

    public static KGNovelEventEntity resumeNovelTask(String path, @IntRange(from = 0) long taskId) {
        // Resets the book's append state before asking for a batch of ten pending tasks.
        NovelDownloadTaskDao.resetAppendState(taskId, path);
        return resumeAssignGroupTask(path, taskId, 10);
    }

}
