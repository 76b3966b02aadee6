package com.zaltatro.common.userCenter;

import android.text.TextUtils;

/**
 * A user as the user-center protocols return it: ids, names, avatar, counts, levels, VIP and nameplate values.
 */
public class UserInfo2 {

    public int age;
    public UserExtraParams extraParams;
    public int state;
    private int accountType;
    private int authType;
    private String avatar;
    private int commentCount;
    private int fansCount;
    private String firstName;
    private int flags;
    private int grade;
    private int iden;
    private int is_star;
    private String lastName;
    private int level;
    private int likeCount;
    private int medalLevel;
    private String nameplate_dynamic;
    private int nameplate_id;
    private String nameplate_url;
    private String nickName;
    private String region;
    private String remark;
    private String remark2;
    private int roleType;
    private int songCount;
    private String sortKey;
    private int starLevel;
    private int statusCode;
    private int svipLevel;
    private int svipScore;
    private long timestamp;
    private String toyAvatar;
    private String userName;
    private long userid;
    private AccountInfo vipInfo;
    private int vipUserType;
    private int vipUserYType;
    private String bcCode;
    private int collectCount;
    private String fallbackName;
    private int followingCount;
    private int gender;
    private int listenCount;
    private String location;
    private String lovers_pic;
    private String nameplate_dynamic_v1;
    private int nameplate_type;
    private String nameplate_url_v1;
    private int playCount;
    private int ranking;
    private int sex;
    private String signature;
    private long singerId;
    private int singerIdLegacy;
    private int sourceType;
    private boolean vip;

    /** The name to show: the nick name, else the user name, else the fallback name. */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        }
        return fallbackName;
    }

    /** Splits the display name at its first space into first and last name. */
    public void parseNames() {
        String name = getDisplayName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        int space = name.indexOf(' ');
        if (space > 0) {
            firstName = name.substring(0, space);
            lastName = name.substring(space + 1);
        } else {
            firstName = name;
            lastName = "";
        }
    }

    /** A VIP of any kind. */
    public boolean isVipActive() {
        return vipUserType > 0 || vipUserYType > 0 || svipLevel > 0;
    }

    /** A real user: one with an id. */
    public boolean isEligible() {
        return getUserId() > 0;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getIden() {
        return iden;
    }

    public void setIden(int iden) {
        this.iden = iden;
    }

    public int getIs_star() {
        return is_star;
    }

    public void setIs_star(int is_star) {
        this.is_star = is_star;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getMedalLevel() {
        return medalLevel;
    }

    public void setMedalLevel(int medalLevel) {
        this.medalLevel = medalLevel;
    }

    public String getNameplateDataLoversPic() {
        return lovers_pic;
    }

    public int getNameplateDataType() {
        return nameplate_type;
    }

    public String getNameplateDataUrlV1() {
        return nameplate_url_v1;
    }

    public String getNameplateDynamicDataV1() {
        return nameplate_dynamic_v1;
    }

    public String getNameplate_dynamic() {
        return nameplate_dynamic;
    }

    public void setNameplate_dynamic(String nameplate_dynamic) {
        this.nameplate_dynamic = nameplate_dynamic;
    }

    public int getNameplate_id() {
        return nameplate_id;
    }

    public void setNameplate_id(int nameplate_id) {
        this.nameplate_id = nameplate_id;
    }

    public String getNameplate_url() {
        return nameplate_url;
    }

    public void setNameplate_url(String nameplate_url) {
        this.nameplate_url = nameplate_url;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public int getSongCount() {
        return songCount;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getSvipLevel() {
        return svipLevel;
    }

    public void setSvipLevel(int svipLevel) {
        this.svipLevel = svipLevel;
    }

    public int getSvipScore() {
        return svipScore;
    }

    public void setSvipScore(int svipScore) {
        this.svipScore = svipScore;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getToyAvatar() {
        return toyAvatar;
    }

    public void setToyAvatar(String toyAvatar) {
        this.toyAvatar = toyAvatar;
    }

    public String getUserAvatar() {
        return avatar;
    }

    public long getUserId() {
        return userid;
    }

    public String getUserName() {
        return nickName;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public AccountInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(AccountInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    public int getVipUserType() {
        return vipUserType;
    }

    public void setVipUserType(int vipUserType) {
        this.vipUserType = vipUserType;
    }

    public int getVipUserYType() {
        return vipUserYType;
    }

    public void setVipUserYType(int vipUserYType) {
        this.vipUserYType = vipUserYType;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBcCode(String bcCode) {
        this.bcCode = bcCode;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setFallbackName(String fallbackName) {
        this.fallbackName = fallbackName;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setListenCount(int listenCount) {
        this.listenCount = listenCount;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLovers_pic(String lovers_pic) {
        this.lovers_pic = lovers_pic;
    }

    public void setNameplate_dynamic_v1(String nameplate_dynamic_v1) {
        this.nameplate_dynamic_v1 = nameplate_dynamic_v1;
    }

    public void setNameplate_type(int nameplate_type) {
        this.nameplate_type = nameplate_type;
    }

    public void setNameplate_url_v1(String nameplate_url_v1) {
        this.nameplate_url_v1 = nameplate_url_v1;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSingerId(long singerId) {
        this.singerId = singerId;
    }

    public void setSingerIdLegacy(int singerIdLegacy) {
        this.singerIdLegacy = singerIdLegacy;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
