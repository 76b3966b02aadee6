package com.zaltatro.common.filemanager.downloadengine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One part of a file that is downloaded in slices: its number, byte range, content hash and the
 * URLs to fetch it from (the main one first, then the backups). A slice is stored under its hash.
 */
public class HugeFileSliceInfo implements Parcelable {

    private int no;
    private long offset;
    private long size;
    private String hash;
    private String[] urls;

    public HugeFileSliceInfo() {
    }

    protected HugeFileSliceInfo(Parcel in) {
        no = in.readInt();
        offset = in.readLong();
        size = in.readLong();
        hash = in.readString();
        urls = in.createStringArray();
    }

    public static final Creator<HugeFileSliceInfo> CREATOR = new Creator<HugeFileSliceInfo>() {
        @Override
        public HugeFileSliceInfo createFromParcel(Parcel in) {
            return new HugeFileSliceInfo(in);
        }

        @Override
        public HugeFileSliceInfo[] newArray(int size) {
            return new HugeFileSliceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(no);
        dest.writeLong(offset);
        dest.writeLong(size);
        dest.writeString(hash);
        dest.writeStringArray(urls);
    }

    public int getIndex() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    /** The name the slice is stored under: its hash. */
    public String getFileName() {
        return hash;
    }

    public String[] getSliceUrls() {
        return urls;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }
}
