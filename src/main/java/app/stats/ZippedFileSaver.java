/*
 * Appends compressed text to an app-private file. The UTF-8 bytes are zipped with DataZipUtil, and
 * then a length prefix from ByteConvertUtils.intToBytes and the zipped bytes are written, so each
 * record carries its own size. Any failure is reported and swallowed, and the stream is always
 * closed.
 */
package app.stats;

import android.content.Context;
import android.util.Log;

import app.context2.AppState;
import com.jcraft.jzlib.DataZipUtil;
import com.zaltatro.common.utils.ByteConvertUtils;
import com.zaltatro.common.utils.DebugLog;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;

public class ZippedFileSaver {

    public static void save(String content, String fileName) {
        FileOutputStream fileOutputStream = null;
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("BiSaver", "save content : " + content + ", file: " + fileName);
            }
            // MODE_APPEND adds one record per call instead of replacing the file's contents.
            fileOutputStream = AppState.getContext().openFileOutput(fileName, Context.MODE_APPEND);
            byte[] bytes = DataZipUtil.zip(content.getBytes("UTF-8"), -1);
            fileOutputStream.write(ByteConvertUtils.intToBytes(bytes.length));
            fileOutputStream.write(bytes);
            Log.e("BiSaver", "save length : " + bytes.length);
        } catch (Throwable e) {
            DebugLog.reportException(e);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("BiSaver", "save failed");
            }
        } finally {
            closeQuietly(fileOutputStream);
        }
    }

    /**
     * Null is ignored and a close failure is only reported, so the method can run in finally
     * blocks without replacing the original error.
     */
    public static void closeQuietly(Closeable fileOutputStream) {
        if (fileOutputStream == null) {
            return;
        }
        try {
            fileOutputStream.close();
        } catch (IOException e) {
            DebugLog.reportException(e);
        }
    }
}
