package base;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class ViewIds {
    public static int BACK_IMAGE = com.zaltatro.common.R.id.back_image;
    public static int TITLE_TEXT = com.zaltatro.common.R.id.title_text;
}
