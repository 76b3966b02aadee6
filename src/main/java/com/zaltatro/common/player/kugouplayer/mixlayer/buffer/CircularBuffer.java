package com.zaltatro.common.player.kugouplayer.mixlayer.buffer;

import java.nio.ByteBuffer;

/**
 * A byte ring buffer between one writer (the decoder side) and one reader (the mixer/track
 * side). Reads are two-step: previewRead copies without consuming and commitRead drops what was
 * really used, so bytes a consumer refused stay queued. writeBlocking waits for room.
 */
public class CircularBuffer {

    private final byte[] data;
    private int readPos;
    private int size;

    public CircularBuffer(int capacity) {
        data = new byte[Math.max(capacity, 1)];
    }

    public int capacity() {
        return data.length;
    }

    /** Bytes queued. */
    public synchronized int size() {
        return size;
    }

    /** Room left for writing. */
    public synchronized int available() {
        return data.length - size;
    }

    public synchronized void clear() {
        readPos = 0;
        size = 0;
        notifyAll();
    }

    /** Writes what fits of src's remaining bytes; answers the bytes written. */
    public synchronized int write(ByteBuffer src) {
        int n = Math.min(src.remaining(), data.length - size);
        int writePos = (readPos + size) % data.length;
        for (int done = 0; done < n; ) {
            int chunk = Math.min(n - done, data.length - writePos);
            src.get(data, writePos, chunk);
            writePos = (writePos + chunk) % data.length;
            done += chunk;
        }
        size += n;
        return n;
    }

    public synchronized int write(byte[] src, int offset, int length) {
        return write(ByteBuffer.wrap(src, offset, length));
    }

    /** Writes all of src, waiting for room as the reader commits. */
    public synchronized int writeBlocking(ByteBuffer src) throws InterruptedException {
        int total = 0;
        while (src.hasRemaining()) {
            int n = write(src);
            total += n;
            if (n == 0) {
                wait();
            }
        }
        return total;
    }

    /** Copies up to dst's remaining room of queued bytes into dst without consuming them. */
    public synchronized int previewRead(ByteBuffer dst) {
        int n = Math.min(dst.remaining(), size);
        int pos = readPos;
        for (int done = 0; done < n; ) {
            int chunk = Math.min(n - done, data.length - pos);
            dst.put(data, pos, chunk);
            pos = (pos + chunk) % data.length;
            done += chunk;
        }
        return n;
    }

    public synchronized int previewRead(byte[] dst, int offset, int length) {
        return previewRead(ByteBuffer.wrap(dst, offset, length));
    }

    /** Drops the first count queued bytes (after a previewRead whose bytes were used). */
    public synchronized void commitRead(int count) {
        int n = Math.max(0, Math.min(count, size));
        readPos = (readPos + n) % data.length;
        size -= n;
        notifyAll();
    }
}
