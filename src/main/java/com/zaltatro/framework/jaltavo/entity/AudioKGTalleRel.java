/*
 * Carries three KGTalleRel items (previous, current and next) through a Parcel; its only
 * constructor reads from one. writeToParcel and the Parcel constructor both handle the items in
 * the order pre, cur, next. That order must stay matched, or items come back in the wrong slots.
 */
package com.zaltatro.framework.jaltavo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.framework.service.entity.KGTalleRel;

public class AudioKGTalleRel implements Parcelable {
    /**
     * Any of the three may be null, because writeParcelable and readParcelable carry null through.
     */
    KGTalleRel preWrapper;
    KGTalleRel curWrapper;
    KGTalleRel nextWrapper;

    /**
     * Android needs this public static CREATOR to rebuild instances; newArray returns an array
     * that holds only nulls.
     */
    public static final Creator<AudioKGTalleRel> CREATOR = new Creator<AudioKGTalleRel>() {
        @Override
        public AudioKGTalleRel createFromParcel(Parcel in) {
            return new AudioKGTalleRel(in);
        }

        @Override
        public AudioKGTalleRel[] newArray(int size) {
            return new AudioKGTalleRel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(preWrapper, flags);
        dest.writeParcelable(curWrapper, flags);
        dest.writeParcelable(nextWrapper, flags);
    }

    @Override
    public String toString() {
        String str = "";
        if (preWrapper != null) {
            str += "preWrapper:" + preWrapper.getSongDisplayName();
        }

        if (curWrapper != null) {
            str += ",curWrapper:" + curWrapper.getSongDisplayName();
        }

        if (nextWrapper != null) {
            str += ",nextWrapper:" + nextWrapper.getSongDisplayName();
        }

        return str;
    }

    protected AudioKGTalleRel(Parcel in) {
        // The KGTalleRel class loader lets readParcelable resolve the stored type.
        preWrapper = in.readParcelable(KGTalleRel.class.getClassLoader());
        curWrapper = in.readParcelable(KGTalleRel.class.getClassLoader());
        nextWrapper = in.readParcelable(KGTalleRel.class.getClassLoader());
    }
}
