package com.zaltatro.android.share.entity;

/**
 * The server's answer on a song for the WeChat status card: whether it is a healing song
 * (is_heal_audio 1) and the share text offered for it.
 */
public class RendaLorTip {
    private int is_heal_audio;
    private String share_default_text;

    public int getIs_heal_audio() {
        return is_heal_audio;
    }

    public String getShare_default_text() {
        return share_default_text;
    }
}
