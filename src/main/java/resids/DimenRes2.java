package resids;

/**
 * The fields are public and not final, so a write anywhere changes what every later reader gets.
 */
public final class DimenRes2 {

    public static int dimenRes01 = 2131165309;
    public static int dimenRes02 = 2131165324;
    public static int dimenRes03 = 2131165329;
    public static int dimenRes04 = 2131165332;
    public static int dimenRes05 = 2131165336;
    public static int dimenRes06 = 2131165356;
    public static int dimenRes07 = 2131165381;
    public static int dimenRes08 = 2131165432;
    public static int dimenRes09 = 2131165445;
    public static int emptyViewTopMargin = com.zaltatro.common.R.dimen.empty_view_top_margin;
    /** corner radius of the cropped pop dialog image (PopDialog) */
    public static int cornerRadius = com.zaltatro.common.R.dimen.corner_radius;
    /** start and end margin of the KG12 dynamic swipe tab row (KG12DynamicSwipeTabView) */
    public static int tabEdgeMargin = com.zaltatro.common.R.dimen.tab_edge_margin;

    /** read by the pages that use them; the resources are named after the fields */
    public static int cardPadding = com.zaltatro.common.R.dimen.card_padding;
    public static int cardPaddingTop = com.zaltatro.common.R.dimen.card_padding_top;
    public static int tabSpacing = com.zaltatro.common.R.dimen.tab_spacing;
    public static int titleSpacing = com.zaltatro.common.R.dimen.title_spacing;
}
