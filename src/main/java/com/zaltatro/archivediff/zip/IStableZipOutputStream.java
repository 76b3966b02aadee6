package com.zaltatro.archivediff.zip;

import java.io.IOException;
import java.util.zip.ZipEntry;

/**
 * A zip output whose bytes depend only on the entries' names and contents (IOUtil.zipFiles).
 */
public interface IStableZipOutputStream {
    void putNextEntry(ZipEntry entry) throws IOException;

    void closeEntry() throws IOException;

    void write(byte[] buffer, int offset, int length) throws IOException;

    void flush() throws IOException;

    void setComment(String comment);

    void close() throws IOException;
}
