/*
 * Static stream helpers: a null-tolerant close that reports failures, and a whole-stream read into
 * a String that closes its reader when done.
 */
package app.filecache;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

public class StreamUtils {

    /**
     * Does nothing for null. A failure from close is reported and not rethrown.
     */
    static void closeQuietly(final Closeable closeable) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(closeable, null, 197087460679191L).isSupported) {
            return;
        }
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception error) {
                DebugLog.reportException(error);
            }
        }
    }

    /**
     * Reads the stream to its end in 1024-char chunks and returns the text, or null on
     * IOException. A null stream makes the reader constructor throw NullPointerException, which is
     * not caught here.
     */
    static String readString(final InputStream inputStream) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(inputStream, null, 197108935516180L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        Reader reader = null;
        try {
            StringWriter writer = new StringWriter();

            char[] buffer = new char[1024];

            // No charset is given, so bytes are decoded with the platform default charset.
            reader = new InputStreamReader(inputStream);
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            return writer.toString();
        } catch (IOException error) {
            DebugLog.reportException(error);
            return null;
        } finally {
            // Closing the reader also closes the underlying stream, so the caller must not reuse
            // it.
            closeQuietly(reader);
        }
    }
}
