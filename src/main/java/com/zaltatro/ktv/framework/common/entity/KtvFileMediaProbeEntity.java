/*
 * Holds the probe result of a recorded KTV file and carries it across processes as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same six fields in the same order,
 * because the parcel holds no field names; adding a field means adding it at the same place in
 * both. CREATOR is the entry point Android uses to rebuild an instance on the receiving side.
 */
package com.zaltatro.ktv.framework.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What MediaProbe finds in a recorded KTV file: whether it is a KTV opus, whether it is a PK
 * recording, the device id stored in it, the parse result, duration and bitrate. Passed between
 * processes by the KTV service.
 */
public class KtvFileMediaProbeEntity implements Parcelable {
    private boolean ktvOpus;
    private boolean pk;
    private String imei;
    private int[] fileParseData;
    private long mDuration;
    private int mBitrate;

    public KtvFileMediaProbeEntity() {
    }

    /**
     * Reads the fields back strictly in the order writeToParcel wrote them; swapping two reads of
     * the same type would silently mix up the values.
     */
    protected KtvFileMediaProbeEntity(Parcel in) {
        ktvOpus = in.readInt() != 0;
        pk = in.readInt() != 0;
        imei = in.readString();
        // A null array survives the trip, since writeIntArray marks null with a negative length
        // and createIntArray turns that back into null.
        fileParseData = in.createIntArray();
        mDuration = in.readLong();
        mBitrate = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go over as ints, 1 for true and 0 for false, and any non-zero int reads back as
        // true.
        dest.writeInt(ktvOpus ? 1 : 0);
        dest.writeInt(pk ? 1 : 0);
        dest.writeString(imei);
        dest.writeIntArray(fileParseData);
        dest.writeLong(mDuration);
        dest.writeInt(mBitrate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by its exact name CREATOR when unparceling, so it must stay public,
     * static and named so.
     */
    public static final Creator<KtvFileMediaProbeEntity> CREATOR = new Creator<KtvFileMediaProbeEntity>() {
        @Override
        public KtvFileMediaProbeEntity createFromParcel(Parcel in) {
            return new KtvFileMediaProbeEntity(in);
        }

        @Override
        public KtvFileMediaProbeEntity[] newArray(int size) {
            return new KtvFileMediaProbeEntity[size];
        }
    };

    public boolean isKtvOpus() {
        return ktvOpus;
    }

    public void setKtvOpus(boolean ktvOpus) {
        this.ktvOpus = ktvOpus;
    }

    public boolean isPk() {
        return pk;
    }

    public void setPk(boolean pk) {
        this.pk = pk;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this entity's
     * data.
     */
    public int[] getFileParseData() {
        return fileParseData;
    }

    public void setFileParseData(int[] fileParseData) {
        this.fileParseData = fileParseData;
    }

    public long getmDuration() {
        return mDuration;
    }

    public void setmDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    public int getmBitrate() {
        return mBitrate;
    }

    public void setmBitrate(int mBitrate) {
        this.mBitrate = mBitrate;
    }
}
