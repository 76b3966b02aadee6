package resids;

/**
 * Mask colors over a playlist cover: while its picture loads (placeholder) and once it is shown.
 */
public final class CoverMaskColors {

    public static int placeholder = com.zaltatro.common.R.color.cover_mask_default;
    public static int loaded = com.zaltatro.common.R.color.cover_mask_loaded;
}
