/*
 * Holds one stream's identifiers and state (room, stream and user ids, publish and enable flags,
 * quality, sound level, mix stream id, extra data) and carries them across processes as a
 * Parcelable. writeToParcel writes ten values in a fixed order, and CREATOR reads them back in
 * exactly that order through the private two-string constructor and the static apply helpers.
 * Equality and hashing depend only on streamId, so two results for the same stream compare equal
 * whatever their other fields hold.
 */
package com.zaltatro.android.zego.priribex;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.android.zego.ZegoPriribexUtil;

public class ZegoStreamResult implements Parcelable {
    /**
     * Rebuilds an instance by reading values in the order writeToParcel wrote them: streamId and
     * zegoUid first for the private constructor, then the remaining eight through the apply
     * helpers.
     */
    public static final Creator<ZegoStreamResult> CREATOR = new Creator<ZegoStreamResult>() {
        @Override
        public ZegoStreamResult createFromParcel(Parcel in) {
            // 此顺序必须与 writeToParcel 顺序一致
            ZegoStreamResult streamResult = new ZegoStreamResult(in.readString(), in.readString());
            // kugouUserId is restored from the parcel instead of being derived from zegoUid,
            // because the private constructor skips the derivation that the public one performs.
            ZegoStreamResult.applyKugouUserId(streamResult, in.readLong());
            // Booleans travel as ints: only 1 reads back as true, and any other value becomes
            // false.
            ZegoStreamResult.applyPublished(streamResult, in.readInt() == 1);
            ZegoStreamResult.applyExtraData(streamResult, in.readString());
            ZegoStreamResult.applyEnabled(streamResult, in.readInt() == 1);
            ZegoStreamResult.applyQuality(streamResult, in.readInt());
            ZegoStreamResult.applySoundLevel(streamResult, in.readFloat());
            ZegoStreamResult.applyMixStreamId(streamResult, in.readString());
            ZegoStreamResult.applyRoomId(streamResult, in.readString());
            return streamResult;
        }

        @Override
        public ZegoStreamResult[] newArray(int size) {
            return new ZegoStreamResult[size];
        }
    };
    private String roomId;
    private String streamId;
    private String zegoUid;
    /**
     * 酷狗真实userId
     */
    private long kugouUserId;
    private boolean published;
    private String extraData;
    /**
     * These defaults hold for instances from the public constructor; the parcel path always
     * overwrites both.
     */
    private boolean enabled = false;
    private int quality = 0;
    /**
     * 声音音量值
     */
    private float soundLevel;
    /**
     * 混流ID
     */
    private String mixStreamId;

    /**
     * Called only from CREATOR; it leaves kugouUserId at zero until applyKugouUserId sets it from
     * the parcel.
     */
    private ZegoStreamResult(String streamId, String zegoUid) {
        this.streamId = streamId;
        this.zegoUid = zegoUid;
    }

    /**
     * Derives kugouUserId from zegoUid through ZegoPriribexUtil, passing withChannel on to that
     * conversion; all other fields keep their defaults until set.
     */
    public ZegoStreamResult(String streamId, String zegoUid,
                            boolean withChannel) {
        this.streamId = streamId;
        this.zegoUid = zegoUid;
        this.kugouUserId = ZegoPriribexUtil.getKugouUserIdFromZegoUid(zegoUid, withChannel);
    }

    /**
     * Package-private static setters let same-package code fill fields that have no public setter,
     * such as extraData, enabled, quality and soundLevel.
     */
    static void applyRoomId(ZegoStreamResult streamResult, String roomId) {
        streamResult.roomId = roomId;
    }

    static void applyPublished(ZegoStreamResult streamResult, boolean published) {
        streamResult.published = published;
    }

    static void applyEnabled(ZegoStreamResult streamResult, boolean enabled) {
        streamResult.enabled = enabled;
    }

    static void applyKugouUserId(ZegoStreamResult streamResult, long kugouUserId) {
        streamResult.kugouUserId = kugouUserId;
    }

    static void applyMixStreamId(ZegoStreamResult streamResult, String mixStreamId) {
        streamResult.mixStreamId = mixStreamId;
    }

    static void applySoundLevel(ZegoStreamResult streamResult, float soundLevel) {
        streamResult.soundLevel = soundLevel;
    }

    static void applyQuality(ZegoStreamResult streamResult, int quality) {
        streamResult.quality = quality;
    }

    static void applyExtraData(ZegoStreamResult streamResult, String extraData) {
        streamResult.extraData = extraData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ZegoStreamResult that = (ZegoStreamResult) o;

        // Only streamId decides equality: two results with the same streamId but a different
        // zegoUid or roomId are equal, and two null streamIds also count as equal.
        return streamId != null ? streamId.equals(that.streamId) : that.streamId == null;
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals by hashing streamId alone, using zero for a null id, so
        // hash-based collections keep one entry per stream id.
        return streamId != null ? streamId.hashCode() : 0;
    }

    @Deprecated
    public String getStreamId() {
        return streamId;
    }

    public long getKugouUserId() {
        return kugouUserId;
    }

    public String getZegoUid() {
        return zegoUid;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setMixStreamId(String mixStreamId) {
        this.mixStreamId = mixStreamId;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    /**
     * IntRange is a lint hint only; nothing here rejects a negative value at runtime.
     */
    public void setKugouUserId(@IntRange(from = 0, to = Long.MAX_VALUE) final long kugouUserId) {
        this.kugouUserId = kugouUserId;
    }

    @Override
    public String toString() {
        // Prints only zegoUid and streamId; the other fields are left out of the text.
        return "ZegoStreamResult{" +
                ", zegoUid='" + zegoUid + '\'' +
                ", streamId='" + streamId + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(streamId);
        dest.writeString(zegoUid);
        dest.writeLong(this.kugouUserId);
        dest.writeInt(this.published ? 1 : 0);
        dest.writeString(this.extraData);
        dest.writeInt(this.enabled ? 1 : 0);
        dest.writeInt(this.quality);
        dest.writeFloat(this.soundLevel);
        dest.writeString(this.mixStreamId);
        dest.writeString(this.roomId);
    }
}
