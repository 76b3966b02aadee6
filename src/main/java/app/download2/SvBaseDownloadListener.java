/*
 * Download listener that writes log lines when a task connects and when it starts, and prints the
 * stack trace of any error. Completion, progress, pending, paused and warn callbacks do nothing.
 * Retry and block-complete only defer to the base listener. Subclasses can override just the
 * callbacks they need.
 */
package app.download2;

import android.util.Log;

import com.zaltatro.welvanix.filedownloader.BaseDownloadTask;
import com.zaltatro.welvanix.filedownloader.FileDownloadListener;

public class SvBaseDownloadListener extends FileDownloadListener {
    @Override
    protected void blockComplete(BaseDownloadTask task) throws Throwable {
        super.blockComplete(task);
    }

    @Override
    protected void completed(BaseDownloadTask task) {

    }

    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
        // Logs only the etag; the byte counts are passed to super and not used here.
        Log.d("SvBaseDownLoadListener","connected in process: ,etag: " + etag);
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable exception) {
        // The error is only printed; no state is changed and nothing is retried here.
        exception.printStackTrace();
    }

    @Override
    protected void paused(BaseDownloadTask task, int progress, int max) {

    }

    @Override
    protected void pending(BaseDownloadTask task, int progress, int max) {

    }

    @Override
    protected void progress(BaseDownloadTask task, int progress, int max) {

    }

    @Override
    protected void retry(BaseDownloadTask task, Throwable e, int progress, int max) {
        super.retry(task, e, progress, max);
    }

    @Override
    protected void started(BaseDownloadTask task) {
        super.started(task);
        // Logs the task id so the start can be matched with later connected and error lines.
        Log.d("SvBaseDownLoadListener","started in process: ,task: " + task.getId());
    }

    @Override
    protected void warn(BaseDownloadTask task) {

    }
}
