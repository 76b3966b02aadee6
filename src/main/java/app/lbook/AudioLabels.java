package app.lbook;

/**
 * The words the share texts use for an audiobook (long audio) album: the kind of item in
 * "分享一个不错的…" and the prefix put before an audiobook album's name.
 */
public class AudioLabels {

    private static final String TYPE_LABEL = "有声书";

    /** The kind of item an audiobook album is, as the share text names it. */
    public static String getTypeLabel() {
        return TYPE_LABEL;
    }

    /** Put before an audiobook album's name in the album share text. */
    public static String getNamePrefix() {
        return TYPE_LABEL + "：";
    }
}
