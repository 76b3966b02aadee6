// Stand-in for the output-stream interface of the short-video module's embedded FileDownloader library (com.zaltatro.welvanix.filedownloader, a relocated copy that no registry serves), as app.download.file.RandomAccessOutputStream implements it.
package com.zaltatro.welvanix.filedownloader.stream;

import java.io.IOException;

public interface FileDownloadOutputStream {

    void write(byte[] b, int off, int len) throws IOException;

    void flushAndSync() throws IOException;

    void close() throws IOException;

    void seek(long offset) throws IOException, IllegalAccessException;

    void setLength(long newLength) throws IOException, IllegalAccessException;
}
