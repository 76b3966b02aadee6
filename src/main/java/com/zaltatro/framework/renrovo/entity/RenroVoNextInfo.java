/*
 * Describes the next item of a special radio: token, timestamp, sequence, album audio id and a
 * wrapped KGTalleRel, plus an optional queue of further entries. It moves between components by
 * Parcel, but only seven of its fields travel. isFinal, position and nextInfoQueue are neither
 * written nor read, so a received copy has false, 0 and null for them.
 */
package com.zaltatro.framework.renrovo.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.framework.service.entity.KGTalleRel;

import java.util.ArrayList;
import java.util.Queue;

/**
 * 特殊电台NextInfo的信息
 */
public class RenroVoNextInfo implements Parcelable {
    private long timestamp;//时间戳
    private String radioToken;//电台的token
    /**
     * -1 marks an id that has not been set on a new instance; a Parcel copy takes whatever value
     * was written.
     */
    private long albumAudioId = -1L;
    private String reserved;
    private long sequence;//顺序码
    private ArrayList<String> hashSet;
    private boolean isFinal;
    private int position;//电台位置顺序
    private KGTalleRel wrapper;

    private Queue<RenroVoNextInfo> nextInfoQueue;

    public RenroVoNextInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; any change to one must be mirrored in the
     * other.
     */
    protected RenroVoNextInfo(Parcel in) {
        this.timestamp = in.readLong();
        this.radioToken = in.readString();
        this.reserved = in.readString();
        this.albumAudioId = in.readLong();
        this.sequence = in.readLong();
        this.hashSet = in.createStringArrayList();
        // Read with KGTalleRel's class loader to match the writeParcelable call in
        // writeToParcel.
        this.wrapper = in.readParcelable(KGTalleRel.class.getClassLoader());
    }

    public long getAlbumAudioId() {
        return albumAudioId;
    }

    public int getPosition() {
        return position;
    }

    public long getSequence() {
        return sequence;
    }

    /**
     * Null unless setNextInfoQueue was called; the setter stores the caller's queue object itself,
     * so both sides share it.
     */
    public Queue<RenroVoNextInfo> getNextInfoQueue() {
        return nextInfoQueue;
    }

    public String getRadioToken() {
        return radioToken;
    }

    /**
     * Null and empty both come back as an empty string.
     */
    public String getReserved() {
        if (TextUtils.isEmpty(reserved))
            return "";
        return reserved;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public KGTalleRel getWrapper() {
        return wrapper;
    }

    public boolean isFinal() {
        return isFinal;
    }

    public void setAlbumAudioId(long albumAudioId) {
        this.albumAudioId = albumAudioId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setHashSet(ArrayList<String> hashSet) {
        this.hashSet = hashSet;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setNextInfoQueue(Queue<RenroVoNextInfo> nextInfoQueue) {
        this.nextInfoQueue = nextInfoQueue;
    }

    public void setRadioToken(String radioToken) {
        this.radioToken = radioToken;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setFinal(boolean aFinal) {
        isFinal = aFinal;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setWrapper(KGTalleRel wrapper) {
        this.wrapper = wrapper;
    }

    public static final Creator<RenroVoNextInfo> CREATOR = new Creator<RenroVoNextInfo>() {
        @Override
        public RenroVoNextInfo createFromParcel(Parcel in) {
            return new RenroVoNextInfo(in);
        }

        @Override
        public RenroVoNextInfo[] newArray(int size) {
            return new RenroVoNextInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        dest.writeString(this.radioToken);
        dest.writeString(this.reserved);
        dest.writeLong(this.albumAudioId);
        dest.writeLong(this.sequence);
        dest.writeStringList(this.hashSet);
        // A null wrapper is written as a null marker and read back as null.
        dest.writeParcelable(this.wrapper, flags);
    }

    @Override
    public String toString() {
        // sequence, isFinal and position are left out of this text.
        return "RenroVoNextInfo{" +
                "timestamp=" + timestamp +
                ", radioToken='" + radioToken + '\'' +
                ", albumAudioId=" + albumAudioId +
                ", reserved='" + reserved + '\'' +
                ", hashSet=" + hashSet +
                ", wrapper=" + wrapper +
                '}';
    }
}
