package app.novel.task2;

import androidx.annotation.IntRange;

import java.util.List;

import app.artist.CollectionUtils;
import app.download7.DownloadNovelTask;
import app.novel.download.NovelDownloadTaskDao;
import novel.download.NovelFileHelper;

/**
 * Fetches the download info of a book's chapters that have none yet (the given tasks, or all such
 * tasks of the book when none are given) and stores it with the tasks.
 */
public class NovelTrackerTask extends BaseNovelTask {

    private final String bookId;
    private final List<DownloadNovelTask> tasks;

    public NovelTrackerTask(@IntRange(from = 0) long userId, String bookId, List<DownloadNovelTask> tasks) {
        super(userId);
        this.bookId = bookId;
        this.tasks = tasks;
    }

    @Override
    protected void execute() {
        List<DownloadNovelTask> list = tasks != null ? tasks : NovelDownloadTaskDao.queryAllNoTrackerTasks(bookId, userId);
        if (!CollectionUtils.isNotEmpty(list)) {
            return;
        }
        if (CollectionUtils.isNotEmpty(NovelFileHelper.matchNovelFiles(bookId, list))) {
            NovelDownloadTaskDao.updateTasks(list, userId);
        }
    }
}
