/*
 * Checked exception for file download failures, so callers must declare or handle it.
 */
package download.exception;

public class FileDownloadException extends Exception {
    public FileDownloadException(String str) {
        super(str);
    }
}
