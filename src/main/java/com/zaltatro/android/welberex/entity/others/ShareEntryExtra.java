/*
 * Parcelable holder for four share-entry values, filled here only from a Parcel. isOn and the
 * null-tolerant isExtraOn report whether status is exactly 1.
 */
package com.zaltatro.android.welberex.entity.others;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareEntryExtra implements Parcelable {

    private int status;
    private int source;
    private int scene;
    private boolean autoCreate;

    /**
     * A null extra gives false, so callers can test an optional value with one call.
     */
    public static boolean isExtraOn(ShareEntryExtra extra) {
        return extra != null && extra.isOn();
    }

    public boolean isOn() {
        return status == 1;
    }

    public ShareEntryExtra() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them; changing one side alone shifts
     * every later value.
     */
    public ShareEntryExtra(Parcel in) {
        status = in.readInt();
        source = in.readInt();
        scene = in.readInt();
        // The boolean travels as an int; any non-zero value reads back as true.
        autoCreate = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(source);
        dest.writeInt(scene);
        dest.writeInt(autoCreate ? 1 : 0);
    }

    public static final Creator<ShareEntryExtra> CREATOR = new Creator<ShareEntryExtra>() {
        @Override
        public ShareEntryExtra createFromParcel(Parcel in) {
            return new ShareEntryExtra(in);
        }

        @Override
        public ShareEntryExtra[] newArray(int size) {
            return new ShareEntryExtra[size];
        }
    };
}
