/*
 * Holds one profile reply as mutable fields, with a success flag and a String error code, plus a
 * list of bound third-party accounts. Several members are aliases of one field: setSex and
 * setGender both write gender, setPic and setPicPath write pic, setCity and setLocation write
 * city, setTags and setInterestTags write tags, and setOccupation and setJob write occupation, so
 * whichever call comes last wins. Getters are sometimes named differently from their fields, such
 * as getLocation for city and getAccount for username. Nothing is validated; getBirthdayText() is
 * the one derived value, read from birthInfo.
 */
package com.zaltatro.common.useraccount.entity;

import java.util.List;

/**
 * The user's own profile as KGUserInfoProtocol parses it (success, or the error code), also filled from a guest
 * profile and edited by the modify page. Plain bean.
 */
public class UserPrivateInfoResultInfo {

    /** One bound third-party account (type 1, 2, 3 or 4 as KGUserInfoProtocol maps the pids). */
    public class ThirdInfo {
        /**
         * ThirdInfo is an inner, non-static class, so creating one needs an enclosing instance, as
         * in info.new ThirdInfo(); its fields are public and are set and read directly.
         */
        public String id;
        public String nickname;
        public boolean isMain;
        public int type;
    }

    /** The bound third-party accounts; null when the reply had no third_info. */
    public List<ThirdInfo> thirdInfoList;

    /**
     * false by default, so a bean nobody has filled reads as a failed reply until
     * setSuccess(true).
     */
    private boolean success;

    /**
     * A String here, unlike the int errorCode in UserData, so a code is stored as text and may be
     * null.
     */
    private String errorCode;

    private String userId;

    /**
     * Read through getNickName, with a capital N, but written through setNickname.
     */
    private String nickname;

    /** 0/1/2 as the server's sex; the modify page sets it as gender. */
    private int gender;

    /** The avatar: the server's pic, or the path of the image just uploaded. */
    private String pic;

    private String serverTime;

    private String birthday;

    /** The city name, shown as the location. */
    private String city;

    /** The city code of the location picked on the modify page. */
    private String cityCode;

    private String lastLoginTime;

    private String loginEmail;

    private String loginMobile;

    private String province;

    private String regTime;

    private String securityEmail;

    private String signature;

    /** The user's interest tags, as the server's tags text. */
    private String tags;

    /** The occupation, edited as the job. */
    private String occupation;

    /** The account name. */
    private String username;

    private int constellation;

    private String wechat;

    private String qq;

    private String hobby;

    private String company;

    private String school;

    private String oftenAppear;

    private int maritalStatus;

    private int cityId;

    private int provinceId;

    private int contactStatus;

    private int risk;

    private int studentStatus;

    private String studentExpireTime;

    private String studentSchool;

    private int vipType;

    private int mType;

    private int yType;

    private int finishPercent;

    private int mobileUserCount;

    /**
     * Null until setBirthInfo is called; getBirthdayText() checks for that before reading descr.
     */
    private BirthInfoEntity birthInfo;

    private String musicAge;

    private String introduce;

    private String extraInfo;

    private String certInfo;

    /** The modify page was opened from the listen (Ting) navigation. */
    private boolean fromNavigation;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the nickname field; no fallback to the account name is applied when it is null.
     */
    public String getNickName() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Writes the same gender field as setGender below; the two are interchangeable and the later
     * call wins.
     */
    public void setSex(int gender) {
        this.gender = gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Returns whatever setPic or setPicPath stored last, so the value can be a server address or a
     * local file path.
     */
    public String getPicUrl() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPicPath(String pic) {
        this.pic = pic;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns the city field, which setCity and setLocation both write.
     */
    public String getLocation() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLocation(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLoginEmail(String loginEmail) {
        this.loginEmail = loginEmail;
    }

    public void setLoginMobile(String loginMobile) {
        this.loginMobile = loginMobile;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public void setSecurityEmail(String securityEmail) {
        this.securityEmail = securityEmail;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Returns the tags field; setTags and setInterestTags both write it.
     */
    public String getInterestTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setInterestTags(String tags) {
        this.tags = tags;
    }

    public String getOccupation() {
        return occupation;
    }

    /**
     * Same field as getOccupation(); the job and occupation names are two views of one value.
     */
    public String getJob() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setJob(String occupation) {
        this.occupation = occupation;
    }

    /**
     * Returns the username field, not userId.
     */
    public String getAccount() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setConstellation(int constellation) {
        this.constellation = constellation;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setOftenAppear(String oftenAppear) {
        this.oftenAppear = oftenAppear;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setContactStatus(int contactStatus) {
        this.contactStatus = contactStatus;
    }

    public void setRisk(int risk) {
        this.risk = risk;
    }

    public void setStudentStatus(int studentStatus) {
        this.studentStatus = studentStatus;
    }

    public void setStudentExpireTime(String studentExpireTime) {
        this.studentExpireTime = studentExpireTime;
    }

    public void setStudentSchool(String studentSchool) {
        this.studentSchool = studentSchool;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setMType(int mType) {
        this.mType = mType;
    }

    public void setYType(int yType) {
        this.yType = yType;
    }

    /**
     * Returned as stored; no clamping to a 0 to 100 range is applied.
     */
    public int getFinishPercent() {
        return finishPercent;
    }

    public void setFinishPercent(int finishPercent) {
        this.finishPercent = finishPercent;
    }

    public void setMobileUserCount(int mobileUserCount) {
        this.mobileUserCount = mobileUserCount;
    }

    public void setBirthInfo(BirthInfoEntity birthInfo) {
        this.birthInfo = birthInfo;
    }

    public String getMusicAge() {
        return musicAge;
    }

    public void setMusicAge(String musicAge) {
        this.musicAge = musicAge;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getCertInfo() {
        return certInfo;
    }

    public void setCertInfo(String certInfo) {
        this.certInfo = certInfo;
    }

    /**
     * Only a setter is shown for this flag, so it is written here but read elsewhere, if at all.
     */
    public void setFromNavigation(boolean fromNavigation) {
        this.fromNavigation = fromNavigation;
    }

    /** The birthday as the server words it (birth_info's descr), for when no birthday is set. */
    public String getBirthdayText() {
        // Gives null both when birthInfo was never set and when its descr is null, so callers must
        // handle null either way.
        return birthInfo != null ? birthInfo.descr : null;
    }
}
