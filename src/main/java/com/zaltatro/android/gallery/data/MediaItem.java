package com.zaltatro.android.gallery.data;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * One image or video of the media store, as the picker lists, filters, selects and returns it.
 * Serializable, so a selected list goes back in the result intent; the uri is kept as its string.
 */
public class MediaItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String uri;
    private final String path;
    private final String mimeType;
    private final long size;
    private final int width;
    private final int height;
    private final long duration;

    public MediaItem(Uri uri, String path, String mimeType, long size, int width, int height, long duration) {
        this.uri = uri != null ? uri.toString() : null;
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    public Uri getUri() {
        return uri != null ? Uri.parse(uri) : null;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    /** The key the selection is tracked by: the content uri, or the path when there is none. */
    public String getKey() {
        return uri != null ? uri : path;
    }

    public boolean isGif() {
        return "image/gif".equalsIgnoreCase(mimeType);
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaItem)) return false;
        return TextUtils.equals(getKey(), ((MediaItem) o).getKey());
    }

    @Override
    public int hashCode() {
        String key = getKey();
        return key != null ? key.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "MediaItem{uri=" + uri + ", path=" + path + ", mimeType=" + mimeType + ", size=" + size
                + ", " + width + "x" + height + ", duration=" + duration + "}";
    }
}
