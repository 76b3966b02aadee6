/*
 * Unchecked exception signalling a download failure, described only by its message.
 */
package download.exception;

public class DownloadException extends RuntimeException {
    public DownloadException(String message) {
        super(message);
    }
}
