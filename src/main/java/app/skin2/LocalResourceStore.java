package app.skin2;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import app.context2.AppState;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Locally stored copies of web resources, looked up by key (a file key or a resource url) before
 * the network: each key is a file named by the MD5 of the key under the app's local_res folder.
 */
public final class LocalResourceStore {

    private static final String DIR = "local_res";

    private LocalResourceStore() {
    }

    private static File fileFor(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            String name = String.format("%032x", new BigInteger(1, digest));
            return new File(new File(AppState.getContext().getFilesDir(), DIR), name);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static boolean contains(String key) {
        File file = fileFor(key);
        return file != null && file.isFile();
    }

    /** The stored copy as a response (MIME type from the key's extension), or null. */
    public static WebResourceResponse load(String key) throws IOException {
        File file = fileFor(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(key);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return new WebResourceResponse(mimeType, "UTF-8", new FileInputStream(file));
    }
}
