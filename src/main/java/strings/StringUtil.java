package strings;

/**
 * String padding.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * The text padded with padChar to at least length characters, at the start when padLeft is
     * true, else at the end ("3366c", 6, '0', true gives "03366c"). Null is taken as "".
     */
    public static String pad(String text, int length, char padChar, boolean padLeft) {
        String value = text == null ? "" : text;
        if (value.length() >= length) {
            return value;
        }
        StringBuilder padding = new StringBuilder();
        for (int i = value.length(); i < length; i++) {
            padding.append(padChar);
        }
        return padLeft ? padding + value : value + padding;
    }
}
