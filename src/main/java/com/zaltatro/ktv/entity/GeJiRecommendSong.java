/*
 * Carries one recommended song, including the time bounds of its highlighted segment and of its
 * lyric range, and can be passed between Android components as a Parcelable. The String getters
 * turn null into "", so callers never get null from them. getBestClipHash chooses between the
 * composed hash and the plain hash. The Parcel constructor and writeToParcel must keep the same
 * field order and types.
 */
package com.zaltatro.ktv.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.INotObfuscateEntity;

public class GeJiRecommendSong implements Parcelable, INotObfuscateEntity {
    private long duration;//时长

    /**
     * Although deprecated, this field is still read and written in the Parcel methods, so removing
     * it means changing both of them together.
     */
    @Deprecated
    private String segment_hash;//优质片段

    private String hash;//推荐的歌曲hash
    private int song_id;//歌曲ID
    private String song_name;//歌曲名
    private String cover_url;//歌曲图片封面
    private String compose_hash;//服务端已经合成好的作品hash
    private String author;//歌曲歌手名
    private long segment_begin;//优质片段开始时间
    private long segment_end;//优质片段结束时间

    private long lyricStart;
    private long lyricEnd;


    public GeJiRecommendSong() {

    }

    /**
     * Reads each field in exactly the order and type that writeToParcel writes it. A mismatch
     * shifts every later field, for example reading segment_begin's bytes as author.
     */
    protected GeJiRecommendSong(Parcel in) {
        duration = in.readLong();
        segment_hash = in.readString();
        hash = in.readString();
        song_id = in.readInt();
        song_name = in.readString();
        cover_url = in.readString();
        compose_hash = in.readString();
        author = in.readString();
        segment_begin = in.readLong();
        segment_end = in.readLong();
        lyricStart = in.readLong();
        lyricEnd = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Turns null into "", so callers can use the result without a null check. The other String
     * getters do the same.
     */
    public String getAuthor() {
        return author == null ? "" : author;
    }


    /**
     * Prefers the hash the server has already composed, falls back to the recommended hash, and
     * lowercases whichever it picks. For example, compose_hash "" with hash "AB12" gives "ab12".
     * When both are empty or null, it returns "".
     */
    public String getBestClipHash() {
        if (!TextUtils.isEmpty(compose_hash)) {
            return compose_hash.toLowerCase();
        }
        if (!TextUtils.isEmpty(hash)) {
            return hash.toLowerCase();
        }
        return "";
    }

    public String getCompose_hash() {
        return compose_hash == null ? "" : compose_hash;
    }


    public String getCover_url() {
        return cover_url == null ? "" : cover_url;
    }

    /**
     * 时长
     */
    public long getDuration() {
        return duration;
    }

    public String getHash() {
        return hash == null ? "" : hash;
    }


    public long getLyricEnd() {
        return lyricEnd;
    }

    public long getLyricStart() {
        return lyricStart;
    }

    public long getSegment_begin() {
        return segment_begin;
    }

    public long getSegment_end() {
        return segment_end;
    }

    public String getSegment_hash() {
        return segment_hash == null ? "" : segment_hash;
    }

    public int getSong_id() {
        return song_id;
    }

    public String getSong_name() {
        return song_name == null ? "" : song_name;
    }


    /**
     * Setters store values as given, null included. The null-to-"" mapping happens only in the
     * getters.
     */
    public void setAuthor(String author) {
        this.author = author;
    }


    public void setCompose_hash(String compose_hash) {
        this.compose_hash = compose_hash;
    }


    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }


    public void setLyricEnd(long lyricEnd) {
        this.lyricEnd = lyricEnd;
    }

    public void setLyricStart(long lyricStart) {
        this.lyricStart = lyricStart;
    }

    public void setSegment_begin(long segment_begin) {
        this.segment_begin = segment_begin;
    }

    public void setSegment_end(long segment_end) {
        this.segment_end = segment_end;
    }

    public void setSegment_hash(String segment_hash) {
        this.segment_hash = segment_hash;
    }


    public void setSong_id(int song_id) {
        this.song_id = song_id;
    }


    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields, nulls included. readString returns null for those on the other
        // side, and the getters then map them to "".
        dest.writeLong(duration);
        dest.writeString(segment_hash);
        dest.writeString(hash);
        dest.writeInt(song_id);
        dest.writeString(song_name);
        dest.writeString(cover_url);
        dest.writeString(compose_hash);
        dest.writeString(author);
        dest.writeLong(segment_begin);
        dest.writeLong(segment_end);
        dest.writeLong(lyricStart);
        dest.writeLong(lyricEnd);
    }

    /**
     * Android finds this public static field by its exact name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<GeJiRecommendSong> CREATOR = new Parcelable.Creator<GeJiRecommendSong>() {
        @Override
        public GeJiRecommendSong createFromParcel(Parcel source) {
            return new GeJiRecommendSong(source);
        }

        @Override
        public GeJiRecommendSong[] newArray(int size) {
            return new GeJiRecommendSong[size];
        }
    };
}
