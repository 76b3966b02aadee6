// Stand-in for the helper class of the short-video module's embedded FileDownloader library (com.zaltatro.welvanix.filedownloader, a relocated copy that no registry serves): the output-stream factory interface the app implements.
package com.zaltatro.welvanix.filedownloader.util;

import com.zaltatro.welvanix.filedownloader.stream.FileDownloadOutputStream;

import java.io.File;
import java.io.IOException;

public class FileDownloadHelper {

    public interface OutputStreamCreator {
        FileDownloadOutputStream create(File file) throws IOException;

        boolean supportSeek();
    }
}
