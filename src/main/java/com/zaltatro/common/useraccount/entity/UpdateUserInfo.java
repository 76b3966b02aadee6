package com.zaltatro.common.useraccount.entity;

/**
 * The profile values a user changes (name, photo, sex, birthday, place, signature) and how the change is to be synced.
 */
public class UpdateUserInfo {

    private String birthday;
    private String city;
    private String nickname;
    private String photo;
    private String province;
    private String sex;
    private String signature;
    private String loginType;
    private boolean needSync;
    private boolean updateFlag;
    private String ageCode;

    /** Only changes the user made themselves mark the account for the white list. */
    public boolean shouldMarkWhiteList() {
        return updateFlag && !needSync;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhotoUrl() {
        return photo;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photo = photoUrl;
    }

    public String getProvince() {
        return province;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setGender(String gender) {
        this.sex = gender;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }

    public void setUserImage(String userImage) {
        this.photo = userImage;
    }

    public void setAgeCode(String ageCode) {
        this.ageCode = ageCode;
    }
}
