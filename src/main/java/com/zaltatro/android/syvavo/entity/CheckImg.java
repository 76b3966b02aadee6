package com.zaltatro.android.syvavo.entity;

/**
 * Answer of an image content check (lyric poster background, cool image upload): status 1 when the
 * check ran; data tells whether the image passed (image_ok / chk_result 1) and the tip to show.
 */
public class CheckImg {
    public int status;
    public DataBean data;

    public static class DataBean {
        /** 1: the poster image may be used. */
        public int image_ok;
        public String image_tips;
        /** 1: the uploaded image passed the check. */
        public int chk_result;
        public String toast_txt;
    }
}
