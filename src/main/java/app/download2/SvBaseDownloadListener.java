package app.download2;

import android.util.Log;

import com.zaltatro.welvanix.filedownloader.BaseDownloadTask;
import com.zaltatro.welvanix.filedownloader.FileDownloadListener;

/**
 * Base listener that logs connect and start, prints errors, and leaves the other callbacks empty
 * for subclasses to override.
 */
public class SvBaseDownloadListener extends FileDownloadListener {
    @Override
    protected void a(BaseDownloadTask task) throws Throwable {
        super.a(task);
    }

    @Override
    protected void b(BaseDownloadTask task) {

    }

    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
        Log.d("SvBaseDownLoadListener","connected in process: ,etag: " + etag);
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable exception) {
        // Errors are only printed here; super is not called.
        exception.printStackTrace();
    }

    @Override
    protected void f(BaseDownloadTask task, int progress, int max) {

    }

    @Override
    protected void g(BaseDownloadTask task, int progress, int max) {

    }

    @Override
    protected void h(BaseDownloadTask task, int progress, int max) {

    }

    @Override
    protected void retry(BaseDownloadTask task, Throwable e, int progress, int max) {
        super.retry(task, e, progress, max);
    }

    @Override
    protected void j(BaseDownloadTask task) {
        super.j(task);
        // Logs after super, so the base handling always runs first.
        Log.d("SvBaseDownLoadListener","started in process: ,task: " + task.getId());
    }

    @Override
    protected void k(BaseDownloadTask task) {

    }
}
