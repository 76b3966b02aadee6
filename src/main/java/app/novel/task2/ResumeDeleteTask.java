package app.novel.task2;

import novel.download.NovelTaskHelper;

import androidx.annotation.IntRange;

/**
 * Carries out (again) the delete of one book of the user: jobs, task and book rows, files. Nobody
 * is told; the caller passes no listener.
 */
public class ResumeDeleteTask extends BaseNovelTask {

    private final String bookId;

    public ResumeDeleteTask(String bookId, @IntRange(from = 0) long userId) {
        super(userId);
        this.bookId = bookId;
    }

    @Override
    protected void execute() {
        if (bookId != null) {
            NovelTaskHelper.deleteBook(userId, bookId);
        }
    }
}
