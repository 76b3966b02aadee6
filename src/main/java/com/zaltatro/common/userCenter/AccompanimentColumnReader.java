/*
 * Gson binding for a response whose "data" object holds one int per profile section, each read
 * from the JSON key in its SerializedName annotation. Gson fills the outer class, then fills
 * PrivacySettings from "data". A key absent from the JSON leaves its field at 0, and an absent or
 * null "data" leaves data null, so readers must check data before reading any flag. The code gives
 * the ints no meaning beyond storing them.
 */
package com.zaltatro.common.userCenter;

import com.google.gson.annotations.SerializedName;

public class AccompanimentColumnReader {

    /**
     * Null whenever the response has no "data" object; every visibility flag sits behind this
     * reference.
     */
    @SerializedName("data")
    public PrivacySettings data;

    /**
     * Gson matches on the SerializedName key, not the Java field name, so renaming a field is
     * harmless but changing a key stops that value from loading; prireTroVisible, for instance,
     * reads "ai_song_visible".
     */
    public static class PrivacySettings {
        /**
         * Ints rather than booleans, so any number the server sends is kept as is; a JSON true or
         * false in its place would not be read as an int.
         */
        @SerializedName("singletrack_visible")
        public int singletrackVisible;
        @SerializedName("listenmusic_visible")
        public int listenmusicVisible;
        /**
         * 喜欢的歌曲
         */
        @SerializedName("likemusic_visible")
        public int likemusicVisible;
        @SerializedName("kuelf_visible")
        public int kuelfVisible;
        @SerializedName("share_visible")
        public int shareVisible;
        @SerializedName("musicstation_visible")
        public int musicstationVisible;
        @SerializedName("faxingka_visible")
        public int faxingkaVisible;
        /**
         * 勋章
         */
        @SerializedName("usermedal_visible")
        public int usermedalVisible;
        @SerializedName("mcard_visible")
        public int mcardVisible;
        /**
         * 简介
         */
        @SerializedName("info_visible")
        public int infoVisible;
        /**
         * 资产
         */
        @SerializedName("assets_visible")
        public int assetsVisible;
        @SerializedName("collectlist_visible")
        public int collectlistVisible;
        /**
         * 创建的歌单
         */
        @SerializedName("selflist_visible")
        public int selflistVisible;
        @SerializedName("box_visible")
        public int boxVisible;
        @SerializedName("lvideo_visible")
        public int lvideoVisible;
        @SerializedName("priribex_visible")
        public int priribexVisible;
        @SerializedName("musical_visible")
        public int musicalVisible;
        @SerializedName("sound_visible")
        public int soundVisible;
        @SerializedName("nft_visible")
        public int nftVisible;
        @SerializedName("album_visible")
        public int albumVisible;
        @SerializedName("pictorial_visible")
        public int pictorialVisible;
        @SerializedName("applet_visible")
        public int appletVisible;
        @SerializedName("followlist_visible")
        public int followlistVisible;
        @SerializedName("ksong_visible")
        public int ksongVisible;
        @SerializedName("live_visible")
        public int liveVisible;
        @SerializedName("svideo_visible")
        public int svideoVisible;
        @SerializedName("fanslist_visible")
        public int fanslistVisible;
        @SerializedName("comment_visible")
        public int commentVisible;
        @SerializedName("radio_visible")
        public int radioVisible;
        @SerializedName("visitor_visible")
        public int visitorVisible;
        @SerializedName("online_visible")
        public int onlineVisible;
        @SerializedName("mv_visible")
        public int mvVisible;
        @SerializedName("listen_visible")
        public int listenVisible;
        @SerializedName("timbre_visible")
        public int timbreVisible;
        /**
         * AI歌曲
         */
        @SerializedName("ai_song_visible")
        public int prireTroVisible;
    }
}
