/*
 * Provides quiet close helpers for cursors, streams and zip files that ignore null and swallow any
 * Throwable from close, plus a one-shot read helper.
 */
package com.zaltatro.common.utils;

import android.database.Cursor;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public class IoCloseUtils {
    public static void closeCursor(Cursor paramCursor) {
        try {
            if (paramCursor != null) {
                // Skipping a cursor that is already closed avoids a second close call.
                if (paramCursor.isClosed()) {
                    return;
                }
                paramCursor.close();
                return;
            }
        } catch (Throwable localThrowable) {
        }
    }

    public static void closeStream(Closeable paramCloseable) {
        if (paramCloseable != null) {
            try {
                paramCloseable.close();
                return;
            } catch (Throwable localThrowable) {
            }
        }
    }

    public static void closeZipFile(ZipFile paramZipFile) {
        if (paramZipFile != null) {
            try {
                paramZipFile.close();
                return;
            } catch (Throwable localThrowable) {
            }
        }
    }

    private static void readStreamChunk(InputStream inputStream, boolean singleRead, byte[] buffer, int offset, int length) throws IOException {
        if (inputStream == null) {
            return;
        }
        // A bulk read needs a buffer where offset through offset+length fits; otherwise the method
        // returns without reading. A single-byte read ignores the buffer arguments.
        if (!singleRead && (buffer == null || offset < 0 || offset + length > buffer.length)) {
            return;
        }
        // Only one read call is made and its count is discarded, so fewer than length bytes may
        // land in the buffer. Reaching end of stream is only logged.
        int read = singleRead ? inputStream.read() : inputStream.read(buffer, offset, length);
        if (read < 0) {
            Log.d("IOUtils", "read length = " + read);
        }
    }

    @Deprecated
    public static void readIntoBuffer(InputStream input, byte[] buffer) throws IOException {
        if (input != null && buffer != null) {
            readStreamChunk(input, false, buffer, 0, buffer.length);
        }
    }
}
