/*
 * Public static int fields, each set once at class initialization from the R.drawable constant on
 * its right. Not being final, they are read at run time, any code may reassign them, and none can
 * be a switch case label.
 */
package app.resources3;

public final class DrawableResources {

    public static int drawableA = R.drawable.aeq;

    public static int drawableB = R.drawable.avz;

    public static int drawableC = R.drawable.aw0;

    public static int drawableD = R.drawable.aw_;

    public static int drawableE = R.drawable.d3g;

    public static int drawableF = R.drawable.jel;

    public static int drawableG = R.drawable.l9_;

    public static int capsuleCardBackground = R.drawable.capsuleCardBackground;

    public static int seekBarProgress = R.drawable.seekBarProgress;

    public static int seek_progress = R.drawable.seek_progress;

    public static int defaultAvatar = R.drawable.defaultAvatar;

    public static int lyricLabelIcon = R.drawable.lyricLabelIcon;
}
