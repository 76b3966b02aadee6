/*
 * Parcelable holder for an int id and a title. writeToParcel writes talkId and then title, and the
 * protected constructor, reached through CREATOR, reads them back in the same order.
 */
package com.zaltatro.dto.sing.opus;

import android.os.Parcel;
import android.os.Parcelable;

public class TalkInfo implements Parcelable {
    private int talkId;
    private String title;

    public TalkInfo() {
    }

    protected TalkInfo(Parcel in) {
        talkId = in.readInt();
        title = in.readString();
    }

    public static final Creator<TalkInfo> CREATOR = new Creator<TalkInfo>() {
        @Override
        public TalkInfo createFromParcel(Parcel in) {
            return new TalkInfo(in);
        }

        @Override
        public TalkInfo[] newArray(int size) {
            return new TalkInfo[size];
        }
    };

    public int getTalkId() {
        return talkId;
    }

    public String getTitle() {
        // A null title, including one that arrives null from a Parcel, is returned as "", so
        // display code never gets null.
        return null == title ? "" : title;
    }

    public void setTalkId(int talkId) {
        this.talkId = talkId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(talkId);
        parcel.writeString(title);
    }
}
