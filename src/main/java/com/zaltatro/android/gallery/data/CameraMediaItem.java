package com.zaltatro.android.gallery.data;

/**
 * The camera entry shown as the first cell of the picker grid: no file behind it, a click opens the
 * camera.
 */
public class CameraMediaItem extends MediaItem {
    private static final long serialVersionUID = 1L;

    public CameraMediaItem() {
        super(null, null, null, 0L, 0, 0, -1L);
    }

    @Override
    public String getKey() {
        return "camera";
    }
}
