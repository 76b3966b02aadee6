/*
 * Related-song record filled by Gson from snake_case JSON keys and carried between Android
 * components as a Parcelable; only the album audio id and song name have getters here.
 */
package com.zaltatro.fanxing.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RelateSong implements Parcelable {
    @SerializedName("song_name")
    private String songName;
    @SerializedName("author_name")
    private String authorName;
    @SerializedName("song_cover")
    private String songCover;
    @SerializedName("album_audio_id")
    private long albumAudioId;
    @SerializedName("is_original_song")
    private int isOriginalSong;
    @SerializedName("audio_info_hash")
    private String audioInfoHash;
    @SerializedName("like_rate")
    private int likeRate;
    @SerializedName("start_position")
    private long startPosition;
    @SerializedName("privilege")
    private int privilege;
    @SerializedName("is_user_bind")
    private int isUserBind;
    @SerializedName("is_bind")
    private int isBind;

    /**
     * Has no SerializedName, so Gson fills it only from a key named extraInfo and otherwise keeps
     * the empty default; it is still parceled.
     */
    private String extraInfo = "";

    public RelateSong() {
    }

    /**
     * Reads the eleven JSON-backed fields and then extraInfo in exactly the order writeToParcel
     * writes them; a new field must go at the same position in both.
     */
    protected RelateSong(Parcel in) {
        songName = in.readString();
        authorName = in.readString();
        songCover = in.readString();
        albumAudioId = in.readLong();
        isOriginalSong = in.readInt();
        audioInfoHash = in.readString();

        likeRate = in.readInt();
        startPosition = in.readLong();
        privilege = in.readInt();
        isUserBind = in.readInt();
        isBind = in.readInt();

        extraInfo = in.readString();
    }

    public static final Creator<RelateSong> CREATOR = new Creator<RelateSong>() {
        @Override
        public RelateSong createFromParcel(Parcel in) {
            return new RelateSong(in);
        }

        @Override
        public RelateSong[] newArray(int size) {
            return new RelateSong[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirror of the Parcel constructor; a type mismatch, such as writing albumAudioId as an int,
     * would shift every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(songName);
        dest.writeString(authorName);
        dest.writeString(songCover);
        dest.writeLong(albumAudioId);
        dest.writeInt(isOriginalSong);
        dest.writeString(audioInfoHash);

        dest.writeInt(likeRate);
        dest.writeLong(startPosition);
        dest.writeInt(privilege);
        dest.writeInt(isUserBind);
        dest.writeInt(isBind);

        dest.writeString(extraInfo);
    }

    public long getAlbumAudioId() {
        return this.albumAudioId;
    }

    public String getSongName() {
        return songName;
    }
}
