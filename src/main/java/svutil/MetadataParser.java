package svutil;

/**
 * Numbers of media metadata and server fields given as text (MediaMetadataRetriever values,
 * ids); text that is empty or not a number gives 0.
 */
public class MetadataParser {

    public static long parse(String value) {
        return toLong(value);
    }

    public static long parseLong(String value) {
        return toLong(value);
    }

    public static long toLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static int toInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
