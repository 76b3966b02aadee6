package com.zaltatro.dto.sing.event;

import java.util.List;

/**
 * A finished pk shown in the dynamic feed: the song, its two players, and share text.
 */
public class PkRecordDetailInfo {
    private long createTime;
    private String shareDesc;
    private String opusHash;
    private String singerName;
    private String songName;
    private int score;
    private List<PlayerPkRecordInfo> players;

    public long getCreateTime() {
        return createTime;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getOpusHash() {
        return opusHash;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getSongName() {
        return songName;
    }

    public int getScore() {
        return score;
    }

    public List<PlayerPkRecordInfo> getPlayers() {
        return players;
    }
}
