/*
 * Holds color resource ids in static final fields, so they cannot be reassigned. All but
 * transparent come from the common library's R.color, and the private constructor keeps the class
 * from being instantiated.
 */
package resids;

import com.zaltatro.common.R;

/** Color resources named by the role the widgets give them. */
public final class ColorRes {
    /**
     * transparent comes from the platform's android.R rather than from the library, so it does not
     * depend on the library's resource set.
     */
    public static final int transparent = android.R.color.transparent;
    public static final int highlight_color = R.color.highlight_color;
    public static final int filter_name_normal = R.color.filter_name_normal;
    public static final int fixedStrokeColor = R.color.fixed_stroke_color;
    public static final int strokeButtonFill = R.color.stroke_button_fill;
    public static final int mvIconBackground = R.color.mv_icon_background;
    public static final int playingBarButtonBackground = R.color.playing_bar_button_background;

    public static final int summaryHint = R.color.summary_hint;
    public static final int editBarNight = R.color.edit_bar_night;
    /**
     * iconBgDefault and iconBgDark are two separate resources; nothing here switches between them,
     * so the caller picks one.
     */
    public static final int iconBgDefault = R.color.icon_bg_default;
    public static final int iconBgDark = R.color.icon_bg_dark;
    public static final int tabBackground = R.color.tab_background;
    private ColorRes() {
    }
}
