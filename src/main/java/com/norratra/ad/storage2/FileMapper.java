/*
 * Maps a whole file into a read-only memory buffer, and writes a ByteBuffer's contents into a
 * file, closing the channel and file on each path, including failures.
 */
package com.norratra.ad.storage2;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicReference;

public final class FileMapper {

    public static final AtomicReference<byte[]> bytesCache = new AtomicReference<>();

    @NonNull
    public static MappedByteBuffer mapFileReadOnly(@NonNull final File file) throws IOException {
        RandomAccessFile randomAccessFile = null;
        FileChannel fileChannel = null;

        try {
            final long fileSize = file.length();
            // A MappedByteBuffer is indexed by int, so files past Integer.MAX_VALUE bytes are
            // refused; an empty file is refused as well.
            if (fileSize > Integer.MAX_VALUE) {
                throw new IOException("File too large to map into memory");
            }
            if (fileSize == 0L) {
                throw new IOException("File unsuitable for memory mapping");
            }

            randomAccessFile = new RandomAccessFile(file, "r");
            fileChannel = randomAccessFile.getChannel();

            final MappedByteBuffer mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY,
                    0, fileSize);
            // load asks the system to page the mapped contents into memory and returns the same
            // buffer. The mapping stays valid after the finally block closes the channel and file.
            return mappedByteBuffer.load();
        } finally {
            try {
                if (fileChannel != null) {
                    fileChannel.close();
                }
            } catch (IOException ignored) {
            }

            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    public static void writeBufferToFile(@NonNull final ByteBuffer src, @NonNull final File file) throws IOException {
        ((Buffer) src).position(0);
        RandomAccessFile randomAccessFile = null;
        FileChannel fc = null;

        try {
            randomAccessFile = new RandomAccessFile(file, "rw");

            fc = randomAccessFile.getChannel();
            // The channel of a newly opened rw file starts at offset 0, so the bytes go to the
            // start of the file. force(false) then flushes the content to storage without
            // requiring a metadata update.
            fc.write(src);
            fc.force(false);

            fc.close();
            randomAccessFile.close();
        } finally {
            try {
                if (fc != null) {
                    fc.close();
                }
            } catch (IOException ignored) {
            }

            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

}
