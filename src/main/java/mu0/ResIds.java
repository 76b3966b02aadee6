package mu0;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class ResIds {
    public static int checkView = com.zaltatro.common.R.id.check_view;
    public static int thumbView = com.zaltatro.common.R.id.thumb_view;
}
