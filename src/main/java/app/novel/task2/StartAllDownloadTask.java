/*
 * Runs once on the novel task thread. execute walks the user's local books and asks
 * NewNovelTaskUtils.resumeNovelTask to restart each one. It ORs the per-book outcomes into one
 * flag that becomes the success of the single event.
 */
package app.novel.task2;

import novel.download.NovelTaskHelper;

import androidx.annotation.IntRange;

import com.zaltatro.common.filemanager.IFileNovelEventListener;
import com.zaltatro.common.filemanager.KGNovelEventEntity;

import java.util.ArrayList;
import java.util.List;

import app.download7.LocalNovelEntity;
import novel.download.NewNovelTaskUtils;
import novel.download.NovelFileHelper;

/**
 * Resumes the chapter downloads of every book of the user (a first batch each, as
 * NewNovelTaskUtils.resumeNovelTask) and tells the listener with event 1 whether any resumed.
 */
public class StartAllDownloadTask extends BaseNovelTask {

    private final IFileNovelEventListener listener;

    public StartAllDownloadTask(@IntRange(from = 0) long userId, IFileNovelEventListener listener) {
        super(userId);
        this.listener = listener;
    }

    @Override
    protected void execute() {
        List<LocalNovelEntity> books = NovelFileHelper.getNovelTasks(userId);
        List<String> bookIds = new ArrayList<>();
        boolean resumed = false;
        if (books != null) {
            for (LocalNovelEntity book : books) {
                if (book == null) {
                    continue;
                }
                // Only null books are skipped here; a book with a null id is still listed and
                // passed to resumeNovelTask.
                bookIds.add(book.getBookId());
                KGNovelEventEntity result = NewNovelTaskUtils.resumeNovelTask(book.getBookId(), userId);
                // A null result counts as not resumed. For example, three books answering failure,
                // null and success still give true.
                resumed |= result != null && result.isSuc();
            }
        }
        NovelTaskHelper.notifyListener(listener, 1, new KGNovelEventEntity(userId, resumed, bookIds.toArray(new String[0])));
    }
}
