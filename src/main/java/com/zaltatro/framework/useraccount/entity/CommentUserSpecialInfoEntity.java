/*
 * Parcelable holder for a commenting user's flags (special, blocked, followed, author, official,
 * VIP), nickname, signature, avatar URL and level. The parcel constructor reads the fields in
 * exactly the order that writeToParcel writes them. Each boolean travels as one byte: 1 for true,
 * 0 for false.
 */
package com.zaltatro.framework.useraccount.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentUserSpecialInfoEntity implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<CommentUserSpecialInfoEntity> CREATOR = new Creator<CommentUserSpecialInfoEntity>() {
        @Override
        public CommentUserSpecialInfoEntity createFromParcel(Parcel in) {
            return new CommentUserSpecialInfoEntity(in);
        }

        @Override
        public CommentUserSpecialInfoEntity[] newArray(int size) {
            return new CommentUserSpecialInfoEntity[size];
        }
    };
    private boolean isSpecialUser;
    private boolean isBlocked;
    private boolean isFollowed;
    private boolean isAuthor;
    private boolean isOfficial;
    private String nickName;
    private String signature;
    private String avatarUrl;
    /**
     * level is the only public field; all others are private.
     */
    public int level;
    private boolean isVip;

    public CommentUserSpecialInfoEntity() {
    }

    /**
     * The read order must match writeToParcel: nickName, isSpecialUser, isAuthor, isVip,
     * isFollowed, isBlocked, signature, avatarUrl, isOfficial, level. Reordering one side shifts
     * every later field.
     */
    protected CommentUserSpecialInfoEntity(Parcel in) {
        nickName = in.readString();
        // Any nonzero byte is read as true.
        isSpecialUser = in.readByte() != 0;
        isAuthor = in.readByte() != 0;
        isVip = in.readByte() != 0;
        isFollowed = in.readByte() != 0;
        isBlocked = in.readByte() != 0;
        signature = in.readString();
        avatarUrl = in.readString();
        isOfficial = in.readByte() != 0;
        level = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeByte((byte) (isSpecialUser ? 1 : 0));
        dest.writeByte((byte) (isAuthor ? 1 : 0));
        dest.writeByte((byte) (isVip ? 1 : 0));
        dest.writeByte((byte) (isFollowed ? 1 : 0));
        dest.writeByte((byte) (isBlocked ? 1 : 0));
        dest.writeString(signature);
        dest.writeString(avatarUrl);
        dest.writeByte((byte) (isOfficial ? 1 : 0));
        dest.writeInt(level);
    }
}
