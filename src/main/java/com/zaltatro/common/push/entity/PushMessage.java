package com.zaltatro.common.push.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message that came over the push connection: its id (for de-duplication and the ack) and
 * its content (the message JSON). Parcelable, since it is handed to other processes' receivers.
 */
public class PushMessage implements Parcelable {
    private final String msgId;
    private final String content;

    public PushMessage(String msgId, String content) {
        this.msgId = msgId;
        this.content = content;
    }

    protected PushMessage(Parcel in) {
        msgId = in.readString();
        content = in.readString();
    }

    public String getMsgId() {
        return msgId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(content);
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    @Override
    public String toString() {
        return "PushMessage{msgId=" + msgId + "}";
    }
}
