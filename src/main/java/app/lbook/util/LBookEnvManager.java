/*
 * Answers the logged-in user's listening-entitlement questions: listen-all period, free-data mode,
 * reward or temporary membership, listen limits and device eligibility. Most values are read first
 * from a numbered GlobalVariableAccess slot and, when that slot is empty or unset, from
 * CmmEvbeVikPrefs. Expiry checks parse stored date strings to milliseconds and compare them with
 * DateUtils2.currentTimeMillis(). A missing or non-positive time counts as not expired.
 * setFreeMode writes the free-mode state and product id to both stores together, then hands a
 * visibility update to ThreadUtils2.
 */
package app.lbook.util;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.audiobook.utils.CmmEvbeVikPrefs;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config.trial.TrialGroupFlag;
import app.lbook.DateUtils2;
import app.lbook.LBookLogger;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

/**
 * 统一维护 听书环境参数。
 */
public class LBookEnvManager {

    /**
     * 获取一键听书的过期时间，只负责从持久化中取数据
     *
     * @return 一键听书的过期时间
     */
    public static String getListenAllExpireDate() {
        // Every method opens with this guard: when the switch object exists and the proxy reports
        // support, the proxy's result is returned and none of the stored values below are read.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 389875657495590L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Slot 268 wins when it holds non-empty text; a null or empty slot falls back to the
        // persisted listen-all end time, which may itself be empty.
        String stringOrDefault = GlobalVariableAccess.getInstance().getStringOrDefault(268, null);

        return TextUtils.isEmpty(stringOrDefault) ? CmmEvbeVikPrefs.getInstance().getListenAllEndTime() : stringOrDefault;
    }

