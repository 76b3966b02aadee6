package com.zaltatro.ktv.android.oblerex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.base.INoProguard;

/**
 * A user shown on a KTV room card (a followed user in the room, the room's recent users): the
 * avatar url as the server sends it (img_url).
 */
public class UserData implements Parcelable, INoProguard {

    public String img_url;

    public UserData() {
    }

    protected UserData(Parcel in) {
        img_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };
}
