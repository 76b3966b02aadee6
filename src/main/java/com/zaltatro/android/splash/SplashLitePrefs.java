/*
 * Keeps per-install settings for the splash and free-mode features in a preference store named
 * "splash_lite", reached through one lazily created shared instance. Every accessor first asks
 * SwordProxy when SwordSwitches.switches3 is non-null; if the proxy reports isSupported, its
 * result replaces the normal body. Otherwise each getter reads a key with a fixed default (0,
 * false, "" or "1") and each setter writes that key through the inherited put methods. Some keys
 * are shared by all users, while the task keys get the current user id appended, so each user gets
 * separate values. A dual-mode new-user flag can also be checked against a register time read from
 * CommonSettingPrefs.
 */
package com.zaltatro.android.splash;

import android.util.Log;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.android.splash.bean.DayCountBean;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.common.push.NewMessagePushProxy;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Calendar;

import app.user.CommonEnvManager;

/**
 * Holds no fields of its own beyond the singleton; every value goes through the
 * CachedSharedPreferences base, so its put and get methods define persistence and caching.
 */
public class SplashLitePrefs extends CachedSharedPreferences {

    /**
     * Key names for the store. PLAY_VIP_PART_NUM_TASK, PLAY_VIP_PART_RECORD_TIME_TASK and
     * MUSIC_TASK_REWARD_TIME are always written or read through withUserSuffix, while the other
     * keys used here are stored as given and shared across users.
     */
    public interface Keys {
        String USER_BIRTHDAY_YYYYMMDD = "user_birthday_yyyyMMdd";
        String MUSIC_TASK_REWARD_TIME = "music_task_reward_time";
        String HAVE_CLICK_PRIVACY = "have_click_privacy";
        String PLAY_SONG_COUNT = "play_song_count";
        String PLAY_VIP_PART_NUM = "play_vip_part_num";
        String PLAY_VIP_PART_NUM_TASK = "play_vip_part_num_task";
        String PLAY_VIP_PART_TIME = "play_vip_part_time";
        String PLAY_VIP_PART_RECORD_TIME = "play_vip_part_record_time";

        String PLAY_VIP_PART_RECORD_TIME_TASK = "play_vip_part_record_time_task";

        String AREA_CODE = "config.area_code";

    }

    /**
     * Private so instances come only from getInstance; the string passed up names the backing
     * store.
     */
    private SplashLitePrefs() {
        super("splash_lite");
    }

