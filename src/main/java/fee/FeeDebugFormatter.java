package fee;

/**
 * Formats fee info for debug logs.
 */
public class FeeDebugFormatter {
    public static String formatInfo(Object info) {
        return String.valueOf(info);
    }
}
