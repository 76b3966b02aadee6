/*
 * Runs once on the novel task thread. execute reads the user's local books from NovelFileHelper
 * and removes each book's chapter directory via NewNovelTaskUtils.deleteNovelTargetDir. It then
 * notifies the listener once with the ids it visited.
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
 * Deletes the downloaded chapter files (each book's chapter directory) of all the user's books;
 * the books and their task rows stay. The listener hears event 5.
 */
public class DeleteDownloadedFilesTask extends BaseNovelTask {

    private final IFileNovelEventListener listener;

    public DeleteDownloadedFilesTask(@IntRange(from = 0) long userId, IFileNovelEventListener listener) {
        super(userId);
        this.listener = listener;
    }

    @Override
    protected void execute() {
        List<LocalNovelEntity> books = NovelFileHelper.getNovelTasks(userId);
        List<String> bookIds = new ArrayList<>();
        if (books != null) {
            for (LocalNovelEntity book : books) {
                // Null books and null ids are skipped and left out of the event's id list.
                if (book != null && book.getBookId() != null) {
                    NewNovelTaskUtils.deleteNovelTargetDir(book.getBookId());
                    bookIds.add(book.getBookId());
                }
            }
        }
        // The success flag is always true, so an empty or null book list still yields event 5 with
        // zero ids and a total of 0.
        KGNovelEventEntity entity = new KGNovelEventEntity(userId, true, bookIds.toArray(new String[0]));
        entity.setOperaTotal(bookIds.size());
        NovelTaskHelper.notifyListener(listener, 5, entity);
    }
}
