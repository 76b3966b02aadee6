package com.zaltatro.common.useraccount.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A signed-in (or signing-in) user as the account protocols return it: ids, token, names, contact and VIP/music package periods (as the server's date strings). Parcelable, passed between the login screens.
 */
public class UserData implements Parcelable {

    private int accountType;
    private int autoChargeStatus;
    private String avatarUrl;
    private String bindMail;
    private String bindPhone;
    private String birthday;
    private String bookVipEndTime;
    private int bookvip_valid;
    private String city;
    private String cmccPushId;
    private int count118;
    private String currentLoginCode;
    private int errorCode;
    private String errorMessage;
    private String errorMsg;
    private String errorTip;
    private int firstLogin;
    private int firstLoginFlag;
    private String gmtCreate;
    private String headUrl;
    private String imageUrl;
    private String lastLoginTime;
    private String listenBeginTime;
    private String listenEndTime;
    private int localVipType;
    private String loginAccount;
    private String loginCode1004;
    private int loginMode;
    private String loginName;
    private String loginNickName;
    private int loginState;
    private int loginStatus;
    private String loginToken;
    private int loginType;
    private String loveSign;
    private String loveUserName;
    private int mIsOld;
    private int memberType;
    private String memo;
    private String mobile;
    private String musicBeginTime;
    private String musicEndTime;
    private String musicResetTime;
    private int musicType;
    private String nftBcCode;
    private String nickName;
    private String nickname;
    private String phone;
    private String phoneNumber;
    private String photo;
    private String photoUrl;
    private String province;
    private int qmxVipValid;
    private int questionId;
    private String regTime;
    private String remarkPhone;
    private String roamBeginTime;
    private String roamEndTime;
    private int roamType;
    private int score;
    private String securityEmail;
    private String servertime;
    private int sex;
    private String signature;
    private int status;
    private String string119;
    private String string120;
    private String string30;
    private String tags;
    private String thirdPartyId;
    private String token;
    private String toyAvatar;
    private String trueName;
    private String userCode;
    private String userName;
    private String userToken;
    private long userid;
    private String username;
    private String venusId;
    private String verifyUrl;
    private String vipBeginTime;
    private String vipBeginTime24;
    private String vipClearDay;
    private String vipEndTime;
    private int vipStatus;
    private int vipType;
    private String weChatAccount;
    private String wechat;
    private int yearVomType;
    private boolean accountSwitchHandled;
    private boolean errorTipHandled;
    private boolean realNameRequired;
    private boolean valid;
    private int allVipType;
    private String cityName;
    private String coverUrl;
    private boolean diff;
    private Integer gender;
    private int intTag;
    private String priv;
    private String provinceName;
    private long loginTime;
    private int vipUserType;
    private int vipUserYType;
    private int nameplate_id;
    private String nameplate_url;
    private String nameplate_dynamic;
    /** 1 when this login registered the account just now. */
    private int regState;

    public UserData() {
    }

    protected UserData(Parcel in) {
        this.accountType = in.readInt();
        this.autoChargeStatus = in.readInt();
        this.avatarUrl = in.readString();
        this.bindMail = in.readString();
        this.bindPhone = in.readString();
        this.birthday = in.readString();
        this.bookVipEndTime = in.readString();
        this.bookvip_valid = in.readInt();
        this.city = in.readString();
        this.cmccPushId = in.readString();
        this.count118 = in.readInt();
        this.currentLoginCode = in.readString();
        this.errorCode = in.readInt();
        this.errorMessage = in.readString();
        this.errorMsg = in.readString();
        this.errorTip = in.readString();
        this.firstLogin = in.readInt();
        this.firstLoginFlag = in.readInt();
        this.gmtCreate = in.readString();
        this.headUrl = in.readString();
        this.imageUrl = in.readString();
        this.lastLoginTime = in.readString();
        this.listenBeginTime = in.readString();
        this.listenEndTime = in.readString();
        this.localVipType = in.readInt();
        this.loginAccount = in.readString();
        this.loginCode1004 = in.readString();
        this.loginMode = in.readInt();
        this.loginName = in.readString();
        this.loginNickName = in.readString();
        this.loginState = in.readInt();
        this.loginStatus = in.readInt();
        this.loginToken = in.readString();
        this.loginType = in.readInt();
        this.loveSign = in.readString();
        this.loveUserName = in.readString();
        this.mIsOld = in.readInt();
        this.memberType = in.readInt();
        this.memo = in.readString();
        this.mobile = in.readString();
        this.musicBeginTime = in.readString();
        this.musicEndTime = in.readString();
        this.musicResetTime = in.readString();
        this.musicType = in.readInt();
        this.nftBcCode = in.readString();
        this.nickName = in.readString();
        this.nickname = in.readString();
        this.phone = in.readString();
        this.phoneNumber = in.readString();
        this.photo = in.readString();
        this.photoUrl = in.readString();
        this.province = in.readString();
        this.qmxVipValid = in.readInt();
        this.questionId = in.readInt();
        this.regTime = in.readString();
        this.remarkPhone = in.readString();
        this.roamBeginTime = in.readString();
        this.roamEndTime = in.readString();
        this.roamType = in.readInt();
        this.score = in.readInt();
        this.securityEmail = in.readString();
        this.servertime = in.readString();
        this.sex = in.readInt();
        this.signature = in.readString();
        this.status = in.readInt();
        this.string119 = in.readString();
        this.string120 = in.readString();
        this.string30 = in.readString();
        this.tags = in.readString();
        this.thirdPartyId = in.readString();
        this.token = in.readString();
        this.toyAvatar = in.readString();
        this.trueName = in.readString();
        this.userCode = in.readString();
        this.userName = in.readString();
        this.userToken = in.readString();
        this.userid = in.readLong();
        this.username = in.readString();
        this.venusId = in.readString();
        this.verifyUrl = in.readString();
        this.vipBeginTime = in.readString();
        this.vipBeginTime24 = in.readString();
        this.vipClearDay = in.readString();
        this.vipEndTime = in.readString();
        this.vipStatus = in.readInt();
        this.vipType = in.readInt();
        this.weChatAccount = in.readString();
        this.wechat = in.readString();
        this.yearVomType = in.readInt();
        this.accountSwitchHandled = in.readInt() == 1;
        this.errorTipHandled = in.readInt() == 1;
        this.realNameRequired = in.readInt() == 1;
        this.valid = in.readInt() == 1;
        this.allVipType = in.readInt();
        this.cityName = in.readString();
        this.coverUrl = in.readString();
        this.diff = in.readInt() == 1;
        this.intTag = in.readInt();
        this.priv = in.readString();
        this.provinceName = in.readString();
        this.loginTime = in.readLong();
        this.vipUserType = in.readInt();
        this.vipUserYType = in.readInt();
        this.nameplate_id = in.readInt();
        this.nameplate_url = in.readString();
        this.nameplate_dynamic = in.readString();
        this.regState = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the plain values (numbers, flags, strings).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(accountType);
        dest.writeInt(autoChargeStatus);
        dest.writeString(avatarUrl);
        dest.writeString(bindMail);
        dest.writeString(bindPhone);
        dest.writeString(birthday);
        dest.writeString(bookVipEndTime);
        dest.writeInt(bookvip_valid);
        dest.writeString(city);
        dest.writeString(cmccPushId);
        dest.writeInt(count118);
        dest.writeString(currentLoginCode);
        dest.writeInt(errorCode);
        dest.writeString(errorMessage);
        dest.writeString(errorMsg);
        dest.writeString(errorTip);
        dest.writeInt(firstLogin);
        dest.writeInt(firstLoginFlag);
        dest.writeString(gmtCreate);
        dest.writeString(headUrl);
        dest.writeString(imageUrl);
        dest.writeString(lastLoginTime);
        dest.writeString(listenBeginTime);
        dest.writeString(listenEndTime);
        dest.writeInt(localVipType);
        dest.writeString(loginAccount);
        dest.writeString(loginCode1004);
        dest.writeInt(loginMode);
        dest.writeString(loginName);
        dest.writeString(loginNickName);
        dest.writeInt(loginState);
        dest.writeInt(loginStatus);
        dest.writeString(loginToken);
        dest.writeInt(loginType);
        dest.writeString(loveSign);
        dest.writeString(loveUserName);
        dest.writeInt(mIsOld);
        dest.writeInt(memberType);
        dest.writeString(memo);
        dest.writeString(mobile);
        dest.writeString(musicBeginTime);
        dest.writeString(musicEndTime);
        dest.writeString(musicResetTime);
        dest.writeInt(musicType);
        dest.writeString(nftBcCode);
        dest.writeString(nickName);
        dest.writeString(nickname);
        dest.writeString(phone);
        dest.writeString(phoneNumber);
        dest.writeString(photo);
        dest.writeString(photoUrl);
        dest.writeString(province);
        dest.writeInt(qmxVipValid);
        dest.writeInt(questionId);
        dest.writeString(regTime);
        dest.writeString(remarkPhone);
        dest.writeString(roamBeginTime);
        dest.writeString(roamEndTime);
        dest.writeInt(roamType);
        dest.writeInt(score);
        dest.writeString(securityEmail);
        dest.writeString(servertime);
        dest.writeInt(sex);
        dest.writeString(signature);
        dest.writeInt(status);
        dest.writeString(string119);
        dest.writeString(string120);
        dest.writeString(string30);
        dest.writeString(tags);
        dest.writeString(thirdPartyId);
        dest.writeString(token);
        dest.writeString(toyAvatar);
        dest.writeString(trueName);
        dest.writeString(userCode);
        dest.writeString(userName);
        dest.writeString(userToken);
        dest.writeLong(userid);
        dest.writeString(username);
        dest.writeString(venusId);
        dest.writeString(verifyUrl);
        dest.writeString(vipBeginTime);
        dest.writeString(vipBeginTime24);
        dest.writeString(vipClearDay);
        dest.writeString(vipEndTime);
        dest.writeInt(vipStatus);
        dest.writeInt(vipType);
        dest.writeString(weChatAccount);
        dest.writeString(wechat);
        dest.writeInt(yearVomType);
        dest.writeInt(accountSwitchHandled ? 1 : 0);
        dest.writeInt(errorTipHandled ? 1 : 0);
        dest.writeInt(realNameRequired ? 1 : 0);
        dest.writeInt(valid ? 1 : 0);
        dest.writeInt(allVipType);
        dest.writeString(cityName);
        dest.writeString(coverUrl);
        dest.writeInt(diff ? 1 : 0);
        dest.writeInt(intTag);
        dest.writeString(priv);
        dest.writeString(provinceName);
        dest.writeLong(loginTime);
        dest.writeInt(vipUserType);
        dest.writeInt(vipUserYType);
        dest.writeInt(nameplate_id);
        dest.writeString(nameplate_url);
        dest.writeString(nameplate_dynamic);
        dest.writeInt(regState);
    }

    public static final Parcelable.Creator<UserData> CREATOR = new Parcelable.Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel source) {
            return new UserData(source);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    /** A new, empty user record. */
    public static UserData create() {
        return new UserData();
    }

    public static UserData newInstance() {
        return new UserData();
    }

    /** A record describes a user when it carries a user id. */
    public boolean isValid() {
        return userid > 0;
    }

    public int getAccountType() {
        return accountType;
    }

    public int getAutoChargeStatus() {
        return autoChargeStatus;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBindMail() {
        return bindMail;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBookVipEndTime() {
        return bookVipEndTime;
    }

    public int getBookvip_valid() {
        return bookvip_valid;
    }

    public String getCity() {
        return city;
    }

    public String getCmccPushId() {
        return cmccPushId;
    }

    public int getCount118() {
        return count118;
    }

    public String getCurrentLoginCode() {
        return currentLoginCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorTip() {
        return errorTip;
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    public int getFirstLoginFlag() {
        return firstLoginFlag;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getListenBeginTime() {
        return listenBeginTime;
    }

    public String getListenEndTime() {
        return listenEndTime;
    }

    public int getLocalVipType() {
        return localVipType;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getLoginCode1004() {
        return loginCode1004;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLoginNickName() {
        return loginNickName;
    }

    public int getLoginState() {
        return loginState;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getLoveSign() {
        return loveSign;
    }

    public String getLoveUserName() {
        return loveUserName;
    }

    public int getMIsOld() {
        return mIsOld;
    }

    public int getMemberType() {
        return memberType;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMusicBeginTime() {
        return musicBeginTime;
    }

    public String getMusicEndTime() {
        return musicEndTime;
    }

    public String getMusicResetTime() {
        return musicResetTime;
    }

    public int getMusicType() {
        return musicType;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public String getNftBcCode() {
        return nftBcCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickname() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getProvince() {
        return province;
    }

    public int getQmxVipValid() {
        return qmxVipValid;
    }

    public void setQmxVipValid(int qmxVipValid) {
        this.qmxVipValid = qmxVipValid;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getRegTime() {
        return regTime;
    }

    /**
     * The register time (reg_time, "yyyy-MM-dd HH:mm:ss" as UserDataUtils reads it) in
     * milliseconds; 0 when it is missing or unreadable.
     */
    public long getRegisterTime() {
        if (regTime == null) {
            return 0L;
        }
        return com.zaltatro.common.utils.DateUtils2.parseTimeCn(regTime, "yyyy-MM-dd HH:mm:ss");
    }

    public String getRemarkPhone() {
        return remarkPhone;
    }

    public String getRoamBeginTime() {
        return roamBeginTime;
    }

    public String getRoamEndTime() {
        return roamEndTime;
    }

    public int getRoamType() {
        return roamType;
    }

    public int getScore() {
        return score;
    }

    public String getSecurityEmail() {
        return securityEmail;
    }

    public String getServertime() {
        return servertime;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getStatus() {
        return status;
    }

    public String getString119() {
        return string119;
    }

    public String getString120() {
        return string120;
    }

    public String getString30() {
        return string30;
    }

    public String getTags() {
        return tags;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public String getToken() {
        return token;
    }

    public String getToyAvatar() {
        return toyAvatar;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserToken() {
        return userToken;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public String getVenusId() {
        return venusId;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }

    public String getVipBeginTime() {
        return vipBeginTime;
    }

    public String getVipBeginTime24() {
        return vipBeginTime24;
    }

    public String getVipClearDay() {
        return vipClearDay;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public int getVipType() {
        return vipType;
    }

    public String getWeChatAccount() {
        return weChatAccount;
    }

    public String getWechat() {
        return wechat;
    }

    public int getYearVomType() {
        return yearVomType;
    }

    public boolean isAccountSwitchHandled() {
        return accountSwitchHandled;
    }

    public boolean isErrorTipHandled() {
        return errorTipHandled;
    }

    public boolean isRealNameRequired() {
        return realNameRequired;
    }

    public void setAllVipType(int allVipType) {
        this.allVipType = allVipType;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDiff(boolean diff) {
        this.diff = diff;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setIntTag(int intTag) {
        this.intTag = intTag;
    }

    public void setPriv(String priv) {
        this.priv = priv;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    // Setters of the fields account.UserDataParser fills from a user-info reply.

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    /** 1 when the login that returned this user registered the account just now. */
    public int getRegState() {
        return regState;
    }

    public void setRegState(int regState) {
        this.regState = regState;
    }

    public void setSecurityEmail(String securityEmail) {
        this.securityEmail = securityEmail;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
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

    public String getNameplate_dynamic() {
        return nameplate_dynamic;
    }

    public void setNameplate_dynamic(String nameplate_dynamic) {
        this.nameplate_dynamic = nameplate_dynamic;
    }
}
