/*
 * Holds one K-room card for a feed: room id, name, image, song, online count, city, mic count,
 * show type, several attached players and a follow record. It implements Parcelable so a card can
 * pass between Android components. writeToParcel writes thirteen fields in a fixed order, and
 * CREATOR reads them back in that same order into a new instance. Its equals and hashCode look
 * only at oblerexId.
 */
package com.zaltatro.dto.sing.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.oblerex.entity.UserData;

/**
 * Parcelable k-room card. Identity is oblerexId alone: equals and hashCode ignore every other field.
 */
public class DynamicObleRexPlayer implements Parcelable {
    /**
     * This int is the whole identity of a card and is also the first value written to the parcel.
     */
    private int oblerexId;
    private String oblerexName; // K房名称
    private String oblerexImg; // k房头像
    private String ksongName;
    private int kOnlineCount; // 在线人数
    private String oblerexCityName; // 城市

    /**
     * livePlayer, oblerexPlayer and friendPlayer are passed to writeParcelable, so PlayerBase must
     * implement Parcelable for this class to compile.
     */
    private PlayerBase livePlayer;
    private int micNum;
    private int showType;
    /**
     * follows is also passed to writeParcelable, so UserData must implement Parcelable as well.
     */
    private UserData follows;

    private PlayerBase oblerexPlayer;
    private PlayerBase friendPlayer;
    private String friendRemark;


    public UserData getFollows() {
        return follows;
    }

    public void setFollows(UserData follows) {
        this.follows = follows;
    }



    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getMicNum() {
        return micNum;
    }

    public void setMicNum(int micNum) {
        this.micNum = micNum;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public PlayerBase getFriendPlayer() {
        return friendPlayer;
    }

    public void setFriendPlayer(PlayerBase friendPlayer) {
        this.friendPlayer = friendPlayer;
    }

    public PlayerBase getOblerexPlayer() {
        return oblerexPlayer;
    }

    public void setOblerexPlayer(PlayerBase oblerexPlayer) {
        this.oblerexPlayer = oblerexPlayer;
    }

    public String getOblerexCityName() {
        return oblerexCityName;
    }

    public void setOblerexCityName(String oblerexCityName) {
        this.oblerexCityName = oblerexCityName;
    }

    /**
     * oblerexId is stored as an int and widened to long here. The setter takes an int.
     */
    public long getOblerexId() {
        return oblerexId;
    }

    public String getOblerexName() {
        return oblerexName;
    }

    public String getOblerexImg() {
        return oblerexImg;
    }

    public String getKsongName() {
        return ksongName;
    }

    public int getkOnlineCount() {
        return kOnlineCount;
    }

    public PlayerBase getLivePlayer() {
        return livePlayer;
    }

    public void setOblerexId(int oblerexId) {
        this.oblerexId = oblerexId;
    }

    public void setOblerexName(String oblerexName) {
        this.oblerexName = oblerexName;
    }

    public void setOblerexImg(String oblerexImg) {
        this.oblerexImg = oblerexImg;
    }

    public void setKsongName(String ksongName) {
        this.ksongName = ksongName;
    }

    public void setkOnlineCount(int kOnlineCount) {
        this.kOnlineCount = kOnlineCount;
    }

    public void setLivePlayer(PlayerBase livePlayer) {
        this.livePlayer = livePlayer;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild cards from a
     * parcel, so renaming it breaks unparceling.
     */
    public static final Creator<DynamicObleRexPlayer> CREATOR = new Creator<DynamicObleRexPlayer>() {

        @Override
        public DynamicObleRexPlayer createFromParcel(Parcel parcel) {
            // Fields are set directly rather than through setters. Each read must match
            // writeToParcel position for position: the sixth item is the city string and the
            // seventh is livePlayer. Swapping two reads of the same type would silently put values
            // into the wrong fields.
            DynamicObleRexPlayer obleRexPlayer = new DynamicObleRexPlayer();
            obleRexPlayer.oblerexId = parcel.readInt();
            obleRexPlayer.oblerexName = parcel.readString();
            obleRexPlayer.oblerexImg = parcel.readString();
            obleRexPlayer.ksongName = parcel.readString();
            obleRexPlayer.kOnlineCount = parcel.readInt();
            obleRexPlayer.oblerexCityName = parcel.readString();
            obleRexPlayer.livePlayer = parcel.readParcelable(PlayerBase.class.getClassLoader());
            obleRexPlayer.micNum = parcel.readInt();
            obleRexPlayer.showType = parcel.readInt();
            obleRexPlayer.follows = parcel.readParcelable(PlayerBase.class.getClassLoader());
            obleRexPlayer.oblerexPlayer = parcel.readParcelable(PlayerBase.class.getClassLoader());
            obleRexPlayer.friendPlayer = parcel.readParcelable(PlayerBase.class.getClassLoader());
            obleRexPlayer.friendRemark = parcel.readString();
            return obleRexPlayer;
        }

        @Override
        public DynamicObleRexPlayer[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable array creation
            // expects.
            return new DynamicObleRexPlayer[size];
        }
    };


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order is the parcel format. A new field must be written at the same position
        // here and in createFromParcel, or every later field is misread.
        parcel.writeInt(oblerexId);
        parcel.writeString(oblerexName);
        parcel.writeString(oblerexImg);
        parcel.writeString(ksongName);
        parcel.writeInt(kOnlineCount);
        parcel.writeString(oblerexCityName);
        parcel.writeParcelable(livePlayer, flags);
        parcel.writeInt(micNum);
        parcel.writeInt(showType);
        parcel.writeParcelable(follows, flags);
        parcel.writeParcelable(oblerexPlayer, flags);
        parcel.writeParcelable(friendPlayer, flags);
        parcel.writeString(friendRemark);
    }

    /**
     * Two cards for the same room are equal even if the name, counts or players differ. A set
     * keeps only one card per oblerexId.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals a
        // DynamicObleRexPlayer, even with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        DynamicObleRexPlayer player = (DynamicObleRexPlayer) o;

        // Compares the int field with the long from getOblerexId; the int widens, so id 7 on both
        // sides compares as 7 == 7L and is true.
        return oblerexId == player.getOblerexId();
    }

    /**
     * Uses the id itself as the hash, consistent with equals comparing only oblerexId.
     */
    @Override
    public int hashCode() {
        // Id 42 hashes to 42, and two cards with id 42 land in the same bucket, matching equals.
        return oblerexId;
    }
}
