/*
 * Holds two strings, url and dynamic, for a head pendant and carries them through a Parcel, where
 * the Parcel constructor reads them in the same order writeToParcel writes them. It is also typed
 * as a PtcBaseEntity, and Member stores one as a nested parcelable.
 */
package com.zaltatro.android.welberex.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.annotation.DontCheck;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class HeadPendant implements Parcelable, PtcBaseEntity {

    public String url;
    public String dynamic;

    public HeadPendant() {
    }

    /**
     * The order url then dynamic must match writeToParcel; swapping one side would swap the two
     * values.
     */
    public HeadPendant(Parcel in) {
        url = in.readString();
        dynamic = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @DontCheck int flags) {
        dest.writeString(url);
        dest.writeString(dynamic);
    }

    public static final Creator<HeadPendant> CREATOR = new Creator<HeadPendant>() {
        @Override
        public HeadPendant createFromParcel(Parcel in) {
            return new HeadPendant(in);
        }

        @Override
        public HeadPendant[] newArray(int size) {
            return new HeadPendant[size];
        }
    };
}
