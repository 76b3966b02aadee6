package resids;

import com.zaltatro.common.R;

/** Color resources named by the role the pages give them. */
public final class ColorIds {
    /** Unselected tab title text. */
    public static final int tabUnselectedText = R.color.tabNormal;
    /** Title text and back icon tint of a title bar. */
    public static final int titleColor = R.color.kg_common_title_color;
    /** Background of a title bar. */
    public static final int titleBarColor = R.color.kq_top_bar_bg;
    /** Mask over a playlist cover while its image loads. */
    public static final int cover_mask_default = R.color.cover_mask_default;
    /** Mask over a playlist cover once its image has loaded. */
    public static final int cover_mask_loaded = R.color.cover_mask_loaded;
    /** Text of a list page's error and empty states. */
    public static final int stateTextColor = R.color.state_text_color;

    private ColorIds() {
    }
}