    // 在 key 后拼接当前用户标识
    private String withUserSuffix(String key) {
        // The proxy check comes before any normal logic, so a supported proxy result bypasses the
        // suffixing entirely; the same guard opens every method in the class.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy1Arg(key, this, 281200099921439L);
            if (_sword.isSupported) {
                return (String) _sword.result;
            }
        }
        // Appends the user id with no separator, e.g. "music_task_reward_time" and user id 123
        // give "music_task_reward_time123"; the key changes whenever the current user changes.
        return key + CommonEnvManager.getUserId();
    }

    /**
     * Volatile so a thread that sees a non-null reference also sees the fully constructed instance
     * under double-checked locking.
     */
    private static volatile SplashLitePrefs instance;

    public static SplashLitePrefs getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy0Arg(null, 280856502532639L);
            if (_sword.isSupported) {
                return (SplashLitePrefs) _sword.result;
            }
        }
        // Double-checked locking: the unsynchronized check avoids taking the lock after the first
        // creation, and the second check inside the lock stops two racing threads from each
        // building an instance.
        if (instance == null) {
            synchronized (SplashLitePrefs.class) {
                if (instance == null) {
                    instance = new SplashLitePrefs();
                }
            }
        }
        return instance;
    }

    public static String getAdExpIds() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy0Arg(null, 280959581749279L);
            if (_sword.isSupported) {
                return (String) _sword.result;
            }
        }
        // Returns an empty string when nothing has been stored under "ad_exp_ids".
        return SplashLitePrefs.getInstance().getString("ad_exp_ids", "");
    }

    // **************新增逻辑key****************
    private static final String FREE_MODE_EXPIRE_TIME = "free_mode_expire_time";

    // 设置自由版过期时间
    public static void setFreeModeExpireTime(@IntRange(from = 0, to = 2147483647L) long time) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy1Arg(time, null, 280946696847388L);
            if (_sword.isSupported) {
                return;
            }
        }
        // Stored under a global key, so all users on the device share one expiry value.
        SplashLitePrefs.getInstance().putLong(FREE_MODE_EXPIRE_TIME, time);
    }

    public static long getFreeModeExpireTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy0Arg(null, 280950991814685L);
            if (_sword.isSupported) {
                return (Long) _sword.result;
            }
        }
        // A result of 0 means no expiry time has ever been written.
        return SplashLitePrefs.getInstance().getLong(FREE_MODE_EXPIRE_TIME, 0);
    }
    // **************新增逻辑key****************

    public void setPlayVipPartNum(@IntRange(from = 0) int vip_play_num) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy1Arg(vip_play_num, this, 281092725737502L);
            if (_sword.isSupported) {
                return;
            }
        }
        // Written under the plain key, unlike setPlayVipPartNumTask, which keeps a separate
        // per-user count.
        this.putInt(Keys.PLAY_VIP_PART_NUM, vip_play_num);
    }

    public void setPlayVipPartNumTask(@IntRange(from = 0) int vip_play_num) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy1Arg(vip_play_num, this, 281118495541788L);
            if (_sword.isSupported) {
                return;
            }
        }
        // Must use the same suffixed key as getPlayVipPartNumTask, or the value is written to one
        // key and read back from another.
        this.putInt(withUserSuffix(Keys.PLAY_VIP_PART_NUM_TASK), vip_play_num);
    }

    public void setPlayVipPartRecordTime(@IntRange(from = 0) long vip_play_time) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy1Arg(vip_play_time, this, 281101315672600L);
            if (_sword.isSupported) {
                return;
            }
        }
        this.putLong(Keys.PLAY_VIP_PART_RECORD_TIME, vip_play_time);
    }

    public void setPlayVipPartRecordTimeTask(@IntRange(from = 0) long vip_play_time) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy1Arg(vip_play_time, this, 281109905607194L);
            if (_sword.isSupported) {
                return;
            }
        }
        this.putLong(withUserSuffix(Keys.PLAY_VIP_PART_RECORD_TIME_TASK), vip_play_time);
    }

    public void setPlayVipPartTime(@IntRange(from = 0) int vip_play_time) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy1Arg(vip_play_time, this, 281144265346074L);
            if (_sword.isSupported) {
                return;
            }
        }
        this.putInt(Keys.PLAY_VIP_PART_TIME, vip_play_time);
    }

    public String getAreaCode() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy0Arg(this, 281161445215262L);
            if (_sword.isSupported) {
                return (String) _sword.result;
            }
        }
        // Falls back to "1" when no area code has been stored.
        return this.getString(Keys.AREA_CODE, "1");
    }

    public int getPlaySongCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy0Arg(this, 281079840835611L);
            if (_sword.isSupported) {
                return (Integer) _sword.result;
            }
        }
        return this.getInt(Keys.PLAY_SONG_COUNT, 0);
    }

    public int getPlayVipPartNum() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy0Arg(this, 281088430770205L);
            if (_sword.isSupported) {
                return (Integer) _sword.result;
            }
        }
        return this.getInt(Keys.PLAY_VIP_PART_NUM, 0);
    }

    public int getPlayVipPartNumTask() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy0Arg(this, 281114200574491L);
            if (_sword.isSupported) {
                return (Integer) _sword.result;
            }
        }
        // After a user switch the suffix changes, so this returns 0 until a value is written for
        // the new user.
        return this.getInt(withUserSuffix(Keys.PLAY_VIP_PART_NUM_TASK), 0);
    }

    public long getPlayVipPartRecordTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy0Arg(this, 281097020704799L);
            if (_sword.isSupported) {
                return (Long) _sword.result;
            }
        }
        return this.getLong(Keys.PLAY_VIP_PART_RECORD_TIME, 0L);
    }

    public long getPlayVipPartRecordTimeTask() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy0Arg(this, 281105610639897L);
            if (_sword.isSupported) {
                return (Long) _sword.result;
            }
        }
        return this.getLong(withUserSuffix(Keys.PLAY_VIP_PART_RECORD_TIME_TASK), 0L);
    }

    public int getPlayVipPartTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy0Arg(this, 281139970378777L);
            if (_sword.isSupported) {
                return (Integer) _sword.result;
            }
        }
        return this.getInt(Keys.PLAY_VIP_PART_TIME, 0);
    }


    /**
     * 是否是双模式的新用户(不判断注册时间)
     */
    public boolean isDualNewUser2() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy0Arg(this, 280963876717080L);
            if (_sword.isSupported) {
                return (Boolean) _sword.result;
            }
        }
        // Passing false skips the register-time check, so the result is just the stored
        // DUAL_NEW_USER flag.
        return isDualNewUserToday(false);
    }

    /**
     * 是否是双模式的新用户，isNeedTodayNew 为 true 时还要求注册时间为当天
     */
    public boolean isDualNewUserToday(boolean isNeedTodayNew) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy1Arg(isNeedTodayNew, this, 280968171684377L);
            if (_sword.isSupported) {
                return (Boolean) _sword.result;
            }
        }
        // A missing flag reads as false, so the user counts as new only after setDualNewUser(true)
        // has run.
        boolean isDualNewUser = this.getBoolean(DUAL_NEW_USER, false);
        Log.d("GlobalMode", "SplashLitePrefs::isDualNewUser() called with: checkToday = [" + isNeedTodayNew + "] isDualNewUser = [" + isDualNewUser + "] ");
        if (!isDualNewUser) {
            return false;
        }

        if (!isNeedTodayNew) {//如果不是判断是否当天新
            return true;
        }

        long registerTime = CommonSettingPrefs.getInstance().getRegisterTime();
        Log.d("GlobalMode", "SplashLitePrefs::isDualNewUser() called with: 用户注册时间是=" + registerTime);
        // A register time of zero or less is taken as unknown and counts as new today, so the
        // method returns true without comparing dates.
        if (registerTime <= 0) return true;
        // Both calendars use the device default time zone, so "today" means the same local
        // calendar date, not the last 24 hours.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(registerTime);
        Log.d("GlobalMode", "SplashLitePrefs::isDualNewUser() called with: 注册时间 [" + calendar.get(Calendar.YEAR) + ", " + calendar.get(Calendar.MONTH) + ", " + calendar.get(Calendar.DAY_OF_MONTH) + "]");

        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        Log.d("GlobalMode", "SplashLitePrefs::isDualNewUser() called with: 当天时间 [" + now.get(Calendar.YEAR) + ", " + now.get(Calendar.MONTH) + ", " + now.get(Calendar.DAY_OF_MONTH) + "]");
        /**
         * 判断注册时间是不是当天对用户是新用户
         */
        boolean isToday = calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH);
        Log.d("GlobalMode", "SplashLitePrefs::isDualNewUser() called with: isToday = [" + isToday + "]");
        return isToday;
    }

    /**
     * 双模式新用户标记 KEY
     */
    public static final String DUAL_NEW_USER = "dual_new_user";

    /**
     * 设置是否双模式的新用户
     */
    public void setDualNewUser(boolean isNewUser) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy1Arg(isNewUser, this, 280972466651674L);
            if (_sword.isSupported) {
                return;
            }
        }
        // Writes the flag under a global key, so it is not tied to the current user.
        putBoolean(DUAL_NEW_USER, isNewUser);
    }

    public void recordFreeModeExposure(int protocolId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy1Arg(protocolId, this, 281195804954142L);
            if (_sword.isSupported) {
                return;
            }
        }
        // 保存曝光时间戳和次数
        long reqTime = System.currentTimeMillis();
        String saveStr = "";
        DayCountBean countBean = new DayCountBean(reqTime, protocolId);
        try {
            // If serialization throws, the exception is reported and the empty string is still
            // written below.
            saveStr = new Gson().toJson(countBean);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        // The debug line is built and logged only when report logging is enabled.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("KG11AdBannerProtocol", "记一次曝光，写入字符串为" + saveStr);
        }
        // The key comes from NewMessagePushProxy.keyForUser rather than withUserSuffix.
        putString(NewMessagePushProxy.keyForUser("free_mode_get_count"), saveStr);
    }

    public void setHaveClickPrivacy(boolean isFlag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy1Arg(isFlag, this, 281075545868314L);
            if (_sword.isSupported) {
                return;
            }
        }
        // Stored as the int 1 or 0, not as a boolean, so readers must use getInt on this key.
        this.putInt(Keys.HAVE_CLICK_PRIVACY, isFlag ? 1 : 0);
    }

    public void setPlaySongCount(int count) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy1Arg(count, this, 281084135802908L);
            if (_sword.isSupported) {
                return;
            }
        }
        this.putInt(Keys.PLAY_SONG_COUNT, count);
    }

    public void setMusicTaskRewardTime(@IntRange(from = 0) long time) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy1Arg(time, this, 281135675411480L);
            if (_sword.isSupported) {
                return;
            }
        }
        // Per-user key, so each user's reward time is kept separately.
        this.putLong(withUserSuffix(Keys.MUSIC_TASK_REWARD_TIME), time);
    }

    public void setUserBirthday(String value) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _sword = SwordProxy.proxy1Arg(value, this, 281148560313371L);
            if (_sword.isSupported) {
                return;
            }
        }
        // The value is stored as given, with no check of its format.
        this.putString(Keys.USER_BIRTHDAY_YYYYMMDD, value);
    }
}
