/*
 * Asks the file manager whether the file for a hash is downloaded.
 */
package novel.download;

import app.download.manager.FileManagerFacade;

public class NovelFileChecker {

    public static boolean isNovelDownloaded(String cidHash) {
        return FileManagerFacade.isDownloadedFile(cidHash, null);
    }
}
