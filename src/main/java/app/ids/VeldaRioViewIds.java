/*
 * Holds view resource ids looked up inside the preview item layouts: the cover image, the video
 * player view and the share item.
 */
package app.ids;

import com.zaltatro.sveditimpl.R;

public final class VeldaRioViewIds {


    /**
     * 专辑广场分享封面
     */
    public static int veldaRioCoverId = R.id.sv_pick_album_square_preview_cover;

    /**
     * 视频播放器view
     */
    public static int customVideoViewId = R.id.custom_video_view;

    public static int sharePreviewItemId = R.id.sv_pick_share_preview_item;
}
