package res;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class DrawableRes2 {
    public static int DIALOG_BACKGROUND = com.zaltatro.common.R.drawable.dialog_background;
    public static int ICON_BEAUTY_1 = com.zaltatro.common.R.drawable.icon_beauty_1;
    public static int ICON_BEAUTY_2 = com.zaltatro.common.R.drawable.icon_beauty_2;
    public static int ICON_BEAUTY_3 = com.zaltatro.common.R.drawable.icon_beauty_3;
    public static int ICON_BEAUTY_4 = com.zaltatro.common.R.drawable.icon_beauty_4;
    public static int ICON_BEAUTY_5 = com.zaltatro.common.R.drawable.icon_beauty_5;
    public static int long_audio_cover = com.zaltatro.common.R.drawable.long_audio_cover;
}
