/*
 * Holds the layout resource ids for the two square preview item layouts, one plain and one for
 * beats video.
 */
package app.ids;

import com.zaltatro.sveditimpl.R;

public final class VeldaRioLayoutIds {

    /**
     * 专辑广场预览项布局
     */
    public static int veldaRioPreviewItemLayout = R.layout.sv_album_squaure_preview_item;

    /**
     * 节拍视频专辑广场预览项布局
     */
    public static int beatsPreviewItemLayout = R.layout.sv_beats_video_album_squaure_preview_item;


}
