/*
 * Creates a MediaStore entry for a given file path and holds an output stream into it, so callers
 * can write bytes and then close or remove the entry. openForPath is the only way to get an
 * instance. It picks a collection URI and MIME type from the type code, inserts a row naming the
 * file and its relative directory, then opens a stream on the new row. writeBytes writes through
 * that stream, closeStream closes it, and discard closes it and, on API 30 and later, deletes the
 * inserted row. Each method first offers the call to SwordProxy and returns the proxy's result
 * when it reports support.
 */
package app.mediastore2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import app.context2.AppState;

public class MediaStoreWriter {
    /**
     * Collection URI chosen from the type code in openForPath.
     */
    private Uri contentUri = null;
    /**
     * Row created by the insert. discard sets it to null, so a second discard skips the delete.
     */
    private Uri insertedUri = null;
    private String filePath = null;
    /**
     * Stream opened on insertedUri. It is null after closeStream, and then writeBytes returns
     * false.
     */
    private OutputStream outputStream = null;

    /**
     * Private, so instances come only from openForPath, which fills every field before returning.
     */
    private MediaStoreWriter() {

    }

    /**
     * Resolver used for every MediaStore call, taken from the application context held by AppState
     * unless the proxy supplies one.
     */
    private static ContentResolver getContentResolver2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 513656615275050L);
            if (proxyResult.isSupported) {
                return (ContentResolver) proxyResult.result;
            }
        }

        return AppState.getContext().getContentResolver();
    }

    /**
     * Returns null in four cases: dirPath is empty, the type has no collection on this API level,
     * the insert returns no row, or the stream cannot be opened. dirPath is the full path. The
     * part before the last separator becomes the relative path, and the rest becomes the display
     * name and title.
     */
    public static MediaStoreWriter openForPath(@IntRange(from = 1, to = 5) int type, String dirPath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(type, dirPath, null, 513652320307753L);
            if (proxyResult.isSupported) {
                return (MediaStoreWriter) proxyResult.result;
            }
        }

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KuGouP2P", "new MediaStoreAccess type: " + type + ", path: " + dirPath);
        }

        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(dirPath)) {
            return null;
        } else {
            Uri webUri = null;
            String mimeType = "";
            if (type == 1) { // Music
                webUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                mimeType = "audio/mpeg";
            } else if (type == 2) { // Video
                webUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                mimeType = "video/mpeg";
            } else if (type == 3) { // Image
                webUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                mimeType = "picture/jpeg";
            } else if (type == 4) { // downloads
                // The Downloads collection is used only from API 29, so on older devices webUri
                // stays null and the method returns null.
                if (Build.VERSION.SDK_INT >= 29) {
                    webUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                }
            } else if (type == 5) { // all files
                if (Build.VERSION.SDK_INT >= 29) {
                    // From API 29 the primary external volume is addressed by its name; earlier
                    // levels use "external".
                    webUri = MediaStore.Files.getContentUri("external_primary");
                } else {
                    webUri = MediaStore.Files.getContentUri("external");
                }
            }

            if (webUri != null) {
                String path = "";
                String fileName = "";
                try {
                    // Example: "Music/Songs/a.mp3" gives last = 11, path "Music/Songs" and
                    // fileName "a.mp3". With no separator, last is -1 and substring(0, -1) throws.
                    // The catch then leaves both strings empty, and the insert still runs with
                    // them.
                    int last = dirPath.lastIndexOf(File.separator);
                    path = dirPath.substring(0, last);
                    fileName = dirPath.substring(last + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ContentValues values = new ContentValues();
                // DATE_TAKEN is stamped with the current wall-clock time in milliseconds.
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
                values.put(MediaStore.Images.ImageColumns.TITLE, fileName);

                // Places the new entry under the directory part split off from dirPath above.
                values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, path);

                Uri insertedUri = getContentResolver2().insert(webUri, values);
                if (insertedUri != null) {
                    try {
                        // The stream is opened before the instance is built. On
                        // FileNotFoundException the method returns null.
                        OutputStream outStream = getContentResolver2().openOutputStream(insertedUri);
                        MediaStoreWriter mediaStoreAccess = new MediaStoreWriter();
                        mediaStoreAccess.contentUri = webUri;
                        mediaStoreAccess.insertedUri = insertedUri;
                        mediaStoreAccess.filePath = dirPath;
                        mediaStoreAccess.outputStream = outStream;

                        return mediaStoreAccess;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }

        }
    }

    /**
     * Closes the stream, then deletes the row only on API 30 and later. insertedUri is cleared on
     * every API level, so a repeat call does no delete.
     */
    public void discard() {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy0Arg(this, 513678090111535L).isSupported) {
            return;
        }

        // 关闭流
        closeStream();

        if (insertedUri != null) {
            if (Build.VERSION.SDK_INT >= 30) {
                getContentResolver2().delete(insertedUri, null);
            }
            insertedUri = null;
        }
    }

    /**
     * A failed close is only logged, and the field is nulled either way. Later closes then do
     * nothing, and writeBytes returns false.
     */
    public void closeStream() {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy0Arg(this, 513686680046633L).isSupported) {
            return;
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                DebugLog.logThrowable(e);
            }
            outputStream = null;
        }
    }

    /**
     * Returns true only when the whole array was written to an open stream. It returns false when
     * the stream is already closed or the write throws.
     */
    public boolean writeBytes(byte[] bytes) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bytes, this, 513682385079336L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        if (outputStream != null) {
            try {
                outputStream.write(bytes);
                return true;
            } catch (IOException e) {
                DebugLog.logThrowable(e);
                return false;
            }
        } else {
            return false;
        }
    }
}
