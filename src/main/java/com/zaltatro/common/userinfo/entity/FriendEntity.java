/*
 * Holds one friend row and carries it between Android components as a Parcelable. The parcel
 * constructor reads the fourteen fields in exactly the order writeToParcel writes them, so a field
 * that is added or moved must change in both places together. getAvailableName and
 * getAvailableHeadUrl pick from the per-app fields in the fixed ting, kan, chang, wan order, and
 * the alias accessors share the three backing fields of the plain ones.
 */
package com.zaltatro.common.userinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A friend of the user as the friend table keeps it: the friend's user id, the friend type (0 the
 * listening app, then Kan, Chang), the display name and avatar, the pinyin names for sorting, and
 * the per-app names and avatars (ting, kan, chang, wan) they are picked from. userId/nickName/
 * avatar are the same values under the names the message center reads them by.
 */
public class FriendEntity implements Parcelable {
    private String friendId;
    /**
     * An int, so it reads 0 until setType is called.
     */
    private int type;
    private String name;
    private String headUrl;
    private String pinyinName;
    private String pinyinNameSimple;
    private String nameTing;
    private String nameKan;
    private String nameChang;
    private String nameWan;
    private String headUrlTing;
    private String headUrlKan;
    private String headUrlChang;
    private String headUrlWan;

    public FriendEntity() {
    }

    /**
     * Same as create and the public constructor: every string field null and type 0.
     */
    public static FriendEntity newInstance() {
        return new FriendEntity();
    }

    public static FriendEntity create() {
        return new FriendEntity();
    }

    /**
     * Reads must follow writeToParcel's order field by field; a mismatch shifts every later value
     * into the wrong field.
     */
    protected FriendEntity(Parcel in) {
        friendId = in.readString();
        type = in.readInt();
        name = in.readString();
        headUrl = in.readString();
        pinyinName = in.readString();
        pinyinNameSimple = in.readString();
        nameTing = in.readString();
        nameKan = in.readString();
        nameChang = in.readString();
        nameWan = in.readString();
        headUrlTing = in.readString();
        headUrlKan = in.readString();
        headUrlChang = in.readString();
        headUrlWan = in.readString();
    }

    /** The first non-empty of the per-app names (ting, kan, chang, wan), or null. */
    public String getAvailableName() {
        // Never falls back to the name field; an entity with only name set returns null here.
        return firstNonEmpty(nameTing, nameKan, nameChang, nameWan);
    }

    /** The first non-empty of the per-app avatars (ting, kan, chang, wan), or null. */
    public String getAvailableHeadUrl() {
        return firstNonEmpty(headUrlTing, headUrlKan, headUrlChang, headUrlWan);
    }

    /**
     * TextUtils.isEmpty counts null and "" alike, so with nameTing "", nameKan null and nameChang
     * "A" the result is "A"; all empty or no arguments gives null.
     */
    private static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (!TextUtils.isEmpty(v)) {
                return v;
            }
        }
        return null;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    /**
     * Reads and writes friendId, so setFriendId and setUserId overwrite each other and the later
     * call wins.
     */
    public String getUserId() {
        return friendId;
    }

    public void setUserId(String userId) {
        this.friendId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Alias of name, so setName and setNickName overwrite each other.
     */
    public String getNickName() {
        return name;
    }

    public void setNickName(String nickName) {
        this.name = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Read-only aliases of headUrl; the only setter for it is setHeadUrl.
     */
    public String getAvatar() {
        return headUrl;
    }

    public String getAvatarUrl() {
        return headUrl;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public String getPinyinNameSimple() {
        return pinyinNameSimple;
    }

    public void setPinyinNameSimple(String pinyinNameSimple) {
        this.pinyinNameSimple = pinyinNameSimple;
    }

    public void setNameTing(String nameTing) {
        this.nameTing = nameTing;
    }

    public void setNameKan(String nameKan) {
        this.nameKan = nameKan;
    }

    public void setNameChang(String nameChang) {
        this.nameChang = nameChang;
    }

    public void setNameWan(String nameWan) {
        this.nameWan = nameWan;
    }

    public void setHeadUrlTing(String headUrlTing) {
        this.headUrlTing = headUrlTing;
    }

    public void setHeadUrlKan(String headUrlKan) {
        this.headUrlKan = headUrlKan;
    }

    public void setHeadUrlChang(String headUrlChang) {
        this.headUrlChang = headUrlChang;
    }

    public void setHeadUrlWan(String headUrlWan) {
        this.headUrlWan = headUrlWan;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(friendId);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(headUrl);
        dest.writeString(pinyinName);
        dest.writeString(pinyinNameSimple);
        dest.writeString(nameTing);
        dest.writeString(nameKan);
        dest.writeString(nameChang);
        dest.writeString(nameWan);
        dest.writeString(headUrlTing);
        dest.writeString(headUrlKan);
        dest.writeString(headUrlChang);
        dest.writeString(headUrlWan);
    }

    /**
     * Parcel reads objects through this public static field named CREATOR, which must stay.
     */
    public static final Creator<FriendEntity> CREATOR = new Creator<FriendEntity>() {
        @Override
        public FriendEntity createFromParcel(Parcel in) {
            return new FriendEntity(in);
        }

        @Override
        public FriendEntity[] newArray(int size) {
            return new FriendEntity[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out the avatar, pinyin and per-app fields; only id, type and name are printed.
        return "FriendEntity{friendId=" + friendId + ", type=" + type + ", name=" + name + "}";
    }
}
