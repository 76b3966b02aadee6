/*
 * Turns each novel request into a task object and hands it to TaskDispatcher, returning true once
 * it is handed off. postRunnableTask instead runs NovelTaskAdder.addNovelTasks on a worker thread.
 * postResumeTask clears the supplement manager's book ids before it dispatches the delete-all
 * task.
 */
package novel.download;

import android.os.RemoteException;

import androidx.annotation.IntRange;

import com.zaltatro.common.filemanager.IFileNovelEventListener;
import com.zaltatro.common.utils.ThreadUtils2;

import galnofen.NovelTaskSupplementManager;
import galnofen.TaskDispatcher;

import app.novel.task2.DeleteAllBooksTask;
import app.novel.task2.DeleteBatchTask;
import app.novel.task2.DeleteBooksTask;
import app.novel.task2.DeleteDownloadedFilesTask;
import app.novel.task2.PauseDownloadTask;
import app.novel.task2.ResumeDeleteTask;
import app.novel.task2.StartAllDownloadTask;

/**
 * 任务分发器
 */
public class NovelEventDispatcher {
    /**
     * Dispatches StartAllDownloadTask for the user with the listener.
     */
    public static boolean postListenerTask(@IntRange(from = 0) long userId,
                                           final IFileNovelEventListener listener) throws RemoteException {
        TaskDispatcher.dispatch(new StartAllDownloadTask(userId, listener));
        return true;
    }

    /**
     * Dispatches ResumeDeleteTask for one book; no listener is passed.
     */
    public static boolean postStringTask(final String bookId, final @IntRange(from = 0) long userId) {
        TaskDispatcher.dispatch(new ResumeDeleteTask(bookId, userId));
        return true;
    }

    public static boolean postResumeTask(@IntRange(from = 0) long userId,
                                         final IFileNovelEventListener listener) throws RemoteException {
        NovelTaskSupplementManager.getInstance().clearIds();
        // The ids have already been cleared when DeleteAllBooksTask is handed to the dispatcher.
        TaskDispatcher.dispatch(new DeleteAllBooksTask(userId, listener));
        return true;
    }

    public static boolean postBatchTask(String[] bookIdList,
                                        final @IntRange(from = 0) long userId,
                                        final IFileNovelEventListener listener,
                                        final @IntRange(from = 0) int sortType) throws RemoteException {
        // sortType is passed through unchanged to DeleteBooksTask, together with the id array.
        TaskDispatcher.dispatch(new DeleteBooksTask(userId, bookIdList, listener, sortType));
        return true;
    }

    public static boolean postRunnableTask(String bookId,
                                    @IntRange(from = 0) long userId,
                                    IFileNovelEventListener listener) throws RemoteException {
        // This does not go through TaskDispatcher. The add runs on a worker thread, and the true
        // return only means the work was posted.
        ThreadUtils2.runOnWorkerThread(
                new Runnable() {
                    @Override
                    public void run() {
                        NovelTaskAdder.addNovelTasks(bookId, userId, listener);
                    }
                }
        );
        return true;
    }

    public static boolean postNovelTask(String bookId, final @IntRange(from = 0) long userId,
                                                  final IFileNovelEventListener listener) throws RemoteException {
        // Dispatches PauseDownloadTask for the given book and user.
        TaskDispatcher.dispatch(new PauseDownloadTask(userId, bookId, listener));
        return true;
    }

    public static boolean postCancelTask(@IntRange(from = 0) final long userId,
                                         final IFileNovelEventListener listener) throws RemoteException {
        // Dispatches DeleteDownloadedFilesTask for the user.
        TaskDispatcher.dispatch(new DeleteDownloadedFilesTask(userId, listener));
        return true;
    }

    public static boolean postArrayTask(String[] value,
                                        final @IntRange(from = 0) long userId,
                                        final IFileNovelEventListener listener) throws RemoteException {
        // Dispatches DeleteBatchTask with the given array and listener.
        TaskDispatcher.dispatch(new DeleteBatchTask(userId, value, listener));
        return true;
    }


}
