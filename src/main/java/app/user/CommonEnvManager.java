/*
 * Gives the rest of the app one static entry point for user, VIP, login and device state. Most
 * accessors read or write an integer-keyed slot in the GlobalVariableAccess singleton, and each
 * getter supplies its own default. Several getters fall back to CommonSettingPrefs or
 * YoungModePrefs when the slot is empty or out of range, and a few setters also write those prefs,
 * so the value can be found even when the slot is not set. Identity goes through
 * getUserIdFromSettings and getUserIdTokenName into the login info object from LoginHelper, which
 * getUserId, getToken and getLoginInfo fill in place when login compatibility is on. The VIP
 * predicates are built on getVipTypeLocal and getMusicType, while saveUserData, refreshUserData
 * and clearUserData write the same slots in batches.
 */
package app.user;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import app.account3.BelriVikStateUtils;
import app.bundle.ExtraBundle;
import app.context2.AppState;
import app.model12.ThirdAuthInfo;
import app.core.DeviceInfoProvider;
import app.ringtone.RingtoneUserCache;
import app.trace2.VipLevelMapper;
import ixvezo.Logger2;
import galrelin.JalmeRexUtils;

import com.zaltatro.android.app.entity.KgBluetoothDevice;
import com.zaltatro.android.app.eq.entity.ViperCurrEntity;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.recommend.RecommendPrefs;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.android.useraccount.vippage.VipPrivilegeChecker;
import com.zaltatro.common.business.unicom.entity.UnicomServerStatus;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.network.NetModeControler;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.entity.SVIPAssetsExtInfo;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UserDataUtils;
import com.zaltatro.common.youngmode.YoungModePrefs;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.zaltatro.framework.valrenix.price.entity.VipPriceConfigProtocolEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Every member is static and the slot numbers are shared keys, so two accessors naming the same
 * number touch the same value: slot 145 is written by both setStartupMode and setPlayCount145, and
 * slot 139 is read by both getVipPeriod139 and getLastSyncTime139 and written by setTimestamp139.
 */
public class CommonEnvManager {
    /**
     * Set on the first call to isNetModeEnabled so that the stored network mode is pushed into
     * NetModeControler only once per process; it is volatile so that other threads see the change.
     */
    private static volatile boolean netModeInitialized;

    /**
     * Counter that incrementRequestCount bumps; it is 0 until the first increment.
     */
    public static int getRequestCount() {
        return GlobalVariableAccess.getInstance().getInt(1023, 0);
    }

    public static int getUnicomFailCount() {
        return GlobalVariableAccess.getInstance().getInt(189, 0);
    }

    /**
     * Logged in means getUserId yields a positive id, so this can turn true through getUserId's
     * settings fallback even when the login object starts out empty.
     */
    public static boolean isLoggedIn() {
        return getUserId() > 0L;
    }

    public static void setCount108(int count) {
        GlobalVariableAccess.getInstance().setInt(108, count);
    }

    public static void setCount33(int count) {
        GlobalVariableAccess.getInstance().setInt(33, count);
    }

    /**
     * Resolves the device id once and caches it: an empty slot 126 triggers a DeviceInfoProvider
     * lookup, and its result is written back so later calls skip the lookup. clearDeviceId nulls
     * the slot, which forces a fresh lookup on the next call.
     */
    public static String getDeviceId() {
        String deviceId = GlobalVariableAccess.getInstance().getStringOrDefault(126, "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfoProvider.getDeviceId(AppState.getContext());
            GlobalVariableAccess.getInstance().setString(126, deviceId);
        }
        return deviceId;
    }

    public static boolean isAutoPlayEnabled() {
        return GlobalVariableAccess.getInstance().getBoolean(3, false);
    }

    /**
     * Looks only at slot 8 and skips both the login object and the settings fallbacks, so it can
     * be false while isLoggedIn is true, for example when only the saved settings hold the id.
     */
    public static boolean hasUserId() {
        return GlobalVariableAccess.getInstance().getLong(8, 0L) > 0L;
    }

    public static void setAccessToken(String str) {
        GlobalVariableAccess.getInstance().setString(99, str);
    }

    public static void setFlag10107(boolean z) {
        GlobalVariableAccess.getInstance().setBoolean(10107, z);
    }

    /**
     * Returns -1 until setUnicomTrafficFlag has stored a value in slot 279.
     */
    public static int getUnicomTrafficFlag() {
        return GlobalVariableAccess.getInstance().getInt(279, -1);
    }

    /**
     * A new default UnicomServerStatus is built on every call and handed to the store as the
     * fallback value; setUnicomStatus writes the same slot 4.
     */
    public static UnicomServerStatus getUnicomStatus() {
        return GlobalVariableAccess.getInstance().getUnicomServerStatus(4, new UnicomServerStatus());
    }

    public static boolean isDialogShowing() {
        return GlobalVariableAccess.getInstance().getBoolean(10084, false);
    }

    /** Whether the third-party player (ThirdPlaybackServiceUtil) is playing, in this process. */
    private static volatile boolean thirdPlayerPlaying;

    public static boolean isThirdPlayerPlaying() {
        return thirdPlayerPlaying;
    }

    public static void setThirdPlayerPlaying(boolean playing) {
        thirdPlayerPlaying = playing;
    }

    /** Whether the app is in driving (car) mode, in this process; the driving channel itself is SpecialChannelChecker. */
    private static volatile boolean drivingMode;

    public static boolean isDrivingMode() {
        return drivingMode;
    }

    public static void setDrivingMode(boolean on) {
        drivingMode = on;
    }

    /** Whether the user has chosen elder mode (the stored choice; ElderModeUtils.isElderModeEnabled is the in-memory flag). */
    public static boolean isElderMode() {
        return app.elder.ElderModeUtils.isElderModeSetting();
    }

    /** Whether a run (runner radio) session is on, started or paused. */
    public static boolean isRunningMode() {
        return com.zaltatro.android.netmusic.radio.runner.RunnerManager.isActive();
    }

    /** Whether the reward-ad free listening mode is on (its valid record, as RewardAdObleVelUtils.isFreeModeEnabled). */
    public static boolean isFreeMode() {
        return app.freemode.RewardAdObleVelUtils.isFreeModeEnabled();
    }

    /** The remaining download VIP quota in memory (the download authority zeroes it with the prefs' copy). */
    private static volatile int downloadVipRemain;

    public static void setDownloadVipRemain(int remain) {
        downloadVipRemain = remain;
    }

    /** The player's retry count, kept as KGPlayerManager.setPlayMode2 hands it over, in this process. */
    private static volatile int retryCount;

    public static void setRetryCount(int count) {
        retryCount = count;
    }

    /**
     * Whether this start came from a pull by a third party (KGPlayerManager.canShowNotification logs it as
     * "isPullFromThird"), in this process; nothing in the tree marks such a start, so it stays off.
     */
    private static volatile boolean vipSyncEnabled;

    public static boolean isVipSyncEnabled() {
        return vipSyncEnabled;
    }

    /** Whether a live room page is open, in this process. */
    private static volatile boolean inLiveRoom;

    public static boolean isInLiveRoom() {
        return inLiveRoom;
    }

    public static void setInLiveRoom(boolean in) {
        inLiveRoom = in;
    }

    /**
     * The user authorization ObleVelAuthUtils keeps in memory, in this process: null until it is
     * loaded (or after a reset), "" when loaded and nothing usable was found.
     */
    private static volatile String cachedUserAuthorization;

    public static String getCachedUserAuthorization() {
        return cachedUserAuthorization;
    }

    public static void setCachedUserAuthorization(String authorization) {
        cachedUserAuthorization = authorization;
    }

    /** The name of the multi-track effect last written to the effect data (effect_name), in memory. */
    private static volatile String lastEffectName;

    public static String getLastEffectName() {
        return lastEffectName;
    }

    public static void setLastEffectName(String name) {
        lastEffectName = name;
    }

    /** The sourceId an H5 page passed with its play request, -1 when it gave none; in memory. */
    private static volatile int h5SourceId = -1;

    public static int getH5SourceId() {
        return h5SourceId;
    }

    public static void setH5SourceId(int id) {
        h5SourceId = id;
    }

    /** The current network type, as NetworkUtils.getNetType reads it (0 when offline). */
    public static int getNetworkType() {
        return NetworkUtils.getNetType(AppState.getContext());
    }

    /** The earlier stored value that was replaced, kept in memory. */
    private static volatile int previousValue;

    public static void setPreviousValue(int value) {
        previousValue = value;
    }

