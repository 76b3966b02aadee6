package res;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class ViewIds {
    public static int contentLayout = com.zaltatro.common.R.id.content_layout;
    public static int kg_overlay_video_mv_preview = com.zaltatro.common.R.id.kg_overlay_video_mv_preview;
    public static int fl_progress = com.zaltatro.common.R.id.fl_progress;
    public static int iv_play_icon = com.zaltatro.common.R.id.iv_play_icon;
}
