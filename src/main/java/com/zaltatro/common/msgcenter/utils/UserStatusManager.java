/*
 * Computes a user status total from the VIP level, music package levels, carrier proxy flags and
 * carrier ring states. Each part is kept in a GlobalVariableAccess int slot from 51 to 59, and the
 * sum is kept in slot 61 and in CommonSettingPrefs. refreshUserStatus recomputes every slot from
 * settings. onTrafficChanged and onVipOrMusicPkgChanged update single slots from caller values,
 * re-add the stored slots through sumStoredStatus and broadcast the total through
 * broadcastUserStatus. Both update paths do nothing unless the boolean in slot 60 is true, and the
 * VIP/music path also needs slot 50, which refreshUserStatus sets from the login state.
 */
package com.zaltatro.common.msgcenter.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import device.info.DeviceInfo2;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import com.zaltatro.common.business.unicom.ProxyPrefs;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UserStatusManager {

    public static final String TAG = "n";
    /**
     * Maps leading digits of the subscriber id to "cmm", "unc" or "ctm". A null id, an unlisted
     * prefix or any exception during lookup yields "nonecard". refreshUserStatus uses the code to
     * choose which ring state to check.
     */
    public static String getCarrierType(){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 521284475770418L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            String subscriberId = DeviceInfo2.getSubscriberIdByConfig();
            if (subscriberId != null) {
                if (subscriberId.startsWith("46000")
                        || subscriberId.startsWith("46002")
                        || subscriberId.startsWith("46004")
                        || subscriberId.startsWith("46007")) {
                    return "cmm";
                } else if (subscriberId.startsWith("46001")
                        || subscriberId.startsWith("46006")
                        || subscriberId.startsWith("46009")) {
                    return "unc";
                } else if (subscriberId.startsWith("46003")
                        || subscriberId.startsWith("46005")
                        || subscriberId.startsWith("20404")
                        || subscriberId.startsWith("46011")) {
                    return "ctm";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "nonecard";
    }
    /**
     * Returns the raw device model, or that model with the brand word in front. The URL-encoded
     * brand and model are used only for the checks and the log, never in the returned string.
     */
    public static String getMachineModel(){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 521220051259955L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String machine = UrlUtils.encodeUrl(SystemUtils.getDeviceModel());
        String brand = UrlUtils.encodeUrl(SystemUtils.getBrand());
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair(TAG, "machine: " + machine + "; brand: " + brand);
        // toLowerCase makes the brand match case-insensitive.
        if (!TextUtils.isEmpty(brand) && (brand.toLowerCase()).contains("oppo")){
            // A model that already contains the brand word is returned unchanged, so the prefix is
            // never doubled.
            if (!TextUtils.isEmpty(machine) && !machine.toLowerCase().contains("oppo")){
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("zzk8", "OPPO machine: OPPO " + SystemUtils.getDeviceModel());
                return "OPPO " + SystemUtils.getDeviceModel();
            }
        }
        return SystemUtils.getDeviceModel();
    }
    /**
     * Re-adds the nine part slots 51 to 59, counting missing slots as 0, and stores the total in
     * slot 61 and CommonSettingPrefs. It sums whatever the slots hold; for example VIP 1 + music
     * 128 + unicom month 8 gives 137.
     */
    public static int sumStoredStatus(){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 521228641194549L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        int total = GlobalVariableAccess.getInstance().getInt(51, 0)
                + GlobalVariableAccess.getInstance().getInt(52, 0)
                + GlobalVariableAccess.getInstance().getInt(53, 0)
                + GlobalVariableAccess.getInstance().getInt(54, 0)
                + GlobalVariableAccess.getInstance().getInt(55, 0)
                + GlobalVariableAccess.getInstance().getInt(56, 0)
                + GlobalVariableAccess.getInstance().getInt(57, 0)
                + GlobalVariableAccess.getInstance().getInt(58, 0)
                + GlobalVariableAccess.getInstance().getInt(59, 0);
        GlobalVariableAccess.getInstance().setInt(61, total);
        CommonSettingPrefs.getInstance().setUserStatus(total);
        return total;
    }

    /**
     * Rebuilds every part from current settings, writes each one to its slot and returns the sum.
     * Each part has its own power-of-two value (VIP 1, CHINAMOBILE_MONTH 2, CHINANET_MONTH 4,
     * UNICOM_MONTH 8, CHINANET_KC 32, UNICOM_KC 64, MUSIC 128, LARGE_MUSIC 256), and
     * CHINAMOBILE_KC is always 0, so a total built here can be read as a bit mask.
     */
    public static int refreshUserStatus() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 521232936161846L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        int total = 0;

        int[] statusList = new int[9];

        statusList[0] = 0; // VIP
        statusList[1] = 0; // MUSIC
        statusList[2] = 0; // LARGE_MUSIC
        statusList[3] = 0; // UNICOM_MONTH
        statusList[4] = 0; // CHINANET_MONTH
        statusList[5] = 0; // CHINAMOBILE_MONTH
        statusList[6] = 0; // UNICOM_KC
        statusList[7] = 0; // CHINANET_KC
        statusList[8] = 0; // CHINAMOBILE_KC

        // login is the auto-login setting, separate from the live session held in isLoggedIn.
        boolean login = CommonSettingPrefs.getInstance().isAutoLogin();

        boolean isLoggedIn = CommonEnvManager.isLoggedIn();

        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair(TAG, "是否自动登录: " + (login ? true : false));
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair(TAG, "是否已登录: " + (isLoggedIn ? true : false));

        // VIP accepts either login signal.
        boolean vipLevle = (login || isLoggedIn) && isVipLevel();
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair(TAG, "是否vip: " + (vipLevle ? true : false));

        statusList[0] = vipLevle ? 1 : 0;
        // Slot 50 records whether either login signal was true; onVipOrMusicPkgChanged ignores
        // updates while it is false.
        GlobalVariableAccess.getInstance().setBoolean(50, login || isLoggedIn);
        GlobalVariableAccess.getInstance().setInt(51, statusList[0]);

        // Unlike VIP, both music parts require the auto-login setting, so a logged-in session
        // without it leaves them at 0.
        boolean musicPkg = login && isMusicPkg();
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair(TAG, "是否音乐包: " + (musicPkg ? true : false));

        statusList[1] = musicPkg ? 128 : 0;
        GlobalVariableAccess.getInstance().setInt(52, statusList[1]);

        boolean largeMusicPkg = login && isLargeMusicPkgEligible();
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair(TAG, "是否豪华音乐包: " + (largeMusicPkg ? true : false));

        // statusList[2] starts at 0, so += here acts as plain assignment.
        statusList[2] += largeMusicPkg ? 256 : 0;
        GlobalVariableAccess.getInstance().setInt(53, statusList[2]);

        boolean flag_UNICOM_MONTH = UnicomProxyManager.isUnicomDirectProxyOn();
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair(TAG, "是否开通了联通流量包月: " + (flag_UNICOM_MONTH ? true : false));
        boolean flag_CHINANET_MONTH = UnicomProxyManager.isChinaNetProxyEnabled();
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair(TAG, "是否开通了电信流量包月: " + (flag_CHINANET_MONTH ? true : false));
        boolean flag_CHINAMOBILE_MONTH = UnicomProxyManager.isChinaMobileProxyAvailable();
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair(TAG, "是否开通了移动流量包月: " + (flag_CHINAMOBILE_MONTH ? true : false));
        // Each month part is written only when its flag is true; otherwise it keeps the 0 set
        // above.
        if (flag_UNICOM_MONTH) statusList[3] = flag_UNICOM_MONTH ? 8 : 0;
        if (flag_CHINANET_MONTH) statusList[4] = flag_CHINANET_MONTH ? 4 : 0;
        if (flag_CHINAMOBILE_MONTH) statusList[5] = flag_CHINAMOBILE_MONTH ? 2 : 0;
        GlobalVariableAccess.getInstance().setInt(54, statusList[3]);
        GlobalVariableAccess.getInstance().setInt(55, statusList[4]);
        GlobalVariableAccess.getInstance().setInt(56, statusList[5]);

        // Only the detected carrier's ring state is checked. For "nonecard" or any other code,
        // slots 57 to 59 are written as 0.
        String carrierType = getCarrierType();
        boolean flag_UNICOM_KC = false;
        if ("unc".equals(carrierType)){
            String unicomToken = ProxyPrefs.getInstance().getAccessToken();
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair(TAG, "联通手机token: " + (TextUtils.isEmpty(unicomToken) ? "" : "***"));

            // Without a stored access token the unicom part is 0. With a token, the part is 64
            // only when the stored state for that token equals 1.
            if (!TextUtils.isEmpty(unicomToken)) {
                flag_UNICOM_KC = CommonSettingPrefs.getInstance().getUnicomColorRingState(unicomToken) == 1;
                statusList[6] = flag_UNICOM_KC ? 64 : 0;
            } else {
                statusList[6] = 0;
            }

            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair(TAG, "是否开通了联通炫铃: " + (flag_UNICOM_KC ? true : false));
        }
        boolean flag_CHINANET_KC = false;
        if ("ctm".equals(carrierType)){
            // The telecom phone number comes from the private "ringtonePref" preferences. An empty
            // value, which is also the default, leaves this part at 0.
            String ctm_phone = AppState.getContext().getSharedPreferences("ringtonePref", Context.MODE_PRIVATE)
                    .getString("ctm_phone_num", "");
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair(TAG, "电信手机: " + ctm_phone);

            if (!TextUtils.isEmpty(ctm_phone)) {
                flag_CHINANET_KC = CommonSettingPrefs.getInstance().getTelecomColorRingState(ctm_phone) == 1;
                statusList[7] = flag_CHINANET_KC ? 32 : 0;
            } else {
                statusList[7] = 0;
            }

            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair(TAG, "是否开通了电信彩铃: " + (flag_CHINANET_KC ? true : false));
        }
        // For "cmm" this part is always 0.
        if ("cmm".equals(carrierType)){
            // TODO get CMM_KC status
            statusList[8] = 0;

            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair(TAG, "是否开通了移动彩铃: " + (flag_CHINANET_KC ? true : false));
        }
        GlobalVariableAccess.getInstance().setInt(57, statusList[6]);
        GlobalVariableAccess.getInstance().setInt(58, statusList[7]);
        GlobalVariableAccess.getInstance().setInt(59, statusList[8]);

        // Worked example: auto-login on and VIP, music level 3 and only the unicom month flag set
        // give 1 + 128 + 256 + 8 = 393.
        for (int i : statusList) {
            total += i;
        }
        GlobalVariableAccess.getInstance().setInt(61, total);
        CommonSettingPrefs.getInstance().setUserStatus(total);

        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair(TAG, "TOTAL: " + total);

        return total;
    }

    /**
     * Returns the in-memory total from slot 61. A negative value, including the default -1, means
     * no total is stored there, so the value persisted in CommonSettingPrefs is returned instead.
     */
    public static int getUserStatus(){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 521275885835824L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        int newStatus = GlobalVariableAccess.getInstance().getInt(61, -1);
        if (newStatus < 0){
            return CommonSettingPrefs.getInstance().getUserStatus();
        }
        return newStatus;
    }

    /**
     * Bounds are exclusive on both sides: VIP counts for levels 1 to 6, the music package for 1 to
     * 4 and the large music package for 3 to 4. These fields are public and mutable, and
     * refreshUserStatus and onVipOrMusicPkgChanged both read them.
     */
    public static int vipMinLevel = 0;
    public static int vipMaxLevel = 7;
    public static int musicMinLevel = 0;
    public static int musicMaxLevel = 5;
    public static int largeMusicMinLevel = 2;

    /**
     * A music level of 1 or 2 passes isMusicPkg but not this check, so such a user gets 128
     * without 256.
     */
    public static boolean isLargeMusicPkgEligible(){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 521263000933429L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        int musicPkg = CommonSettingPrefs.getInstance().getMusicPkgLevel();
        return musicPkg > largeMusicMinLevel && musicPkg < musicMaxLevel;
    }

    public static boolean isMusicPkg(){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 521258705966132L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        int musicPkg = CommonSettingPrefs.getInstance().getMusicPkgLevel();
        return musicPkg > musicMinLevel && musicPkg < musicMaxLevel;
    }

    /**
     * Checks the stored VIP level, unlike onVipOrMusicPkgChanged, which tests the level it is
     * passed.
     */
    public static boolean isVipLevel(){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 521254410998835L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        int anInt = Integer.valueOf(CommonSettingPrefs.getInstance().getVipLevel());
        return  anInt > vipMinLevel && anInt < vipMaxLevel;
    }
    /**
     * 发广播，通知收敛的状态改变了
     */
    public static void broadcastUserStatus(int status){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(status, null, 521224346227252L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair(TAG, "notifyUserStatusChanged");

        // Receivers read the total from the "status" int extra.
        Intent intent = new Intent("com.zaltatro.android.action.user_status_changed");
        intent.putExtra("status", status);
        BroadcastUtils.sendBroadcast(intent);
    }
    /**
     * 当用户流量包状态变化时调用
     * @param carrierType 运营商类型
     * "cmm": 中国移动
     * "unc": 中国联通
     * "ctm": 中国电信
     */
    public static void onTrafficChanged(String carrierType, int value){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(carrierType, value, null, 521250116031538L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair(TAG, "notifyUserTrafficChanged");

        // Does nothing unless slot 60 holds true. "cmm" writes slot 56, "ctm" slot 55 and "unc"
        // slot 54, the same slots refreshUserStatus uses for the month parts. value is stored as
        // given rather than mapped to that part's bit.
        if (GlobalVariableAccess.getInstance().getBoolean(60, false)) {

            if ("cmm".equals(carrierType)) {
                int oldValud = GlobalVariableAccess.getInstance().getInt(56, 0);
                // An unchanged value returns early, so no broadcast is sent.
                if (oldValud == value) {
                    return;
                }
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair(TAG, "notifyUserTrafficChanged CMM changed---->");
                GlobalVariableAccess.getInstance().setInt(56, value);
            } else if ("ctm".equals(carrierType)) {
                int oldValud = GlobalVariableAccess.getInstance().getInt(55, 0);
                if (oldValud == value) {
                    return;
                }
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair(TAG, "notifyUserTrafficChanged CTM changed---->");
                GlobalVariableAccess.getInstance().setInt(55, value);
            } else if ("unc".equals(carrierType)) {
                int oldValud = GlobalVariableAccess.getInstance().getInt(54, 0);
                if (oldValud == value) {
                    return;
                }
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair(TAG, "notifyUserTrafficChanged UNC changed---->");
                GlobalVariableAccess.getInstance().setInt(54, value);
            } else {
                // Any other carrier code returns without writing or broadcasting.
                return;
            }
            // The total is re-added from the stored slots rather than recomputed from settings, so
            // all other parts keep their last stored values.
            broadcastUserStatus(sumStoredStatus());
        }
    }
    public static void onVipOrMusicPkgChanged(int vipLevel, int musicLevel, boolean isLogout){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(vipLevel, musicLevel, isLogout, null, 521237231129143L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair(TAG, "notifyUserVipOrMusicPkgChanged");

        // Set by any slot change. A logout sets it even when the slots were already 0, so a logout
        // that passes the gate always broadcasts.
        boolean hadChanged = false;

        // Runs only when slot 60 is true and slot 50 shows that the last refreshUserStatus saw a
        // login signal.
        if (GlobalVariableAccess.getInstance().getBoolean(60, false) &&
                GlobalVariableAccess.getInstance().getBoolean(50, false)){
            // Logout forces the VIP part to 0. Otherwise the part flips only when the passed level
            // crosses the range: stored 1 with vipLevel 7 becomes 0, stored 0 with vipLevel 3
            // becomes 1, and stored 1 with vipLevel 3 stays 1.
            if (isLogout) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair(TAG, "notifyUserVipOrMusicPkgChanged vip force---->");
                GlobalVariableAccess.getInstance().setInt(51, 0);
                hadChanged = true;
            } else if (GlobalVariableAccess.getInstance().getInt(51, 0) == 1 && (vipLevel <= vipMinLevel || vipLevel >= vipMaxLevel)) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair(TAG, "notifyUserVipOrMusicPkgChanged vip changed1");
                GlobalVariableAccess.getInstance().setInt(51, 0);
                hadChanged = true;
            } else if (GlobalVariableAccess.getInstance().getInt(51, 0) == 0 && (vipLevel > vipMinLevel) && (vipLevel < vipMaxLevel)) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair(TAG, "notifyUserVipOrMusicPkgChanged vip changed2");
                GlobalVariableAccess.getInstance().setInt(51, 1);
                hadChanged = true;
            }
            // Same rule for the music part, using musicLevel with the bounds musicMinLevel and
            // musicMaxLevel.
            if (isLogout) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair(TAG, "notifyUserVipOrMusicPkgChanged music force---->");
                GlobalVariableAccess.getInstance().setInt(52, 0);
                hadChanged = true;
            } else if (GlobalVariableAccess.getInstance().getInt(52, 0) == 128 && (musicLevel <= musicMinLevel || musicLevel >= musicMaxLevel)) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair(TAG, "notifyUserVipOrMusicPkgChanged music pkg changed1");
                GlobalVariableAccess.getInstance().setInt(52, 0);
                hadChanged = true;
            } else if (GlobalVariableAccess.getInstance().getInt(52, 0) == 0 && (musicLevel > musicMinLevel) && (musicLevel < musicMaxLevel)) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair(TAG, "notifyUserVipOrMusicPkgChanged music pkg changed2");
                GlobalVariableAccess.getInstance().setInt(52, 128);
                hadChanged = true;
            }
            // The large package uses largeMusicMinLevel as its lower bound. With stored values 128
            // and 256, musicLevel 2 clears 256 while the music part keeps 128.
            if (isLogout) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair(TAG, "notifyUserVipOrMusicPkgChanged large music force---->");
                GlobalVariableAccess.getInstance().setInt(53, 0);
                hadChanged = true;
            } else if (GlobalVariableAccess.getInstance().getInt(53, 0) == 256 && (musicLevel <= largeMusicMinLevel || musicLevel >= musicMaxLevel)) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair(TAG, "notifyUserVipOrMusicPkgChanged large music pkg changed1");
                GlobalVariableAccess.getInstance().setInt(53, 0);
                hadChanged = true;
            } else if (GlobalVariableAccess.getInstance().getInt(53, 0) == 0 && (musicLevel > largeMusicMinLevel) && (musicLevel < musicMaxLevel)) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair(TAG, "notifyUserVipOrMusicPkgChanged large music pkg changed2");
                GlobalVariableAccess.getInstance().setInt(53, 256);
                hadChanged = true;
            }

            // At most one broadcast per call, sent after all three parts are updated.
            if (hadChanged) {
                broadcastUserStatus(sumStoredStatus());
            }
        }
    }

}
