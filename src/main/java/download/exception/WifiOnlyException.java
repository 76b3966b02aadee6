/*
 * Download failure whose fixed message says the task may download only over Wi-Fi.
 */
package download.exception;

public class WifiOnlyException extends DownloadException {
    public WifiOnlyException() {
        super("Only allows downloading this task on the wifi network type");
    }
}
