package com.zaltatro.android.share.entity;

import android.graphics.Bitmap;

/**
 * One background of the share-card background list: id, image and thumbnail URLs as the server
 * sends them, plus the client state of the item (local file path, decoded bitmap, whether it is a
 * local background, its list view type and its download state).
 */
public class RendaLorBg {
    /** Download state: idle (image shown or download button offered). */
    public static final int NORMAL = 0;
    /** Download state: the image is being loaded. */
    public static final int LOADING = 1;

    private int id;
    private String img_url;
    private String thumb_img_url;

    /** Local file of the background, when it is on disk. */
    public String path;
    /** Decoded background bitmap, kept once loaded (in memory only: the pages cache the list as JSON). */
    public transient Bitmap cacheBitmap;
    /** True for the backgrounds that come from the device (the packaged one, a picked photo). */
    public boolean isFromLocal;
    /** View type of the item in the background list. */
    public int viewType;
    /** NORMAL or LOADING. */
    public int state = NORMAL;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getThumb_img_url() {
        return thumb_img_url;
    }

    public void setThumb_img_url(String thumb_img_url) {
        this.thumb_img_url = thumb_img_url;
    }
}
