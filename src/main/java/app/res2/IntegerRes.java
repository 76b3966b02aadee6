/*
 * Integer resource IDs held in non-final public static int fields, not compile-time constants.
 */
package app.res2;

/**
 * 评论模块的整型资源。
 */
public final class IntegerRes {

    public static int anim_duration = 2131100115;

    public static int fade_duration = 2131100299;

    public static int max_count = 2131100351;
    public static int bool_default_anim = 2131100352;
}
