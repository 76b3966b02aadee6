/*
 * Plain data holder for a song on the device: its name, displayed singer, song id, krcId and hash
 * key. Each field is read and written through a getter and setter pair with no checks.
 */
package com.zaltatro.segue.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class ClientLocalSongs implements PtcBaseEntity {

    private String songName;
    private String viewSingerName;
    private int songId;
    /**
     * krcId is a long here, while SegueRecommendSong keeps krcId as an int, so copying a value
     * from here to there needs a narrowing cast.
     */
    private long krcId;
    private String hashKey;

    public String getHashKey() {
        return hashKey;
    }

    public long getKrcId() {
        return krcId;
    }

    public int getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getViewSingerName() {
        return viewSingerName;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public void setKrcId(long krcId) {
        this.krcId = krcId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setViewSingerName(String viewSingerName) {
        this.viewSingerName = viewSingerName;
    }
}
