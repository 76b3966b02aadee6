package app.account3;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zaltatro.android.useraccount.vippage.VipPrivilegeChecker;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.entity.SVIPAssetsExtInfo;
import com.zaltatro.common.useraccount.entity.SVIPAssetsTonePacketExtInfo;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.userCenter.UserInfo2;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

import account.SvipExtInfo;
import app.bundle.ExtraBundle;
import app.user.CommonEnvManager;

/**
 * The logged-in user's VIP state: the super-VIP values (SvipExtInfo, kept in CommonSettingPrefs as
 * its toJson), the account assets (tone packet and ad VIP, from CommonEnvManager), the listen and
 * fee state. A user who is not logged in, or whose values were never saved, reads as non-VIP.
 */
public class BelriVikStateUtils {

    private static final String KEY_SVIP_EXT_INFO = "belrivik_svip_ext_info";
    private static final String KEY_FEE_VIP_TYPE = "belrivik_fee_vip_type";
    private static final String KEY_FEE_MUSIC_TYPE = "belrivik_fee_music_type";
    private static final String KEY_FEE_Y_TYPE = "belrivik_fee_y_type";
    private static final String KEY_LISTEN_END_TIME = "user_listen_end_time";

    /** getVipStateType bits, one for each tone packet pair of SVIPAssetsTonePacketExtInfo. */
    private static final int STATE_TONE_PACKET = 1;
    private static final int STATE_AD_VIP = 2;
    private static final int STATE_ACTIVE_AD_VIP = 4;

    // the drawable types of SvipLevelDrawableUtil: vip, year vip, svip, year svip, vip none, svip none
    private static final int TYPE_VIP = 0;
    private static final int TYPE_YEAR_VIP = 1;
    private static final int TYPE_SVIP = 2;
    private static final int TYPE_YEAR_SVIP = 3;
    private static final int TYPE_VIP_NONE = 4;
    private static final int TYPE_SVIP_NONE = 5;

    private static volatile SvipExtInfo cached;

    // ---- the user's super-VIP values ----

    /** The logged-in user's super-VIP values; empty (non-VIP) when not logged in. Never null. */
    public static SvipExtInfo getInstance() {
        return getVipInfo(false);
    }

    public static SvipExtInfo getVipInfo() {
        return getVipInfo(false);
    }

