package com.zaltatro.android.third.api;

import java.util.List;

/**
 * The payloads that the music API service hands to a client app as the JSON "data" of a result
 * (VoiceResultConverter, KGMusicApiService): a song with its singer and album, or a song list.
 * Gson writes the fields under these names.
 */
public class Data {

    public static class Song {
        private String id;
        private String name;
        private Singer singer;
        private Album album;
        private String mid;
        private boolean vip;
        private int feeType;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSinger(Singer singer) {
            this.singer = singer;
        }

        public void setAlbum(Album album) {
            this.album = album;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        public void setFeeType(int feeType) {
            this.feeType = feeType;
        }
    }

    public static class Singer {
        private String name;

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class Album {
        private int id;
        private String name;
        private String coverUrl;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }
    }

    /** A song list: type 2 for a radio channel, 0 for other lists. */
    public static class SongListInfo {
        private int type;
        private String id;
        private String name;
        private String coverUrl;
        private long timestamp;
        private int total;
        private List<Song> songList;

        public void setType(int type) {
            this.type = type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setSongList(List<Song> songList) {
            this.songList = songList;
        }
    }
}
