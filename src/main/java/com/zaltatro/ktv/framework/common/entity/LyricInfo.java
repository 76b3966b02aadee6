/*
 * Holds one lyric record as a mutable bean: song hash and id, lyric id, duration, a millisecond
 * adjust offset, two integer flags, a string song id and a lyric type code. It can cross an
 * Android Parcel. The Parcel constructor is private and reads the ten values in the same order
 * writeToParcel writes them, and CREATOR is the only outside route to it. getLyricId reports null
 * as an empty string, while the parcel keeps null as null.
 */
package com.zaltatro.ktv.framework.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LyricInfo implements Parcelable {

    private int id;
    private String songHash;
    private int songId;
    private String lyricId;
    private int duration;
    // 毫秒
    private int adjust;
    /**
     * isDefault and inUse are plain ints passed through unchanged. This class attaches no meaning
     * to their values.
     */
    private int isDefault;
    private int inUse;
    private String qmSongId;
    // 1.Krc 2.Lyric
    private int lyricType;

    public LyricInfo() {
    }

    /**
     * Reads int, string, int, string, five ints, string, int, matching writeToParcel. Changing the
     * order on one side only would shift values into the wrong fields.
     */
    private LyricInfo(Parcel in) {
        id = in.readInt();
        songHash = in.readString();
        songId = in.readInt();
        lyricId = in.readString();
        duration = in.readInt();
        adjust = in.readInt();
        isDefault = in.readInt();
        inUse = in.readInt();
        qmSongId = in.readString();
        lyricType = in.readInt();
    }

    /**
     * createFromParcel delegates to the private Parcel constructor, which is visible here because
     * CREATOR is nested in the class. newArray returns an array of nulls.
     */
    public static final Creator<LyricInfo> CREATOR = new Creator<LyricInfo>() {
        @Override
        public LyricInfo createFromParcel(Parcel in) {
            return new LyricInfo(in);
        }

        @Override
        public LyricInfo[] newArray(int size) {
            return new LyricInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAdjust() {
        return adjust;
    }

    public int getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public int getInUse() {
        return inUse;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getLyricId() {
        // Callers never receive null from this getter: an unset or null lyricId comes back as "".
        // The stored field itself can still be null.
        return null == lyricId ? "" : lyricId;
    }

    public int getLyricType() {
        return lyricType;
    }

    public String getQmSongId() {
        return qmSongId;
    }

    public String getSongHash() {
        return songHash;
    }

    public int getSongId() {
        return songId;
    }

    public void setAdjust(int adjust) {
        this.adjust = adjust;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInUse(int inUse) {
        this.inUse = inUse;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setLyricId(String lyricId) {
        this.lyricId = lyricId;
    }

    public void setLyricType(int lyricType) {
        this.lyricType = lyricType;
    }

    public void setQmSongId(String qmSongId) {
        this.qmSongId = qmSongId;
    }

    public void setSongHash(String songHash) {
        this.songHash = songHash;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    /**
     * lyricId is written from the raw field, so a null id survives the parcel as null. Only
     * getLyricId turns it into "".
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.songHash);
        dest.writeInt(this.songId);
        dest.writeString(this.lyricId);
        dest.writeInt(this.duration);
        dest.writeInt(this.adjust);
        dest.writeInt(this.isDefault);
        dest.writeInt(this.inUse);
        dest.writeString(this.qmSongId);
        dest.writeInt(this.lyricType);
    }
}
