package com.zaltatro.framework.valrenix.feefront;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One song of a fee front intercept dialog (FeeFrontInterceptDialogEntity's song list and play
 * list): mix id, hash, name and cover url, as the dialog's JSON sends them.
 */
public class FeeSongInfo implements Parcelable {
    private long mixId;
    private String hash;
    private String songName;
    private String songImageUrl;

    protected FeeSongInfo(Parcel in) {
        mixId = in.readLong();
        hash = in.readString();
        songName = in.readString();
        songImageUrl = in.readString();
    }

    public long getMixId() {
        return mixId;
    }

    public String getHash() {
        return hash;
    }

    public String getSongName() {
        return songName;
    }

    public String getSongImageUrl() {
        return songImageUrl;
    }

    /**
     * The same keys as the entity's songListInfo entries; a missing cover url is sent as "".
     * Null when the JSON cannot be built.
     */
    public JSONObject toJsonObject() {
        try {
            JSONObject json = new JSONObject();
            json.put("mixId", mixId);
            json.put("songImageUrl", songImageUrl == null ? "" : songImageUrl);
            json.put("hash", hash);
            json.put("songName", songName);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mixId);
        dest.writeString(hash);
        dest.writeString(songName);
        dest.writeString(songImageUrl);
    }

    public static final Creator<FeeSongInfo> CREATOR = new Creator<FeeSongInfo>() {
        @Override
        public FeeSongInfo createFromParcel(Parcel in) {
            return new FeeSongInfo(in);
        }

        @Override
        public FeeSongInfo[] newArray(int size) {
            return new FeeSongInfo[size];
        }
    };
}
