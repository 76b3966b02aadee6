/*
 * Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a parcelled InviteGift always comes back as an empty new instance.
 */
package com.zaltatro.dto.sing.opus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The gift an opus invitation carries (OpusBaseInfo.inviteGift), parcelled with its opus.
 */
public class InviteGift implements Parcelable {

    public InviteGift() {
    }

    protected InviteGift(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field that Android's Parcel looks up to rebuild an InviteGift and to
     * make arrays of them.
     */
    public static final Creator<InviteGift> CREATOR = new Creator<InviteGift>() {
        @Override
        public InviteGift createFromParcel(Parcel in) {
            return new InviteGift(in);
        }

        @Override
        public InviteGift[] newArray(int size) {
            return new InviteGift[size];
        }
    };
}
