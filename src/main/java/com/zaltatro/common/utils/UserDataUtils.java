/*
 * Moves the signed-in user's profile between a UserData object and the settings stores.
 * loadUserDataFromSettings builds a UserData from CommonSettingPrefs plus the current
 * ThirdAuthInfo, and getSavedUserData parses a JSON snapshot stored under "user_data_json".
 * saveUserData writes the profile fields as one ExtraBundle, then updates the image URL, server
 * time, audiobook VIP prefs and registration time; saveUserDataWithSign stores the sign first and
 * then runs the same save.
 */
package com.zaltatro.common.utils;

import android.text.TextUtils;

import com.zaltatro.common.audiobook.utils.CmmEvbeVikPrefs;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.userinfo.helper.LoginHelper;

import app.account3.BelriVikStateUtils;
import app.bundle.ExtraBundle;
import app.model12.ThirdAuthInfo;
import app.user.CommonEnvManager;
import account.UserDataParser;

public class UserDataUtils {
    public static UserData loadUserDataFromSettings() {
        ThirdAuthInfo thirdAuthInfo = CommonEnvManager.getLoginInfo();
        // The user id comes from the auth info's timestamp field and the cover URL from its title
        // field, not from the settings store.
        long userId = thirdAuthInfo.timestamp;
        String trueName = CommonSettingPrefs.getInstance().getTrueName();
        String nickName = CommonSettingPrefs.getInstance().getNickName();
        String cover_url = thirdAuthInfo.title;
        String gender = CommonSettingPrefs.getInstance().getGender();
        String province = CommonSettingPrefs.getInstance().getProvince();
        String city = CommonSettingPrefs.getInstance().getCity();
        String memo = CommonSettingPrefs.getInstance().getMemo();
        int allVipType = CommonSettingPrefs.getInstance().getAllVipType();
        int musichType = CommonSettingPrefs.getInstance().getMusicType();
        String priv = CommonSettingPrefs.getInstance().getPriv();
        String signature = CommonSettingPrefs.getInstance().getSignature();
        int intTag = CommonSettingPrefs.getInstance().getIntTag();
        UserData userData = UserData.create();
        userData.setUserid(userId);
        userData.setTrueName(trueName);
        // An empty stored nickname is replaced with the fixed string "网络错误" rather than left
        // empty.
        userData.setNickName(TextUtils.isEmpty(nickName) ? "网络错误":nickName);
        userData.setCoverUrl(cover_url);
        // Integer.valueOf throws NumberFormatException if the stored gender is not a decimal
        // integer (for example empty), and nothing here catches it.
        userData.setGender(Integer.valueOf(gender));
        // qmx_vip_valid is read by raw key with default 0; it is the same key saveUserData writes
        // through the bundle.
        userData.setQmxVipValid(CommonSettingPrefs.getInstance().getInt("qmx_vip_valid",0));
        userData.setAllVipType(allVipType);
        userData.setMusicType(musichType);
        userData.setCityName(city);
        userData.setMemo(memo);
        userData.setProvinceName(province);
        userData.setPriv(priv);
        userData.setSignature(signature);
        userData.setIntTag(intTag);
        return userData;

    }
    public static UserData getSavedUserData(){
        // A missing snapshot reaches the parser as an empty string.
        String savedUserJson = CommonSettingPrefs.getInstance().getString("user_data_json", "");
        return UserDataParser.parse(savedUserJson);
    }
    public static void saveUserData(UserData userData) {
        // The fields are collected in one bundle and written with a single putValues call further
        // down.
        ExtraBundle extraBundle = new ExtraBundle();
        extraBundle.setTime("userid", userData.getUserid());
        extraBundle.setText("venusId", userData.getVenusId());
        extraBundle.setText("loveusername", userData.getLoveUserName());
        extraBundle.setText("user_true_name", userData.getTrueName());
        extraBundle.setText("love_login_nick_name", userData.getLoginNickName());
        extraBundle.setCount("user_sex", userData.getSex());
        extraBundle.setText("user_image_url", userData.getImageUrl());
        extraBundle.setCount("user_score", userData.getScore());
        extraBundle.setCount("localviptype", userData.getLocalVipType());
        extraBundle.setCount("qmx_vip_valid", userData.getQmxVipValid());
        extraBundle.setCount("year_vom_type", userData.getYearVomType());
        extraBundle.setText("user_vip_begin_time", userData.getVipBeginTime());
        extraBundle.setText("user_vip_end_time", userData.getVipEndTime());
        extraBundle.setText("user_reg_time", userData.getRegTime());
        extraBundle.setText("user_province", userData.getProvince());
        extraBundle.setText("user_city", userData.getCity());
        extraBundle.setText("user_memo", userData.getMemo());
        extraBundle.setText("user_signature", userData.getSignature());
        extraBundle.setText("user_tags", userData.getTags());
        extraBundle.setText("user_last_login_time", userData.getLastLoginTime());
        extraBundle.setText("user_birthday", userData.getBirthday());
        extraBundle.setText("user_vip_clearday", userData.getVipClearDay());

        extraBundle.setText("user_security_email", userData.getSecurityEmail());
        extraBundle.setText("user_bind_mail", userData.getBindMail());
        extraBundle.setText("user_bind_phone", userData.getBindPhone());
        extraBundle.setCount("user_question_id", userData.getQuestionId());
        extraBundle.setText("user_servertime", userData.getServertime());

        extraBundle.setText("user_tags", userData.getTags());

        // 音乐基本信息
        extraBundle.setCount("user_music_type", userData.getMusicType());
        extraBundle.setCount("user_m_is_old", userData.getMIsOld());
        extraBundle.setText("user_music_begin_time", userData.getMusicBeginTime());
        extraBundle.setText("user_music_end_time", userData.getMusicEndTime());
        extraBundle.setText("user_listen_begin_time", userData.getListenBeginTime());
        extraBundle.setText("user_listen_end_time", userData.getListenEndTime());

        // 漫游基本信息
        extraBundle.setCount("user_roam_type", userData.getRoamType());
        extraBundle.setText("user_roam_begin_time", userData.getRoamBeginTime());
        extraBundle.setText("user_roam_end_time", userData.getRoamEndTime());
        // The push id is added only when non-empty; the other fields go in even when null or
        // empty.
        if (!TextUtils.isEmpty(userData.getCmccPushId())) {
            extraBundle.setText("USER_CMCC_PUSH_ID", userData.getCmccPushId());
        }

        // Runs before this call's values are stored below.
        CommonEnvManager.checkVipInfoDiff(userData);

        // Receives the bundle before putValues, so anything it sets on it is stored with the rest.
        BelriVikStateUtils.putFeeState(extraBundle, userData);
        CommonSettingPrefs.getInstance().putValues(extraBundle);
        CommonSettingPrefs.getInstance().setImageUrl(userData.getImageUrl());
        SystemUtils.syncServerTime(MsgTimeUtils.parseDateTime(userData.getServertime()));

        // Audiobook VIP is stored as a boolean that is on only when getBookvip_valid() returns
        // exactly 1.
        CmmEvbeVikPrefs.getInstance().setVip(userData.getBookvip_valid() == 1);
        CmmEvbeVikPrefs.getInstance().setVipEndTime(userData.getBookVipEndTime());

        String regTime = userData.getRegTime();
        if (!TextUtils.isEmpty(regTime)) {
            // Only a positive result is stored as the registration time, so a string that doesn't
            // parse to a positive value leaves the stored time unchanged.
            long regTimeMillis = DateUtils2.parseTimeCn(regTime, "yyyy-MM-dd HH:mm:ss");
            if (regTimeMillis > 0)
                CommonSettingPrefs.getInstance().setRegTime(regTimeMillis);
            // The raw registration string is logged only when report logging is on.
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("cjy_regtime", "注册时间:" + regTime);
            }
        }
    }

    public static void saveUserDataWithSign(UserData user) {
        // The sign is stored only when non-empty; the full profile save below runs either way.
        if(!TextUtils.isEmpty(user.getLoveSign())){
            ExtraBundle extraBundle = new ExtraBundle();
            extraBundle.setText("lovesign", user.getLoveSign());
            if (TextUtils.isEmpty(user.getLoveSign())) {
                LoginHelper.getInstance().reportTokenNull();
            }
            CommonSettingPrefs.getInstance().putValues(extraBundle);
        }
        saveUserData(user);
    }
}
