package editres;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class DrawableRes2 {
    public static int dk_edit_icon_add = com.zaltatro.common.R.drawable.dk_edit_icon_add;
    public static int dk_edit_icon_clipping = com.zaltatro.common.R.drawable.dk_edit_icon_clipping;
    public static int dk_edit_icon_delete = com.zaltatro.common.R.drawable.dk_edit_icon_delete;
    public static int dk_edit_icon_voice = com.zaltatro.common.R.drawable.dk_edit_icon_voice;
    public static int dk_syvenor_pause = com.zaltatro.common.R.drawable.dk_syvenor_pause;
    public static int dk_syvenor_playing = com.zaltatro.common.R.drawable.dk_syvenor_playing;
}
