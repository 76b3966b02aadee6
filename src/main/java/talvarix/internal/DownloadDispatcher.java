package talvarix.internal;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Hands downloads started from the SDK's web pages (ActivationBridge.onDownloadStart) to the
 * system download manager, saved under the public Download folder.
 */
@SdkMark(code = 58)
public final class DownloadDispatcher {
    static {
        SdkLoadIndicator_58.trigger();
    }

    private static volatile DownloadDispatcher instance;

    private DownloadDispatcher() {
    }

    public static DownloadDispatcher getInstance() {
        if (instance == null) {
            synchronized (DownloadDispatcher.class) {
                if (instance == null) {
                    instance = new DownloadDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Enqueues url; the file name comes from contentDisposition or the url. A failure (no
     * context, bad url, no download manager) is dropped.
     */
    public void download(String url, String contentDisposition) {
        try {
            Context context = AppContext.getContext();
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager == null) {
                return;
            }
            String fileName = URLUtil.guessFileName(url, contentDisposition, null);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            manager.enqueue(request);
        } catch (Throwable ignored) {
        }
    }
}
