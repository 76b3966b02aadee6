/*
 * Runs once on the novel task thread. execute loads the user's local book list from
 * NovelFileHelper and deletes each book with a non-null id through NovelTaskHelper.deleteBook. It
 * collects those ids so the single event sent afterwards lists exactly the ids that were passed to
 * deleteBook.
 */
package app.novel.task2;

import novel.download.NovelTaskHelper;

import androidx.annotation.IntRange;

import com.zaltatro.common.filemanager.IFileNovelEventListener;
import com.zaltatro.common.filemanager.KGNovelEventEntity;

import java.util.ArrayList;
import java.util.List;

import app.download7.LocalNovelEntity;
import novel.download.NovelFileHelper;

/**
 * Deletes every book of the user (jobs, task and book rows, files); the listener hears event 4
 * with the deleted ids and their count.
 */
public class DeleteAllBooksTask extends BaseNovelTask {

    private final IFileNovelEventListener listener;

    public DeleteAllBooksTask(@IntRange(from = 0) long userId, IFileNovelEventListener listener) {
        super(userId);
        this.listener = listener;
    }

    @Override
    protected void execute() {
        List<LocalNovelEntity> books = NovelFileHelper.getNovelTasks(userId);
        List<String> bookIds = new ArrayList<>();
        if (books != null) {
            for (LocalNovelEntity book : books) {
                if (book != null && book.getBookId() != null) {
                    NovelTaskHelper.deleteBook(userId, book.getBookId());
                    bookIds.add(book.getBookId());
                }
            }
        }
        // Success is passed as true whatever happened, so a user with no books, or a null list,
        // still gets event 4 with an empty id array and a total of 0.
        KGNovelEventEntity entity = new KGNovelEventEntity(userId, true, bookIds.toArray(new String[0]));
        entity.setOperaTotal(bookIds.size());
        NovelTaskHelper.notifyListener(listener, 4, entity);
    }
}
