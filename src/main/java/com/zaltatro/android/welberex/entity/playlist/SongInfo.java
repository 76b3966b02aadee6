/*
 * Carries one song's play state and identifiers as a Parcelable, with predicates that group the
 * genting code. SyncPlayerRespEntity.parseSongInfo builds instances from server JSON. The Parcel
 * constructor and writeToParcel move all seven fields in one fixed order.
 */
package com.zaltatro.android.welberex.entity.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;

public class SongInfo implements Parcelable {
    public int canPlay;
    public int genting;
    public int anchorPlay;
    public String hash;
    public String albumAudioId;
    public HashOffset hashOffset;
    public TrackerInfo trackerInfo;

    public SongInfo() {
    }

    /**
     * The read order must mirror writeToParcel exactly, with anchorPlay last; the class loaders
     * let the nested Parcelables be rebuilt.
     */
    protected SongInfo(Parcel in) {
        canPlay = in.readInt();
        genting = in.readInt();
        hash = in.readString();
        albumAudioId = in.readString();
        hashOffset = in.readParcelable(HashOffset.class.getClassLoader());
        trackerInfo = in.readParcelable(TrackerInfo.class.getClassLoader());
        anchorPlay = in.readInt();
    }

    /**
     * Codes 5 and 6 pass here. Code 6 also passes isGentingTwo, so the two checks overlap rather
     * than split the values.
     */
    public boolean isGentingOne() {
        return genting == 5 || genting == 6;
    }

    public boolean isGentingTwo() {
        return genting == 4 || genting == 6;
    }

    /**
     * True for 4, 5 or 6. For example 6 passes both parts, while 2 passes neither.
     */
    public boolean isGentingAny() {
        return isGentingOne() || isGentingTwo();
    }

    /**
     * Codes 2 and 3, which never overlap the set isGentingAny accepts.
     */
    public boolean isGentingThree() {
        return genting == 2 || genting == 3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        // The debug text leaves out anchorPlay and trackerInfo and prints a null hashOffset as the
        // word null.
        return "songInfo{" +
                "canPlay:" + canPlay +
                ",genting:" + genting +
                ",hash:" + hash +
                ",albumAudioId:" + albumAudioId +
                ",hashOffset:" + (hashOffset == null ? "null" :
                "{start_ms:" + hashOffset.getStartMs() +
                        ",end_ms:" + hashOffset.getEndMs() +
                        ",start_byte:" + hashOffset.getStartByte() +
                        ",end_byte:" + hashOffset.getEndByte() +
                        ",offset_hash:" + hashOffset.getOffsetHash() +
                        ",}") +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(canPlay);
        dest.writeInt(genting);
        dest.writeString(hash);
        dest.writeString(albumAudioId);
        dest.writeParcelable(hashOffset, flags);
        dest.writeParcelable(trackerInfo, flags);
        dest.writeInt(anchorPlay);
    }

    public static final Creator<SongInfo> CREATOR = new Creator<SongInfo>() {
        @Override
        public SongInfo createFromParcel(Parcel in) {
            return new SongInfo(in);
        }

        @Override
        public SongInfo[] newArray(int size) {
            return new SongInfo[size];
        }
    };
}
