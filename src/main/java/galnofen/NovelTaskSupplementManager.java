/*
 * Keeps two thread-safe sets in one shared instance: the batch-append tasks it has dispatched, and
 * the novel IDs registered for supplementing. appendNextTask dispatches a new AppendBatchNextTask
 * only when all its checks pass. removeStoppedTask drops an ID once that novel's download stops
 * without being complete. Finished tasks are pruned lazily, each time hasUnfinishedTask runs.
 */
package galnofen;

import androidx.annotation.IntRange;

import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.artist.CollectionUtils;
import app.download6.DownloadState;
import app.download7.DownloadNovelTask;
import app.lbook.LBookLogger;
import app.novel.task2.AppendBatchNextTask;
import app.novel.task2.BaseNovelTask;
import app.novel.task2.NovelTrackerTask;
import novel.download.NewNovelTaskUtils;
import novel.download.NovelFileChecker;
import novel.download.NovelTaskHelper;

/** * 描述: 小说任务, 补充 下一批任务 */
public class NovelTaskSupplementManager {

    private Set<AppendBatchNextTask> taskSet = new CopyOnWriteArraySet<>();
    private Set<String> taskIds = new CopyOnWriteArraySet<>();


    /**
     * Scans a HashSet copy so the loop sees a fixed snapshot, then removes the finished tasks from
     * the live set in a single removeAll call.
     */
    private void removeFinishedTasks() {
        Set<AppendBatchNextTask> tasks = new HashSet<>(taskSet);
        if (CollectionUtils.isNotEmpty(tasks)) {
            List<BaseNovelTask> rmv = new ArrayList<>();
            for (BaseNovelTask task : tasks) {
                if (task.isFinish()) {
                    rmv.add(task);
                }
            }
            if (CollectionUtils.isNotEmpty(rmv)) {
                taskSet.removeAll(rmv);
            }
        }
    }

    /**
     * The single instance is created by InstanceHolder when that holder class is first used.
     */
    public static NovelTaskSupplementManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * The task is recorded before it is dispatched, so a hasUnfinishedTask call made during
     * dispatch already sees it.
     */
    public void addTask(AppendBatchNextTask task) {
        taskSet.add(task);
        TaskDispatcher.dispatch(task);
    }

    /**
     * Prunes finished tasks first, then reports whether any remaining task matches the novel ID
     * and index. isFinish is checked again because a task can finish between the prune and the
     * scan.
     */
    public boolean hasUnfinishedTask(String nbid, @IntRange(from = 0) long index) {
        removeFinishedTasks();
        Set<AppendBatchNextTask> taskList = new HashSet<>(taskSet);
        for (AppendBatchNextTask task : taskList) {
            if (task.isFinish()) continue;
            if (task.matches(nbid, index)) return true;
        }
        return false;
    }

    private void logTaskIds() {
        LBookLogger.logNovelInfo("NovelTaskSupplementMgr", "ids:" + taskIds);
    }

    public void clearIds() {
        taskIds.clear();
        logTaskIds();
    }

    public void addId(String nbid) {
        taskIds.add(nbid);
        logTaskIds();
    }

    public void removeId(String nbid) {
        taskIds.remove(nbid);
        logTaskIds();
    }

    public void removeIds(String[] ids) {
        List<String> lst = Arrays.asList(ids);
        taskIds.removeAll(lst);
        logTaskIds();
    }

    public boolean containsId(String nbid) {
        return taskIds.contains(nbid);
    }

    public void appendNextTask(String nbid, @IntRange(from = 0) long pos, @IntRange(from = Integer.MIN_VALUE) long total, KGDownloadingInfo obj, @IntRange(from = Integer.MIN_VALUE) int state) {
        // Four checks must all pass: the ID is registered, the novel is downloaded, fewer than 20
        // tasks are downloading under its default path, and no unfinished task sits at pos. For
        // example, with 20 tasks downloading, the count check fails and only a log line with obj's
        // media key is written.
        if (containsId(nbid) && NovelFileChecker.isNovelDownloaded(nbid) && NewNovelTaskUtils.countDownloadingTasks(NovelTaskHelper.getDefaultNovelPath(nbid)) < 20 && !hasUnfinishedTask(nbid, pos)) {
            addTask(new AppendBatchNextTask(pos, nbid));
        } else {
            LBookLogger.logNovelInfo("NovelTaskSupplementMgr", "not canAppendNextTask!!" + obj.getMediaKey());
        }
    }
    public void enqueueTask(@IntRange(from = 0) long pos, String nbid) {
        postTask(pos, nbid, null);
    }


    public void postTask(@IntRange(from = 0) long pos, String nbid, List<DownloadNovelTask> cmdList) {
        TaskDispatcher.submit(new NovelTrackerTask(pos, nbid, cmdList));
    }

    public void removeStoppedTask(String nbid, @IntRange(from = 0) long pos, KGDownloadingInfo obj) {
        final DownloadState state = obj.getDownloadState2();
        // Only a stopped or not-started download is considered. The ID is removed only if the
        // novel is not fully downloaded and no unfinished task remains at pos.
        if (state == DownloadState.FILE_DOWNLOAD_STATE_STOP || state == DownloadState.FILE_DOWNLOAD_STATE_NONE) {
            if (containsId(nbid)) {
                if (!NovelFileChecker.isNovelDownloaded(nbid) && !hasUnfinishedTask(nbid, pos)) {
                    removeId(nbid);
                }
            }
        }
    }

    public static class InstanceHolder {
        public static NovelTaskSupplementManager INSTANCE = new NovelTaskSupplementManager();
    }
}
