/*
 * Holds drawable resource IDs as public static int fields; none is final, so none is a
 * compile-time constant and any of them can be reassigned at runtime.
 */
package app.res2;

/**
 * 评论模块的 drawable 资源。
 */
public final class DrawableRes2 {

    public static int ic_close = 2131232545;

    public static int ic_send = 2131232546;

    public static int ic_like = 2131232547;

    public static int ic_reply = 2131232548;

    public static int bg_shadow = 2131232550;

    public static int ic_more = 2131232552;

    public static int ic_avatar_default = 2131232748;

    public static int bg_input = 2131232750;

    public static int bg_panel = 2131234840;
}
