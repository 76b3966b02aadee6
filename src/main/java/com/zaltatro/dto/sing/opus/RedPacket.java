/*
 * Carries one red packet activity's status, ids, time strings and sponsor details between Android
 * components as a Parcelable. The only constructor reads from a Parcel, so outside subclasses
 * instances are built through CREATOR, and the setters then change fields in place.
 */
package com.zaltatro.dto.sing.opus;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPacket implements Parcelable{
    private int status; //活动状态
    private int redPacketId; //红包Id
    private int activityId; //活动Id
    /**
     * Kept as the raw string given to setStartTime or read from the Parcel; this class neither
     * parses nor compares the two times.
     */
    private String startTime; //活动开始时间
    private String endTime; //活动结束时间
    private String sponsorName; //发起方
    private String sponsorImg; //发起方头像


    /**
     * Reads three ints and then four strings in the exact order writeToParcel writes them. The two
     * methods must change together, or later fields read the wrong values.
     */
    protected RedPacket(Parcel in) {
        status = in.readInt();
        redPacketId = in.readInt();
        activityId = in.readInt();
        startTime = in.readString();
        endTime = in.readString();
        sponsorName = in.readString();
        sponsorImg = in.readString();
    }

    /**
     * Lets the framework rebuild RedPacket objects from a Parcel and allocate arrays of them.
     */
    public static final Creator<RedPacket> CREATOR = new Creator<RedPacket>() {
        @Override
        public RedPacket createFromParcel(Parcel in) {
            return new RedPacket(in);
        }

        @Override
        public RedPacket[] newArray(int size) {
            return new RedPacket[size];
        }
    };

    public int getActivityId() {
        return activityId;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getRedPacketId() {
        return redPacketId;
    }

    public String getSponsorImg() {
        return sponsorImg;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setRedPacketId(int redPacketId) {
        this.redPacketId = redPacketId;
    }

    public void setSponsorImg(String sponsorImg) {
        this.sponsorImg = sponsorImg;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any string field may be null; writeString and readString carry null through unchanged.
        dest.writeInt(status);
        dest.writeInt(redPacketId);
        dest.writeInt(activityId);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(sponsorName);
        dest.writeString(sponsorImg);
    }
}
