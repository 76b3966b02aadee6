/*
 * Gives the downloader a seekable output over a RandomAccessFile opened read-write. Writes go
 * through a BufferedOutputStream on the same file descriptor, so seek, setLength and writes all
 * act on one file position. Bytes still in the buffer are written wherever that position is when
 * they are flushed, so callers must flush before seeking. RandomAccessOutputStreamCreator builds
 * instances and reports seek support.
 */
package app.download.file;

import com.zaltatro.welvanix.filedownloader.stream.FileDownloadOutputStream;
import com.zaltatro.welvanix.filedownloader.util.FileDownloadHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessOutputStream implements FileDownloadOutputStream {
    private final BufferedOutputStream bufferedOutput;
    private final FileDescriptor fileDescriptor;
    private final RandomAccessFile randomAccessFile;

    RandomAccessOutputStream(File file) throws IOException {
        this.randomAccessFile = new RandomAccessFile(file, "rw");
        this.fileDescriptor = this.randomAccessFile.getFD();
        // The FileOutputStream is built on the same descriptor, so it shares the file offset that
        // seek moves.
        this.bufferedOutput = new BufferedOutputStream(new FileOutputStream(this.randomAccessFile.getFD()));
    }

    @Override
    public void setLength(long newLength) throws IOException {
        this.randomAccessFile.setLength(newLength);
    }

    @Override
    public void flushAndSync() throws IOException {
        this.bufferedOutput.flush();
        // flush hands the buffered bytes to the OS, and sync then forces them to storage; the
        // order matters.
        this.fileDescriptor.sync();
    }

    @Override
    public void close() throws IOException {
        // The buffer is closed first so that pending bytes are flushed before the file closes.
        this.bufferedOutput.close();
        this.randomAccessFile.close();
    }

    @Override
    public void seek(long position) throws IOException {
        this.randomAccessFile.seek(position);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        // Bytes stay buffered until the buffer fills, flushAndSync runs or close is called.
        this.bufferedOutput.write(buffer, offset, length);
    }

    public static class RandomAccessOutputStreamCreator implements FileDownloadHelper.OutputStreamCreator {
        @Override
        public boolean supportSeek() {
            // Returns true because seek positions the shared descriptor.
            return true;
        }

        @Override
        public FileDownloadOutputStream create(File file) throws IOException {
            return new RandomAccessOutputStream(file);
        }
    }
}
