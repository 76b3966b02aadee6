package app.novel.task2;

import androidx.annotation.IntRange;

import novel.download.NewNovelTaskUtils;

/**
 * Starts the next batch of a book's pending chapter downloads (NovelTaskSupplementManager appends
 * it while few of the book's chapters are downloading).
 */
public class AppendBatchNextTask extends BaseNovelTask {

    /** Chapters started per batch, as NewNovelTaskUtils.resumeNovelTask. */
    private static final int BATCH_SIZE = 10;

    private final String bookId;

    public AppendBatchNextTask(@IntRange(from = 0) long userId, String bookId) {
        super(userId);
        this.bookId = bookId;
    }

    public boolean matches(String bookId, @IntRange(from = 0) long userId) {
        return this.userId == userId && this.bookId != null && this.bookId.equals(bookId);
    }

    @Override
    protected void execute() {
        NewNovelTaskUtils.resumeAssignGroupTask(bookId, userId, BATCH_SIZE);
    }
}
