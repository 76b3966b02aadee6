/*
 * Copies view ids from the common library's R.id table into static fields once, when the class is
 * first initialized; later reads return whatever the field holds then, including any value
 * assigned to it at runtime.
 */
package moduleres;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class ResIds {
    /**
     * Field names mix camelCase and the resource's own snake_case spelling: a camelCase name maps
     * to the snake_case resource, so albumImage reads R.id.album_image.
     */
    public static int albumImage = com.zaltatro.common.R.id.album_image;
    public static int album_share_bg_imgview = com.zaltatro.common.R.id.album_share_bg_imgview;
    public static int album_share_info_view = com.zaltatro.common.R.id.album_share_info_view;
    public static int album_share_pager = com.zaltatro.common.R.id.album_share_pager;
    public static int album_share_progress_layout = com.zaltatro.common.R.id.album_share_progress_layout;
    public static int album_share_recycler_view = com.zaltatro.common.R.id.album_share_recycler_view;
    public static int album_share_return_view = com.zaltatro.common.R.id.album_share_return_view;
    public static int album_share_subtitle = com.zaltatro.common.R.id.album_share_subtitle;
    public static int album_share_title = com.zaltatro.common.R.id.album_share_title;
    /**
     * An Id suffix in a field name is part of the resource name itself: avatarId reads
     * R.id.avatar_id, not R.id.avatar.
     */
    public static int avatarId = com.zaltatro.common.R.id.avatar_id;
    public static int coverId = com.zaltatro.common.R.id.cover_id;
    public static int downloadProgress = com.zaltatro.common.R.id.download_progress;
    public static int epNameId = com.zaltatro.common.R.id.ep_name_id;
    public static int filterBorder = com.zaltatro.common.R.id.filter_border;
    public static int filterCover = com.zaltatro.common.R.id.filter_cover;
    public static int filterName = com.zaltatro.common.R.id.filter_name;
    public static int filterNoneIcon = com.zaltatro.common.R.id.filter_none_icon;
    public static int filterRecyclerView = com.zaltatro.common.R.id.filter_recycler_view;
    public static int inviteId = com.zaltatro.common.R.id.invite_id;
    public static int lyricId = com.zaltatro.common.R.id.lyric_id;
    public static int lyricsText = com.zaltatro.common.R.id.lyrics_text;
    public static int maskId = com.zaltatro.common.R.id.mask_id;
    public static int noId = com.zaltatro.common.R.id.no_id;
    public static int playButtonId = com.zaltatro.common.R.id.play_button_id;
    public static int playIconId = com.zaltatro.common.R.id.play_icon_id;
    public static int playerId = com.zaltatro.common.R.id.player_id;
    public static int progressBorderId = com.zaltatro.common.R.id.progress_border_id;
    public static int progressLineId = com.zaltatro.common.R.id.progress_line_id;
    public static int qrCodeId = com.zaltatro.common.R.id.qr_code_id;
    /**
     * These two keep the snake_case resource spelling unchanged, like the album_share_ fields
     * above.
     */
    public static int share_save_btn = com.zaltatro.common.R.id.share_save_btn;
    public static int share_save_img = com.zaltatro.common.R.id.share_save_img;
    public static int singerId = com.zaltatro.common.R.id.singer_id;
    public static int singerText = com.zaltatro.common.R.id.singer_text;
    public static int songInfoHeader = com.zaltatro.common.R.id.song_info_header;
    public static int songNameText = com.zaltatro.common.R.id.song_name_text;
    public static int stickerBorder = com.zaltatro.common.R.id.sticker_border;
    public static int stickerCover = com.zaltatro.common.R.id.sticker_cover;
    public static int stickerName = com.zaltatro.common.R.id.sticker_name;
    public static int subtitleId = com.zaltatro.common.R.id.subtitle_id;
    public static int titleId = com.zaltatro.common.R.id.title_id;
    public static int userNameId = com.zaltatro.common.R.id.user_name_id;
    public static int watermarkId = com.zaltatro.common.R.id.watermark_id;
}
