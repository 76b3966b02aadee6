/*
 * Holds one stream's id, user name, state code, push flag, quality, play volume and numeric id,
 * and passes them between processes as a Parcelable. The user id is not written to the parcel.
 * createFromParcel rebuilds the object through the one-argument constructor, which derives the
 * user id again from the stream id, and then restores the other fields through the static setters
 * in the same order writeToParcel wrote them. Equality and the hash code use only streamId, so two
 * results for the same stream compare equal whatever their other fields hold.
 */
package com.zaltatro.android.zego;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description：zego 流状态
 */

@Deprecated
public class ZegoStreamResult implements Parcelable {

    private long kugouUserId;
    private String userName;
    private String streamId;
    private int stateCode;
    private boolean isPushing = false;
    private int streamQuality = 0;
    private float playSound;
    private long streamNID;


    @Deprecated
    public ZegoStreamResult(String streamId) {
        this.streamId = streamId;
        // Takes the number between "_u_" and "_t_", so "g_1_u_99_t_5" gives 99. Ids without that
        // pair, such as those from generateStreamID, leave the user id at 0 until setUserId is
        // called.
        kugouUserId = ZegoPriribexUtil.parserKugouUserIdFromStreamID(streamId);
    }

    public ZegoStreamResult(String streamId, long nid) {
        this.streamId = streamId;
        streamNID = nid;
        kugouUserId = ZegoPriribexUtil.parserKugouUserIdFromStreamID(streamId);
    }

    public String getUserName() {
        return userName;
    }

    public void setStateCode(int happenConfig) {
        this.stateCode = happenConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in createFromParcel exactly. kugouUserId is left
        // out and is recomputed from streamId when read.
        dest.writeString(streamId);
        dest.writeString(userName);
        dest.writeInt(isPushing ? 1 : 0);
        dest.writeInt(streamQuality);
        dest.writeFloat(playSound);
        dest.writeInt(stateCode);
        dest.writeLong(streamNID);
    }

    public static final Parcelable.Creator<ZegoStreamResult> CREATOR = new Creator<ZegoStreamResult>() {

        @Override
        public ZegoStreamResult[] newArray(int size) {
            return new ZegoStreamResult[size];
        }

        @Override
        public ZegoStreamResult createFromParcel(Parcel source) {
            // The user id comes from parsing streamId, so a value set through setUserId before
            // writing is not carried over.
            ZegoStreamResult result = new ZegoStreamResult(source.readString());
            setUserName2(result, source.readString());
            setPushing2(result, source.readInt() == 1);
            setStreamQuality2(result, source.readInt());
            setPlaySound2(result, source.readFloat());
            setStateCode2(result, source.readInt());
            setStreamNID2(result, source.readLong());
            return result;
        }
    };

    static void setUserName2(ZegoStreamResult streamResult, String userName) {
        streamResult.userName = userName;
    }

    static void setPushing2(ZegoStreamResult streamResult, boolean isPushing) {
        streamResult.isPushing = isPushing;
    }

    static void setStreamQuality2(ZegoStreamResult streamResult, int streamQuality) {
        streamResult.streamQuality = streamQuality;
    }

    static void setPlaySound2(ZegoStreamResult streamResult, float playSound) {
        streamResult.playSound = playSound;
    }

    static void setStateCode2(ZegoStreamResult streamResult, int happenConfig) {
        streamResult.stateCode = happenConfig;
    }

    static void setStreamNID2(ZegoStreamResult streamResult, long nid) {
        streamResult.streamNID = nid;
    }

    public String getStreamId() {
        return streamId;
    }

    public boolean isPushing() {
        return isPushing;
    }

    public void setPushing(boolean pushing) {
        isPushing = pushing;
    }

    public int getStreamQuality() {
        return streamQuality;
    }

    public void setStreamQuality(int streamQuality) {
        this.streamQuality = streamQuality;
    }

    public int getStateCode() {
        return stateCode;
    }

    public float getPlaySound() {
        return playSound;
    }

    public void setPlaySound(float playSound) {
        this.playSound = playSound;
    }

    public void setStreamNID(long streamNID) {
        this.streamNID = streamNID;
    }

    public long getStreamNID() {
        return streamNID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(long kugouUserId) {
        this.kugouUserId = kugouUserId;
    }

    public long getUserId() {
        return kugouUserId;
    }

    @Override
    public String toString() {
        return "ZegoStreamResult{" +
                "kugouUserId=" + kugouUserId +
                ", userName='" + userName + '\'' +
                ", streamId='" + streamId + '\'' +
                ", stateCode=" + stateCode +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ZegoStreamResult that = (ZegoStreamResult) o;

        // Two null stream ids count as equal, and results that differ only in user, state or
        // volume are also equal, which matters when they are used as map keys or in sets.
        return streamId != null ? streamId.equals(that.streamId) : that.streamId == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, with a null id hashing to 0.
        return streamId != null ? streamId.hashCode() : 0;
    }
}
