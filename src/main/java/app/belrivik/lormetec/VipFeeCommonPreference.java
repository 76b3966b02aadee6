/*
 * Keeps a process-wide singleton over a CachedSharedPreferences table named
 * "vip_fee_common_preference" and reads and writes VIP, fee-limit, coupon, dialog and ad-insertion
 * values under fixed string keys. Some keys are scoped to the current user, either through
 * NewMessagePushProxy.keyForUser or by appending CommonEnvManager.getUserId(). Others are shared
 * by every user on the device. The getters supply a default when a key is absent, so callers can
 * tell "never written" from a stored value. A few methods chain calls: marking the quality-remind
 * dialog as shown also stamps its time, the coupon increment reads the current count first, and
 * isExternalBuyUser2 delegates to isExternalBuyUserToday.
 */
package app.belrivik.lormetec;

import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.ktv.android.common.push.NewMessagePushProxy;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Calendar;

import app.belrivik.ServerTimeUtils;
import app.user.CommonEnvManager;

public class VipFeeCommonPreference extends CachedSharedPreferences {
    /**
     * Written once under the class lock in getInstance. Volatile so that a thread seeing it
     * non-null outside the lock also sees the finished constructor.
     */
    private static volatile VipFeeCommonPreference instance;

    /**
     * Every public method first lets the Sword hot-patch proxy take over the call when it supports it.
     */
    public static VipFeeCommonPreference getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 374929171082790L);
            if (result.isSupported) {
                return (VipFeeCommonPreference) result.result;
            }
        }
        // Double-checked locking: the unsynchronized test skips the lock after the first creation,
        // and the second test inside the lock stops two racing threads from both constructing.
        if (instance == null) {
            synchronized (VipFeeCommonPreference.class) {
                if (instance == null) {
                    instance = new VipFeeCommonPreference("vip_fee_common_preference");
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance, and every caller shares the
     * one table.
     */
    private VipFeeCommonPreference(String tableName) {
        super(tableName);
    }

    public boolean getObleVelAllModeStatus() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375551941349927L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The key passes through keyForUser rather than being used bare. An absent value reads as
        // false.
        return getBoolean(NewMessagePushProxy.keyForUser("FREE_LISTEN_ALL_MODE_STATUS"), false);
    }


    /**
     * str is only written to the log as the caller's origin label and has no effect on what is
     * stored.
     */
    public void setObleVelAllModeStatus(boolean isObleVelAllMode, String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(isObleVelAllMode, str, this, 375547646382630L).isSupported) {
            return;
        }
        Log.i("ObleVelAllJumpUtil ", "setObleVelAllModeStatus: " + isObleVelAllMode + " from:" + str);
        putBoolean(NewMessagePushProxy.keyForUser("FREE_LISTEN_ALL_MODE_STATUS"), isObleVelAllMode);
    }


    public long getObleVelAllExpireTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375560531285025L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // A value of 0 means nothing has been stored under this key.
        return getLong(NewMessagePushProxy.keyForUser("FREE_LISTEN_ALL_EXPIRE_TIME"), 0);
    }


    /**
     * The annotation's lower bound is Long.MIN_VALUE, so it accepts any long, including 0 and
     * negative values.
     */
    public void setObleVelAllExpireTime(@IntRange(from = -9223372036854775808L) long obleVelAllExpireTime, String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(obleVelAllExpireTime, str, this, 375556236317728L).isSupported) {
            return;
        }
        Log.i("ObleVelAllJumpUtil ", "setObleVelAllExpireTime: " + obleVelAllExpireTime + " from:" + str);
        putLong(NewMessagePushProxy.keyForUser("FREE_LISTEN_ALL_EXPIRE_TIME"), obleVelAllExpireTime);
    }


    public boolean isObleVelAllExpireDialogRecord() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375569121219619L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reads false until setObleVelAllExpireDialogRecord has written true for this key.
        return getBoolean(NewMessagePushProxy.keyForUser("FREE_LISTEN_ALL_EXPIRE_DIALOG_RECORD"), false);
    }


    public void setObleVelAllExpireDialogRecord(boolean flag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(flag, this, 375564826252322L).isSupported) {
            return;
        }
        putBoolean(NewMessagePushProxy.keyForUser("FREE_LISTEN_ALL_EXPIRE_DIALOG_RECORD"), flag);
    }

    /**
     * The key has no user suffix, so the value is shared by all accounts. This class has no
     * matching getter.
     */
    public void setLastTrafficCloseProtectedTime(@IntRange(from = -2147483648L) long j) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(j, this, 375040840234528L).isSupported)
            return;
        putLong("key_last_traffic_close_protected_time", j);
    }

    /**
     * The three intercept values below are read with directGetInt, and this class offers no
     * setters for them. Each reads 0 when its key is absent.
     */
    public int getLanleLixInterceptScene() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375092379842596L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        return directGetInt("key_fee_limited_intercept_ab_scene", 0);
    }

    public int getLanleLixInterceptFirstFreeTimes() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375083789908002L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        return directGetInt("key_fee_limited_intercept_ab_frist_freetimes", 0);
    }

    public int getLanleLixInterceptAbType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375066610038310L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        return directGetInt("key_fee_limited_intercept_ab_type", 0);
    }

    /**
     * Returns the raw stored string. An absent key yields "", which callers must treat as "no
     * config".
     */
    public String getFeeViperMastertapeQualityLimitedConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375324308080162L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return directGetString("kg_fee_viper_mastertape_quality_limited_config", "");
    }

    public long getLanleLixReceiveInterceptLastTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375118149646882L);
            if (result.isSupported)
                return (Long) result.result;
        }
        // The user id is appended with no separator, so the key is the prefix followed directly by
        // the id. A value of 0 means no record for this user.
        return getLong("key_fee_limited_receive_intercept_last_time" + CommonEnvManager.getUserId(), 0);
    }

    public boolean is3dEffectLimited() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375298538275876L);
            if (result.isSupported)
                return (Boolean) result.result;
        }
        // Not scoped to a user, unlike most of the keys around it.
        return getBoolean("KEY_VIP_3D_EFFECT_LIMITED", false);
    }

    public void setNeedShowHomeNameRightAd(boolean z) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(z, this, 375616365860390L).isSupported)
            return;
        // Stored per user. This class has no getter for this key.
        putBoolean("KEY_NEED_SHOW_HOME_NAME_RIGHT_AD" + CommonEnvManager.getUserId(), z);
    }

    public int getLanleLixRecoveryWifiQuality() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375358667819042L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        // -1 is returned when nothing is stored for the current user, which keeps it apart from
        // any quality value that has been set.
        return getInt("kg_fee_limited_recovery_wifi_quality" + CommonEnvManager.getUserId(), -1);
    }

    public void setLanleLixRecoveryWifiQuality(@IntRange(from = -2147483648L) int i) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(i, this, 375362962786339L).isSupported)
            return;
        putInt("kg_fee_limited_recovery_wifi_quality" + CommonEnvManager.getUserId(), i);
    }

    public int getLanleLixRecovery2GQuality() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375350077884448L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        // Same per-user scheme and -1 default as the wifi value, under a separate key.
        return getInt("kg_fee_limited_recovery_2G_quality" + CommonEnvManager.getUserId(), -1);
    }

    public void setLanleLixRecovery2GQuality(@IntRange(from = -2147483648L) int i) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(i, this, 375354372851745L).isSupported)
            return;
        putInt("kg_fee_limited_recovery_2G_quality" + CommonEnvManager.getUserId(), i);
    }

    /**
     * Same contract as the mastertape config: a raw string, or "" when unset.
     */
    public String getFeeViperQualityLimitedConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375272768471590L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return directGetString("kg_fee_viper_quality_limited_config", "");
    }

    public int getVipQualityRemindLost() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375418797362208L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        // -1 signals that no value has been written for this user.
        return getInt("KEY_VIP_QUALITY_REMIND_LOST" + CommonEnvManager.getUserId(), -1);
    }

    public void setVipQualityRemindLost(@IntRange(from = -2147483648L) int i) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(i, this, 375423092329505L).isSupported)
            return;
        putInt("KEY_VIP_QUALITY_REMIND_LOST" + CommonEnvManager.getUserId(), i);
    }

    /**
     * Only a true argument stamps the dialog time; passing false clears the flag but leaves the
     * stored time unchanged.
     */
    public void setVipQualityRemindDialogShown(boolean isVipQualityRemindDialogShow) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isVipQualityRemindDialogShow, this, 375431682264099L).isSupported)
            return;
        putBoolean("KEY_VIP_QUALITY_REMIND_DIALOG_SHOWN" + CommonEnvManager.getUserId(), isVipQualityRemindDialogShow);
        if (isVipQualityRemindDialogShow) {
            // Goes through the public setter, so a proxied setVipQualityRemindDialogTime also
            // takes over the time stamping here.
            setVipQualityRemindDialogTime();
        }
    }

    public long getVipQualityRemindDialogTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375435977231396L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // When no time is stored, the current server time is returned. An unrecorded dialog
        // therefore looks as if it had just been shown, and any elapsed time measured from it
        // comes out near zero.
        return getLong("KEY_VIP_QUALITY_REMIND_DIALOG_TIME" + CommonEnvManager.getUserId(), ServerTimeUtils.getCurrentTimeMillis());
    }

    public void setVipQualityRemindDialogTime() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 375440272198693L).isSupported)
            return;
        // Uses server time, not the device clock, so the stored value does not depend on the local
        // clock setting.
        putLong("KEY_VIP_QUALITY_REMIND_DIALOG_TIME" + CommonEnvManager.getUserId(), ServerTimeUtils.getCurrentTimeMillis());
    }

    /**
     * SSVIP MP3音质下载券次数
     */
    public int getSsvipMp3CouponCount(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, this, 375642135664676L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        // The key is prefix + user id + "_" + str. For example, user id 42 and str "a" give
        // "key_vip_ssvip_mp3_coupon_count42_a", so each user and str pair has its own counter,
        // starting at 0.
        return getInt("key_vip_ssvip_mp3_coupon_count" + CommonEnvManager.getUserId() + "_" + str, 0);
    }

    public void incrementSsvipMp3CouponCount(String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(str, this, 375637840697379L).isSupported)
            return;
        // Reads through the public getter and writes back one more. On an absent key the first
        // call stores 1, and the next stores 2.
        int count = getSsvipMp3CouponCount(str) + 1;
        String str2 = "key_vip_ssvip_mp3_coupon_count" + CommonEnvManager.getUserId() + "_" + str;
        putInt(
                str2,
                count
        );
    }

    /**
     * Sets the same per-user, per-str key back to 0. The coupon time key is left unchanged.
     */
    public void resetSsvipMp3CouponCount(String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(str, this, 375646430631973L).isSupported)
            return;
        String str2 = "key_vip_ssvip_mp3_coupon_count" + CommonEnvManager.getUserId() + "_" + str;
        putInt(str2, 0);
    }

    /**
     * SSVIP MP3音质下载券更新时间
     */
    public long getSsvipMp3CouponTime(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, this, 375624955795488L);
            if (result.isSupported)
                return (Long) result.result;
        }
        // 0 means no time has been stored for this user and str.
        return getLong("key_vip_ssvip_mp3_coupon_time" + CommonEnvManager.getUserId() + "_" + str, 0);
    }

    public void setSsvipMp3CouponTime(String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(str, this, 375629250762785L).isSupported)
            return;
        String str2 = "key_vip_ssvip_mp3_coupon_time" + CommonEnvManager.getUserId() + "_" + str;
        // Stamps the current server time under a key built the same way as the coupon count key,
        // but with the time prefix.
        putLong(str2, ServerTimeUtils.getCurrentTimeMillis());
    }

    /**
     * 是否是应用外购买VIP用户（今天）
     *
     * @param isCheckDay 是否校验当天
     * @return 返回结果
     */
    public boolean isExternalBuyUserToday(boolean isCheckDay) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isCheckDay, this, 375058020103716L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only a stored value of exactly 1 counts as an external buyer. The default 0 and any
        // other value return false before the date check is reached.
        int directGetInt = directGetInt("key_external_buy_user", 0);
        Log.d("GlobalMode", "VipFeeCommonPreference::isExternalBuyUser() called with: checkToday = [" + isCheckDay + "] externalBuyUser = [" + directGetInt + "] ");
        if (directGetInt != 1) {
            return false;
        }
        if (!isCheckDay) {
            return true;
        }
        // The purchase timestamp key is not user-scoped. It is read with getLong, while the flag
        // above is read with directGetInt.
        long j = getLong("setExternalBuyUser_at", 0);
        // A missing, zero or negative timestamp cannot be checked against today, so it is accepted
        // as today.
        if (j <= 0) {
            return true;
        }
        // This local variable shadows the static singleton field of the same name inside this
        // method.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        Log.d("GlobalMode", "VipFeeCommonPreference::isExternalBuyUser() called with: 买量时间 [" + instance.get(1) + ", " + instance.get(2) + ", " + instance.get(5) + "]");
        Calendar instance2 = Calendar.getInstance();
        // "Today" is taken from the device clock in the default time zone, not from
        // ServerTimeUtils as the setters here use.
        instance2.setTimeInMillis(System.currentTimeMillis());
        Log.d("GlobalMode", "VipFeeCommonPreference::isExternalBuyUser() called with: 当天时间 [" + instance2.get(1) + ", " + instance2.get(2) + ", " + instance2.get(5) + "]");
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so this compares calendar
        // days, not a 24-hour window. A purchase at 23:00 checked at 01:00 the next day gives
        // false, even though only two hours have passed.
        boolean z = instance.get(1) == instance2.get(1) && instance.get(2) == instance2.get(2) && instance.get(5) == instance2.get(5);
        Log.d("GlobalMode", "VipFeeCommonPreference::isExternalBuyUser() called with: isToday = [" + z + "]");
        return z;
    }

    /**
     * 是否是应用外购买VIP用户
     */
    public boolean isExternalBuyUser2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375053725136419L);
            if (result.isSupported)
                return (Boolean) result.result;
        }
        // Passing false skips the date comparison, so the result depends only on whether the
        // stored flag equals 1.
        return isExternalBuyUserToday(false);
    }

    /**
     * 语音后台音频广告插播类型
     */
    public int getBackgroundLormeTecType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375375847688230L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        // Per user, with a default of 1 rather than 0 when no type has been stored.
        return getInt("kg_background_voice_ad_type" + CommonEnvManager.getUserId(), 1);
    }

    public void setBackgroundLormeTecType(@IntRange(from = -2147483648L) int i) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(i, this, 375380142655527L).isSupported)
            return;
        putInt("kg_background_voice_ad_type" + CommonEnvManager.getUserId(), i);
    }

    /**
     * 语音后台音频广告插播开关
     */
    public boolean isBackgroundLormeTecSwitch() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375384437623328L);
            if (result.isSupported)
                return (Boolean) result.result;
        }
        // Per user, and false until set.
        return getBoolean("kg_background_voice_ad_switch" + CommonEnvManager.getUserId(), false);
    }

    public void setBackgroundLormeTecSwitch(boolean z) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(z, this, 375388732590625L).isSupported)
            return;
        putBoolean("kg_background_voice_ad_switch" + CommonEnvManager.getUserId(), z);
    }

    /**
     * 语音后台音频广告上次记录时间
     */
    public long getBackgroundLormeTecLastRecordTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375393027557922L);
            if (result.isSupported)
                return (Long) result.result;
        }
        // 0 means no record time has been stored for this user.
        return getLong("kg_background_voice_ad_last_record_time" + CommonEnvManager.getUserId(), 0);
    }

    public void setBackgroundLormeTecLastRecordTime(@IntRange(from = -2147483648L) long j) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(j, this, 375397322525219L).isSupported)
            return;
        putLong("kg_background_voice_ad_last_record_time" + CommonEnvManager.getUserId(), j);
    }

    /**
     * 语音后台音频广告今天次数
     */
    public int getBackgroundLormeTecTodayCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375401617492516L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        // The count is stored exactly as given; nothing in this class resets it by day, so the
        // caller must write 0 itself.
        return getInt("kg_background_voice_ad_today_count" + CommonEnvManager.getUserId(), 0);
    }

    public void setBackgroundLormeTecTodayCount(@IntRange(from = -2147483648L) int i) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(i, this, 375405912459813L).isSupported)
            return;
        putInt("kg_background_voice_ad_today_count" + CommonEnvManager.getUserId(), i);
    }

    /**
     * Stores 1 for true and 0 for false, and returns whatever boolean putInt reports for the
     * write.
     */
    public boolean setObleVelRemain(boolean z) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(z, this, 375337192982053L);
            if (result.isSupported)
                return (Boolean) result.result;
        }
        return putInt("key_user_vip_free_listen_remain_" + CommonEnvManager.getUserId(), z ? 1 : 0);
    }

    public int getObleVelRemain() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375332898014756L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // -1 means nothing has been written for the current user yet; 1 and 0 come from
        // setObleVelRemain.
        return getInt("key_user_vip_free_listen_remain_" + CommonEnvManager.getUserId(), -1);
    }

    public String getNewUserSearchObleVel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375341487949350L);
            if (result.isSupported)
                return (String) result.result;
        }
        // Read with directGetString. An absent key yields "", and this class has no setter for it.
        return directGetString("key_vip_new_user_search_free_listen", "");
    }

    /**
     * 新装包首次启动时间
     */
    public long getNewInstallFirstStartTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375221228863522L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Shared across users because the key has no user suffix. 0 means the time has not been
        // recorded.
        return getLong("key_new_install_first_start_time", 0);
    }

    public void setNewInstallFirstStartTime(@IntRange(from = -2147483648L) long j) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(j, this, 375225523830819L).isSupported)
            return;
        // Overwrites any earlier value without checking it, so callers that want to keep the first
        // time must test getNewInstallFirstStartTime for 0 first.
        putLong("key_new_install_first_start_time", j);
    }
}
