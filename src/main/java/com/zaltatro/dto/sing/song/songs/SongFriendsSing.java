/*
 * Song subtype that adds its own integer id and a list of friends, and carries both through
 * Android parcels on top of the fields Song writes. Every read path (the parcel constructor used
 * by CREATOR, and readFromParcel) must consume the superclass data first, then id, then friends,
 * mirroring writeToParcel.
 */
package com.zaltatro.dto.sing.song.songs;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.base.INoProguard;
import com.zaltatro.dto.sing.song.FriendInfo;

import java.util.List;

/**
 * 好友同唱的歌的内容对象(额外新增的朋友对象数组)
 *
 */
public class SongFriendsSing extends Song implements INoProguard {
    public int id;
    private List<FriendInfo> friends;

    /**
     * Reports this class's own id field, not any id held by Song, so id must be filled or the song
     * id reads as 0.
     */
    @Override
    public int getSongId() {
        return id;
    }

    public List<FriendInfo> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendInfo> friends) {
        this.friends = friends;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SongFriendsSing() {
    }

    protected SongFriendsSing(Parcel in) {
        super(in);
        id = in.readInt();
        friends= in.createTypedArrayList(FriendInfo.CREATOR);
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        id = parcel.readInt();
        friends= parcel.createTypedArrayList(FriendInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeTypedList(friends);
    }

    public static final Parcelable.Creator<SongFriendsSing> CREATOR = new Parcelable.Creator<SongFriendsSing>() {
        @Override
        public SongFriendsSing createFromParcel(Parcel in) {
            return new SongFriendsSing(in);
        }

        @Override
        public SongFriendsSing[] newArray(int size) {
            return new SongFriendsSing[size];
        }
    };
}
