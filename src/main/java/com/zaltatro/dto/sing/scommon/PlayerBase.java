/*
 * Represents a player's public profile: identity, avatar, VIP and level values, honor and family
 * authentication, decoration resource ids, a nameplate, and a second name and avatar pair checked
 * by isValidTingUserInfo. It serves as a Parcelable for passing between Android components, as
 * IKRoomUsers for room user lists and as IDressUpRest for decoration ids. The protected Parcel
 * constructor and writeToParcel form one contract: each field is written and read in the same
 * fixed order, so a field added on one side must be added at the same position on the other.
 * Getters return stored values without copying.
 */
package com.zaltatro.dto.sing.scommon;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.ktv.vip.entity.UserVipInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerBase implements Parcelable, IKRoomUsers, IDressUpRest {

    private long playerId;

    private String nickname;

    private int sex;

    private String headImg;

    private int isStar;

    private int isFx;

    private int showFxIcon;

    private String authExplain;

    /**
     * Starts as an empty list so a new object returns a list from getHonorAuthInfolist;
     * setHonorAuthInfolist may still store null, which writeToParcel tolerates.
     */
    private List<PlayerAuthInfo> honorAuthInfolist = new ArrayList<>();

    private FamilyAuthInfo familyAuthInfo;

    private int musicpackType;

    private int vipType;

    private int yearType;

    private int richLevel;

    private int starLevel;

    private int weekRankLevelId;

    /**
     * Not written by writeToParcel, so it is null on any copy rebuilt from a Parcel.
     */
    private UserVipInfo vipInfo;


    private int userType;


    private int userYType;

    /**
     * Both default to -1, the lower bound allowed by their setters, so an object that never
     * received these values can be told apart from one holding 0.
     */
    private int svipLevel = -1;
    private int svipScore = -1;


    private int age;

    private String birthday;

    private int fhRstId;

    private int medalRstId;

    private int animRstId;

    private int nameplateId;
    private String nameplateUrl;
    private String nameplateDynamic;


    private String theadImg;
    private String tnickname;

    public PlayerBase() {
    }

    /**
     * Builds a minimal profile; all other fields keep their defaults, including -1 for the two
     * svip values and an empty honor list.
     */
    public PlayerBase(long playerId, String nickname, String headImg) {
        this.playerId = playerId;
        this.nickname = nickname;
        this.headImg = headImg;
    }

    /**
     * Must read in exactly the order writeToParcel writes, since a Parcel carries no field names
     * and one misplaced read shifts every later value.
     */
    protected PlayerBase(Parcel in) {
        playerId = in.readLong();
        nickname = in.readString();
        sex = in.readInt();
        headImg = in.readString();
        isStar = in.readInt();
        isFx = in.readInt();
        showFxIcon = in.readInt();
        authExplain = in.readString();
        // writeToParcel writes an empty array in place of a null list, so parcelables here is an
        // array, possibly of length 0.
        Parcelable[] parcelables = in.readParcelableArray(PlayerAuthInfo.class.getClassLoader());
        List<Parcelable> list = Arrays.asList(parcelables);
        // readParcelableArray yields Parcelable[], which cannot be cast to PlayerAuthInfo[], so
        // the elements are copied into a typed array first.
        PlayerAuthInfo[] playerAuthInfos = list.toArray(new PlayerAuthInfo[parcelables.length]);
        // Arrays.asList gives a fixed-size list, so after unparceling add or remove on
        // getHonorAuthInfolist throws UnsupportedOperationException, unlike the ArrayList a new
        // object starts with.
        honorAuthInfolist = Arrays.asList(playerAuthInfos);
        // A null familyAuthInfo written with writeParcelable comes back as null here.
        familyAuthInfo = in.readParcelable(FamilyAuthInfo.class.getClassLoader());
        // same order as writeToParcel
        musicpackType = in.readInt();
        vipType = in.readInt();
        yearType = in.readInt();
        richLevel = in.readInt();
        starLevel = in.readInt();
        weekRankLevelId = in.readInt();
        userType = in.readInt();
        userYType = in.readInt();
        svipLevel = in.readInt();
        svipScore = in.readInt();
        age = in.readInt();
        birthday = in.readString();
        fhRstId = in.readInt();
        medalRstId = in.readInt();
        animRstId = in.readInt();

        nameplateId = in.readInt();
        nameplateUrl = in.readString();
        nameplateDynamic = in.readString();
        theadImg = in.readString();
        tnickname = in.readString();
    }

    @Override
    public long getOriUserId() {
        return 0;
    }

    @Override
    public long getUserId() {
        return playerId;
    }

    @Override
    public String getUserName() {
        return nickname;
    }

    /**
     * Always returns null; the stored pictures are reachable only through getHeadImg and
     * getTheadImg.
     */
    @Override
    public String getUserAvatar() {
        return null;
    }

    public int getWeekRankLevelId() {
        return weekRankLevelId;
    }

    /**
     * Android finds this static field by its name CREATOR to rebuild PlayerBase objects from a
     * Parcel through the protected constructor.
     */
    public static final Creator<PlayerBase> CREATOR = new Creator<PlayerBase>() {
        @Override
        public PlayerBase createFromParcel(Parcel in) {
            return new PlayerBase(in);
        }


        @Override
        public PlayerBase[] newArray(int size) {
            return new PlayerBase[size];
        }
    };

    public long getPlayerId() {
        return playerId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getIsStar() {
        return isStar;
    }

    public int getIsFx() {
        return isFx;
    }

    public int getMusicpackType() {
        return musicpackType;
    }

    public int getVipType() {
        return vipType;
    }

    public int getYearType() {
        return yearType;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public int getStarLevel() {
        return starLevel;
    }

    /**
     * Returns -1 until a value is set or read from a Parcel.
     */
    public int getSvip_level() {
        return svipLevel;
    }

    public int getSvip_score() {
        return svipScore;
    }

    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public UserVipInfo getVipInfo() {
        return vipInfo;
    }

    public int getVipUserType() {
        return userType;
    }

    public int getVipYearUserType() {
        return userYType;
    }

    /**
     * Counts the UTF-16 chars of nickname, 0 when it is null or empty; a nickname of "abc" gives
     * 3.
     */
    public int getNicknameLength() {
        return TextUtils.isEmpty(nickname) ? 0 : nickname.length();
    }

    public List<PlayerAuthInfo> getHonorAuthInfolist() {
        return honorAuthInfolist;
    }

    public String getAuthExplain() {
        return authExplain;
    }

    public FamilyAuthInfo getFamilyAuthInfo() {
        return familyAuthInfo;
    }

    public int getShowFxIcon() {
        return showFxIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(playerId);
        dest.writeString(nickname);
        dest.writeInt(sex);
        dest.writeString(headImg);
        dest.writeInt(isStar);
        dest.writeInt(isFx);
        dest.writeInt(showFxIcon);
        dest.writeString(authExplain);
        // A null list is written as an empty array so the reader always receives an array; the
        // field itself stays null.
        dest.writeParcelableArray((honorAuthInfolist == null ? new ArrayList<PlayerAuthInfo>()
                : honorAuthInfolist).toArray(new PlayerAuthInfo[0]), flags);
        // writeParcelable records the class name before the object, which is why the reader passes
        // FamilyAuthInfo's class loader.
        dest.writeParcelable(familyAuthInfo, flags);
        dest.writeInt(musicpackType);
        dest.writeInt(vipType);
        dest.writeInt(yearType);
        dest.writeInt(richLevel);
        dest.writeInt(starLevel);
        dest.writeInt(weekRankLevelId);
        dest.writeInt(userType);
        dest.writeInt(userYType);
        dest.writeInt(svipLevel);
        dest.writeInt(svipScore);
        dest.writeInt(age);
        dest.writeString(birthday);
        dest.writeInt(fhRstId);
        dest.writeInt(medalRstId);
        dest.writeInt(animRstId);
        dest.writeInt(nameplateId);
        dest.writeString(nameplateUrl);
        dest.writeString(nameplateDynamic);
        dest.writeString(theadImg);
        // Must stay the last write as long as tnickname is the constructor's last read.
        dest.writeString(tnickname);

    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsStar(int isStar) {
        this.isStar = isStar;
    }

    public void setIsFx(int isFx) {
        this.isFx = isFx;
    }

    public void setShowFxIcon(int showFxIcon) {
        this.showFxIcon = showFxIcon;
    }

    public void setAuthExplain(String authExplain) {
        this.authExplain = authExplain;
    }

    /**
     * Stores the given list itself, null included; a null value reads back as an empty list after
     * a Parcel round trip.
     */
    public void setHonorAuthInfolist(List<PlayerAuthInfo> honorAuthInfolist) {
        this.honorAuthInfolist = honorAuthInfolist;
    }

    public void setFamilyAuthInfo(FamilyAuthInfo familyAuthInfo) {
        this.familyAuthInfo = familyAuthInfo;
    }

    public void setMusicpackType(int musicpackType) {
        this.musicpackType = musicpackType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setYearType(int yearType) {
        this.yearType = yearType;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public void setWeekRankLevelId(int weekRankLevelId) {
        this.weekRankLevelId = weekRankLevelId;
    }

    public void setVipInfo(UserVipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    /**
     * IntRange is a lint hint only; nothing here rejects values below -1 at run time.
     */
    public void setSvip_level(@IntRange(from = -1) int svipLevel) {
        this.svipLevel = svipLevel;
    }

    public void setSvip_score(@IntRange(from = -1) int svipScore) {
        this.svipScore = svipScore;
    }

    /**
     * Writes userType, which getVipUserType returns; the setter and getter names differ from the
     * field name.
     */
    public void setVipUserType(@IntRange(from = 0) int vipUserType) {
        this.userType = vipUserType;
    }

    public void setVipYearUserType(@IntRange(from = 0) int vipYearUserType) {
        this.userYType = vipYearUserType;
    }

    public void setAge(@IntRange(to = Long.MAX_VALUE) int age) {
        this.age = age;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public int getFhRstId() {
        return fhRstId;
    }

    public void setFhRstId(@IntRange(from = Integer.MIN_VALUE) int fhRstId) {
        this.fhRstId = fhRstId;
    }

    @Override
    public int getMedalRstId() {
        return medalRstId;
    }

    public void setMedalRstId(@IntRange(from = Integer.MIN_VALUE) int medalRstId) {
        this.medalRstId = medalRstId;
    }

    @Override
    public int getAnimRstId() {
        return animRstId;
    }

    public void setAnimRstId(@IntRange(from = Integer.MIN_VALUE) int animRstId) {
        this.animRstId = animRstId;
    }

    public int getNameplateId() {
        return nameplateId;
    }

    public void setNameplateId(@IntRange(from = -1L) int nameplateId) {
        this.nameplateId = nameplateId;
    }

    public String getNameplateUrl() {
        return nameplateUrl;
    }

    public void setNameplateUrl(String nameplateUrl) {
        this.nameplateUrl = nameplateUrl;
    }

    public String getNameplateDynamic() {
        return nameplateDynamic;
    }

    public void setNameplateDynamic(String nameplateDynamic) {
        this.nameplateDynamic = nameplateDynamic;
    }

    /**
     * Raw value, returned even when isValidTingUserInfo is false.
     */
    public String getTheadImg() {
        return theadImg;
    }

    @Nullable
    public String getTingImg() {
        // Returns theadImg only when both tnickname and theadImg are non-empty; with tnickname set
        // and theadImg empty, both this and getTingName return null.
        return isValidTingUserInfo() ? theadImg : null;
    }

    public void setTheadImg(String theadImg) {
        this.theadImg = theadImg;
    }

    public String getTnickname() {
        return tnickname;
    }

    @Nullable
    public String getTingName() {
        return isValidTingUserInfo() ? tnickname : null;
    }

    public boolean isValidTingUserInfo() {
        // TextUtils.isEmpty treats null and an empty string alike, so either missing value makes
        // the pair invalid.
        return !TextUtils.isEmpty(tnickname) && !TextUtils.isEmpty(theadImg);
    }

    public void setTnickname(String tnickname) {
        this.tnickname = tnickname;
    }
}
