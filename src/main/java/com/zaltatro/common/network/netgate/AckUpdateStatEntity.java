/*
 * Parcels one long value, written and read back in the same single step. AckManager.getUpdateStat
 * builds an entity from its current interval, so after AckManager.reset the value carried is 0.
 */
package com.zaltatro.common.network.netgate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Update state of the ack host configuration, handed across processes by the ack service: the
 * interval between updates.
 */
public class AckUpdateStatEntity implements Parcelable {
    public long updateInterval;

    /**
     * The no-argument constructor leaves updateInterval at 0, the same value AckManager.reset
     * sets.
     */
    public AckUpdateStatEntity() {
    }

    public AckUpdateStatEntity(long updateInterval) {
        this.updateInterval = updateInterval;
    }

    protected AckUpdateStatEntity(Parcel in) {
        updateInterval = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(updateInterval);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AckUpdateStatEntity> CREATOR = new Creator<AckUpdateStatEntity>() {
        @Override
        public AckUpdateStatEntity createFromParcel(Parcel in) {
            return new AckUpdateStatEntity(in);
        }

        @Override
        public AckUpdateStatEntity[] newArray(int size) {
            return new AckUpdateStatEntity[size];
        }
    };

    @Override
    public String toString() {
        // The output shows the raw long in whatever unit the sender stored.
        return "AckUpdateStatEntity{updateInterval=" + updateInterval + "}";
    }
}