    /** reload: read the saved values again rather than the copy kept in memory. */
    public static SvipExtInfo getVipInfo(boolean reload) {
        if (!CommonEnvManager.isLoggedIn()) {
            return new SvipExtInfo();
        }
        SvipExtInfo info = cached;
        if (info == null || reload) {
            info = new SvipExtInfo();
            String json = CommonSettingPrefs.getInstance().getString(KEY_SVIP_EXT_INFO, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    readSvipExtInfo(info, new JSONObject(json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            cached = info;
        }
        return info;
    }

    public static SvipExtInfo getSvipExtInfo() {
        return getVipInfo(false);
    }

    public static SvipExtInfo getUserVipInfo() {
        return getVipInfo(false);
    }

    public static SvipExtInfo getSvipInfo() {
        return getVipInfo(false);
    }

    public static SvipExtInfo getUserInfo() {
        return getVipInfo(false);
    }

    /** Keeps the nameplate values of the given info (the web page's nameplate change). */
    public static void saveSvipExtInfo(SvipExtInfo nameplate) {
        if (nameplate == null || !CommonEnvManager.isLoggedIn()) {
            return;
        }
        SvipExtInfo info = getVipInfo(true);
        info.setNameplate_id(nameplate.getNameplate_id());
        info.setNameplate_url(nameplate.getNameplate_url());
        info.setNameplate_dynamic(nameplate.getNameplate_dynamic());
        info.setNameplate_type(nameplate.getNameplate_type());
        info.setNameplate_url_v1(nameplate.getNameplate_url_v1());
        info.setNameplate_dynamic_v1(nameplate.getNameplate_dynamic_v1());
        info.setLovers_pic(nameplate.getLovers_pic());
        save(info);
    }

    public static void saveSuperVipTime(String beginTime, String endTime) {
        if (!CommonEnvManager.isLoggedIn()) {
            return;
        }
        SvipExtInfo info = getVipInfo(true);
        info.setSu_vip_begin_time(beginTime);
        info.setSu_vip_end_time(endTime);
        save(info);
    }

    private static void save(SvipExtInfo info) {
        JSONObject json = info.toJson();
        try {
            json.put("su_vip_begin_time", info.getSu_vip_begin_time());
            json.put("su_vip_clearday", info.getSu_vip_clearday());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonSettingPrefs.getInstance().putString(KEY_SVIP_EXT_INFO, json.toString());
        cached = info;
    }

    /** Forgets the saved VIP state (logout). */
    public static void clearState() {
        cached = null;
        CommonSettingPrefs prefs = CommonSettingPrefs.getInstance();
        prefs.remove(KEY_SVIP_EXT_INFO);
        prefs.remove(KEY_FEE_VIP_TYPE);
        prefs.remove(KEY_FEE_MUSIC_TYPE);
        prefs.remove(KEY_FEE_Y_TYPE);
    }

    private static void readSvipExtInfo(SvipExtInfo info, JSONObject json) {
        info.setSvipLevel(json.optInt("svip_level"));
        info.setSvipScore(json.optInt("svip_score"));
        info.setVipUserType(json.optInt("vip_user_type"));
        info.setVipUserYType(json.optInt("vip_user_y_type"));
        info.setSu_vip_begin_time(json.optString("su_vip_begin_time"));
        info.setSu_vip_end_time(json.optString("su_vip_end_time"));
        info.setSu_vip_y_endtime(json.optString("su_vip_y_endtime"));
        info.setSu_vip_clearday(json.optString("su_vip_clearday"));
        info.setNameplate_id(json.optInt("nameplate_id"));
        info.setNameplate_url(json.optString("nameplate_url"));
        info.setNameplate_dynamic(json.optString("nameplate_dynamic"));
        info.setNameplate_type(json.optInt("nameplate_type"));
        info.setNameplate_url_v1(json.optString("nameplate_url_v1"));
        info.setNameplate_dynamic_v1(json.optString("nameplate_dynamic_v1"));
        info.setLovers_pic(json.optString("lovers_pic"));
    }

    // ---- other users' state, from a user list's JSON item ----

    public static void parseFeeState(SvipExtInfo entity, JSONObject json) {
        if (entity != null && json != null) {
            readSvipExtInfo(entity, json);
        }
    }

    public static void parseFeeState(UserInfo2 user, JSONObject json) {
        if (user == null || json == null) {
            return;
        }
        user.setSvipLevel(json.optInt("svip_level"));
        user.setSvipScore(json.optInt("svip_score"));
        user.setVipUserType(json.optInt("vip_user_type"));
        user.setVipUserYType(json.optInt("vip_user_y_type"));
        user.setNameplate_id(json.optInt("nameplate_id"));
        user.setNameplate_url(json.optString("nameplate_url"));
        user.setNameplate_dynamic(json.optString("nameplate_dynamic"));
        user.setNameplate_type(json.optInt("nameplate_type"));
        user.setNameplate_url_v1(json.optString("nameplate_url_v1"));
        user.setNameplate_dynamic_v1(json.optString("nameplate_dynamic_v1"));
        user.setLovers_pic(json.optString("lovers_pic"));
    }

    public static void parseBelriVikState(UserInfo2 user, JSONObject json) {
        parseFeeState(user, json);
    }

    // ---- fee state, from the user data ----

    /** Adds the user's fee-state keys to the bundle that UserDataUtils commits with the user fields. */
    public static void putFeeState(ExtraBundle bundle, UserData userData) {
        if (bundle == null || userData == null) {
            return;
        }
        bundle.setCount(KEY_FEE_VIP_TYPE, userData.getVipType());
        bundle.setCount(KEY_FEE_MUSIC_TYPE, userData.getMusicType());
        bundle.setCount(KEY_FEE_Y_TYPE, userData.getYearVomType());
    }

    public static void saveUserData(UserData userData) {
        if (userData == null) {
            return;
        }
        ExtraBundle bundle = new ExtraBundle();
        putFeeState(bundle, userData);
        CommonSettingPrefs.getInstance().putValues(bundle);
    }

    /** The saved fee (VIP) type as text, "0" when not logged in or never saved. */
    public static String getFeeState() {
        if (!CommonEnvManager.isLoggedIn()) {
            return "0";
        }
        return String.valueOf(CommonSettingPrefs.getInstance().getInt(KEY_FEE_VIP_TYPE, 0));
    }

    public static int getMusicType() {
        return CommonEnvManager.getMusicType();
    }

    /** A valid paid VIP / music package (CommonEnvManager's local VIP type). */
    public static boolean isFeeStateActive() {
        return CommonEnvManager.isLoggedIn() && CommonEnvManager.isVipUserValid();
    }

    /** A super VIP: flag 16 on the user's VIP type. */
    public static boolean isFeeStateEnabled() {
        return CommonEnvManager.isLoggedIn() && VipPrivilegeChecker.hasFlag16(getVipInfo(false).getVipUserType());
    }

    public static boolean isBelriVikState() {
        return isFeeStateActive();
    }

    /** Full listening: a paid state or VIP listening. */
    public static boolean isActive() {
        return isFeeStateActive() || isVipListen();
    }

    /** The listen membership's end time lies ahead of the server time. */
    public static boolean isVipListen() {
        if (!CommonEnvManager.isLoggedIn()) {
            return false;
        }
        String endTime = CommonSettingPrefs.getInstance().getString(KEY_LISTEN_END_TIME, "");
        if (TextUtils.isEmpty(endTime)) {
            return false;
        }
        return DateUtils2.parseDateTime(endTime) > SystemUtils.getServerTime();
    }

    public static boolean isVipListenState() {
        return isVipListen();
    }

    /** Listening membership and no paid state beside it. */
    public static boolean isOnlyListenMember() {
        return isVipListen() && !isFeeStateActive() && !isFeeStateEnabled();
    }

    // ---- account assets: tone packet and ad VIP ----

    public static SVIPAssetsExtInfo getSvipAssetsExtInfo() {
        return CommonEnvManager.getSvipAssetsInfo();
    }

    public static SVIPAssetsExtInfo getSvipAssetsInfo() {
        return getSvipAssetsExtInfo();
    }

    public static SVIPAssetsExtInfo getAssetsExtInfo() {
        return getSvipAssetsExtInfo();
    }

    /** Bits of the tone packet pairs whose result is 1: 1 tone packet, 2 ad VIP, 4 activated ad VIP. */
    public static int getVipStateType(SVIPAssetsExtInfo assets) {
        if (assets == null || assets.getTonePacketExtInfo() == null) {
            return 0;
        }
        SVIPAssetsTonePacketExtInfo tonePacket = assets.getTonePacketExtInfo();
        int state = 0;
        if (tonePacket.getResult() == 1) {
            state |= STATE_TONE_PACKET;
        }
        if (tonePacket.getAdResult() == 1) {
            state |= STATE_AD_VIP;
        }
        if (tonePacket.getAdActivationResult() == 1) {
            state |= STATE_ACTIVE_AD_VIP;
        }
        return state;
    }

    public static boolean isTonePacketState(int vipState) {
        return (vipState & STATE_TONE_PACKET) != 0;
    }

    public static boolean isAdVipState(int vipState) {
        return (vipState & STATE_AD_VIP) != 0;
    }

    public static boolean isActiveAdVipState(int vipState) {
        return (vipState & STATE_ACTIVE_AD_VIP) != 0;
    }

    /** The ad-VIP part of the state (ad VIP, activated), compared between starts. */
    public static int getAdVipUserIdentity(SVIPAssetsExtInfo assets) {
        return getVipStateType(assets) & (STATE_AD_VIP | STATE_ACTIVE_AD_VIP);
    }

    private static int currentVipState() {
        return CommonEnvManager.isLoggedIn() ? getVipStateType(getSvipAssetsExtInfo()) : 0;
    }

    public static boolean isAdVip() {
        return isAdVipState(currentVipState());
    }

    public static boolean hasActivatedAdVip() {
        return isActiveAdVipState(currentVipState());
    }

    /** An ad VIP that is not activated yet. */
    public static boolean needAdVipActive() {
        int state = currentVipState();
        return isAdVipState(state) && !isActiveAdVipState(state);
    }

    // ---- modes and switches that nothing in the tree sets: off ----

    public static boolean isPayModeOn() {
        return false;
    }

    public static boolean isRestricted() {
        return false;
    }

    public static boolean isRestrictedMode() {
        return false;
    }

    public static boolean isAdvancedCardBlocked() {
        return false;
    }

    public static boolean isSvipLevelIconEnabled() {
        return false;
    }

    public static boolean isGrowthIconV2Enabled() {
        return false;
    }

    public static boolean isThemeApiV5Enabled() {
        return false;
    }

    public static int badgeCount() {
        return 0;
    }

    public static int belriVikBadgeCount() {
        return 0;
    }

    // ---- level tags and badge icons (SvipLevelDrawableUtil's types) ----

    public static Drawable getVipTag(SvipExtInfo info) {
        return SvipLevelDrawableUtil.getLevelDrawable(info, TYPE_VIP);
    }

    public static Drawable getYearVipTag(SvipExtInfo info) {
        return SvipLevelDrawableUtil.getLevelDrawable(info, TYPE_YEAR_VIP);
    }

    public static Drawable getSvipTag(SvipExtInfo info) {
        return SvipLevelDrawableUtil.getLevelDrawable(info, TYPE_SVIP);
    }

    public static Drawable getSvipYearTag(SvipExtInfo info) {
        return SvipLevelDrawableUtil.getLevelDrawable(info, TYPE_YEAR_SVIP);
    }

    public static Drawable feeTypeIcon(SvipExtInfo info) {
        return SvipLevelDrawableUtil.getLevelDrawable(info, TYPE_YEAR_SVIP);
    }

    public static Drawable belriVikIcon(SvipExtInfo info) {
        return SvipLevelDrawableUtil.getLevelDrawable(info, TYPE_SVIP);
    }

    public static Drawable novelIcon(SvipExtInfo info) {
        return SvipLevelDrawableUtil.getLevelDrawable(info, TYPE_VIP);
    }

    public static Drawable navIcon(SvipExtInfo info) {
        return SvipLevelDrawableUtil.getLevelDrawable(info, TYPE_VIP);
    }

    /** Navigation state 8: the super VIP ended last (an expired super VIP). */
    public static Drawable stateEightIcon(SvipExtInfo info) {
        return SvipLevelDrawableUtil.getLevelDrawable(info, TYPE_SVIP_NONE);
    }

    public static Drawable ownIcon(SvipExtInfo info) {
        return SvipLevelDrawableUtil.getLevelDrawable(info, TYPE_VIP_NONE);
    }
}