    public static long getListenAllExpireMs() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 389888542397985L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        // Callers get 0 for a missing date, which isListenAllTimeExpired treats as "no expiry"
        // rather than "already expired".
        String date = getListenAllExpireDate();
        if (TextUtils.isEmpty(date)) {
            return 0L;
        }
        return LBookUtils.parseDateTime(date);
    }


    /**
     * 获取 免流量模式 对应的 产品 id
     *
     * @return 免流量模式 对应的 产品 id
     */
    public static String getListenFreeModeDesc() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 389832707822116L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Default is "" so an unset slot and an empty stored id both fall through to prefs.
        String stringOrDefault = GlobalVariableAccess.getInstance().getStringOrDefault(270, "");
        if (!TextUtils.isEmpty(stringOrDefault)) {
            return stringOrDefault;
        }
        // The id read from prefs is written straight back to prefs before being returned.
        String freeModeProductId = CmmEvbeVikPrefs.getInstance().getFreeModeProductId();
        CmmEvbeVikPrefs.getInstance().setFreeModeProductId(freeModeProductId);
        return freeModeProductId;
    }

    /**
     * 当前的状态码
     *
     * @return 状态码
     */
    public static int getListenFreeModeCode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 389849887691808L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Passes false, so the expiry check in getListenFreeModeState is skipped and the raw
        // stored state is returned.
        return getListenFreeModeState(false);
    }

    public static int getListenFreeModeState(boolean ifCheckExpire) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ifCheckExpire, null, 389854182659105L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Logged-out users always get state 0, before any stored value is consulted.
        if (!CommonEnvManager.isLoggedIn()) {
            return 0;
        }
        // -1 in slot 269 means "not set" here, so the prefs value is used instead. If setFreeMode
        // stored -1, both slot and prefs hold -1 and the result is still -1.
        int i = GlobalVariableAccess.getInstance().getInt(269, -1);
        if (i != -1) {
            return i;
        }
        int freeModeState = CmmEvbeVikPrefs.getInstance().getFreeModeState();
        // With ifCheckExpire true, an expired listen-all period overrides the stored state.
        // Example: slot unset, prefs state 1, expiry time earlier than now, so
        // isListenAllTimeExpired is true and the method returns -1.
        if (!ifCheckExpire) {
            return freeModeState;
        }
        if (CommonEnvManager.isLoggedIn() && !isListenAllTimeExpired()) {
            return freeModeState;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("xj_free_mode", "getListenFreeModeState: \u8fc7\u671f\u4e86 ");
        }
        return -1;
    }

    /**
     * 获取付费听书体验会员的时间
     */
    public static String getPlayerRewardExpireDate() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 389824117887522L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Formats the numeric reward end time from prefs, a different source from the slot-212
        // string that getPlayerRewardExpireMs parses.
        return DateUtils2.formatDateTime(CmmEvbeVikPrefs.getInstance().getRewardEndTime());
    }

    private static String getPlayerRewardExpireDateRaw() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 389811232985127L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        // Slot 212 is preferred; a null or empty slot falls back to the temporary-membership end
        // time string from prefs.
        String stringOrDefault = GlobalVariableAccess.getInstance().getStringOrDefault(212, null);

        return TextUtils.isEmpty(stringOrDefault) ? CmmEvbeVikPrefs.getInstance().getTempVipEndTime() : stringOrDefault;
    }

    public static long getPlayerRewardExpireMs() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 389806938017830L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        String playerRewardExpireDateRaw = getPlayerRewardExpireDateRaw();
        if (TextUtils.isEmpty(playerRewardExpireDateRaw)) {
            return 0L;
        }

        return LBookUtils.parseDateTime(playerRewardExpireDateRaw);
    }

    public static long parseExpireMs(String expireDate) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(expireDate, null, 389794053115939L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        // Null or empty input yields 0 instead of being passed to the parser, matching the "no
        // date" convention of the other *ExpireMs methods.
        if (TextUtils.isEmpty(expireDate)) {
            return 0L;
        }
        return LBookUtils.parseDateTime(expireDate);
    }

    public static boolean isListenRewardActive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 389776873246247L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }

        // isListenRewardPeriodActive already returns false when the free switch is on, so at most
        // one side of this OR contributes true.
        return isListenFreeSwitchOn() || isListenRewardPeriodActive();
    }

    /**
     * 免流量模式提供给上游使用
     */
    public static boolean isFreeModeActive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 389837002789413L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }

        // Free mode applies only when the user is not in young mode, is not on an old Android
        // version, does not have the free switch on and is not at the Unicom VIP level.
        if (!isYoungOrOldAndroid() && !isListenFreeSwitchOn() && !CommonEnvManager.isUnicomVipLevel()) {
            int code = getListenFreeModeCode();
            // Both 1 and -1 count as active; 0 and any other code do not.
            return code == 1 || code == -1;
        }
        return false;
    }

    public static boolean isYoungOrOldAndroid() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 389841297756710L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return YoungModeManager.isYoungModeAvailable() || isOldAndroid();
    }

    public static boolean isOldAndroid() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 389845592724007L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // API level 23 or below is treated as old.
        return DeviceInfoUtils.getSdkVersion() <= 23;
    }

    /**
     * 是否开启了一键听书
     */
    public static boolean isListenAllTimeActive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 389871362528293L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (!CommonEnvManager.isLoggedIn()) {
            return false;
        }
        // A true slot 264 decides the stored flag; a false slot defers to the prefs flag, so a
        // stored false in the slot cannot override a true in prefs.
        boolean z2 = GlobalVariableAccess.getInstance().getBoolean(264, false);
        return (!z2 ? CmmEvbeVikPrefs.getInstance().isListenAll() : z2) && CommonEnvManager.isLoggedIn() && !isListenAllTimeExpired();
    }

    /**
     * 会员免流量模式是否开启
     *
     * @return 开启返回 true，反之返回 false
     */
    public static boolean isListenFreeModeOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 389858477626402L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Uses the unchecked state, so an expired listen-all period does not turn this off unless
        // the stored state itself changes.
        return getListenFreeModeCode() == 1;
    }

    /**
     * 一键听书是否过期
     *
     * @return 过期返回 true，反之返回 false
     */
    public static boolean isListenAllTimeExpired() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 389879952462887L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // No parseable end time (0 or less) means the period never expires.
        if (getListenAllExpireMs() <= 0) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("isListenAllTimeExpire getListenAllexpireMs:");
        sb.append(getListenAllExpireMs());
        sb.append(" CuttentTime:");
        sb.append(DateUtils2.currentTimeMillis());
        sb.append(" ");
        // Computed only for the debug message; the returned value is recomputed below from fresh
        // reads of storage and the clock.
        boolean listenAllExpireMs = getListenAllExpireMs() <= DateUtils2.currentTimeMillis();
        sb.append(listenAllExpireMs);
        DebugLog.logDebugPair("xhc", sb.toString());

        // Expiry is inclusive: an end time equal to the current millisecond already counts as
        // expired. Example: end 1000, now 1000, returns true.
        return getListenAllExpireMs() <= DateUtils2.currentTimeMillis();
    }

    /**
     * 是否拥有临时会员
     *
     * @return 拥有临时会员返回 true，反之返回 false
     */
    public static boolean isPlayerRewardActive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 389819822920225L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // In the alternate trial group, an active listen-all period alone is enough, without
        // looking at the reward end time.
        if (TrialGroupFlag.isAlternateGroup() && isListenAllTimeActive()) {
            return true;
        }
        long rewardEndTime = CmmEvbeVikPrefs.getInstance().getRewardEndTime();
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logPlayerReward("LBookEnvMananger", "PlayerReward expire:" + getPlayerRewardExpireDate());
        }
        // Uses the numeric reward end time from prefs only, not the slot-212 string used by
        // isPlayerRewardExpired.
        return rewardEndTime > 0 && rewardEndTime > DateUtils2.currentTimeMillis();
    }

    /**
     * 临时会员状态是否可用
     *
     * @return 临时会员状态可用返回 true，反之返回 false
     */
    public static boolean isListenRewardPeriodActive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 389798348083236L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }

        if (!CommonEnvManager.isLoggedIn()) {
            return false;
        }

        // Users with the free switch on never count as being in a reward period.
        if (isListenFreeSwitchOn()) {
            return false;
        }

        // Same precedence as slot 264: a true slot decides, a false slot falls back to prefs
        // isTempVip.
        boolean z = GlobalVariableAccess.getInstance().getBoolean(213, false);

        return (!z ? CmmEvbeVikPrefs.getInstance().isTempVip() : z) && CommonEnvManager.isLoggedIn() && !isPlayerRewardExpired();
    }

    /**
     * 会员状态是否过期
     *
     * @return 过期返回 true，反之返回 false
     */
    public static boolean isPlayerRewardExpired() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 389802643050533L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // A missing end time leaves the reward unexpired, so a true temp-membership flag with no
        // date keeps isListenRewardPeriodActive true.
        if (getPlayerRewardExpireMs() <= 0) {
            return false;
        }

        return getPlayerRewardExpireMs() <= DateUtils2.currentTimeMillis();
    }

    /**
     * 用户是否拥有听书时长限制
     */
    public static boolean hasListenLimit() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 389781168214048L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (!CommonEnvManager.isLoggedIn()) {
            return false;
        }
        String stringOrDefault = GlobalVariableAccess.getInstance().getStringOrDefault(175, "");

        // Prefs are consulted only when the slot is empty and the free switch is off.
        if (TextUtils.isEmpty(stringOrDefault) && !isListenFreeSwitchOn()) {
            stringOrDefault = CmmEvbeVikPrefs.getInstance().getVipEndTime();
        }
        // Any non-empty end-time string means a limit, unless the free switch is on, which always
        // yields false. The string is not parsed, so an end time already in the past still counts.
        return !TextUtils.isEmpty(stringOrDefault) && !isListenFreeSwitchOn();
    }

    public static boolean isListenFreeSwitchOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 389772578278950L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (!CommonEnvManager.isLoggedIn()) {
            return false;
        }
        // Slot 176 true decides; false falls back to prefs isVip, and the login check applies to
        // either source.
        boolean z = GlobalVariableAccess.getInstance().getBoolean(176, false);
        return (!z ? CmmEvbeVikPrefs.getInstance().isVip() : z) && CommonEnvManager.isLoggedIn();
    }

    /**
     * The annotation admits any int value. Mode 1 is the value treated as "on" by
     * isListenFreeModeOn.
     */
    public static void setFreeMode(@IntRange(from = -2147483648L) final int mode, String desc) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(mode, desc, null, 389828412854819L).isSupported) {
            return;
        }
        // Both stores are written so either read path in getListenFreeModeState sees the new mode.
        GlobalVariableAccess.getInstance().setInt(269, mode);
        CmmEvbeVikPrefs.getInstance().setFreeModeState(mode);
        // A null or empty desc is stored as "", so readers of slot 270 see empty text rather than
        // null.
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }
        GlobalVariableAccess.getInstance().setString(270, desc);
        CmmEvbeVikPrefs.getInstance().setFreeModeProductId(desc);
        // Visibility is updated later in a main-thread post, so callbacks run after setFreeMode
        // returns and on the main thread.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                // Visibility is turned off only for mode 1; every other mode, including -1, makes
                // it visible.
                VisibilityManager.getInstance().setVisible(mode != 1);
            }
        });
    }
}
