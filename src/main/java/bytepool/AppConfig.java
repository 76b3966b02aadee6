package bytepool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Byte output stream whose backing buffer comes from a BatchPhase buffer pool and goes back to it
 * when the stream is closed or the buffer grows (ImageStreamDownloader collects an image download
 * with it). toByteArray copies the written bytes out.
 */
public class AppConfig extends ByteArrayOutputStream {
    private static final int DEFAULT_SIZE = 256;

    private final BatchPhase pool;

    public AppConfig(BatchPhase pool) {
        this(pool, DEFAULT_SIZE);
    }

    public AppConfig(BatchPhase pool, int size) {
        this.pool = pool;
        this.buf = pool.acquire(Math.max(size, DEFAULT_SIZE));
    }

    @Override
    public void close() throws IOException {
        pool.release(buf);
        buf = null;
        super.close();
    }

    /** Makes room for len more bytes, swapping in a pooled buffer of twice the needed size. */
    private void expand(int len) {
        if (count + len <= buf.length) {
            return;
        }
        byte[] newBuf = pool.acquire((count + len) * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);
        pool.release(buf);
        buf = newBuf;
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        expand(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        expand(1);
        super.write(oneByte);
    }
}
