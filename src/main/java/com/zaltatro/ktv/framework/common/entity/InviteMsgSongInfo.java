/*
 * Holds the data of one invitation message as a mutable bean: the invite id, the inviting user's
 * id, the song id, message text, sex, a K-coin award amount, a gift name and a nickname. It can
 * cross an Android Parcel. The Parcel constructor is private, so CREATOR is the only way to
 * rebuild an instance from a parcel. It reads the eight values in exactly the order writeToParcel
 * writes them.
 */
package com.zaltatro.ktv.framework.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteMsgSongInfo implements Parcelable {

    private long inviteId;// 邀请消息id
    private long invitePlayerId;// 邀请用户id
    private int inviteSongId;// 邀请歌曲id

    private String content;// 邀请文案
    private int sex;// 用户性别
    /**
     * A long is used, so the amount is not limited to the int range. It travels through the parcel
     * with writeLong and readLong.
     */
    private long awardKCoin;// 奖励K币金额
    private String giftName;// 礼物名称

    private String nickName;// 用户昵称

    public InviteMsgSongInfo() {
    }

    /**
     * createFromParcel reaches the private Parcel constructor because CREATOR is nested inside
     * this class. newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<InviteMsgSongInfo> CREATOR = new Parcelable.Creator<InviteMsgSongInfo>() {
        @Override
        public InviteMsgSongInfo createFromParcel(Parcel source) {
            return new InviteMsgSongInfo(source);
        }

        @Override
        public InviteMsgSongInfo[] newArray(int size) {
            return new InviteMsgSongInfo[size];
        }
    };

    /**
     * Read order is long, long, int, string, int, long, string, string, matching writeToParcel. A
     * mismatch would corrupt every field after the first difference.
     */
    private InviteMsgSongInfo(Parcel in) {
        this.inviteId = in.readLong();
        this.invitePlayerId = in.readLong();
        this.inviteSongId = in.readInt();
        this.content = in.readString();
        this.sex = in.readInt();
        this.awardKCoin = in.readLong();
        this.giftName = in.readString();
        this.nickName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getAwardKCoin() {
        return awardKCoin;
    }

    public String getContent() {
        return content;
    }

    public String getGiftName() {
        return giftName;
    }

    public long getInviteId() {
        return inviteId;
    }

    public long getInvitePlayerId() {
        return invitePlayerId;
    }

    public int getInviteSongId() {
        return inviteSongId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setAwardKCoin(long awardKCoin) {
        this.awardKCoin = awardKCoin;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setInviteId(long inviteId) {
        this.inviteId = inviteId;
    }

    public void setInvitePlayerId(long invitePlayerId) {
        this.invitePlayerId = invitePlayerId;
    }

    public void setInviteSongId(int inviteSongId) {
        this.inviteSongId = inviteSongId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Null content, giftName or nickName strings are written as null and come back as null. Any
     * new field must go at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.inviteId);
        dest.writeLong(this.invitePlayerId);
        dest.writeInt(this.inviteSongId);
        dest.writeString(this.content);
        dest.writeInt(this.sex);
        dest.writeLong(this.awardKCoin);
        dest.writeString(this.giftName);
        dest.writeString(this.nickName);
    }
}
