package app.util;

/**
 * Hints the crash adapters add to a crash's detail when they recognise a known cause.
 */
public class CrashHints {

    public static void appendNullViewHint(StringBuilder detail) {
        detail.append("\nhint: a null View was used (getVisibility on null): a view looked up by id was not in the layout or was already released\n");
    }

    public static void appendRecycledBitmapHint(StringBuilder detail) {
        detail.append("\nhint: a recycled Bitmap was drawn or used: it was recycled while a view or drawable still held it\n");
    }
}
