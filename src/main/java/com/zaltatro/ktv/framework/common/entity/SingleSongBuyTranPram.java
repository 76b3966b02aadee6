/*
 * Parameters for a single-song purchase request: an id, a hash, a price, a song name and two album
 * ids, passed between components as a Parcel. The getters and setters give plain field access with
 * no checks, so prices and ids are stored as given. The Parcel constructor reads the six fields in
 * the exact order writeToParcel writes them: int id, string hash, int price, string name, then the
 * two longs.
 */
package com.zaltatro.ktv.framework.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 单曲购买接口传参字段
 */
public class SingleSongBuyTranPram implements Parcelable {
    private int id;
    private String hash;
    private int price;
    private String songName;
    private long albumAudiId;
    private long albumId;

    /**
     * Called only by CREATOR. Both album ids were written as longs, so they must be read with
     * readLong to stay aligned with what writeToParcel put down.
     */
    protected SingleSongBuyTranPram(Parcel in) {
        id = in.readInt();
        hash = in.readString();
        price = in.readInt();
        songName = in.readString();
        albumAudiId = in.readLong();
        albumId = in.readLong();
    }

    /**
     * No-arg constructor for building a request through the setters; fields start at 0 or null.
     */
    public SingleSongBuyTranPram() {
    }

    public static final Creator<SingleSongBuyTranPram> CREATOR = new Creator<SingleSongBuyTranPram>() {
        @Override
        public SingleSongBuyTranPram createFromParcel(Parcel in) {
            return new SingleSongBuyTranPram(in);
        }

        @Override
        public SingleSongBuyTranPram[] newArray(int size) {
            return new SingleSongBuyTranPram[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public long getAlbumAudiId() {
        return albumAudiId;
    }

    public void setAlbumAudiId(long albumAudiId) {
        this.albumAudiId = albumAudiId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract with the Parcel constructor, so any new field must be added
     * at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.hash);
        dest.writeInt(this.price);
        dest.writeString(this.songName);
        dest.writeLong(this.albumAudiId);
        dest.writeLong(this.albumId);
    }
}
