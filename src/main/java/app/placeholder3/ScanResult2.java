/*
 * The outcome of a scan step, built only through success and failure, which both set index to -1.
 * success carries an empty message, and failure stores the trimmed message, turning null into an
 * empty string.
 */
package app.placeholder3;

public class ScanResult2 {
    public int index;
    public final boolean success;
    public final String message;

    private ScanResult2(int index , boolean success, String message) {
        this.index = index;
        this.success = success;
        this.message = message;
    }

    public static ScanResult2 success() {
        return new ScanResult2(-1,true, "");
    }

    public static ScanResult2 failure(String message) {
        return new ScanResult2(-1,false, message == null ? "" : message.trim());
    }
}
