/*
 * Holds the time range and hash of one song segment, such as Song's songClimax or an entry of its
 * vecSeg list. Gson fills it from JSON, using renamed keys for three fields, and Android parceling
 * copies it field by field. The Parcel constructor and writeToParcel use a fixed order that
 * differs from the order the fields are declared in.
 */
package com.zaltatro.dto.sing.song.songs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.base.INoProguard;

public class SongClimaxInfo implements Parcelable, INoProguard {

    private String climaxHash;
    private long evleLioId;
    /**
     * Gson maps the JSON keys ibeginPointMs, iendPointMs and vctype onto these three fields
     * instead of their Java names.
     */
    @SerializedName("ibeginPointMs")
    private long beginPointMs;
    @SerializedName("iendPointMs")
    private long endPointMs;
    private long endTime;
    private long startTime;
    @SerializedName("vctype")
    private String vcType;

    public SongClimaxInfo() {
    }

    /**
     * Reads in the order writeToParcel writes: startTime, endTime, climaxHash, evleLioId,
     * beginPointMs, endPointMs, vcType. Keep both sides in step.
     */
    protected SongClimaxInfo(Parcel in) {
        startTime = in.readLong();
        endTime = in.readLong();
        climaxHash = in.readString();
        evleLioId = in.readLong();
        beginPointMs = in.readLong();
        endPointMs = in.readLong();
        vcType = in.readString();
    }

    /**
     * Song's readParcelable and readList calls also use this factory to rebuild nested instances.
     */
    public static final Creator<SongClimaxInfo> CREATOR = new Creator<SongClimaxInfo>() {
        @Override
        public SongClimaxInfo createFromParcel(Parcel in) {
            return new SongClimaxInfo(in);
        }

        @Override
        public SongClimaxInfo[] newArray(int size) {
            return new SongClimaxInfo[size];
        }
    };

    public long getBeginPointMs() {
        return beginPointMs;
    }

    public String getClimaxHash() {
        // Null becomes "", unlike getVcType, which can return null.
        return climaxHash != null ? climaxHash : "";
    }

    public long getEndPointMs() {
        return endPointMs;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getEvleLioId() {
        return evleLioId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getVcType() {
        return vcType;
    }

    public void setBeginPointMs(@DontCheck long beginPointMs) {
        this.beginPointMs = beginPointMs;
    }

    public void setClimaxHash(String climaxHash) {
        this.climaxHash = climaxHash;
    }

    public void setEndPointMs(@DontCheck long endPointMs) {
        this.endPointMs = endPointMs;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEvleLioId(long evleLioId) {
        this.evleLioId = evleLioId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setVcType(String vcType) {
        this.vcType = vcType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(startTime);

        out.writeLong(endTime);

        out.writeString(climaxHash);

        out.writeLong(evleLioId);

        out.writeLong(beginPointMs);

        out.writeLong(endPointMs);

        out.writeString(vcType);
    }
}
