/*
 * Runs once on the novel task thread. execute first stops further batches for the book, then
 * pauses the running jobs found under the book's novel path, then notifies the listener.
 */
package app.novel.task2;

import androidx.annotation.IntRange;

import com.zaltatro.common.filemanager.IFileNovelEventListener;
import com.zaltatro.common.filemanager.KGNovelEventEntity;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;

import java.util.List;

import app.download.manager.FileManagerFacade;
import galnofen.NovelTaskSupplementManager;
import novel.download.NovelTaskHelper;

/**
 * Pauses one book's chapter downloads: no next batch is appended for it and each of its running
 * jobs is set paused; the listener hears event 2.
 */
public class PauseDownloadTask extends BaseNovelTask {

    private final String bookId;
    private final IFileNovelEventListener listener;

    public PauseDownloadTask(@IntRange(from = 0) long userId, String bookId, IFileNovelEventListener listener) {
        super(userId);
        this.bookId = bookId;
        this.listener = listener;
    }

    @Override
    protected void execute() {
        // Removing the id first means NovelTaskSupplementManager no longer treats this book as one
        // to append batches for while its current jobs are being paused.
        NovelTaskSupplementManager.getInstance().removeId(bookId);
        List<KGDownloadingInfo> infos = NovelTaskHelper.getDownloadingInfos(NovelTaskHelper.getNovelPath(userId, bookId));
        if (infos != null) {
            for (KGDownloadingInfo info : infos) {
                if (info != null) {
                    FileManagerFacade.setPaused(info.getUrl(), true);
                }
            }
        }
        // The event reports success for the single bookId every time, even when no downloading
        // jobs were found.
        NovelTaskHelper.notifyListener(listener, 2, new KGNovelEventEntity(userId, true, bookId));
    }
}
