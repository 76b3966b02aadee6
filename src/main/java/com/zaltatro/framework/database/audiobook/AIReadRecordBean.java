/*
 * Carries one read-aloud record (text, title, voice, speed, pitch, status, time and id) across
 * Android component or process boundaries as a Parcelable. The Parcel constructor and
 * writeToParcel must read and write the eight fields in the same order and types; otherwise every
 * field after the first mismatch is restored wrong.
 */
package com.zaltatro.framework.database.audiobook;

import android.os.Parcel;
import android.os.Parcelable;

public class AIReadRecordBean implements Parcelable {


    private String content;
    private long dataTime;
    private int status;
    private String voice;
    private int speed;
    private int pitch;
    private int id;
    private String title;

    public AIReadRecordBean() {
    }

    /**
     * The read order mirrors writeToParcel exactly: String, long, int, String, three ints, String.
     */
    protected AIReadRecordBean(Parcel in) {
        content = in.readString();
        dataTime = in.readLong();
        status = in.readInt();
        voice = in.readString();
        speed = in.readInt();
        pitch = in.readInt();
        id = in.readInt();
        title = in.readString();
    }


    public static final Creator<AIReadRecordBean> CREATOR = new Creator<AIReadRecordBean>() {
        @Override
        public AIReadRecordBean createFromParcel(Parcel in) {
            return new AIReadRecordBean(in);
        }

        @Override
        public AIReadRecordBean[] newArray(int size) {
            return new AIReadRecordBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public String toString() {
        // The log labels per, spd and pit are printed for the voice, speed and pitch fields.
        return "AIReadRecordBean{" +
                "content='" + content + '\'' +
                ", dataTime=" + dataTime +
                ", status=" + status +
                ", per='" + voice + '\'' +
                ", spd=" + speed +
                ", pit=" + pitch +
                ", id=" + id +
                ", title='" + title + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored; all eight fields are written unconditionally, in the order the Parcel
        // constructor reads them.
        dest.writeString(content);
        dest.writeLong(dataTime);
        dest.writeInt(status);
        dest.writeString(voice);
        dest.writeInt(speed);
        dest.writeInt(pitch);
        dest.writeInt(id);
        dest.writeString(title);
    }
}
