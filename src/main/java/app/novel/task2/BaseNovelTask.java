package app.novel.task2;

import androidx.annotation.IntRange;

import com.zaltatro.common.filemanager.IFileNovelEventListener;
import com.zaltatro.common.filemanager.KGNovelEventEntity;

import app.download.manager.FileManagerFacade;
import app.novel.download.NovelBookDao;
import app.novel.download.NovelDownloadTaskDao;
import galnofen.NovelTaskSupplementManager;
import novel.download.LocalNovelInfo;
import novel.download.NewNovelTaskUtils;
import novel.download.NovelTaskHelper;

/**
 * A novel download task of one user, run once on the novel task thread (galnofen.TaskDispatcher);
 * isFinish turns true when execute has returned or thrown.
 */
public abstract class BaseNovelTask implements Runnable {

    protected final long userId;
    private volatile boolean finish;

    protected BaseNovelTask(@IntRange(from = 0) long userId) {
        this.userId = userId;
    }

    protected abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } finally {
            finish = true;
        }
    }

    public boolean isFinish() {
        return finish;
    }

    /**
     * Removes one book of this user: no next batch is appended for it, its download jobs are
     * cancelled, and its task rows, book row, directory info and chapter directory are deleted.
     */
    protected void deleteBook(String bookId) {
        NovelTaskSupplementManager.getInstance().removeId(bookId);
        FileManagerFacade.deleteFile(NovelTaskHelper.getNovelPath(userId, bookId));
        NovelDownloadTaskDao.deleteByBook(bookId, userId);
        NovelBookDao.deleteBook(userId, bookId);
        LocalNovelInfo.deleteNovelInfo(bookId, userId);
        NewNovelTaskUtils.deleteNovelTargetDir(bookId);
    }

    /**
     * Hands the outcome to the listener (may be null); a remote failure is only printed, so it
     * never breaks the task.
     */
    protected static void notifyListener(IFileNovelEventListener listener, int type, KGNovelEventEntity entity) {
        if (listener == null) {
            return;
        }
        try {
            listener.onNovelEvent(type, entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
