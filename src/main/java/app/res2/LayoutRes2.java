/*
 * Holds layout resource IDs for the comment module as public static int fields. None is final, so
 * reads are not inlined as compile-time constants, and an assignment at runtime changes the value
 * seen by every later reader.
 */
package app.res2;

/**
 * 评论模块的 layout 资源。
 */
public final class LayoutRes2 {

    public static int layout_float_cmt = 2131558522;

    public static int layout_cmt_item = 2131558943;

    public static int layout_cmt_dialog = 2131558945;

    public static int layout_cmt_header = 2131559551;

    public static int layout_cmt_input = 2131559553;

    public static int layout_cmt_list = 2131559554;

    public static int layout_cmt_menu = 2131559556;

    public static int layout_cmt_tab = 2131559558;

    public static int layout_cmt_sheet = 2131559567;

    public static int layout_cmt_empty = 2131559583;

    public static int layout_cmt_loading = 2131559600;

    public static int layout_cmt_row = 2131560251;
    public static int layout_cmt_chip = 2131560252;
    public static int layout_cmt_badge = 2131560253;
    public static int layout_cmt_footer = 2131560254;
}
