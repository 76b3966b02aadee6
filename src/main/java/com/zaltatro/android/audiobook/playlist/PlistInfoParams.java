/*
 * Carries a playlist owner's nickname, avatar, intro and play count between Android components as
 * a Parcelable. writeToParcel writes the four fields in a fixed order, and the Parcel constructor
 * reads them back in exactly that order. Changing the order or types on one side without the other
 * misaligns every field after the change. The only constructor takes a Parcel, so instances are
 * rebuilt through CREATOR.
 */
package com.zaltatro.android.audiobook.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

public class PlistInfoParams implements Parcelable {

    public String nickName;
    public String userAvatar;
    public String intro;
    public long playTimes = 0;

    protected PlistInfoParams(Parcel in) {
        nickName = in.readString();
        userAvatar = in.readString();
        intro = in.readString();
        // Must stay a long read to match the writeLong in writeToParcel.
        playTimes = in.readLong();
    }

    @Override
    public String toString() {
        return "PlistInfoParams{" +
                "nickName='" + nickName + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", intro='" + intro + '\'' +
                ", playTimes=" + playTimes +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
        dest.writeString(nickName);
        dest.writeString(userAvatar);
        dest.writeString(intro);
        dest.writeLong(playTimes);
    }

    /**
     * Lets Parcel rebuild instances by name; the framework looks this exact field up.
     */
    public static final Parcelable.Creator<PlistInfoParams> CREATOR = new Parcelable.Creator<PlistInfoParams>() {
        @Override
        public PlistInfoParams createFromParcel(Parcel in) {
            return new PlistInfoParams(in);
        }

        @Override
        public PlistInfoParams[] newArray(int size) {
            return new PlistInfoParams[size];
        }
    };
}
