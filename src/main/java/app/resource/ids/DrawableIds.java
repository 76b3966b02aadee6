package app.resource.ids;

/**
 * Non-final fields are not compile-time constants, so they are unusable as case labels.
 */
public final class DrawableIds {
    public static int drawable7f080073 = 0x7f080073;
    public static int drawable7f081108 = 0x7f081108;

    /** read by the pages that use them; the resources are named after the fields */
    public static int PLAYING_ANIM = com.zaltatro.common.R.drawable.playing_anim;
    public static int createPlaylistIcon = com.zaltatro.common.R.drawable.create_playlist_icon;
    public static int playingAnimation = com.zaltatro.common.R.drawable.playing_animation;
}
