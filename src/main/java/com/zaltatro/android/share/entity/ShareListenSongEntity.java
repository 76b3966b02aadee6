package com.zaltatro.android.share.entity;

import com.zaltatro.common.base.INoProguard;

/**
 * The server's reply with the texts of the "share to listen" panel of a song
 * (ShareListenSongDelegate): data.text holds the panel title, its subtitle and the text shared.
 * "#song_name#" in the title stands for the song's name.
 */
public class ShareListenSongEntity implements INoProguard {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements INoProguard {
        private TrackerTxt text;

        public TrackerTxt getText() {
            return text;
        }
    }

    public static class TrackerTxt implements INoProguard {
        public String title;
        public String sub_title;
        public String share_text;
    }
}
