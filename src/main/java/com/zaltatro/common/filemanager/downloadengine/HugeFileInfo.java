/*
 * Describes a file fetched in slices and carries it across Android Parcels. writeToParcel writes
 * the slice list, then the file size, then the completion flag as one byte, and the Parcel
 * constructor reads them back in that order, so a field added to one must go in the same position
 * in the other. The slice list is kept non-null by both the constructor and setSlices, which lets
 * isValid test emptiness without a null check.
 */
package com.zaltatro.common.filemanager.downloadengine;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A file downloaded in slices: the slices, the whole file's size and whether all slices are in.
 * It is valid (downloadable in slices) when it has at least one slice.
 */
public class HugeFileInfo implements Parcelable {

    private ArrayList<HugeFileSliceInfo> slices = new ArrayList<>();
    private long fileSize;
    private boolean completed;

    public HugeFileInfo() {
    }

    protected HugeFileInfo(Parcel in) {
        slices = in.createTypedArrayList(HugeFileSliceInfo.CREATOR);
        // createTypedArrayList yields null when a null list was written, so an empty list is put
        // in its place to keep the list non-null.
        if (slices == null) {
            slices = new ArrayList<>();
        }
        fileSize = in.readLong();
        // A byte of 1 was written for true and 0 for false, so any non-zero byte reads as
        // completed.
        completed = in.readByte() != 0;
    }

    public static final Creator<HugeFileInfo> CREATOR = new Creator<HugeFileInfo>() {
        @Override
        public HugeFileInfo createFromParcel(Parcel in) {
            return new HugeFileInfo(in);
        }

        @Override
        public HugeFileInfo[] newArray(int size) {
            return new HugeFileInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(slices);
        dest.writeLong(fileSize);
        dest.writeByte((byte) (completed ? 1 : 0));
    }

    public boolean isValid() {
        return !slices.isEmpty();
    }

    public List<HugeFileSliceInfo> getSliceInfos() {
        // Returns the live list, not a copy, so a change made through it changes this object and
        // what isValid reports.
        return slices;
    }

    public void setSlices(ArrayList<HugeFileSliceInfo> slices) {
        this.slices = slices == null ? new ArrayList<HugeFileSliceInfo>() : slices;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
