/*
 * Carries one song-lyric record (names, hash, sizes, times and flags) across processes as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order that writeToParcel
 * writes them.
 */
package com.zaltatro.android.priribex.lyric;

import android.os.Parcel;
import android.os.Parcelable;

public class SongLyricEntity implements Parcelable {
    public String name;
    public String singerName;
    public String hash;
    public long durationMs;
    public long id;
    public long updateTime;
    public long size;
    public int status;
    public int type;
    public boolean isDefault;
    public boolean isLocal;
    public long startTime;
    public long endTime;

    public SongLyricEntity() {
    }

    /**
     * Reads must match writeToParcel field for field: id comes first, and status comes before
     * size, which is not the declaration order. A change on one side must be mirrored on the
     * other, or every later field is read from the wrong position.
     */
    protected SongLyricEntity(Parcel in) {
        id = in.readLong();
        name = in.readString();
        singerName = in.readString();
        hash = in.readString();
        durationMs = in.readLong();
        updateTime = in.readLong();
        status = in.readInt();
        size = in.readLong();
        type = in.readInt();
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        isDefault = in.readByte() != 0;
        isLocal = in.readByte() != 0;
        startTime = in.readLong();
        endTime = in.readLong();
    }

    public static final Creator<SongLyricEntity> CREATOR = new Creator<SongLyricEntity>() {
        @Override
        public SongLyricEntity createFromParcel(Parcel in) {
            return new SongLyricEntity(in);
        }

        @Override
        public SongLyricEntity[] newArray(int size) {
            return new SongLyricEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(singerName);
        dest.writeString(hash);
        dest.writeLong(durationMs);
        dest.writeLong(updateTime);
        dest.writeInt(status);
        dest.writeLong(size);
        dest.writeInt(type);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeByte((byte) (isLocal ? 1 : 0));
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }
}
