package app.novel.task2;

import novel.download.NovelTaskHelper;

import androidx.annotation.IntRange;

import com.zaltatro.common.filemanager.IFileNovelEventListener;
import com.zaltatro.common.filemanager.KGNovelEventEntity;

/**
 * Deletes the given books of the user (jobs, task and book rows, files); the listener hears event
 * 3 with the ids and how many were deleted. sortType is kept as the caller passed it: no step of
 * the delete depends on it.
 */
public class DeleteBooksTask extends BaseNovelTask {

    private final String[] bookIds;
    private final IFileNovelEventListener listener;
    private final int sortType;

    public DeleteBooksTask(@IntRange(from = 0) long userId, String[] bookIds, IFileNovelEventListener listener,
                           @IntRange(from = 0) int sortType) {
        super(userId);
        this.bookIds = bookIds;
        this.listener = listener;
        this.sortType = sortType;
    }

    @Override
    protected void execute() {
        int count = 0;
        if (bookIds != null) {
            for (String bookId : bookIds) {
                if (bookId != null) {
                    NovelTaskHelper.deleteBook(userId, bookId);
                    count++;
                }
            }
        }
        KGNovelEventEntity entity = new KGNovelEventEntity(userId, count > 0, bookIds);
        entity.setOperaTotal(count);
        NovelTaskHelper.notifyListener(listener, 3, entity);
    }
}
