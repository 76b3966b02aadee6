/*
 * Holds a user's profile, authentication and level data, along with one sung-work entry (opusId,
 * scoreLevel, score, sangTime), and moves it across Android Parcels. writeToParcel, the protected
 * Parcel constructor and readFromParcel all follow one fixed sequence of 23 values. Any added or
 * retyped field must go into all three at the same position, or every value after it is read into
 * the wrong field. CREATOR produces new instances from a Parcel, while readFromParcel overwrites
 * an existing instance in place.
 */
package com.zaltatro.dto.sing.song;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.base.INoProguard;

public class FriendInfo implements INoProguard, Parcelable {

    /**
     * createFromParcel delegates to the protected Parcel constructor. newArray returns an array
     * whose slots are all null.
     */
    public static final Creator<FriendInfo> CREATOR = new Creator<FriendInfo>() {
        @Override
        public FriendInfo createFromParcel(Parcel source) {
            return new FriendInfo(source);
        }

        @Override
        public FriendInfo[] newArray(int size) {
            return new FriendInfo[size];
        }
    };

    private int authState;
    /**
     * authTime is an int, so it is parcelled with writeInt and readInt. Widening it to long means
     * changing the write and both reads together.
     */
    private int authTime;
    private int richLevel;
    private int starLevel;
    /**
     * sex is a String and gender is an int. The two are stored and parcelled independently, with
     * gender third and sex last.
     */
    private String sex;
    private String versionNum;
    private int gender; // 性别
    private String headimg; // 用户头像url
    private int isFx;
    private int isStar;
    private String nickname; // 用户昵称
    private long playerId; // 用户ID
    private long createTimestamp;

    private String playerAuthIds;
    private int playerAuthStatus;
    private long createTime;
    private long modifyTime;
    private int showFxIcon;
    private int honorId;         //荣誉Id


    /**
     * The sung-work fields sit in the parcel after starLevel and before sex, following all the
     * profile fields.
     */
    private long opusId;
    private String scoreLevel;
    private int score;
    private int sangTime;


    /**
     * Reads values in exactly the order writeToParcel wrote them. Reading a long where an int was
     * written, or skipping a value, shifts every later field.
     */
    protected FriendInfo(Parcel in) {
        playerId = in.readLong();
        nickname = in.readString();
        gender = in.readInt();
        headimg = in.readString();
        honorId = in.readInt();
        createTime = in.readLong();
        modifyTime = in.readLong();
        authState = in.readInt();
        showFxIcon = in.readInt();
        isStar = in.readInt();
        isFx = in.readInt();
        authTime = in.readInt();
        versionNum = in.readString();
        playerAuthStatus = in.readInt();
        playerAuthIds = in.readString();
        createTimestamp = in.readLong();
        richLevel = in.readInt();
        starLevel = in.readInt();

        opusId = in.readLong();
        scoreLevel = in.readString();
        score = in.readInt();
        sangTime = in.readInt();
        // sex is read last, after the sung-work fields, even though it is declared among the
        // profile fields.
        sex = in.readString();


    }

    /**
     * Leaves every field at its Java default: 0 for numbers and null for Strings.
     */
    public FriendInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because writeToParcel writes only primitives and Strings, with no file
        // descriptors.
        return 0;
    }

    public int getAuthState() {
        return authState;
    }

    public int getAuthTime() {
        return authTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public int getGender() {
        return gender;
    }

    public String getHeadimg() {
        return headimg;
    }

    public int getHonorId() {
        return honorId;
    }

    public int getIsFx() {
        return isFx;
    }

    public int getIsStar() {
        return isStar;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getNickname() {
        return nickname;
    }

    public long getOpusId() {
        return opusId;
    }

    public String getPlayerAuthIds() {
        return playerAuthIds;
    }

    public int getPlayerAuthStatus() {
        return playerAuthStatus;
    }

    public long getPlayerId() {
        return playerId;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public int getSangTime() {
        return sangTime;
    }

    public int getScore() {
        return score;
    }

    public String getScoreLevel() {
        return scoreLevel;
    }

    public String getSex() {
        return sex;
    }

    public int getShowFxIcon() {
        return showFxIcon;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public String getVersionNum() {
        return versionNum;
    }

    /**
     * Performs the same read sequence as the protected constructor, but assigns into this
     * instance. The Parcel must be positioned at the start of data written by writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        playerId = in.readLong();
        nickname = in.readString();
        gender = in.readInt();
        headimg = in.readString();
        honorId = in.readInt();
        createTime = in.readLong();
        modifyTime = in.readLong();
        authState = in.readInt();
        showFxIcon = in.readInt();
        isStar = in.readInt();
        isFx = in.readInt();
        authTime = in.readInt();
        versionNum = in.readString();
        playerAuthStatus = in.readInt();
        playerAuthIds = in.readString();
        createTimestamp = in.readLong();
        richLevel = in.readInt();
        starLevel = in.readInt();

        opusId = in.readLong();
        scoreLevel = in.readString();
        score = in.readInt();
        sangTime = in.readInt();
        sex = in.readString();


    }

    public void setAuthState(int authState) {
        this.authState = authState;
    }

    public void setAuthTime(int authTime) {
        this.authTime = authTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setHonorId(int honorId) {
        this.honorId = honorId;
    }

    public void setIsFx(int isFx) {
        this.isFx = isFx;
    }

    public void setIsStar(int isStar) {
        this.isStar = isStar;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }

    public void setPlayerAuthIds(String playerAuthIds) {
        this.playerAuthIds = playerAuthIds;
    }

    public void setPlayerAuthStatus(int playerAuthStatus) {
        this.playerAuthStatus = playerAuthStatus;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public void setSangTime(int sangTime) {
        this.sangTime = sangTime;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScoreLevel(String scoreLevel) {
        this.scoreLevel = scoreLevel;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShowFxIcon(int showFxIcon) {
        this.showFxIcon = showFxIcon;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // playerId comes first, and this write order is the contract that both the constructor and
        // readFromParcel depend on.
        dest.writeLong(playerId);
        dest.writeString(nickname);
        dest.writeInt(gender);
        dest.writeString(headimg);
        dest.writeInt(honorId);
        dest.writeLong(createTime);
        dest.writeLong(modifyTime);
        dest.writeInt(authState);
        dest.writeInt(showFxIcon);
        dest.writeInt(isStar);
        dest.writeInt(isFx);
        dest.writeInt(authTime);
        dest.writeString(versionNum);
        dest.writeInt(playerAuthStatus);
        dest.writeString(playerAuthIds);
        dest.writeLong(createTimestamp);
        dest.writeInt(richLevel);
        dest.writeInt(starLevel);

        // The sung-work values and then sex are written last, matching where both readers expect
        // them.
        dest.writeLong(opusId);
        dest.writeString(scoreLevel);
        dest.writeInt(score);
        dest.writeInt(sangTime);
        dest.writeString(sex);

    }
}
