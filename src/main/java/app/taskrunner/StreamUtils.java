/*
 * Copies an input stream into an output stream in fixed-size chunks and returns how many bytes
 * were moved; neither stream is closed here.
 */
package app.taskrunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    public static long copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        return copyWithBuffer(inputStream, outputStream, 8024);
    }

    public static long copyWithBuffer(InputStream inputStream, OutputStream outputStream, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        long count = 0;
        int read;
        // Only -1 ends the loop, and a long count keeps totals above 2 GB from overflowing.
        while (-1 != (read = inputStream.read(buffer))) {
            outputStream.write(buffer, 0, read);
            count += read;
        }
        return count;
    }

}
