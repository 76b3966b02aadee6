/*
 * Holds member-related extension data for one song and carries it between Android components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, and CREATOR is what Android calls to rebuild an instance from that stream. The two 320
 * hash getters normalise their values to lowercase and never return null, while every other getter
 * returns the stored value unchanged.
 */
package com.zaltatro.ktv.framework.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

/**
 * Title: SongInfoMemberExt
 * Description: 歌曲会员扩展信息
 * <p>
 */
public class SongInfoMemberExt implements Parcelable {
    private String composeHash; // 伴奏歌曲hash
    private String accOriginHash;          // 原唱歌曲hash
    private long userId;
    private String topicUrl; // 专题跳转链接
    private int buyIgnoreVIP;//购买忽略VIP
    /**
     * Nested Parcelable that may be null; writeParcelable and readParcelable carry a null through
     * the parcel, so the getter can return null after a round trip.
     */
    private SingleSongBuyTranPram singleSongBuyTranPram;
    private String hashKey320; // 伴奏320歌曲hash
    private int fileSize320;                                                              // 文件大小
    private String accOriginHash320; // 原唱320歌曲hash
    private int accOriginPrivilege320;
    private int accoOriginPrivilege320; // 原唱权限
    private int memberPrivilege320;
    private int unableNextStep320;
    private int singVip;//独立vip标记
    private int immersive;//临境唱标记

    public SongInfoMemberExt() {
    }

    /**
     * Unlike getAccOriginHash320, returns the stored value as it is, so it may be null and keeps
     * its original case.
     */
    public String getAccOriginHash() {
        return accOriginHash;
    }

    /**
     * Maps null to "" and lowercases with the default locale, so a stored "AB12" comes back as
     * "ab12" and an unset field as "". The raw value, not this normalised one, is what gets
     * parcelled.
     */
    public String getAccOriginHash320() {
        return accOriginHash320 == null ? "" : accOriginHash320.toLowerCase();
    }

    public int getAccOriginPrivilege320() {
        return accOriginPrivilege320;
    }

    public int getAccoOriginPrivilege320() {
        return accoOriginPrivilege320;
    }

    public int getBuyIgnoreVIP() {
        return buyIgnoreVIP;
    }

    public String getComposeHash() {
        return composeHash;
    }

    public int getFileSize320() {
        return fileSize320;
    }

    /**
     * Same normalisation as getAccOriginHash320: null becomes "" and other values are lowercased,
     * so callers can compare the result without a null check.
     */
    public String getHashKey320() {
        return hashKey320 == null ? "" : hashKey320.toLowerCase();
    }

    public int getImmersive() {
        return immersive;
    }

    public int getMemberPrivilege320() {
        return memberPrivilege320;
    }

    public int getSingVip() {
        return singVip;
    }

    public SingleSongBuyTranPram getSingleSongBuyTranPram() {
        return singleSongBuyTranPram;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public int getUnableNextStep320() {
        return unableNextStep320;
    }

    public long getUserId() {
        return userId;
    }

    public void setAccOriginHash(String accOriginHash) {
        this.accOriginHash = accOriginHash;
    }

    public void setAccOriginHash320(String accOriginHash320) {
        this.accOriginHash320 = accOriginHash320;
    }

    public void setAccOriginPrivilege320(@IntRange(to = Integer.MAX_VALUE) int accOriginPrivilege320) {
        this.accOriginPrivilege320 = accOriginPrivilege320;
    }

    public void setAccoOriginPrivilege320(@IntRange(to = Integer.MAX_VALUE) int accoOriginPrivilege320) {
        this.accoOriginPrivilege320 = accoOriginPrivilege320;
    }

    public void setBuyIgnoreVIP(int buyIgnoreVIP) {
        this.buyIgnoreVIP = buyIgnoreVIP;
    }

    public void setComposeHash(String composeHash) {
        this.composeHash = composeHash;
    }

    public void setFileSize320(@IntRange(to = Integer.MAX_VALUE) int fileSize320) {
        this.fileSize320 = fileSize320;
    }

    public void setHashKey320(String hashKey320) {
        this.hashKey320 = hashKey320;
    }

    public void setImmersive(@IntRange(from = 0) int immersive) {
        this.immersive = immersive;
    }

    public void setMemberPrivilege320(@IntRange(to = Integer.MAX_VALUE) int memberPrivilege320) {
        this.memberPrivilege320 = memberPrivilege320;
    }

    public void setSingVip(@IntRange(from = 0) int singVip) {
        this.singVip = singVip;
    }

    public void setSingleSongBuyTranPram(SingleSongBuyTranPram singleSongBuyTranPram) {
        this.singleSongBuyTranPram = singleSongBuyTranPram;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public void setUnableNextStep320(@IntRange(to = Integer.MAX_VALUE) int unableNextStep320) {
        this.unableNextStep320 = unableNextStep320;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Reads values with the same types and in the same order that writeToParcel writes them, which
     * is not declaration order (topicUrl comes before userId here). Changing one side without the
     * other shifts every later field.
     */
    protected SongInfoMemberExt(Parcel in) {
        composeHash = in.readString();
        accOriginHash = in.readString();
        topicUrl = in.readString();
        userId = in.readLong();
        buyIgnoreVIP = in.readInt();
        // Uses the class loader of SingleSongBuyTranPram so the nested object's CREATOR can be
        // found while unmarshalling.
        singleSongBuyTranPram = in.readParcelable(SingleSongBuyTranPram.class.getClassLoader());
        hashKey320 = in.readString();
        fileSize320 = in.readInt();
        accOriginHash320 = in.readString();
        accOriginPrivilege320 = in.readInt();
        accoOriginPrivilege320 = in.readInt();
        memberPrivilege320 = in.readInt();
        unableNextStep320 = in.readInt();
        singVip = in.readInt();
        immersive = in.readInt();
        
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to size arrays, which
     * start out filled with nulls.
     */
    public static final Creator<SongInfoMemberExt> CREATOR = new Creator<SongInfoMemberExt>() {
        @Override
        public SongInfoMemberExt createFromParcel(Parcel in) {
            return new SongInfoMemberExt(in);
        }

        @Override
        public SongInfoMemberExt[] newArray(int size) {
            return new SongInfoMemberExt[size];
        }
    };

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(composeHash);
        dest.writeString(accOriginHash);
        dest.writeString(topicUrl);
        dest.writeLong(userId);
        dest.writeInt(buyIgnoreVIP);
        dest.writeParcelable(singleSongBuyTranPram, flags);
        dest.writeString(hashKey320);
        dest.writeInt(fileSize320);
        dest.writeString(accOriginHash320);
        dest.writeInt(accOriginPrivilege320);
        dest.writeInt(accoOriginPrivilege320);
        dest.writeInt(memberPrivilege320);
        dest.writeInt(unableNextStep320);
        dest.writeInt(singVip);
        dest.writeInt(immersive);
    }
}
