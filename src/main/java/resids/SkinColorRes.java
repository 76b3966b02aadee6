package resids;

/**
 * Color resources of the skin widgets, by role.
 */
public final class SkinColorRes {

    /** Text of the selected tab. */
    public static int tabSelectedText = com.zaltatro.common.R.color.tabSelected;
    /** Color of icons and marks that take no skin color (collect icon, seek bar flag). */
    public static int defaultColor = com.zaltatro.common.R.color.skin_default_color;
    /** Fill of an unselected color swatch in the custom-skin color picker. */
    public static int selectorNormalColor = com.zaltatro.common.R.color.skin_color_selector_normal;
}
