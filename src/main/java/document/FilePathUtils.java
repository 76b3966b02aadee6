/*
 * Converts an Android Uri into the path of an existing file. resolveFilePath is the entry point:
 * it asks getPathFromUri for a path and keeps it only if fileExists confirms the file.
 * getPathFromUri picks a strategy by document authority or by scheme, and often ends in
 * getDataColumn, a ContentResolver query for the _data column. Every method first offers its call
 * to SwordProxy and returns the proxy result when isSupported is set.
 */
package document;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FilePathUtils {
    public static boolean fileExists(String filePath) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(filePath, null, 235432927733279L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Null and empty paths both count as missing, so a null result from getPathFromUri can be
        // passed in directly.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        PathFile file = new PathFile(filePath);
        if (!file.exists()) {
            return false;
        }
        return true;
    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy4Arg(context, uri, selection, selectionArgs, null, 235441517668377L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        Cursor cursor = null;
        String column = "_data";
        String[] projection = {column};
        try {
            // The projection asks only for _data, while selection and selectionArgs pass straight
            // through, such as "_id=?" with a media id.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read; a null cursor, no rows or any exception gives null,
                // and finally closes the cursor on every path.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
            return null;
        } catch (Exception e) {
            DebugLog.logException(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(context, uri, null, 235437222701080L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        Uri contentUri = null;
        // Document Uris carry ids of the form "type:rest" that decide the lookup; all other Uris
        // are handled by their scheme.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];
                // Example: docId "primary:Music/a.mp3" gives the external storage directory +
                // "/Music/a.mp3"; any other volume type falls through to null.
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // The document id is parsed as a long and appended to the public downloads content
                // Uri; a non-numeric id makes Long.valueOf throw NumberFormatException.
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri))), null, null);
            } else {
                if (isMediaDocument(uri)) {
                    String docId2 = DocumentsContract.getDocumentId(uri);
                    String[] split2 = docId2.split(":");
                    String type2 = split2[0];
                    // Example: "audio:42" queries the audio media table with _id = 42; any other
                    // type leaves contentUri null.
                    if ("image".equals(type2)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type2)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type2)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split2[1]});
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Plain content Uris are queried as they are, and file Uris need no lookup because
            // their path is already the file path.
            return getDataColumn(context, uri, null, null);
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return null;
    }

    public static String resolveFilePath(Context context, Uri uri) {
        String filePath;
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(context, uri, null, 235428632765982L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Returns an empty string, not null, when either argument is null, no path is found or the
        // file does not exist.
        if (context == null || uri == null) {
            filePath = "";
        } else {
            filePath = getPathFromUri(context, uri);
            if (!fileExists(filePath)) {
                filePath = "";
            }
        }
        return filePath;
    }

    /**
     * Each of the three is* checks compares the Uri authority with one fixed provider authority,
     * so a Uri with no authority gives false.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(uri, null, 235450107602971L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(uri, null, 235445812635674L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(uri, null, 235454402570268L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
