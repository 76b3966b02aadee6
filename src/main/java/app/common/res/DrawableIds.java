package app.common.res;

// Drawable resource ids
public final class DrawableIds {
    /**
     * Non-final, so reads see the current value rather than an inlined constant, and any run-time
     * reassignment shows through.
     */
    public static int drawableIcon1 = 2131232120;
    public static int drawableIcon2 = 2131232124;
    public static int drawableIcon3 = 2131232126;
    public static int drawableIcon4 = 2131232127;
    public static int drawableIcon5 = 2131232128;
    public static int drawableIcon6 = 2131232154;
    public static int drawableIcon7 = 2131232155;
    public static int drawableIcon8 = 2131232156;
    public static int drawableIcon9 = 2131232157;
    public static int drawableIcon10 = 2131232158;
    public static int drawableIcon11 = 2131232159;
    public static int drawableIcon12 = 2131232160;
    public static int drawableIcon13 = 2131232161;
    public static int drawableIcon14 = 2131232162;
    public static int drawableIcon15 = 2131232163;
    public static int drawableIcon16 = 2131232177;
    public static int drawableIcon17 = 2131232181;
    public static int drawableIcon18 = 2131232188;
    public static int drawableIcon19 = 2131234190;
}
