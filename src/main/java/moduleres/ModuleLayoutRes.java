package moduleres;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class ModuleLayoutRes {
    public static int KTV_RECORD_DIALOG = com.zaltatro.common.R.layout.ktv_record_dialog;
    public static int albumShareImgLayout = com.zaltatro.common.R.layout.album_share_img_layout;
    public static int albumShareVideoLayout = com.zaltatro.common.R.layout.album_share_video_layout;
    public static int albumShareWatermarkLayout = com.zaltatro.common.R.layout.album_share_watermark_layout;
    public static int album_share_fragment = com.zaltatro.common.R.layout.album_share_fragment;
    public static int filterDialog = com.zaltatro.common.R.layout.filter_dialog;
    public static int filterItem = com.zaltatro.common.R.layout.filter_item;
    public static int stickerItem = com.zaltatro.common.R.layout.sticker_item;
}
