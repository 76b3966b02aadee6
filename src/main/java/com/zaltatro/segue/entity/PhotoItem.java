/*
 * Parcelable description of one media file: path, MIME type, size, duration, width and height. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR
 * uses that constructor to rebuild instances on the receiving side.
 */
package com.zaltatro.segue.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

public class PhotoItem implements Parcelable {
    public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
        @Override
        public PhotoItem createFromParcel(Parcel source) {
            return new PhotoItem(source);
        }

        @Override
        public PhotoItem[] newArray(int size) {
            return new PhotoItem[size];
        }
    };
    /**
     * 媒体文件的路径
     */
    private String path;

    /**
     * 文件的类型
     */
    private String mimeType;

    /**
     * 文件的大小
     */
    private long size;

    /**
     * 媒体的时长
     */
    private long duration;

    /**
     * 媒体的宽高
     */
    private int width;
    private int height;

    /**
     * Leaves both strings null and all numbers at 0.
     */
    public PhotoItem() {

    }

    /**
     * The read order must match writeToParcel: two strings, two longs, then two ints. Reordering
     * either side would shift values into the wrong fields.
     */
    protected PhotoItem(Parcel in) {
        this.path = in.readString();
        this.mimeType = in.readString();
        this.size = in.readLong();
        this.duration = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
        dest.writeString(this.path);
        dest.writeString(this.mimeType);
        dest.writeLong(this.size);
        dest.writeLong(this.duration);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }
}
