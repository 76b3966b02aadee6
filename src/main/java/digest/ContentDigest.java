package digest;

/** A short digest of a text, sent in a report in place of the text itself. */
public final class ContentDigest {

    private ContentDigest() {
    }

    /** The text's hash; 0 for no text. */
    public static int compute(String text) {
        return text == null ? 0 : text.hashCode();
    }
}
