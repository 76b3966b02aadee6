/*
 * Holds layout ids as public static ints. One group is literal hex values written in the source;
 * the other is copied from the common module's R.layout when the class is initialized.
 */
package app.resource.ids;

/**
 * None of the fields is final, so any code can reassign one, and every later reader sees the new
 * value.
 */
public final class LayoutIds {
    /**
     * Each literal field holds the number spelled in its name and is not looked up in R.
     */
    public static int layout7f0d0239 = 0x7f0d0239;
    public static int layout7f0d023a = 0x7f0d023a;
    public static int layout7f0d0774 = 0x7f0d0774;
    public static int layout7f0d0775 = 0x7f0d0775;

    /**
     * Blank lines only group these fields; nothing in the class depends on their order.
     */
    public static int layout7f0d0776 = 0x7f0d0776;
    public static int layout7f0d0777 = 0x7f0d0777;
    public static int layout7f0d0778 = 0x7f0d0778;
    public static int layout7f0d0779 = 0x7f0d0779;

    public static int layout7f0d077a = 0x7f0d077a;
    public static int layout7f0d077f = 0x7f0d077f;
    public static int layout7f0d0780 = 0x7f0d0780;
    public static int layout7f0d0781 = 0x7f0d0781;

    public static int layout7f0d0782 = 0x7f0d0782;
    public static int layout7f0d0783 = 0x7f0d0783;

    /** read by the pages that use them; the resources are named after the fields */
    public static int LAYOUT_VM_RECENT_PLAY_LIST = com.zaltatro.common.R.layout.layout_vm_recent_play_list;
    /**
     * Copied from R.layout at class initialization. As plain ints, these fields do not follow
     * later changes to R, and changing a field here does not change R.
     */
    public static int LAYOUT_VM_SONG_LIST = com.zaltatro.common.R.layout.layout_vm_song_list;
    public static int LOADING_FOOTER = com.zaltatro.common.R.layout.loading_footer;
    public static int SONG_ITEM = com.zaltatro.common.R.layout.song_item;
    public static int dialogLikedVideoMenu = com.zaltatro.common.R.layout.dialog_liked_video_menu;
    public static int embeddedSongList = com.zaltatro.common.R.layout.embedded_song_list;
    public static int favAudioList = com.zaltatro.common.R.layout.fav_audio_list;
    public static int fragmentLikedVideoList = com.zaltatro.common.R.layout.fragment_liked_video_list;
    public static int fragmentPlayListList = com.zaltatro.common.R.layout.fragment_play_list_list;
    public static int itemLoadMore = com.zaltatro.common.R.layout.item_load_more;
    public static int itemSongQueue = com.zaltatro.common.R.layout.item_song_queue;
    public static int likedPage = com.zaltatro.common.R.layout.liked_page;
    public static int mv_list_loading_item = com.zaltatro.common.R.layout.mv_list_loading_item;
    public static int play_list_function_item = com.zaltatro.common.R.layout.play_list_function_item;
    public static int songList = com.zaltatro.common.R.layout.song_list;
    public static int songListRefreshable = com.zaltatro.common.R.layout.song_list_refreshable;
}
