/*
 * Holds the view ids the comment UI looks up. Most are int literals; the last group copies ids
 * from the common library's R class. RenvoLorPanel reads four of them to find its close button,
 * mask, panel container and text view. The fields are static but not final, so each lookup reads
 * whatever value the field holds at that moment.
 */
package app.res2;

/**
 * 评论模块内部视图 ID 常量。
 */
public final class ViewRes {

    /**
     * Each literal must match the id of a view in the inflated layout, or a lookup by it finds
     * nothing. Values in this block rise from top to bottom.
     */
    public static int cmt_list = 2131364371;

    public static int cmt_header = 2131364372;

    public static int cmt_input = 2131364373;
    public static int cmt_send = 2131364374;
    public static int cmt_avatar = 2131364375;
    public static int cmt_name = 2131364485;
    public static int cmt_time = 2131364495;
    public static int cmt_content = 2131364673;
    public static int cmt_like = 2131364681;
    public static int cmt_reply_count = 2131364682;

    // 遮罩层
    public static int mask_view = 2131364683;
    public static int cmt_divider = 2131364737;
    public static int cmt_empty = 2131365105;
    public static int cmt_tab = 2131366018;
    public static int cmt_tab_label = 2131366021;
    public static int cmt_menu = 2131366050;
    // 关闭按钮
    public static int close_button = 2131366051;
    /**
     * Like every field here, these can be reassigned at run time, and later view lookups would
     * then use the new value.
     */
    public static int cmt_dialog_ok = 2131366052;
    public static int cmt_dialog_cancel = 2131366053;
    public static int cmt_sheet = 2131366054;
    public static int cmt_hint = 2131366056;
    public static int cmt_count = 2131366057;
    public static int cmt_more = 2131366072;

    public static int cmt_loading = 2131366498;

    // 评论面板容器
    public static int panel_view = 2131369622;
    /**
     * Of the panel ids, RenvoLorPanel reads only panel_view and panel_text. The neighbouring panel
     * ids are not read there.
     */
    public static int panel_body = 2131369623;
    public static int panel_title = 2131369650;
    public static int panel_footer = 2131369653;
    public static int panel_bar = 2131369654;
    public static int panel_action = 2131369655;
    public static int panel_extra = 2131369670;
    public static int panel_icon = 2131371615;
    public static int panel_badge = 2131372507;
    public static int panel_tip = 2131374902;
    public static int panel_row = 2131374903;
    public static int panel_cell = 2131374905;
    public static int panel_chip = 2131374906;
    public static int panel_label = 2131374907;
    public static int panel_image = 2131374908;
    public static int panel_tab = 2131374940;
    public static int panel_scroll = 2131374965;
    public static int panel_button = 2131374971;
    public static int panel_note = 2131374972;
    /**
     * RenvoLorPanel reads this text before closing; non-empty text shows the exit confirmation
     * dialog instead of dismissing at once.
     */
    public static int panel_text = 2131375009;
    /**
     * A text view found by panel_text decides whether closing asks first. A null lookup result is
     * treated like empty text, so the panel closes without a dialog.
     */
    public static int panel_progress = 2131375124;
    public static int panel_group = 2131375208;
    public static int panel_sheet = 2131375224;
    public static int panel_menu = 2131375246;
    public static int panel_overlay = 2131375273;
    public static int panel_header = 2131375605;
    public static int panel_footer_text = 2131375606;
    public static int panel_footer_extra = 2131375609;
    public static int panel_sub_a = 2131375749;
    public static int panel_sub_b = 2131375750;
    public static int panel_sub_c = 2131375751;
    public static int panel_sub_d = 2131375752;
    public static int panel_sub_e = 2131375753;
    public static int panel_sub_f = 2131375754;
    public static int panel_sub_g = 2131375755;

    /** The emoji group page's pager and indicator, and its download placeholder's views (EmojiSingleGroupLayout). */
    public static int emoji_view_pager = com.zaltatro.common.R.id.emoji_view_pager;
    /**
     * Unlike the literals above, these copy the library's generated R ids, so they follow whatever
     * values that library's build assigns.
     */
    public static int emoji_page_indicator = com.zaltatro.common.R.id.emoji_page_indicator;
    public static int download_layout = com.zaltatro.common.R.id.download_layout;
    public static int download_group_pic = com.zaltatro.common.R.id.download_group_pic;
    public static int download_button = com.zaltatro.common.R.id.download_button;
    public static int download_progress = com.zaltatro.common.R.id.download_progress;
    public static int download_status = com.zaltatro.common.R.id.download_status;

    /** The comment input's bottom panel (CmtInputLayout) and the float comments' preview text (FloatCmtsFragments_Input). */
    public static int panel_hint = com.zaltatro.common.R.id.panel_hint;
    /**
     * Shares the same R-class source as panel_hint, so this value also comes from the library's
     * own generated ids.
     */
    public static int cmt_preview = com.zaltatro.common.R.id.cmt_preview;
}
