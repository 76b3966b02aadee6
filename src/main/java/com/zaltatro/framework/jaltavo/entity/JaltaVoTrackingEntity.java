package com.zaltatro.framework.jaltavo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tracking part of a JaltaVo ad (SimpleJaltaVoInfo keeps it and passes it through a Parcel); it
 * carries no fields of its own yet.
 */
public class JaltaVoTrackingEntity implements Parcelable {

    public JaltaVoTrackingEntity() {
    }

    protected JaltaVoTrackingEntity(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<JaltaVoTrackingEntity> CREATOR = new Creator<JaltaVoTrackingEntity>() {
        @Override
        public JaltaVoTrackingEntity createFromParcel(Parcel in) {
            return new JaltaVoTrackingEntity(in);
        }

        @Override
        public JaltaVoTrackingEntity[] newArray(int size) {
            return new JaltaVoTrackingEntity[size];
        }
    };
}
