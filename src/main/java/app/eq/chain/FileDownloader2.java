package app.eq.chain;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking download of an effect resource file, with a second address to try when the first one
 * is empty or fails. The file is written beside its target and moved into place when complete.
 */
public class FileDownloader2 {

    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Downloads url into filePath, else backupUrl; true when one of them was written there, or when
     * the set names no file at all (nothing to download: an effect may lack one of its files).
     */
    public static boolean downloadWithFallback(String url, String backupUrl, String filePath) {
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(backupUrl) && TextUtils.isEmpty(filePath)) {
            return true;
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        if (!TextUtils.isEmpty(url) && download(url, filePath)) {
            return true;
        }
        return !TextUtils.isEmpty(backupUrl) && download(backupUrl, filePath);
    }

    private static boolean download(String url, String filePath) {
        File target = new File(filePath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        File temp = new File(filePath + ".tmp");
        try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (target.exists() && !target.delete()) {
                return false;
            }
            return temp.renameTo(target);
        } catch (Exception e) {
            temp.delete();
            return false;
        }
    }
}
