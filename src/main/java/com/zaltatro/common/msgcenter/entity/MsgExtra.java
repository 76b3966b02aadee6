package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An extra record of a message (by friend and message key) as the message service's binder sends
 * it (getMsgExtras): the message key and its extra content.
 */
public class MsgExtra implements Parcelable {

    public String msgKey;
    public String extra;

    public MsgExtra() {
    }

    protected MsgExtra(Parcel in) {
        msgKey = in.readString();
        extra = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgKey);
        dest.writeString(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MsgExtra> CREATOR = new Creator<MsgExtra>() {
        @Override
        public MsgExtra createFromParcel(Parcel in) {
            return new MsgExtra(in);
        }

        @Override
        public MsgExtra[] newArray(int size) {
            return new MsgExtra[size];
        }
    };
}
