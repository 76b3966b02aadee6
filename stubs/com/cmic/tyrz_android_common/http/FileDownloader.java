// Stand-in for the China Mobile auth SDK's common library (com.cmic.tyrz_android_common), which no
// registry serves: its file downloader: fetches a URL into a file on a worker thread (a temporary file renamed
// into place, so a failed download leaves no partial file), then calls back.
package com.cmic.tyrz_android_common.http;

import com.cmic.tyrz_android_common.utils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
    private static final int TIMEOUT_MS = 15000;

    public void download(final String url, final String path, final HttpCallback callback) {
        ThreadUtils.executeSubThread(new ThreadUtils.SafeRunnable() {
            @Override
            protected void runSub() {
                HttpURLConnection conn = null;
                File tmp = new File(path + ".tmp");
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    int code = conn.getResponseCode();
                    if (code < 200 || code >= 300) {
                        callback.onError(new HttpError(code, conn.getResponseMessage()));
                        return;
                    }
                    try (InputStream in = conn.getInputStream(); OutputStream os = new FileOutputStream(tmp)) {
                        byte[] b = new byte[8192];
                        int n;
                        while ((n = in.read(b)) != -1) {
                            os.write(b, 0, n);
                        }
                    }
                    File target = new File(path);
                    if (!tmp.renameTo(target)) {
                        tmp.delete();
                        callback.onError(new HttpError(-1, "rename failed: " + path));
                        return;
                    }
                    callback.onSuccess(new HttpResponse(code, path));
                } catch (Exception e) {
                    tmp.delete();
                    callback.onError(new HttpError(-1, String.valueOf(e.getMessage())));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
