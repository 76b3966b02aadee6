package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The tip shown with a chat message (the send protocol's "tip_content"): its text, its tip
 * type (occurStyle) and the tip types of its highlighted parts (hlStyles, may be null).
 */
public class MsgTipEntity implements Parcelable {
    public String tipContent;
    public int occurStyle;
    public int[] hlStyles;
    /** The send task's share flag for the message this tip belongs to (set by chat.send.BaseSendTask; not parcelled). */
    public int code;

    public MsgTipEntity(String tipContent, int occurStyle, int[] hlStyles) {
        this.tipContent = tipContent;
        this.occurStyle = occurStyle;
        this.hlStyles = hlStyles;
    }

    protected MsgTipEntity(Parcel in) {
        tipContent = in.readString();
        occurStyle = in.readInt();
        hlStyles = in.createIntArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tipContent);
        dest.writeInt(occurStyle);
        dest.writeIntArray(hlStyles);
    }

    public static final Creator<MsgTipEntity> CREATOR = new Creator<MsgTipEntity>() {
        @Override
        public MsgTipEntity createFromParcel(Parcel in) {
            return new MsgTipEntity(in);
        }

        @Override
        public MsgTipEntity[] newArray(int size) {
            return new MsgTipEntity[size];
        }
    };
}