    /**
     * Logs the id only when some logging is on, then stores it in slot 81; getDownloadDjMixId
     * reads it back with 0 as the default.
     */
    public static void setDownloadDjMixId(long l) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerLog", "setDownloadDJFileMixId: " + l);
        }
        GlobalVariableAccess.getInstance().setLong(81, l);
    }

    public static void setTipEnabled(boolean z) {
        GlobalVariableAccess.getInstance().setBoolean(10105, z);
    }

    public static String getUnicomPhone() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(188, null);
    }

    /**
     * Reads the id from the timestamp field of the shared login object. When that field is 0,
     * getUserIdFromSettings runs, and a positive result is written into the object only while
     * login compatibility is on. Example: the field is 0 and slot 8 holds 1234. With compatibility
     * on, the field becomes 1234 and later calls return it straight away. With compatibility off,
     * 0 is returned even though slot 8 holds 1234.
     */
    public static long getUserId() {
        ThirdAuthInfo loginInfo = LoginHelper.getInstance().getLoginInfo();
        if (loginInfo.timestamp == 0L) {
            long mUserId = getUserIdFromSettings();
            // Only the in-memory login object changes here; slot 8 and the prefs keep their
            // values.
            if (mUserId > 0L && CommonSettingPrefs.getInstance().isLoginCompatEnabled()) {
                loginInfo.timestamp = mUserId;
            }
        }
        return loginInfo.timestamp;
    }

    public static boolean isMainPlayerResume() {
        return GlobalVariableAccess.getInstance().getBoolean(241, false);
    }

    public static void setVipEntryShown(boolean z) {
        GlobalVariableAccess.getInstance().setBoolean(87, z);
    }

    /**
     * Stored in slot 1, which getLoginType reads with a default of 0; setLoginMode writes a
     * different slot, 2.
     */
    public static void setLoginType(int i) {
        GlobalVariableAccess.getInstance().setInt(1, i);
    }

    public static String getUnicomAccount() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(1014, "");
    }

    /**
     * Tries three sources in order: slot 8; then, only with login compatibility on, the user id
     * saved in CommonSettingPrefs; then the id parsed from the saved login data string. Only a 0
     * moves the lookup on to the next source, so a negative value in slot 8 is returned as it is.
     * With compatibility off, the result is whatever slot 8 holds.
     */
    public static long getUserIdFromSettings() {
        long userId = GlobalVariableAccess.getInstance().getLong(8, 0L);
        if (userId == 0L && CommonSettingPrefs.getInstance().isLoginCompatEnabled()) {
            userId = CommonSettingPrefs.getInstance().getUserId();
            if (userId == 0L) {
                String strUserId = CommonSettingPrefs.getInstance().getLoginData();
                if (!TextUtils.isEmpty(strUserId)) {
                    userId = LoginHelper.getInstance().parseUserId(strUserId);
                }
            }
        }
        return userId;
    }

    public static boolean isCustomEqEnabled() {
        return GlobalVariableAccess.getInstance().getBoolean(10151, false);
    }

    public static void setUnicomTrafficFlag(int n) {
        GlobalVariableAccess.getInstance().setInt(279, n);
    }

    public static void setVipMuteEnabled(boolean z) {
        GlobalVariableAccess.getInstance().setBoolean(10152, z);
    }

    public static boolean isFlag197() {
        return GlobalVariableAccess.getInstance().getBoolean(197, false);
    }

    /**
     * Uses the same adoption rule as getUserId, but the long id is cast to int, which keeps only
     * its low 32 bits.
     */
    @Deprecated
    public static int getUserIdInt() {
        ThirdAuthInfo thirdAuthInfo = LoginHelper.getInstance().getLoginInfo();
        if (thirdAuthInfo.timestamp == 0L) {
            long mUserId = getUserIdFromSettings();
            if (CommonSettingPrefs.getInstance().isLoginCompatEnabled() && mUserId > 0L) {
                thirdAuthInfo.timestamp = mUserId;
            }
        }
        return (int) thirdAuthInfo.timestamp;
    }

    /**
     * True when the music type is 1 to 4, or when the local VIP type is 1 to 4 or 6; a music type
     * of 5 with VIP type 5 gives false.
     */
    public static boolean isMusicOrVipUser() {
        return isUnicomUser() || isSvipUserAnyTier();
    }

    public static void setBackgroundPlayEnabled(boolean b) {
        GlobalVariableAccess.getInstance().setBoolean(40, b);
    }

    /**
     * Normalises the input to 0 or 1, so only exactly 1 counts as valid and values such as 2 or -1
     * are stored as 0. Both slot 1026 and the qmx_vip_valid pref are written, which lets
     * getQmxVipValidInt use the pref as its default when the slot has no value.
     */
    public static void setQmxVipValid(int n) {
        GlobalVariableAccess.getInstance().setInt(1026, n == 1 ? 1 : 0);
        CommonSettingPrefs.getInstance().putInt("qmx_vip_valid", n == 1 ? 1 : 0);
    }

    public static boolean isNewUserGuideShown() {
        return GlobalVariableAccess.getInstance().getBoolean(263, false);
    }

    /**
     * The -1 default marks "no value": any negative slot value sends the read to
     * CommonSettingPrefs, while 0 and above are returned directly. setVipLevel1025 writes both
     * places.
     */
    public static int getVipLevel1025() {
        int vipLevel = GlobalVariableAccess.getInstance().getInt(1025, -1);
        return vipLevel < 0 ? CommonSettingPrefs.getInstance().getVipLevel() : vipLevel;
    }

    /** The user's vip level, as getVipLevel1025 keeps it (its callers' name). */
    public static int getVipLevel() {
        return getVipLevel1025();
    }

    /**
     * Music types 1 to 4 count, while 0 and anything from 5 up do not. Example: getMusicType
     * returning 3 gives true, 5 gives false.
     */
    public static boolean isUnicomUser() {
        int type = getMusicType();
        return type > 0 && type < 5;
    }

    public static void setUnicomPhoneNumber(String str) {
        GlobalVariableAccess.getInstance().setString(188, str);
    }

    /**
     * Stores the opposite of isAutoChargeEnabled, so the first call on an empty slot 128, which
     * reads as false, stores true.
     */
    public static void toggleAutoCharge() {
        boolean z = isAutoChargeEnabled();
        GlobalVariableAccess.getInstance().setBoolean(128, !z);
    }

    public static String getDownloadToken() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(65, "");
    }

    /**
     * Falls back to the saved head URL when slot 10 is empty, and turns a null from either source
     * into "" so that callers always receive a string.
     */
    public static String getUserHeadUrl() {
        String headUrl = GlobalVariableAccess.getInstance().getStringOrDefault(10, "");
        if (TextUtils.isEmpty(headUrl)) {
            headUrl = CommonSettingPrefs.getInstance().getHeadUrl();
        }
        return headUrl != null ? headUrl : "";
    }

    /**
     * Checks the effective music type first, then the persisted music type directly with the same
     * 1-to-4 range. The second check applies even when no user id is found, whereas getMusicType
     * consults the prefs only for a logged-in user.
     */
    public static boolean isUnicomCardActive() {
        if (isUnicomUser()) {
            return true;
        }
        int i2 = CommonSettingPrefs.getInstance().getMusicType();
        return i2 > 0 && i2 < 5;
    }

    public static void setPlayerStyle(int n) {
        GlobalVariableAccess.getInstance().setInt(10082, n);
    }

    /**
     * Flips slot 103 from whatever isDesktopLyricEnabled reads, so the first call on an empty slot
     * turns desktop lyrics on.
     */
    public static void toggleDesktopLyric() {
        boolean z = isDesktopLyricEnabled();
        GlobalVariableAccess.getInstance().setBoolean(103, !z);
    }

    public static boolean isMusicPackOpen() {
        return GlobalVariableAccess.getInstance().getBoolean(170, false);
    }

    /**
     * The cast expects slot 115 to hold a Bundle, as setVipBundle writes it; any other Parcelable
     * stored there would raise a ClassCastException.
     */
    public static Bundle getVipBundle() {
        return (Bundle) GlobalVariableAccess.getInstance().getParcelable(115);
    }

    /**
     * Covers music types 1 and 2, a subset of isUnicomUser's range of 1 to 4.
     */
    public static boolean isSvipCardUser() {
        return getMusicType() > 0 && getMusicType() <= 2;
    }

    public static void setAutoRenewShown(boolean z) {
        GlobalVariableAccess.getInstance().setBoolean(28, z);
    }

    public static void setTrialAvailable(boolean z) {
        GlobalVariableAccess.getInstance().setBoolean(31, z);
    }

    public static String getDjMixIdString() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(217, "");
    }

    /**
     * The null check keeps the return non-null whatever the store hands back for slot 7;
     * clearUserData, for instance, writes null there.
     */
    public static String getUserName() {
        String userName = GlobalVariableAccess.getInstance().getStringOrDefault(7, "");
        return userName != null ? userName : "";
    }

    /**
     * Only local VIP types 1 and 2 qualify, a narrower range than isVipTier's 1 to 4.
     */
    public static boolean isUnicomTrial() {
        int vipType = getVipTypeLocal();
        return vipType == 1 || vipType == 2;
    }

    public static void setUnicomAccount(String str) {
        GlobalVariableAccess.getInstance().setString(1014, str);
    }

    public static void setLikeNotify(boolean z) {
        GlobalVariableAccess.getInstance().setBoolean(20, z);
    }

    public static String getAccessKey() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(106, "");
    }

    public static int getRecentPlayCount() {
        return GlobalVariableAccess.getInstance().getInt(172, 0);
    }

    /**
     * Local VIP types 1 to 4 qualify, so the special type 6 is excluded here, unlike in
     * isUnicomTypeValid.
     */
    public static boolean isVipTier() {
        int vipType = getVipTypeLocal();
        return vipType > 0 && vipType < 5;
    }

    public static void setUserGuid(String str) {
        GlobalVariableAccess.getInstance().setString(198, str);
    }

    /**
     * Stores the value first and then, when logging is on, logs the current server time from
     * SystemUtils together with a stack trace taken from a RuntimeException that is built but
     * never thrown, which shows the calling code.
     */
    public static void setServerTime(long serverTime) {
        GlobalVariableAccess.getInstance().setLong(43, serverTime);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("CommonEnvManagerLog",
                    "setServerTime:" + MsgTimeUtils.formatFullDateTime(SystemUtils.getServerTime()) + "," + Log.getStackTraceString(new RuntimeException()));
        }
    }

    /**
     * Gated by JalmeRexUtils: while that is off the method returns false without reading slot 91,
     * so setVipAdShown has no visible effect.
     */
    public static boolean isVipAdShown() {
        if (!JalmeRexUtils.isJalmeRexEnabled()) {
            return false;
        }
        return GlobalVariableAccess.getInstance().getBoolean(91, false);
    }

    public static int getLoginCount() {
        return GlobalVariableAccess.getInstance().getInt(35, 0);
    }

    public static boolean isHiResEnabled() {
        return GlobalVariableAccess.getInstance().getBoolean(300, false);
    }

    public static void setEqSwitch(boolean z) {
        GlobalVariableAccess.getInstance().setBoolean(209, z);
    }

    public static void setPlayCountLimit(int i) {
        GlobalVariableAccess.getInstance().setInt(114, i);
    }

    public static int getJalmeRexFailCount() {
        return GlobalVariableAccess.getInstance().getInt(110, 0);
    }

    /**
     * Used only when slot 37 is empty. A user outside music types 1 to 4 gets "0" without the
     * prefs being read, and an empty or null saved end time also becomes "0", so the result is
     * never empty.
     */
    private static String getMusicEndTimeFallback() {
        String string;
        if (isUnicomUser()) {
            string = CommonSettingPrefs.getInstance().getMusicEndTime();
        } else {
            string = "";
        }
        return TextUtils.isEmpty(string) ? "0" : string;
    }

    /**
     * Reports true whenever NetModeControler is not in normal mode. The first call seeds special
     * mode from NetworkUtils.getNetMode, where 1 means special; later calls only read the
     * controller and do not read the setting again.
     */
    public static boolean isNetModeEnabled() {
        // The net mode is read from the settings once per process
        if (!netModeInitialized) {
            netModeInitialized = true;
            NetModeControler.getInstance().setSpecialMode(NetworkUtils.getNetMode(AppState.getContext()) == 1);
        }
        return !NetModeControler.getInstance().isNormalMode();
    }

    public static void setPcLoginEnabled(boolean z) {
        GlobalVariableAccess.getInstance().setBoolean(183, z);
    }

    public static void setString214(String str) {
        GlobalVariableAccess.getInstance().setString(214, str);
    }

    public static UnicomServerStatus getUnicomNewStatus() {
        return GlobalVariableAccess.getInstance().getUnicomServerStatus(92, new UnicomServerStatus());
    }

    /** The signed-in user's cylevel (venus) id, as its callers name it: the id getCachedVipTime reads. */
    public static String getCylevelId() {
        return getCachedVipTime();
    }

    /**
     * Slot 1022 wins when it is non-empty, otherwise the value saved in CommonSettingPrefs is
     * returned; setCachedVipTime writes only the slot.
     */
    public static String getCachedVipTime() {
        String cachedTime = GlobalVariableAccess.getInstance().getStringOrDefault(1022, "");
        return TextUtils.isEmpty(cachedTime) ? CommonSettingPrefs.getInstance().getCachedVipTime() : cachedTime;
    }

    /** isLoggedIn, as 38 callers name it. */
    public static boolean isLogin() {
        return isLoggedIn();
    }

    /** The area code the server assigned ("area_code" of requests; "1" when none is stored), as SplashLitePrefs keeps it. */
    public static String getLanguageCode() {
        return com.zaltatro.android.splash.SplashLitePrefs.getInstance().getAreaCode();
    }

    /** Whether a parental (teenager mode) password is set: hasParentalPassword, as its callers name it. */
    public static boolean isParentalPasswordSet() {
        return hasParentalPassword();
    }

    /**
     * A cloud password wins on its own; the deprecated local slot 113 is consulted only when the
     * cloud value is empty. Each log line records only whether a password is present, never its
     * text.
     */
    public static boolean hasParentalPassword() {
        String cloudPwd = getParentalCloudPwd();
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logInfoWithStack("xfeng", "parentalPatternCloudPwd: " + !TextUtils.isEmpty(cloudPwd));
        }
        if (!TextUtils.isEmpty(cloudPwd)) {
            return true;
        }
        String localPwd = getParentalPwdDeprecated();
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logInfoWithStack("xfeng", "parentalPatternPwd:" + !TextUtils.isEmpty(localPwd));
        }
        return !TextUtils.isEmpty(localPwd);
    }

    public static void setNewUserGuideShown(boolean flag) {
        GlobalVariableAccess.getInstance().setBoolean(263, flag);
    }

    /**
     * Stores the session token in slot 13, the first place getUserIdTokenName looks. An empty or
     * null value is still stored, and it is also reported to LoginHelper.
     */
    public static void setSession(String str) {
        GlobalVariableAccess.getInstance().setString(13, str);
        if (TextUtils.isEmpty(str)) {
            LoginHelper.getInstance().reportTokenNull();
        }
    }

    public static int getFlag144() {
        return GlobalVariableAccess.getInstance().getInt(144, -1);
    }

    /**
     * Copies the stored array into a typed array of the same length. Entries that are not
     * KgBluetoothDevice stay null at their index rather than being dropped, so callers must skip
     * nulls, as getFirstBluetoothDevice does. Nothing stored, or an empty array, gives null rather
     * than an empty array.
     */
    public static KgBluetoothDevice[] getBluetoothDevices() {
        Parcelable[] parcelables = GlobalVariableAccess.getInstance().getParcelableArray(11500);
        if (parcelables != null && parcelables.length > 0) {
            KgBluetoothDevice[] devices = new KgBluetoothDevice[parcelables.length];
            int length = parcelables.length;
            for (int i = 0; i < length; i++) {
                Parcelable parcelable = parcelables[i];
                if (parcelable instanceof KgBluetoothDevice) {
                    devices[i] = (KgBluetoothDevice) parcelable;
                }
            }
            return devices;
        }
        return null;
    }

    /**
     * Decides whether the parental password has expired by combining a local period in whole days
     * (int) with a cloud period in days (float), each measured from its own set time in
     * milliseconds. The special values -2, -1 and Integer.MAX_VALUE steer the early exits. After
     * the branches, pwdPeriodCloud and parentalPatternSetDate hold the chosen period and start
     * date. Example: local 7 days set at T, cloud 3 days set at T+1 day, now T+5 days. Local has 2
     * days left and cloud -1 day, so local wins, and T + 7 days is not before now, giving false.
     */
    public static boolean isParentalPatternOverdue() {
        long currentTimeMillis = System.currentTimeMillis();
        int pwdPeriodLocal = CommonSettingPrefs.getInstance().getParentalPwdPeriod();
        float pwdPeriodCloud = YoungModePrefs.getInstance().getCloudPasswordOverdueRemainTime();
        long parentalPatternSetDate = CommonSettingPrefs.getInstance().getParentalPatternSetDate();
        long parentalPatternSetDateCloud = YoungModePrefs.getInstance().getCloudPasswordOverdueSetTime();
        DebugLog.logInfoWithStack("xfeng", "isParentalPatternOverdue: pwdPeriodLocal:" + pwdPeriodLocal + "  pwdPeriodCloud:" + pwdPeriodCloud + "  parentalPatternSetDate:" + parentalPatternSetDate + "  parentalPatternSetDateCloud:" + parentalPatternSetDateCloud);
        // Both sides reporting -2 returns false straight away.
        if (pwdPeriodLocal == -2 && pwdPeriodCloud == -2.0f) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logInfoWithStack("xfeng", "isParentalPatternOverdue:本地和运动都没有设置过密码:----true");
            }
            return false;
        }
        // A local -1 or Integer.MAX_VALUE, or a cloud -1.0, skips all of the date arithmetic and
        // ends in the false at the bottom.
        if (pwdPeriodLocal != -1 && pwdPeriodLocal != Integer.MAX_VALUE && pwdPeriodCloud != -1.0f) {
            // With local at -2 the cloud side is used on its own: its set time replaces the local
            // one, and pwdPeriodCloud already holds the cloud period.
            if (pwdPeriodLocal == -2) {
                parentalPatternSetDate = parentalPatternSetDateCloud;
            } else if (pwdPeriodLocal > 0 && pwdPeriodCloud > 0.0f && parentalPatternSetDate > 0L && parentalPatternSetDateCloud > 0L) {
                long localSurplusTime = pwdPeriodLocal * 86400000L + parentalPatternSetDate - currentTimeMillis;
                double cloudSurplusTime = parentalPatternSetDateCloud + pwdPeriodCloud * 1.0f * 24.0f * 60.0f * 60.0f * 1000.0f - currentTimeMillis;
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logInfoWithStack("xfeng", "isParentalPatternOverdue:localSurplusTime:" + localSurplusTime + "  cloudSurplusTime:" + cloudSurplusTime);
                }
                // Overdue when both sides have run out; if either still has time left, the
                // comparison below picks the one with more time.
                if (localSurplusTime < 0L && cloudSurplusTime < 0.0) {
                    return true;
                }
                // The period with more time left wins
                if (!(localSurplusTime > cloudSurplusTime)) {
                    parentalPatternSetDate = parentalPatternSetDateCloud;
                } else {
                    // The local side won, so its period is copied into pwdPeriodCloud while
                    // parentalPatternSetDate keeps the local set time.
                    pwdPeriodCloud = pwdPeriodLocal;
                }
            } else if (pwdPeriodLocal <= 0 || parentalPatternSetDate <= 0L) {
                parentalPatternSetDate = 0L;
                pwdPeriodCloud = 0.0f;
            } else {
                // Only the local side is usable here (for example when the cloud period is 0), so
                // the local period is paired with the local set time.
                pwdPeriodCloud = pwdPeriodLocal;
            }
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logInfoWithStack("xfeng", "isParentalPatternOverdue   pwdPeriod:" + pwdPeriodCloud + "  setTime" + parentalPatternSetDate);
            }
            // The zeroed pair from the branch above means there is no usable period, so the
            // password counts as not overdue.
            if (pwdPeriodCloud == 0.0f && parentalPatternSetDate == 0L) {
                return false;
            }
            // Overdue when start time + period in days × 86400000 ms falls before now. Example: a
            // period of 2 days set at T is overdue once now passes T + 172800000.
            return pwdPeriodCloud * 1.0f * 24.0f * 60.0f * 60.0f * 1000.0f + parentalPatternSetDate < currentTimeMillis;
        }
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logInfoWithStack("xfeng", "isParentalPatternOverdue:本地或云端为永久:----false");
        }
        return false;
    }

    public static void setUserIdentity(String str) {
        GlobalVariableAccess.getInstance().setString(6, str);
    }

    public static void setFlag10117(int i) {
        GlobalVariableAccess.getInstance().setInt(10117, i);
    }

    public static int getStartupMode() {
        return GlobalVariableAccess.getInstance().getInt(145, -1);
    }

    public static String getVoiceHistoryId() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(10106, "");
    }

    public static boolean isVipMuteEnabled() {
        return GlobalVariableAccess.getInstance().getBoolean(10152, false);
    }

    public static void setMusicpackOnOrOff(boolean flag) {
        GlobalVariableAccess.getInstance().setBoolean(170, flag);
    }

    public static void setCommonLimit1000(int i) {
        GlobalVariableAccess.getInstance().setInt(1000, i);
    }

    public static long getVipPeriod139() {
        return GlobalVariableAccess.getInstance().getLong(139, 0L);
    }

    public static SVIPAssetsExtInfo getSvipAssetsInfo() {
        return GlobalVariableAccess.getInstance().getSvipAssetsExtInfo(271, null);
    }

    /**
     * Requires a logged-in user as well as a stored value of exactly 1; a valid flag left behind
     * after logout does not count.
     */
    public static boolean isQmxVipValid() {
        return isLoggedIn() && getQmxVipValidInt() == 1;
    }

    public static void setDjMixIdString(String str) {
        GlobalVariableAccess.getInstance().setString(217, str);
    }

    public static void setUnicomFailCount(int failCount) {
        GlobalVariableAccess.getInstance().setInt(189, failCount);
    }

    public static String getUserRemark() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(250, "");
    }

    /**
     * Returns the stored end time text as it is; only an empty or null slot 27 turns into "0".
     * getVipExpireTimestamp27 is the variant that converts it to milliseconds.
     */
    public static String getVipEndTime() {
        String vipEndTime = GlobalVariableAccess.getInstance().getStringOrDefault(27, null);
        return TextUtils.isEmpty(vipEndTime) ? "0" : vipEndTime;
    }

    public static boolean isOnlineLyricsAllowed() {
        return GlobalVariableAccess.getInstance().getBoolean(248, true);
    }

    public static void setAccessKeyValue(String str) {
        GlobalVariableAccess.getInstance().setString(106, str);
    }

    public static void setFreeVipShown(boolean z) {
        GlobalVariableAccess.getInstance().setBoolean(208, z);
    }

    public static int getSpecialFlag64() {
        return GlobalVariableAccess.getInstance().getInt(64, 0);
    }

    /**
     * Falls back to getUnicomCardCodeFallback when slot 1005 is empty, and that fallback never
     * returns an empty string, so the result is always non-empty.
     */
    public static String getCurrentLoginCode() {
        String code = GlobalVariableAccess.getInstance().getStringOrDefault(1005, null);
        if (TextUtils.isEmpty(code)) {
            code = getUnicomCardCodeFallback();
        }
        return code;
    }

    public static boolean isCoverEnabled() {
        return GlobalVariableAccess.getInstance().getBoolean(137, false);
    }

    public static void setVipAdShown(boolean flag) {
        GlobalVariableAccess.getInstance().setBoolean(91, flag);
    }

    public static void setAutoPlayEnabled(boolean b) {
        GlobalVariableAccess.getInstance().setBoolean(3, b);
    }

    public static boolean isFlag155() {
        return GlobalVariableAccess.getInstance().getBoolean(155, false);
    }

    /**
     * Reads the saved login code only for music types 1 to 4; every other user, and an empty saved
     * code, gets "0".
     */
    private static String getUnicomCardCodeFallback() {
        String cardCode;
        if (isUnicomUser()) {
            cardCode = CommonSettingPrefs.getInstance().getCurrentLoginCode();
        } else {
            cardCode = "";
        }
        return TextUtils.isEmpty(cardCode) ? "0" : cardCode;
    }

    /**
     * Slot 31 is the same one that setTrialAvailable writes, so marking the trial as available
     * also turns this true; SystemUtils can force it on regardless of the slot.
     */
    public static boolean isUnicomLoginEnabled() {
        return GlobalVariableAccess.getInstance().getBoolean(31, false) || SystemUtils.isUnicomLoginForced();
    }

    public static void setJalmeRexFailCount(int i) {
        GlobalVariableAccess.getInstance().setInt(110, i);
    }

    public static void setUnicomStatus(UnicomServerStatus unicomServerStatus) {
        GlobalVariableAccess.getInstance().setUnicomServerStatus(4, unicomServerStatus);
    }

    public static String getDeviceNo() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(66, "");
    }

    /**
     * Passes true to BelriVikStateUtils.getVipInfo and returns the VIP user type from the result;
     * any exception reaches the caller, which is what getVipUserTypeSafe absorbs.
     */
    public static int getVipUserType() {
        return BelriVikStateUtils.getVipInfo(true).getVipUserType();
    }

    /** The same vip user type as getVipUserType (request bodies send it as vip_user_type). */
    public static int getVipUserType2() {
        return getVipUserType();
    }

    public static boolean isPlaybackFlag278() {
        return GlobalVariableAccess.getInstance().getBoolean(278, false);
    }

    public static void setUnicomNewStatus(UnicomServerStatus unicomServerStatus) {
        GlobalVariableAccess.getInstance().setUnicomServerStatus(92, unicomServerStatus);
    }

    public static void setLoginMode(int i) {
        GlobalVariableAccess.getInstance().setInt(2, i);
    }

    public static long getVipPeriodEnd() {
        return GlobalVariableAccess.getInstance().getLong(1020, 0L);
    }

    /**
     * Catches Throwable, Errors included, and turns any failure into -1, so callers always receive
     * a number.
     */
    public static int getVipUserTypeSafe() {
        try {
            return getVipUserType();
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * Anything above 2 counts, including 5 and higher values that isUnicomUser rejects.
     */
    public static boolean isHighMusicType() {
        return getMusicType() > 2;
    }

    public static void setVipSwitch86(boolean z) {
        GlobalVariableAccess.getInstance().setBoolean(86, z);
    }

    public static String getMainActivityTipDialogName() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(10137, "unknow");
    }

    /**
     * Converts the begin time stored as "yyyy-MM-dd HH:mm:ss" text into epoch milliseconds written
     * as decimal text, parsed in the device's default time zone. A null or empty slot gives "0",
     * and text that does not parse comes back unchanged, so callers may receive either form.
     */
    public static String getVipStartTimestamp() {
        String str = GlobalVariableAccess.getInstance().getStringOrDefault(26, null);
        if (str != null && !"".equals(str)) {
            // SimpleDateFormat keeps mutable parse state, so every call builds its own instance
            // instead of sharing one.
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                str = String.valueOf(simpleDateFormat.parse(str).getTime());
            } catch (ParseException e) {
                // a value that is not a date is returned unchanged
            }
        } else {
            str = "0";
        }
        return str;
    }

    /**
     * Passes getVipUserType to VipPrivilegeChecker, so any exception from BelriVikStateUtils
     * reaches the caller here as well.
     */
    public static boolean isVipLevelUser() {
        return VipPrivilegeChecker.isVipLevel(getVipUserType());
    }

    /**
     * Slot 145 is shared with setPlayCount145, so each call overwrites the other's value;
     * getStartupMode returns whichever ran last, or -1 if neither has run.
     */
    public static void setStartupMode(int i) {
        GlobalVariableAccess.getInstance().setInt(145, i);
    }

    /** Slot 145 holds the chosen lyric font id (the font panels write it under this name). */
    public static void setPlayCount145(int fontId) {
        setStartupMode(fontId);
    }

    /**
     * Reads the old id before overwriting slot 8 so that SystemUtils.onUserIdChanged fires only
     * when the id actually changes. The ringtone cache is updated on every call, including repeats
     * of the same id.
     */
    public static void setUserId(long userId) {
        long oldUserId = GlobalVariableAccess.getInstance().getLong(8, 0L);
        GlobalVariableAccess.getInstance().setLong(8, userId);
        RingtoneUserCache.saveUserId(userId);
        if (userId != oldUserId) {
            SystemUtils.onUserIdChanged();
        }
    }

    public static int getLoginTimes46() {
        return GlobalVariableAccess.getInstance().getInt(46, 0);
    }

    /**
     * Unlike getVipStartTimestamp, this returns the text in slot 24 unconverted; a null or empty
     * value becomes "0".
     */
    public static String getVipBeginTime24() {
        String vipBeginTime = GlobalVariableAccess.getInstance().getStringOrDefault(24, null);
        return (vipBeginTime == null || "".equals(vipBeginTime)) ? "0" : vipBeginTime;
    }

    /**
     * Only local VIP type 6 qualifies; isUnicomSvipRole adds a check of bit 2 of the EQ flag on
     * top.
     */
    public static boolean isSpecialVipType() {
        return getVipTypeLocal() == 6;
    }

    public static void setUnicomTimeStamp140(long j) {
        GlobalVariableAccess.getInstance().setLong(140, j);
    }

    /**
     * Writes the slot and the prefs together so that getVipLevel1025 finds the value either way.
     */
    public static void setVipLevel1025(int vipLevel) {
        GlobalVariableAccess.getInstance().setInt(1025, vipLevel);
        CommonSettingPrefs.getInstance().setVipLevel(vipLevel);
    }

    public static int getLoginTimes47() {
        return GlobalVariableAccess.getInstance().getInt(47, 0);
    }

    public static ViperCurrEntity getViperCurrEntity211() {
        return (ViperCurrEntity) GlobalVariableAccess.getInstance().getParcelable(211);
    }

    /**
     * When getVipTypeLocal still returns the 65530 default, the saved type string is parsed
     * instead, unless it is exactly "0". This lookup runs whether or not a user is logged in, and
     * only type 6 gives true.
     */
    public static boolean isUnicomSomething() {
        int i = getVipTypeLocal();
        // 65530 marks a vip type that has not been stored yet
        if (i == 65530) {
            String flag = CommonSettingPrefs.getInstance().getVipTypeString();
            if (!"0".equals(flag)) {
                i = Integer.valueOf(flag);
            }
        }
        return i == 6;
    }

    public static void setFlag70(int i) {
        GlobalVariableAccess.getInstance().setInt(70, i);
    }

    /**
     * Slot 10 is the one getUserHeadUrl reads first. A non-empty URL is also copied into
     * RecommendPrefs, while an empty one clears the slot and leaves that copy alone.
     */
    public static void setPreUserHeadUrl(String str) {
        GlobalVariableAccess.getInstance().setString(10, str);
        if (!TextUtils.isEmpty(str)) {
            RecommendPrefs.getInstance().putString("KEY_PREUSER_HEAD_URL", str);
        }
    }

    /**
     * Slot 37 wins when it is non-empty; otherwise getMusicEndTimeFallback supplies a value that
     * is never empty.
     */
    public static String getMusicEndTime() {
        String endTime = GlobalVariableAccess.getInstance().getStringOrDefault(37, null);
        return TextUtils.isEmpty(endTime) ? getMusicEndTimeFallback() : endTime;
    }

    /** Name of the spectrum the progress bar shows (ProgressSpectrumHelper's title); none is chosen in this process yet. */
    private static volatile String progressSpectrum;

    public static String getProgressSpectrum() {
        return progressSpectrum;
    }

    public static ViperCurrEntity getViperCurrEntity232() {
        return (ViperCurrEntity) GlobalVariableAccess.getInstance().getParcelable(232);
    }

    /**
     * The 65530 default is treated as 0. Type 6 qualifies on its own; any other positive type also
     * needs a positive music type. Examples: type 3 with music type 0 gives false, type 3 with
     * music type 2 gives true, type 6 with music type 0 gives true.
     */
    public static boolean isVipUserValid() {
        int i = getVipTypeLocal();
        if (i == 65530) {
            i = 0;
        }
        return i == 6 || i > 0 && getMusicType() > 0;
    }

    public static void setDialogShowing251(boolean z) {
        GlobalVariableAccess.getInstance().setBoolean(251, z);
    }

    public static void setVipBundle(Bundle bundle) {
        GlobalVariableAccess.getInstance().setParcelable(115, bundle);
    }

    /**
     * Read-then-write increment of slot 32, starting from 0 when the slot is empty.
     */
    public static void incrementCount32() {
        int n32 = GlobalVariableAccess.getInstance().getInt(32, 0);
        GlobalVariableAccess.getInstance().setInt(32, n32 + 1);
    }

    public static int getVipStatus() {
        return GlobalVariableAccess.getInstance().getInt(79, 0);
    }

    /**
     * Same conversion as getVipStartTimestamp but for slot 27: date text becomes epoch
     * milliseconds as text, empty becomes "0", and text that does not parse is returned as stored.
     */
    public static String getVipExpireTimestamp27() {
        String vipEndTime = GlobalVariableAccess.getInstance().getStringOrDefault(27, null);
        if (TextUtils.isEmpty(vipEndTime)) {
            vipEndTime = "0";
        } else {
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                vipEndTime = String.valueOf(simpleDateFormat.parse(vipEndTime).getTime());
            } catch (ParseException e) {
                // a value that is not a date is returned unchanged
            }
        }
        return vipEndTime;
    }

    /** A VIP of the music kind: a paid state or VIP listening (BelriVikStateUtils.isActive). */
    public static boolean isVipFlagFlag() {
        return BelriVikStateUtils.isActive();
    }

    /** VIP listening: the listen membership has not ended. */
    public static boolean isVipListen() {
        return BelriVikStateUtils.isVipListen();
    }

    /** A super VIP (flag 16 on the user's VIP type). */
    public static boolean isSuperVip() {
        return BelriVikStateUtils.isFeeStateEnabled();
    }

    /** A VIP user: the valid VIP check (isVipUserValid). */
    public static boolean isVip() {
        return isVipUserValid();
    }

    /** An SVIP user: the super VIP check (isSuperVip). */
    public static boolean isSvip() {
        return isSuperVip();
    }

    /** The user's stored VIP type (getVipTypeLocal; request bodies send it as vip_type). */
    public static int getVipType() {
        return getVipTypeLocal();
    }

    public static boolean isSuperVipV2() {
        return isSuperVip();
    }

    public static boolean isSuperVipLevelUser() {
        return VipPrivilegeChecker.isSuperVipLevel(getVipUserType());
    }

    public static void setUserRemark(String str) {
        GlobalVariableAccess.getInstance().setString(250, str);
    }

    public static void setUserName(String str) {
        GlobalVariableAccess.getInstance().setString(7, str);
    }

    /**
     * Volatile so that the double-checked creation below publishes the finished string to other
     * threads.
     */
    private static volatile String easyTraceSessionId;

    /**
     * The session the data collector's records are sent under, with getRequestCount as their
     * sequence: made once per process.
     */
    public static String getEasyTraceSessionID() {
        // The outer null check avoids taking the lock once the id exists; the inner check stops a
        // thread that waited on the lock from replacing an id another thread just made. With the
        // hyphens removed, the UUID text is 32 hex characters.
        if (easyTraceSessionId == null) {
            synchronized (CommonEnvManager.class) {
                if (easyTraceSessionId == null) {
                    easyTraceSessionId = java.util.UUID.randomUUID().toString().replace("-", "");
                }
            }
        }
        return easyTraceSessionId;
    }

    /**
     * Read-then-write increment of slot 1023, the counter that getRequestCount reports.
     */
    public static void incrementRequestCount() {
        int count = GlobalVariableAccess.getInstance().getInt(1023, 0);
        GlobalVariableAccess.getInstance().setInt(1023, count + 1);
    }

    /**
     * Slot 39 wins when VipLevelMapper accepts it. Otherwise, and only for a logged-in user, a
     * valid saved music type replaces it. If neither is valid, the invalid slot value is returned
     * unchanged, not 0. The getUserId call can fill the login object as a side effect.
     */
    public static int getMusicType() {
        int musicType = GlobalVariableAccess.getInstance().getInt(39, 0);
        if (!VipLevelMapper.isValidLevel(musicType) && getUserId() > 0L) {
            int savedType = CommonSettingPrefs.getInstance().getMusicType();
            if (VipLevelMapper.isValidLevel(savedType)) {
                musicType = savedType;
            }
        }
        return musicType;
    }

    /**
     * Same pattern as getMusicType, but with isPaidLevel and a default of 65530. The saved type is
     * text, so a non-numeric value throws inside Integer.valueOf; the exception is printed and the
     * slot value is kept.
     */
    public static int getVipTypeLocal() {
        int vipType = GlobalVariableAccess.getInstance().getInt(25, 65530);
        if (!VipLevelMapper.isPaidLevel(vipType) && getUserId() > 0L) {
            String unicomVipTypeL = CommonSettingPrefs.getInstance().getVipTypeString();
            try {
                int tmpType = Integer.valueOf(unicomVipTypeL);
                if (VipLevelMapper.isPaidLevel(tmpType)) {
                    vipType = tmpType;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vipType;
    }

    /**
     * Accepts local VIP types 1 to 4 and 6, as isUnicomTypeValid defines them.
     */
    public static boolean isSvipUserAnyTier() {
        return isUnicomTypeValid(getVipTypeLocal());
    }

    public static void setNoAdFlag221(boolean flag) {
        GlobalVariableAccess.getInstance().setBoolean(221, flag);
    }

    public static void setRecentPlayCount(int count) {
        GlobalVariableAccess.getInstance().setInt(172, count);
    }

    /**
     * Logs the new count before storing it in slot 110; the count starts from
     * getJalmeRexFailCount's default of 0.
     */
    public static void incrementJalmeRexFailCount() {
        int c = getJalmeRexFailCount() + 1;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("JalmeRexDowngradeMgr", "failCount:" + c);
        }
        GlobalVariableAccess.getInstance().setInt(110, c);
    }

    public static boolean isAutoChargeEnabled() {
        return GlobalVariableAccess.getInstance().getBoolean(128, false);
    }

    /**
     * A null or empty slot 36 reads as "0", which is also the value clearUserData writes there.
     */
    public static String getSomeMemo() {
        String memo = GlobalVariableAccess.getInstance().getStringOrDefault(36, null);
        return TextUtils.isEmpty(memo) ? "0" : memo;
    }

    /**
     * Examples: 0 gives false, 3 gives true, 5 gives false, 6 gives true, 7 gives false.
     */
    public static boolean isUnicomTypeValid(int i) {
        return (i > 0 && i < 5) || i == 6;
    }

    public static void setSpecialFlag64(int flag) {
        GlobalVariableAccess.getInstance().setInt(64, flag);
    }

    /**
     * Writes the first argument to slot 173 and then the second to slot 174.
     */
    public static void setUnicomStatusPair(int i, int i2) {
        GlobalVariableAccess.getInstance().setInt(173, i);
        GlobalVariableAccess.getInstance().setInt(174, i2);
    }

    /**
     * Increments slot 189 from getUnicomFailCount and logs the new count when logging is on;
     * setUnicomFailCount can reset it.
     */
    public static void incrementUnicomFailCount() {
        int failCount = getUnicomFailCount() + 1;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("UnicomDowngradeMgr", "failCount:" + failCount);
        }
        GlobalVariableAccess.getInstance().setInt(189, failCount);
    }

    public static boolean isDesktopLyricEnabled() {
        return GlobalVariableAccess.getInstance().getBoolean(103, false);
    }

    /**
     * Writes identity, VIP status and the valid flag, but not VIP type slot 25, music type slot 39
     * or any time slots, so predicates built on getVipTypeLocal and getMusicType keep their
     * earlier values.
     */
    public static void saveUserDataMinimal(UserData userData) {
        if (userData != null) {
            GlobalVariableAccess.getInstance().setLong(8, userData.getUserid());
            GlobalVariableAccess.getInstance().setString(7, userData.getUserName());
            GlobalVariableAccess.getInstance().setString(9, userData.getNickname());
            GlobalVariableAccess.getInstance().setString(10, userData.getHeadUrl());
            GlobalVariableAccess.getInstance().setInt(79, userData.getVipStatus());
            // Slot 23 is derived: VIP types 0 and 5 count as not VIP, every other value, including
            // 6, as VIP. saveUserData and refreshUserData use the same rule.
            GlobalVariableAccess.getInstance().setBoolean(23, userData.getVipType() != 0 && userData.getVipType() != 5);
            setQmxVipValid(userData.getQmxVipValid());
            RingtoneUserCache.saveUserId(userData.getUserid());
        }
    }

    /**
     * Needs both local VIP type 6 and bit 2 of the EQ flag read from CommonSettingPrefs.
     */
    public static boolean isUnicomSvipRole() {
        return isSpecialVipType() && isVipFlagBit2();
    }

    public static void setDeviceNo(String str) {
        GlobalVariableAccess.getInstance().setString(66, str);
    }

    public static void setCachedVipTime(String s) {
        GlobalVariableAccess.getInstance().setString(1022, s);
    }

    /**
     * Runs only while the vipInfoDiff switch is off. It compares six stored values with the
     * incoming data and marks the data with setDiff(true) on the first mismatch; the || chain
     * skips the remaining reads once a difference is found. It never clears an earlier mark. An
     * empty slot 25 reads as 0 here, not 65530, so incoming type 0 matches it.
     */
    public static void checkVipInfoDiff(UserData userData) {
        if (userData != null) {
            if (!FeeFunctionConfigUtils.isVipSwitchOn("vipInfoDiff")) {
                boolean vip_status = userData.getVipType() != 0 && userData.getVipType() != 5;
                boolean diff;
                diff = GlobalVariableAccess.getInstance().getBoolean(23, false) != vip_status;
                diff = diff || GlobalVariableAccess.getInstance().getInt(25, 0) != userData.getVipType();
                diff = diff || GlobalVariableAccess.getInstance().getInt(39, 0) != userData.getMusicType();
                diff = diff || !SystemUtils.textEquals(GlobalVariableAccess.getInstance().getStringOrDefault(27, ""), userData.getVipEndTime());
                diff = diff || !SystemUtils.textEquals(GlobalVariableAccess.getInstance().getStringOrDefault(37, ""), userData.getMusicEndTime());
                diff = diff || !SystemUtils.textEquals(GlobalVariableAccess.getInstance().getStringOrDefault(1005, ""), userData.getCurrentLoginCode());
                if (diff) {
                    userData.setDiff(true);
                }
            }
        }
    }

    /**
     * Slot 9, written by setNickname and by the user-data save methods; "" when empty.
     */
    public static String getNickname() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(9, "");
    }

    /** The signed-in user's name as shown to others (the nickname); "" when none. */
    public static String getUserRealName9() {
        return getNickname();
    }

    /** The signed-in user's nickname; "" when none. */
    public static String getUserNickname() {
        return getNickname();
    }

    /**
     * Only exactly 1 in slot 94 counts; 0, the default, and any other value give false.
     */
    public static boolean isFlag94Enabled() {
        return getFlag94() == 1;
    }

    public static boolean isNoAdFlag221() {
        return GlobalVariableAccess.getInstance().getBoolean(221, false);
    }

    public static void setVipPeriodEnd(long l) {
        GlobalVariableAccess.getInstance().setLong(1020, l);
    }

    public static void setSvipAssetsInfo(SVIPAssetsExtInfo sVIPAssetsExtInfo) {
        GlobalVariableAccess.getInstance().setSvipAssetsExtInfo(271, sVIPAssetsExtInfo);
    }

    /**
     * Nulling the slot makes the next getDeviceId call run the DeviceInfoProvider lookup again.
     */
    public static void clearDeviceId() {
        GlobalVariableAccess.getInstance().setString(126, null);
    }

    public static int getFlowCount21() {
        return GlobalVariableAccess.getInstance().getInt(21, 0);
    }

    public static boolean isFlag112() {
        return GlobalVariableAccess.getInstance().getBoolean(112, false);
    }

    /**
     * The cast keeps the low 32 bits: 4294967297L becomes 1, and 2147483648L becomes -2147483648.
     */
    @Deprecated
    public static int toIntDeprecated(long j) {
        return (int) j;
    }

    public static void setFlag17(boolean z) {
        GlobalVariableAccess.getInstance().setBoolean(17, z);
    }

    public static void setCount1003(int count) {
        GlobalVariableAccess.getInstance().setInt(1003, count);
    }

    /**
     * Full write of a fetched user: identity, VIP and music fields, login codes and extra strings
     * each go into their own slot, then the ringtone cache is updated. Slot 29 is reset to false
     * on every save. Unlike refreshUserData, it neither runs checkVipInfoDiff nor touches
     * auto-charge status; unlike saveUserDataMinimal, it fills slots 25 and 39, which
     * getVipTypeLocal and getMusicType read first.
     */
    public static void saveUserData(UserData data) {
        if (data != null) {
            GlobalVariableAccess.getInstance().setLong(8, data.getUserid());
            GlobalVariableAccess.getInstance().setString(7, data.getUserName());
            GlobalVariableAccess.getInstance().setString(9, data.getNickname());
            GlobalVariableAccess.getInstance().setString(10, data.getHeadUrl());
            GlobalVariableAccess.getInstance().setBoolean(23, data.getVipType() != 0 && data.getVipType() != 5);
            GlobalVariableAccess.getInstance().setInt(25, data.getVipType());
            setQmxVipValid(data.getQmxVipValid());
            GlobalVariableAccess.getInstance().setString(11, data.getRemarkPhone());
            GlobalVariableAccess.getInstance().setString(12, data.getUserCode());
            GlobalVariableAccess.getInstance().setString(26, data.getVipBeginTime());
            GlobalVariableAccess.getInstance().setString(27, data.getVipEndTime());
            // Concatenating with "" turns whatever getVipBeginTime24 returns into a String before
            // it is stored in slot 24.
            GlobalVariableAccess.getInstance().setString(24, "" + data.getVipBeginTime24());
            GlobalVariableAccess.getInstance().setString(30, data.getString30());
            GlobalVariableAccess.getInstance().setBoolean(29, false);
            GlobalVariableAccess.getInstance().setInt(39, data.getMusicType());
            GlobalVariableAccess.getInstance().setString(38, data.getMusicBeginTime());
            GlobalVariableAccess.getInstance().setString(37, data.getMusicEndTime());
            GlobalVariableAccess.getInstance().setString(1004, data.getLoginCode1004());
            GlobalVariableAccess.getInstance().setString(1005, data.getCurrentLoginCode());
            GlobalVariableAccess.getInstance().setInt(79, data.getVipStatus());
            GlobalVariableAccess.getInstance().setInt(118, data.getCount118());
            GlobalVariableAccess.getInstance().setString(119, data.getString119());
            GlobalVariableAccess.getInstance().setString(120, data.getString120());
            GlobalVariableAccess.getInstance().setString(218, data.getNftBcCode());
            GlobalVariableAccess.getInstance().setString(219, data.getToyAvatar());
            RingtoneUserCache.saveUserId(data.getUserid());
        }
    }

    public static String getParentalCloudPwd() {
        // Slot 181 lives in memory only; after a restart the copy saved with it in the young-mode prefs holds it.
        String pwd = GlobalVariableAccess.getInstance().getStringOrDefault(181, "");
        return TextUtils.isEmpty(pwd) ? YoungModePrefs.getInstance().getParentalPatternPwdCloud() : pwd;
    }

    public static boolean isFlag111() {
        return GlobalVariableAccess.getInstance().getBoolean(111, false);
    }

    public static boolean isFlag122() {
        return GlobalVariableAccess.getInstance().getBoolean(122, false);
    }

    public static void setDialogShowing(boolean z) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zhpu_player_touch", "dialog " + z);
        }
        GlobalVariableAccess.getInstance().setBoolean(10084, z);
    }

    /**
     * Clamps negatives to 0 before storing: -3 becomes 0, and 5 stays 5.
     */
    public static void setCurrLoginUserCount(int i) {
        int count = i <= 0 ? 0 : i;
        GlobalVariableAccess.getInstance().setInt(35, count);
    }

    /**
     * Updates only the VIP and music part of the user; id, names, head URL and slot 29 are left
     * alone. checkVipInfoDiff has to run before the writes because it compares against these very
     * slots, and afterwards it would find them equal. Auto-charge status goes through
     * refreshAutoChargeStatus, which writes the prefs as well.
     */
    public static void refreshUserData(UserData userData) {
        if (userData != null) {
            boolean vip_status = userData.getVipType() != 0 && userData.getVipType() != 5;
            checkVipInfoDiff(userData);
            GlobalVariableAccess.getInstance().setBoolean(23, vip_status);
            GlobalVariableAccess.getInstance().setInt(25, userData.getVipType());
            refreshAutoChargeStatus(userData.getAutoChargeStatus());
            GlobalVariableAccess.getInstance().setString(26, userData.getVipBeginTime());
            GlobalVariableAccess.getInstance().setString(27, userData.getVipEndTime());
            GlobalVariableAccess.getInstance().setString(24, "" + userData.getVipBeginTime24());
            GlobalVariableAccess.getInstance().setInt(39, userData.getMusicType());
            GlobalVariableAccess.getInstance().setString(38, userData.getMusicBeginTime());
            GlobalVariableAccess.getInstance().setString(37, userData.getMusicEndTime());
            GlobalVariableAccess.getInstance().setString(1004, userData.getLoginCode1004());
            GlobalVariableAccess.getInstance().setString(1005, userData.getCurrentLoginCode());
            GlobalVariableAccess.getInstance().setInt(118, userData.getCount118());
            GlobalVariableAccess.getInstance().setString(119, userData.getString119());
            GlobalVariableAccess.getInstance().setString(120, userData.getString120());
        }
    }

    /**
     * Returns the larger of the local period (an int widened to float) and the cloud period.
     * Example: local 7 and cloud 3.5 give 7.0; both at -2 give -2.0.
     */
    public static float getMaxPwdPeriod() {
        int localPwdPeriod = CommonSettingPrefs.getInstance().getParentalPwdPeriod();
        float cloudPwdPeriod = YoungModePrefs.getInstance().getCloudPasswordOverdueRemainTime();
        float localPeriod = localPwdPeriod;
        return localPeriod > cloudPwdPeriod ? localPeriod : cloudPwdPeriod;
    }

    /**
     * Bit 0 of the EQ flag from CommonSettingPrefs; isVipFlagBit2 tests bit 1. Example: a flag of
     * 3 sets both, a flag of 2 sets only the second.
     */
    public static boolean isVipFlagBit1() {
        return (getEqFlag() & 1) != 0;
    }

    public static boolean isFlag121() {
        return GlobalVariableAccess.getInstance().getBoolean(121, false);
    }

    public static void setMainActivityTipDialogName(String str) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zhpu_player_touch", "setMainActivityTipDialogShowingName: " + str);
        }
        GlobalVariableAccess.getInstance().setString(10137, str);
    }

    public static void setViperCurrEntity(ViperCurrEntity value) {
        GlobalVariableAccess.getInstance().setParcelable(211, value);
    }

    public static int getDeviceTypeFlag265() {
        return GlobalVariableAccess.getInstance().getInt(265, 1);
    }

    /**
     * Returns the later of the local and cloud set times, taking the cloud one on a tie.
     */
    public static long getMaxSetDate() {
        long parentalPatternSetDate = CommonSettingPrefs.getInstance().getParentalPatternSetDate();
        long parentalPatternSetDateCloud = YoungModePrefs.getInstance().getCloudPasswordOverdueSetTime();
        return parentalPatternSetDate <= parentalPatternSetDateCloud ? parentalPatternSetDateCloud : parentalPatternSetDate;
    }

    public static boolean isVipFlagBit2() {
        return (getEqFlag() & 2) != 0;
    }

    /**
     * Writes slot 49 and the VIP_AUTO_STATUS pref together. clearUserData sets both to -1, which
     * is also getAutoChargeStatus's default.
     */
    public static void refreshAutoChargeStatus(int autoChargeStatus) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("CommonEnvManager", "refreshAutoChargeStatus " + autoChargeStatus);
        }
        GlobalVariableAccess.getInstance().setInt(49, autoChargeStatus);
        CommonSettingPrefs.getInstance().putInt("VIP_AUTO_STATUS", autoChargeStatus);
    }

    public static void setMainPlayerResume(boolean needResume) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ThirdPlay", "setMainPlayerNeedResumePlay: " + needResume);
        }
        GlobalVariableAccess.getInstance().setBoolean(241, needResume);
    }

    public static void setViperCurrEntity232(ViperCurrEntity value) {
        GlobalVariableAccess.getInstance().setParcelable(232, value);
    }

    public static int getEqFlag() {
        return CommonSettingPrefs.getInstance().getEqFlag();
    }

    @Deprecated
    public static String getParentalPwdDeprecated() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(113, "");
    }

    public static boolean isFlag16() {
        return GlobalVariableAccess.getInstance().getBoolean(16, false);
    }

    /**
     * A null argument resets both slots, months to 0 and the activation text to ""; the JSON dump
     * is built only while debugging is on.
     */
    public static void refreshFlexiBundleData(VipPriceConfigProtocolEntity.FlexiBundalData flexiBundalData) {
        if (DebugLog.isDebugEnabled()) {
            Logger2.logForce("VipFlexiCardInfoUtil", "refreshFlexiBundleData flexiBundleData = " + JsonUtils2.toJson(flexiBundalData));
        }
        int leftMonths = 0;
        if (flexiBundalData != null) {
            leftMonths = flexiBundalData.getLeft_months();
        }
        GlobalVariableAccess.getInstance().setInt(293, leftMonths);
        String lastActivateAt = "";
        if (flexiBundalData != null) {
            lastActivateAt = flexiBundalData.getLast_activate_at();
        }
        GlobalVariableAccess.getInstance().setString(294, lastActivateAt);
    }

    public static void setFlag171(boolean z) {
        GlobalVariableAccess.getInstance().setBoolean(171, z);
    }

    public static void setSomeMemo(String s) {
        GlobalVariableAccess.getInstance().setString(36, s);
    }

    public static int getFlag127() {
        return GlobalVariableAccess.getInstance().getInt(127, 0);
    }

    public static boolean isFlag29() {
        return GlobalVariableAccess.getInstance().getBoolean(29, false);
    }

    public static boolean isBluetoothConnected() {
        return GlobalVariableAccess.getInstance().getBoolean(10133, false);
    }

    /**
     * Logout reset. The login object is cleared first and the stored id is zeroed. Identity
     * strings become null; codes and the memo become "0", which their getters also return for
     * empty slots. Auto-charge status becomes -1 in both the slot and the prefs. VIP type slot 25
     * is set to 0 rather than the 65530 default.
     */
    public static void clearUserData() {
        LoginHelper.getInstance().clearLoginInfo();
        RingtoneUserCache.saveUserId(0L);
        GlobalVariableAccess.getInstance().setLong(8, 0L);
        GlobalVariableAccess.getInstance().setString(13, null);
        GlobalVariableAccess.getInstance().setString(7, null);
        GlobalVariableAccess.getInstance().setString(9, null);
        GlobalVariableAccess.getInstance().setString(10, null);
        GlobalVariableAccess.getInstance().setString(11, null);
        GlobalVariableAccess.getInstance().setString(12, null);
        GlobalVariableAccess.getInstance().setBoolean(23, false);
        GlobalVariableAccess.getInstance().setBoolean(28, false);
        GlobalVariableAccess.getInstance().setInt(25, 0);
        setQmxVipValid(0);
        GlobalVariableAccess.getInstance().setInt(49, -1);
        GlobalVariableAccess.getInstance().setInt(291, -1);
        CommonSettingPrefs.getInstance().putInt("VIP_AUTO_STATUS", -1);
        GlobalVariableAccess.getInstance().setBoolean(29, false);
        GlobalVariableAccess.getInstance().setString(36, "0");
        GlobalVariableAccess.getInstance().setInt(35, 0);
        GlobalVariableAccess.getInstance().setInt(39, 0);
        GlobalVariableAccess.getInstance().setInt(79, 0);
        GlobalVariableAccess.getInstance().setInt(118, 0);
        GlobalVariableAccess.getInstance().setString(1004, "0");
        GlobalVariableAccess.getInstance().setString(1005, "0");
        GlobalVariableAccess.getInstance().setInt(293, 0);
        GlobalVariableAccess.getInstance().setString(294, null);
        // With the disable switch on, VIP and music begin and end times survive logout in both the
        // slots and the prefs.
        if (!FeeFunctionConfigUtils.isDisableClearVipExpire()) {
            Logger2.logForce("CommonEnvManager", "removeVipExpireTime");
            GlobalVariableAccess.getInstance().setString(26, "0");
            GlobalVariableAccess.getInstance().setString(27, "0");
            GlobalVariableAccess.getInstance().setString(38, "0");
            GlobalVariableAccess.getInstance().setString(37, "0");
            CommonSettingPrefs.getInstance().remove("user_vip_begin_time");
            CommonSettingPrefs.getInstance().remove("user_vip_end_time");
            CommonSettingPrefs.getInstance().remove("user_music_begin_time");
            CommonSettingPrefs.getInstance().remove("user_music_end_time");
        }
    }

    public static void setFlag10151(boolean z) {
        GlobalVariableAccess.getInstance().setBoolean(10151, z);
    }

    public static void setFlag42(boolean b) {
        GlobalVariableAccess.getInstance().setBoolean(42, b);
    }

    /**
     * Defaults to "1" rather than "" when slot 80 is empty.
     */
    public static String getString80() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(80, "1");
    }

    public static int getSomeCount148() {
        return GlobalVariableAccess.getInstance().getInt(148, 0);
    }

    public static boolean isFlag22() {
        return GlobalVariableAccess.getInstance().getBoolean(22, false);
    }

    public static void noopFlag(boolean z) {
    }

    public static void setFlag46(int i) {
        GlobalVariableAccess.getInstance().setInt(46, i);
    }

    public static boolean isFlag191() {
        return GlobalVariableAccess.getInstance().getBoolean(191, false);
    }

    /**
     * -1 is the no-status value, also written by clearUserData.
     */
    public static int getAutoChargeStatus() {
        return GlobalVariableAccess.getInstance().getInt(49, -1);
    }

    public static boolean isFlag10107() {
        return GlobalVariableAccess.getInstance().getBoolean(10107, false);
    }

    public static boolean isFlag161() {
        return GlobalVariableAccess.getInstance().getBoolean(161, false);
    }

    /**
     * A null argument or the disable switch leaves everything unchanged. Slots 26 and 27 receive
     * the times after StringUtils2.formatTime, while the prefs receive the raw values in one
     * putValues batch. getVipStartTimestamp and getVipExpireTimestamp27 parse the slot text as
     * "yyyy-MM-dd HH:mm:ss" and return it unchanged otherwise.
     */
    public static void saveVipInfo(VipPriceConfigProtocolEntity.VipInfo2 vipInfo) {
        if (vipInfo != null) {
            if (FeeFunctionConfigUtils.isDisableUpdateVipInfo()) {
                return;
            }
            Logger2.logForce("CommonEnvManager", "saveVipInfo " + vipInfo);
            GlobalVariableAccess.getInstance().setString(26, StringUtils2.formatTime(vipInfo.getVipBeginTime()));
            GlobalVariableAccess.getInstance().setString(27, StringUtils2.formatTime(vipInfo.getVipEndTime()));
            ExtraBundle extra = new ExtraBundle();
            extra.setText("user_vip_begin_time", vipInfo.getVipBeginTime());
            extra.setText("user_vip_end_time", vipInfo.getVipEndTime());
            CommonSettingPrefs.getInstance().putValues(extra);
            BelriVikStateUtils.saveSuperVipTime(vipInfo.getSuVipBeginTime(), vipInfo.getSuVipEndTime());
        }
    }

    public static void setSomeCount47(int i) {
        GlobalVariableAccess.getInstance().setInt(47, i);
    }

    public static boolean isFlag190() {
        return GlobalVariableAccess.getInstance().getBoolean(190, false);
    }

    public static long getTimestamp134() {
        return GlobalVariableAccess.getInstance().getLong(134, 0L);
    }

    public static boolean isTipEnabled() {
        return GlobalVariableAccess.getInstance().getBoolean(10105, false);
    }

    public static boolean isFlag215() {
        return GlobalVariableAccess.getInstance().getBoolean(215, false);
    }

    public static void setFlag127(int i) {
        GlobalVariableAccess.getInstance().setInt(127, i);
    }

    public static void setString242(String str) {
        GlobalVariableAccess.getInstance().setString(242, str);
    }

    public static boolean isFreeVipShown() {
        return GlobalVariableAccess.getInstance().getBoolean(208, false);
    }

    /**
     * Slot 139 is shared with getVipPeriod139 and written by setTimestamp139; 0 when never set.
     */
    public static long getLastSyncTime139() {
        return GlobalVariableAccess.getInstance().getLong(139, 0L);
    }

    public static String getString288() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(288, null);
    }

    public static boolean isVipEntryShown() {
        return GlobalVariableAccess.getInstance().getBoolean(87, false);
    }

    public static void setFlag16(boolean b) {
        GlobalVariableAccess.getInstance().setBoolean(16, b);
    }

    public static void setVipStatus(int i) {
        GlobalVariableAccess.getInstance().setInt(79, i);
    }

    public static String getUserRemarkPhone11() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(11, "");
    }

    public static int getLoginType() {
        return GlobalVariableAccess.getInstance().getInt(1, 0);
    }

    /**
     * Defaults to true when slot 44 has no value.
     */
    public static boolean isFlag44() {
        return GlobalVariableAccess.getInstance().getBoolean(44, true);
    }

    public static void setFlag143(boolean flag) {
        GlobalVariableAccess.getInstance().setBoolean(143, flag);
    }

    private static volatile boolean qqLoginFlag;

    /** Marks that the signed-in account came from a QQ login (ThirdLoginView, partner 93); in-process only. */
    public static void setQqLoginFlag(boolean flag) {
        qqLoginFlag = flag;
    }

    public static void setNickname(String str) {
        GlobalVariableAccess.getInstance().setString(9, str);
        if (!TextUtils.isEmpty(str)) {
            RecommendPrefs.getInstance().putString("KEY_PREUSER_NICK_NAME", str);
        }
    }

    public static String getUserCode12() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(12, "");
    }

    /**
     * The pref value serves only as the default of the slot read, so slot 1026 wins whenever it
     * holds a value.
     */
    public static int getQmxVipValidInt() {
        int savedValue = CommonSettingPrefs.getInstance().getInt("qmx_vip_valid", 0);
        return GlobalVariableAccess.getInstance().getInt(1026, savedValue);
    }

    /**
     * Defaults to true when slot 42 is unset, so setFlag42(false) is what turns it off.
     */
    public static boolean isFlag42() {
        return GlobalVariableAccess.getInstance().getBoolean(42, true);
    }

    public static void setTimestamp134(long l) {
        GlobalVariableAccess.getInstance().setLong(134, l);
    }

    public static void setHiResEnabled(boolean b) {
        GlobalVariableAccess.getInstance().setBoolean(300, b);
    }

    public static String getString90() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(90, "");
    }

    /**
     * Defaults to 1, not 0, while slot 157 is unset.
     */
    public static int getFlag157Int() {
        return GlobalVariableAccess.getInstance().getInt(157, 1);
    }

    /**
     * Reads slot 40 with a default of true, while isFlag40False reads the same slot with false;
     * the two agree once setBackgroundPlayEnabled has stored a value.
     */
    public static boolean isFlag40() {
        return GlobalVariableAccess.getInstance().getBoolean(40, true);
    }

    public static void setTimestamp139(long l) {
        GlobalVariableAccess.getInstance().setLong(139, l);
    }

    public static void setFlowCount21(int count) {
        GlobalVariableAccess.getInstance().setInt(21, count);
    }

    public static UnicomServerStatus getUnicomServerStatus193() {
        return GlobalVariableAccess.getInstance().getUnicomServerStatus(193, new UnicomServerStatus());
    }

    public static long getServerTime() {
        return GlobalVariableAccess.getInstance().getLong(43, 0L);
    }

    public static boolean isFlag40False() {
        return GlobalVariableAccess.getInstance().getBoolean(40, false);
    }

    public static void setUserCode12(String str) {
        GlobalVariableAccess.getInstance().setString(12, str);
    }

    public static void setParentalCloudPwd(String str) {
        GlobalVariableAccess.getInstance().setString(181, str);
    }

    public static String getString254() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(254, "");
    }

    public static int getFlag94() {
        return GlobalVariableAccess.getInstance().getInt(94, 0);
    }

    public static boolean isFlag1013() {
        return GlobalVariableAccess.getInstance().getBoolean(1013, false);
    }

    public static void setBluetoothConnected(boolean z) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("Bluetooth", "setBluetoothConnected：" + z);
        }
        GlobalVariableAccess.getInstance().setBoolean(10133, z);
    }

    @Deprecated
    public static void setParentalPwdDeprecated(String str) {
        GlobalVariableAccess.getInstance().setString(113, str);
    }

    /**
     * Returns the first non-null entry from getBluetoothDevices. With nothing stored, or only
     * nulls, it returns a newly built empty KgBluetoothDevice, so callers never get null.
     */
    public static KgBluetoothDevice getFirstBluetoothDevice() {
        KgBluetoothDevice[] devices = getBluetoothDevices();
        if (devices != null && devices.length > 0) {
            for (KgBluetoothDevice device : devices) {
                if (device != null) {
                    return device;
                }
            }
        }

        return new KgBluetoothDevice();
    }

    /**
     * Like getVipTypeLocal, with an extra first step: while slot 25 holds the 65530 default, the
     * user data saved in settings supplies the type, and the loader is called once for the null
     * check and once for the value. The paid-level fallback then applies as before. Example: an
     * empty slot with saved data of type 3 gives 3, provided 3 passes isPaidLevel.
     */
    public static int getVipTypeWithFallback() {
        int vipType = GlobalVariableAccess.getInstance().getInt(25, 65530);
        if (vipType == 65530 && UserDataUtils.loadUserDataFromSettings() != null) {
            vipType = UserDataUtils.loadUserDataFromSettings().getVipType();
        }
        if (!VipLevelMapper.isPaidLevel(vipType) && getUserId() > 0L) {
            String unicomVipTypeL = CommonSettingPrefs.getInstance().getVipTypeString();
            try {
                int tmpType = Integer.valueOf(unicomVipTypeL);
                if (VipLevelMapper.isPaidLevel(tmpType)) {
                    vipType = tmpType;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vipType;
    }

    public static boolean isEqSwitchOn() {
        return GlobalVariableAccess.getInstance().getBoolean(209, false);
    }

    public static void setString90(String str) {
        GlobalVariableAccess.getInstance().setString(90, str);
    }

    public static void setPauseFocusTransient(boolean z) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("AudioFocus", "setPauseDueToLossAudioFocusTransient: " + z);
        }
        GlobalVariableAccess.getInstance().setBoolean(182, z);
    }

    public static Channel getChannel() {
        return (Channel) GlobalVariableAccess.getInstance().getParcelable(109);
    }

    public static String getString214() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(214, "");
    }

    /**
     * The slot holds an int, and only exactly 1 counts as on.
     */
    public static boolean isFlag284() {
        return GlobalVariableAccess.getInstance().getInt(284, 0) == 1;
    }

    public static void setUnicomServerStatus193(UnicomServerStatus status) {
        GlobalVariableAccess.getInstance().setUnicomServerStatus(193, status);
    }

    public static void setFlag29(boolean b) {
        GlobalVariableAccess.getInstance().setBoolean(29, b);
    }

    public static int getCount108() {
        return GlobalVariableAccess.getInstance().getInt(108, 0);
    }

    /**
     * Same adoption rule as getUserId, but for the title field: an empty title is filled from
     * getUserIdTokenName only while login compatibility is on, so with it off an empty title is
     * returned.
     */
    public static String getToken() {
        ThirdAuthInfo loginInfo = LoginHelper.getInstance().getLoginInfo();
        if (TextUtils.isEmpty(loginInfo.title)) {
            String token = getUserIdTokenName();
            if (CommonSettingPrefs.getInstance().isLoginCompatEnabled() && !TextUtils.isEmpty(token)) {
                loginInfo.title = token;
            }
        }
        return loginInfo.title;
    }

    /** The signed-in user's token, as the server APIs take it ("token", "clienttoken"): getToken. */
    public static String getUnicomAccountTokenOrName() {
        return getToken();
    }

    public static boolean isFlag259() {
        return GlobalVariableAccess.getInstance().getBoolean(259, false);
    }

    public static void setString254(String str) {
        GlobalVariableAccess.getInstance().setString(254, str);
    }

    public static void setFlag122(boolean z) {
        GlobalVariableAccess.getInstance().setBoolean(122, z);
    }

    public static String getAccessToken() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(99, null);
    }

    /**
     * Has three outcomes. A login object with a title and a positive id is returned as is, and any
     * mismatch with the settings is only reported through reportDataDiff. A fully empty object is
     * filled from the settings when compatibility is on and both values exist. Any other object is
     * returned as is, with a report when only the settings hold a token. When LoginHelper returns
     * null, a new object is used, and anything adopted into it stays with the returned copy.
     */
    public static ThirdAuthInfo getLoginInfo() {
        long userId = getUserIdFromSettings();
        String token = getUserIdTokenName();
        ThirdAuthInfo loginInfo = LoginHelper.getInstance().getLoginInfo();
        ThirdAuthInfo thirdAuthInfo = loginInfo == null ? new ThirdAuthInfo() : loginInfo;

        if (!TextUtils.isEmpty(thirdAuthInfo.title) && thirdAuthInfo.timestamp > 0L) {
            // The stored id and token are compared in turn; either one differing sends all four
            // values to LoginHelper, and the returned object is still the login one.
            if (userId != thirdAuthInfo.timestamp || !thirdAuthInfo.title.equals(token)) {
                LoginHelper.getInstance().reportDataDiff(userId, thirdAuthInfo.timestamp, token, thirdAuthInfo.title);
            }
            return thirdAuthInfo;
        }
        // Adoption needs all of these together: compatibility on, a positive id and a token in the
        // settings, and a login object whose id and title are both empty.
        if (CommonSettingPrefs.getInstance().isLoginCompatEnabled() && userId > 0L && !TextUtils.isEmpty(token)
                && thirdAuthInfo.timestamp == 0L && TextUtils.isEmpty(thirdAuthInfo.title)) {
            thirdAuthInfo.timestamp = userId;
            thirdAuthInfo.title = token;
            // url (the long token) is filled only on this adoption path.
            thirdAuthInfo.url = token;
            return thirdAuthInfo;
        }
        // A login object without a title while the settings hold a token is inconsistent, so it is
        // reported even though nothing is adopted.
        if (TextUtils.isEmpty(thirdAuthInfo.title) && !TextUtils.isEmpty(token)) {
            LoginHelper.getInstance().reportDataDiff(userId, thirdAuthInfo.timestamp, token, thirdAuthInfo.title);
        }
        return thirdAuthInfo;
    }

    public static boolean isFlag260() {
        return GlobalVariableAccess.getInstance().getBoolean(260, false);
    }

    public static void setFlag22(boolean b) {
        GlobalVariableAccess.getInstance().setBoolean(22, b);
    }

    public static void setFlag121(boolean z) {
        GlobalVariableAccess.getInstance().setBoolean(121, z);
    }

    public static long getDownloadDjMixId() {
        return GlobalVariableAccess.getInstance().getLong(81, 0L);
    }

    /**
     * Tries slot 13 first, then, only with login compatibility on, the token saved in
     * CommonSettingPrefs, then the token parsed out of the saved login data. The result may be ""
     * or whatever those sources return when all of them are empty.
     */
    public static String getUserIdTokenName() {
        String loginInfo = GlobalVariableAccess.getInstance().getStringOrDefault(13, "");
        if (TextUtils.isEmpty(loginInfo) && CommonSettingPrefs.getInstance().isLoginCompatEnabled()) {
            loginInfo = CommonSettingPrefs.getInstance().getToken();
            if (TextUtils.isEmpty(loginInfo)) {
                String loginData = CommonSettingPrefs.getInstance().getLoginData();
                if (!TextUtils.isEmpty(loginData)) {
                    loginInfo = LoginHelper.getInstance().parseToken(loginData);
                }
            }
        }

        return loginInfo;
    }

    /** First run of the app since install: CommonSettingPrefs' first-start flag. */
    public static boolean isFirstRun() {
        return CommonSettingPrefs.getInstance().isFirstStart();
    }

    /** Music VIP on: the music-kind VIP state (isVipFlagFlag, BelriVikStateUtils.isActive). */
    public static boolean isVipMusicOn() {
        return isVipFlagFlag();
    }

    public static boolean isVipSwitch86() {
        return GlobalVariableAccess.getInstance().getBoolean(86, false);
    }

    public static void setLaunchByOther(boolean b) {
        GlobalVariableAccess.getInstance().setBoolean(146, b);
    }

    public static void setSomeCount148(int i) {
        GlobalVariableAccess.getInstance().setInt(148, i);
    }

    public static int getCount32() {
        return GlobalVariableAccess.getInstance().getInt(32, 0);
    }

    public static int getCommonLimit1000() {
        return GlobalVariableAccess.getInstance().getInt(1000, 0);
    }

    public static boolean isDialogShowing251() {
        return GlobalVariableAccess.getInstance().getBoolean(251, false);
    }

    public static void setChannel(Channel channel) {
        GlobalVariableAccess.getInstance().setParcelable(109, channel);
    }

    public static void setCount34(int count) {
        GlobalVariableAccess.getInstance().setInt(34, count);
    }

    public static void setFlag260(boolean z) {
        GlobalVariableAccess.getInstance().setBoolean(260, z);
    }

    /**
     * Writes the same slot 221 as setNoAdFlag221; isNoAdFlag221 reads it back.
     */
    public static void setNoAdFlag(boolean flag) {
        setNoAdFlag221(flag);
    }

    /** The user's VIP type as stored locally (what the requests send as the card / vip type). */
    public static int getUnicomCardType() {
        return getVipTypeLocal();
    }

    /** Whether the user holds one of the VIP levels (vip type 1..4). */
    public static boolean isUnicomVipLevel() {
        return isVipTier();
    }

    /**
     * True while the app may use the network: offline mode is not in effect (the user's "Wi-Fi
     * only" setting is off, or the connection is Wi-Fi). Callers show the offline-setting dialog
     * when this is false.
     */
    public static boolean checkNetMode() {
        return !NetworkUtils.isOfflineMode(AppState.getContext());
    }

    /** funnel_source_id of the last outside command (NavigationUtils sets it, "" when it has none); VipH5Helper passes it to the vip page. */
    private static volatile String externalFunnelSourceId = "";

    public static void setFunnelSourceId(String id) {
        externalFunnelSourceId = id;
    }

    public static String getExternalFunnelSourceId() {
        return externalFunnelSourceId;
    }

    /**
     * Whether Huawei HiCar (the car screen) is driving the app (media session, lyrics and speaker
     * effects adapt to it). This build makes no HiCar connection, so it never is.
     */
    public static boolean isSplashAdShown() {
        return false;
    }

    /**
     * The music package's download quota left to the user (0 = none), kept under the settings'
     * music_pack_count (what CommonSettingPrefs.saveMusicPackCount stores).
     */
    public static int getMusicPackCount() {
        return CommonSettingPrefs.getInstance().getInt("music_pack_count", 0);
    }

    /**
     * Goes through saveMusicPackCount, while getMusicPackCount reads the music_pack_count key
     * directly with 0 as the default.
     */
    public static void setMusicPackCount(int count) {
        CommonSettingPrefs.getInstance().saveMusicPackCount(count);
    }

    /**
     * The SIM (IMSI) the carrier free-data service was last activated for ("" = none): the proxy
     * managers treat it as active only while the VIP flag (isVipAdShown) is set and the current
     * SIM is this one. Kept in global slot 62.
     */
    public static String getJalmeRexSim() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(62, "");
    }

    public static void setJalmeRexSim(String imsi) {
        GlobalVariableAccess.getInstance().setString(62, imsi);
    }

    /**
     * The China Mobile proxy server's last known state (availability and time), as
     * UnicomProxyManager records it after each status query; global slot 63, like the Unicom
     * statuses in slots 4/92/193.
     */
    public static UnicomServerStatus getChinaMobileServerStatus() {
        return GlobalVariableAccess.getInstance().getUnicomServerStatus(63, new UnicomServerStatus());
    }

    public static void setChinaMobileServerStatus(UnicomServerStatus status) {
        GlobalVariableAccess.getInstance().setUnicomServerStatus(63, status);
    }

    /** The HA sound effect type open in this process ("C2"/"C3"); empty when none (HAViper2SoundEffect open/close). */
    private static volatile String haEffectType = "";

    /**
     * setHaEffectType turns null into "", so the field is never null and an empty string alone
     * means no effect.
     */
    public static boolean isHaEffectEnabled() {
        return !TextUtils.isEmpty(haEffectType);
    }

    public static String getHaEffectType() {
        return haEffectType;
    }

    public static void setHaEffectType(String type) {
        haEffectType = type == null ? "" : type;
    }

    /** Whether the group chat page is on top (the "PriribexChat" scene of PushNotificationManager). */
    public static boolean isChatPageVisible() {
        return app.msgcenter.bridge.PushNotificationManager.SceneChecker.create().isSceneActive("PriribexChat");
    }

    /** Default of the player eggshell setting: the server switch listen.switch.player.eggshell_enable. */
    public static boolean isPlayerEggShellEnabled() {
        return app.realtime.ConfigManager2.getInstance().getBoolean(com.zaltatro.common.config.CommonConfigKeys.PLAYER_EGGSHELL_ENABLE);
    }

    /** The user's environment for failure logs and reports: user id, network type and Android version ("uid:1,net:wifi,sdk:33"). */
    public static String getEnvInfo() {
        // getUserId can fill the login object from the settings as a side effect of building this
        // text.
        return "uid:" + getUserId() + ",net:" + NetworkUtils.getNetworkType(AppState.getContext())
                + ",sdk:" + android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Roaming state of the user that RoamUtils reads. Nothing in the project receives or stores a
     * roaming whitelist, a forced-roaming flag or an overseas flag, so each answers false: region 12
     * users are then not allowed to roam, and no user is taken as overseas.
     */
    public static boolean isRoamingWhitelisted() {
        return false;
    }

    public static boolean isRoamingForced() {
        return false;
    }

    public static boolean isOverseas() {
        return false;
    }
    /** Whether free (trial) listening is allowed: the fee server's switch (FeeSupportServerUtils.isFreeTrialAvailable). */
    public static boolean isObleVelAllowed() {
        return com.zaltatro.framework.valrenix.server.FeeSupportServerUtils.isFreeTrialAvailable();
    }

    /** Whether the fee environment is ready: the fee server is reachable (FeeSupportServerUtils.isServerAvailable). */
    public static boolean isFeeEnvReady() {
        return com.zaltatro.framework.valrenix.server.FeeSupportServerUtils.isServerAvailable();
    }

    /** Whether listening is restricted for this user; nothing in the tree sets such a restriction, so it is off. */
    public static boolean isListenRestricted() {
        return false;
    }

    /** Whether free listening is paused; nothing in the tree pauses it, so it is not. */
    public static boolean isObleVelPaused() {
        return false;
    }

    /** Whether the free-listen prompt is hidden; nothing in the tree hides it, so the limit prompts stay. */
    public static boolean isPromptHidden() {
        return false;
    }

    /** Whether a trial VIP was granted to this user, in this process (VipFelxoWebFragment clears it once the trial-listen request is queued). */
    private static volatile boolean trialVip;

    public static boolean hasTrialVip() {
        return trialVip;
    }

    public static void setTrialVipFlag(boolean flag) {
        trialVip = flag;
    }

    /** The phone number just bound to the account and its bind status (1 = bound), as BindMobileSucceedFragment records them, in this process. */
    private static volatile String bindPhone = "";
    private static volatile int bindPhoneStatus;

    /**
     * Null is stored as "", so the field always holds a string.
     */
    public static void setBindPhone(String phone) {
        bindPhone = phone == null ? "" : phone;
    }

    public static void setBindPhoneStatus(int status) {
        bindPhoneStatus = status;
    }

    public static int getBindPhoneStatus() {
        return bindPhoneStatus;
    }

    /**
     * The early-favourites state of the last cloud playlist sync (CloudPlaylistSyncTask): the
     * highest weight among the early favourites and the refresh type (the synced count), both 0
     * when there is none; in this process.
     */
    private static volatile int earlyFavMaxWeight;
    private static volatile int refreshType;

    public static void setEarlyFavMaxWeight(int weight) {
        earlyFavMaxWeight = weight;
    }

    public static void setRefreshType(int type) {
        refreshType = type;
    }

    /** Recommend-queue mode and whether that queue is active, in this process (cleared by StatusChangeListener on a plain song change). */
    private static volatile boolean recommendQueueMode;
    private static volatile boolean recommendQueueActive;

    public static void setRecommendQueueMode(boolean on) {
        recommendQueueMode = on;
    }

    public static void setRecommendQueueActive(boolean active) {
        recommendQueueActive = active;
    }

    /** Whether the player page is showing in landscape (PlayerCachePool.isLandscape), where the MV plays full screen. */
    public static boolean isLandscapeMvMode() {
        return com.zaltatro.android.app.player.data.PlayerCachePool.isLandscape;
    }

    /** Server switch: the climax (highlight) audio may be pre-cached; off unless the server turns it on. */
    public static boolean isClimaxPreCacheEnabled() {
        return app.realtime.ConfigManager2.getInstance().getBoolean(new com.zaltatro.common.config.ConfigKey("listen.switchparam.climax_pre_cache"), false);
    }

    /** Server switch: the UGC works management (作品管理) entry may be offered; off unless the server turns it on. */
    public static boolean isWorksAllowed() {
        return app.realtime.ConfigManager2.getInstance().getBoolean(com.zaltatro.common.config.CommonConfigKeys.ugcOpusManageEntry, false);
    }

    /** Server switch: a proxy (free data) error is told to the user; off unless the server turns it on. */
    public static boolean isProxyErrorNotifyEnabled() {
        return app.realtime.ConfigManager2.getInstance().getBoolean(new com.zaltatro.common.config.ConfigKey("listen.switchparam.proxy_error_notify"), false);
    }

    /** Server switch: visitor visibility may be restricted by the user's restrict level; off unless the server turns it on. */
    public static boolean isVisitorRestricted() {
        return app.realtime.ConfigManager2.getInstance().getBoolean(new com.zaltatro.common.config.ConfigKey("listen.switchparam.visitor_restrict"), false);
    }

    private static volatile boolean cycleIntercepted;

    /** The player broadcast intercept_cycle (a queue cycle was stopped and the song-change slot selected): noted for this process. */
    public static void onCycleIntercepted() {
        cycleIntercepted = true;
    }
}
