/*
 * Carries one recorded audio draft as a Parcelable between Android components. It holds the spoken
 * text, selected text, file path, name, size, duration, modification time, four int codes and a
 * tag. The Parcel constructor and writeToParcel must keep the same field order and types, so a new
 * field has to be added at the same position in both.
 */
package com.zaltatro.framework.database.audiobook;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordAudioDraftBean implements Parcelable {
    /**
     * Reads in write order: three Strings, two longs, a String, a long, four ints, then the tag
     * String.
     */
    protected RecordAudioDraftBean(Parcel in) {
        recordText = in.readString();
        path = in.readString();
        content = in.readString();
        size = in.readLong();
        duration = in.readLong();
        displayName = in.readString();
        modifiedTime = in.readLong();
        typeCode = in.readInt();
        stateCode = in.readInt();
        sourceCode = in.readInt();
        extraCode = in.readInt();
        tag = in.readString();
    }

    public RecordAudioDraftBean() {

    }

    /**
     * Lets Android rebuild single instances, and arrays of them, from a Parcel.
     */
    public static final Creator<RecordAudioDraftBean> CREATOR = new Creator<RecordAudioDraftBean>() {
        @Override
        public RecordAudioDraftBean createFromParcel(Parcel in) {
            return new RecordAudioDraftBean(in);
        }

        @Override
        public RecordAudioDraftBean[] newArray(int size) {
            return new RecordAudioDraftBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written to the Parcel.
        return 0;
    }

    private String recordText;//语音表达内容
    private String path;//文件路径
    private String content;//选中的文本内容
    private long size;//文件大小
    private long duration;//文件时长
    private String displayName;//文件名称
    private long modifiedTime;
    private int typeCode;
    private int stateCode;
    private int sourceCode;
    private int extraCode;
    private String tag;

    /**
     * Prints only the first six fields; modifiedTime, the four codes and tag are left out of the
     * log text.
     */
    @Override
    public String toString() {
        return "RecordAudioDraftBean{" +
                "recordText='" + recordText + '\'' +
                ", path='" + path + '\'' +
                ", content='" + content + '\'' +
                ", size=" + size +
                ", duration=" + duration +
                ", displayName='" + displayName + '\'' +
                '}';
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recordText);
        dest.writeString(path);
        dest.writeString(content);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeString(displayName);
        dest.writeLong(modifiedTime);
        dest.writeInt(typeCode);
        dest.writeInt(stateCode);
        dest.writeInt(sourceCode);
        dest.writeInt(extraCode);
        dest.writeString(tag);
    }


}
