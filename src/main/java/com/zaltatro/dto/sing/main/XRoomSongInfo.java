/*
 * Holds the song a room is singing now, bound from JSON by Gson through @SerializedName keys, plus
 * the time window of a song PK. Two predicates sum it up: isNobodySinging holds when either id is
 * not positive, and isSongPK holds when the PK window is valid; isSongNameChanged compares the
 * stored name with another.
 */
package com.zaltatro.dto.sing.main;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.utils.StringUtils2;

/**
 * 存储房间当前正在唱的歌单信息
 */
public class XRoomSongInfo {
    /**
     * 演唱顺序id
     */
    @SerializedName("id")
    private long seqId;
    /**
     * 歌曲id
     */
    @SerializedName("song_id")
    private long songId;
    /**
     * 在麦上的人员id
     */
    @SerializedName("on_mic")
    private int onMic;
    /**
     * 入队时间
     */
    @SerializedName("play_time")
    private int playTime;
    /**
     * 歌名
     */
    @SerializedName("song_name")
    private String songName;
    /**
     * 该歌曲的时长
     */
    private int duration;
    /**
     * 歌曲hash
     */
    private String hash;
    /**
     * 歌手
     */
    private String singer;

    /**
     * The PK fields map to keys that differ from their field names, for example pkStartTime reads
     * "startTime"; fields without the annotation, such as duration, bind to their own names.
     */
    @SerializedName("pk_id")
    private long pkId;
    @SerializedName("startTime")
    private long pkStartTime;
    @SerializedName("endTime")
    private long pkEndTime;
    @SerializedName("partStartTime")
    private long pkPartStartTime;
    @SerializedName("partEndTime")
    private long pkPartEndTime;

    public int getDuration() {
        return duration;
    }

    public String getHash() {
        return hash;
    }

    public int getOnMic() {
        return onMic;
    }

    public long getPkEndTime() {
        return pkEndTime;
    }

    public long getPkId() {
        return pkId;
    }

    public long getPkPartEndTime() {
        return pkPartEndTime;
    }

    public long getPkPartStartTime() {
        return pkPartStartTime;
    }

    public long getPkStartTime() {
        return pkStartTime;
    }

    public int getPlayTime() {
        return playTime;
    }

    public long getSeqId() {
        return seqId;
    }

    public String getSinger() {
        return singer;
    }

    public long getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    /**
     * When StringUtils2.isEmpty holds for cmpName, a change is reported only if it does not hold
     * for songName; otherwise TextUtils.equals decides, so "A" against "B" is a change and "A"
     * against "A" is not.
     */
    public boolean isSongNameChanged(String cmpName) {
        if (StringUtils2.isEmpty(cmpName)) {
            return !StringUtils2.isEmpty(songName);
        }
        return !TextUtils.equals(cmpName, songName);
    }

    public boolean isNobodySinging() {
        // Zero or a negative value in either id means no one is singing; for example seqId 7 with
        // songId 0 gives true.
        return seqId <= 0 || songId <= 0;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setOnMic(int onMic) {
        this.onMic = onMic;
    }

    public boolean isSongPK() {
        // Needs a positive id and times with the end strictly after the start: start 100 with end
        // 200 gives true, and equal values give false. The part start and end times are not
        // checked.
        return pkId > 0 && pkStartTime > 0 && pkEndTime > 0 && pkEndTime > pkStartTime;
    }

    public void setPkEndTime(long pkEndTime) {
        this.pkEndTime = pkEndTime;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public void setPkPartEndTime(long pkPartEndTime) {
        this.pkPartEndTime = pkPartEndTime;
    }

    public void setPkPartStartTime(long pkPartStartTime) {
        this.pkPartStartTime = pkPartStartTime;
    }

    public void setPkStartTime(long pkStartTime) {
        this.pkStartTime = pkStartTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }
}
