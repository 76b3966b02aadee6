/*
 * Formats a byte count as text with one decimal: 0 or less gives 0M, below 102.4 always 0.1K,
 * below 1048576 kilobytes, otherwise megabytes, e.g. 2097152 gives 2.0M.
 */
package app.download3;

public class FileSizeFormatter {
    public static String formatSize(float size) {

        if (size <= 0) {
            return "0M";
        }
        if (size > 0 && size < 102.4) {
            String temp = String.format("%.1f", 0.1f) + "K";

            return temp;
        }
        if (size >= 102.4 && size < 1024 * 1024) {
            String temp = String.format("%.1f", size / 1024f) + "K";

            return temp;
        } else {

            String temp = String.format("%.1f", size / 1024f / 1024f) + "M";

            return temp;
        }
    }
}
