/*
 * String resource IDs for the comment panel, kept as non-final public static ints.
 * RenvoLorPanel.showConfirmDialog resolves str_exit_title, str_exit_message, str_positive_hint and
 * str_negative_hint through Context.getString, which throws when an ID names no string resource.
 */
package app.res2;

/**
 * 评论面板相关字符串常量
 */
public final class StringRes2 {

    public static int str_app_name = 2131755380;
    public static int str_cancel = 2131755381;
    public static int str_confirm = 2131755382;

    public static int str_delete = 2131755385;
    public static int str_reply = 2131755386;

    public static int str_like = 2131755389;

    public static int str_share = 2131755404;

    public static int str_loading = 2131755810;

    /**
     * Used with str_negative_hint, str_exit_title and str_exit_message to build RenvoLorPanel's
     * exit confirmation dialog.
     */
    public static int str_positive_hint = 2131755812;

    public static int str_retry = 2131755813;

    public static int str_empty_tip = 2131755814;

    public static int str_copy = 2131755817;

    public static int str_report = 2131755818;

    public static int str_ok = 2131755820;

    // 退出确认对话框标题
    public static int str_exit_title = 2131755821;

    public static int str_network_error = 2131755824;

    public static int str_send_failed = 2131755825;

    public static int str_pending = 2131755826;

    public static int str_more = 2131755827;

    public static int str_done = 2131755828;

    /**
     * Passed to MessageDialog.setNegativeHint after lookup through Context.getString.
     */
    public static int str_negative_hint = 2131755830;

    // 退出确认对话框消息
    public static int str_exit_message = 2131755835;
}
