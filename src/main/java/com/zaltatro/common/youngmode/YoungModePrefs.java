/*
 * Stores teenager-mode settings in a cached preferences store named "youngmode", reached through a
 * lazily created singleton. Each setter writes one or a few keys, and several also copy the value
 * into GlobalVariableAccess: longs keyed 151 and 152, and a string keyed 154. The matching getters
 * read only from preferences, except getIgnoreNightTime, which checks the global value first.
 * Getters return fixed defaults when a key is absent, such as -1 or -2.
 */
package com.zaltatro.common.youngmode;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.GlobalVariableAccess;

import java.util.Date;

public class YoungModePrefs extends CachedSharedPreferences {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile YoungModePrefs instance;

    public YoungModePrefs(String spName) {
        super(spName);
    }

    public static YoungModePrefs getInstance() {
        if (SwordSwitches.switches5 != null) {
            // A supported SwordProxy result replaces the singleton outright, and the field below
            // is left untouched.
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 427757268075050L);
            if (result.isSupported) {
                return (YoungModePrefs) result.result;
            }
        }
        // The first check avoids locking once the instance exists. The second check, under the
        // class lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (YoungModePrefs.class) {
                if (instance == null) {
                    instance = new YoungModePrefs("youngmode");
                }
            }
        }
        return instance;
    }

    public void setCloudPasswordOverdueRemainTime(float remainTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(remainTime, this, 427847462389295L).isSupported) {
            return;
        }
        putFloat("key_cloud_password_overdue_remain_time", remainTime);
    }

    public void setCloudPasswordOverdueSetTime(long setTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(setTime, this, 427864642258987L).isSupported) {
            return;
        }
        putLong("key_cloud_password_overdue_set_time", setTime);
    }

    public void clearEnablePeriod(){
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 427911886899758L).isSupported) {
            return;
        }
        // Goes through getInstance rather than this, so both period keys are removed from the
        // "youngmode" singleton.
        YoungModePrefs.getInstance().remove("young_mode_enable_period_start");
        YoungModePrefs.getInstance().remove("young_mode_enable_period_end");
    }

    public long getIgnoreNightTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 427821692585513L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // A nonzero global value wins. Only when it is 0 does the method fall back to the stored
        // preference, whose own default is also 0.
        long time = GlobalVariableAccess.getInstance().getLong(151, 0L);
        if (time == 0) {
            long savedTime = getLong("young_mode_ignore_night", 0);
            GlobalVariableAccess.getInstance().setLong(151, time);
            return savedTime;
        }
        return time;
    }

    public long getLimitMinutes() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 427795922781227L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Returns 0 when no limit has been stored; setLimitMinutes widens its int argument to long
        // on write.
        return getLong("young_mode_limit_minutes", 0);
    }

    public String getTimeLengthDay() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 427765858009644L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The default is today's date formatted as yyyy-MM-dd, so an unset day always reads as the
        // current day.
        return getString("young_mode_time_length_day", DateUtils2.formatDate(new Date(), "yyyy-MM-dd"));
    }

    public long getTimeLength() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 427761563042347L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // An unset length reads as 1, not 0.
        return getLong("young_mode_time_length", 1);
    }

    public String getParentalPatternPwdCloud() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 427868937226284L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns an empty string when no cloud password has been stored.
        return getString("parental_pattern_pwd_cloud", "");
    }

    public float getCloudPasswordOverdueRemainTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 427843167421998L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        // Returns -2 when no remaining time has been stored.
        return getFloat("key_cloud_password_overdue_remain_time", -2);
    }

    public long getCloudPasswordOverdueSetTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 427860347291690L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Returns -1 when no set time has been stored.
        return getLong("key_cloud_password_overdue_set_time", -1);
    }

    public void clearIgnoreNight() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 427825987552810L).isSupported) {
            return;
        }
        // Once the pref is removed and the global value is reset, getIgnoreNightTime sees 0, falls
        // back to the removed pref and also returns 0.
        remove("young_mode_ignore_night");
        GlobalVariableAccess.getInstance().setLong(151, 0L);
    }

    //保存时长弹窗显示的时间
    public void saveTipsDialogTime() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 427787332846633L).isSupported) {
            return;
        }
        // Stores only the calendar day, so two saves on the same day leave the same value.
        putString("show_tips_dialog_time", DateUtils2.formatDate(new Date(), "yyyy-MM-dd"));
    }

    public void setLimitMinutes(int minutes) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(minutes, this, 427791627813930L).isSupported) {
            return;
        }
        putLong("young_mode_limit_minutes", minutes);
    }

    public void setEnablePeriod(int startH, int startM,int endH,int endM){
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(startH, startM, endH, endM, this, 427903296965164L).isSupported) {
            return;
        }
        // Hours and minutes are joined without zero padding: setEnablePeriod(8, 5, 21, 30) stores
        // "8:5" and "21:30".
        putString("young_mode_enable_period_start", startH + ":" + startM);
        putString("young_mode_enable_period_end", endH + ":" + endM);
    }

    public void setTimeLengthDay(String s) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(s, this, 427770152976941L).isSupported) {
            return;
        }
        putString("young_mode_time_length_day", s);
        // The day is also copied into the global string keyed 154; getTimeLengthDay reads only the
        // pref.
        GlobalVariableAccess.getInstance().setString(154, s);
    }

    public void setTimeLength(long time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(time, this, 427800217748524L).isSupported) {
            return;
        }
        putLong("young_mode_time_length", time);
        // Also copied into the global long keyed 152; getTimeLength reads only the pref.
        GlobalVariableAccess.getInstance().setLong(152, time);
    }

    public void setCloudPasswordGetSuccess(boolean success) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(success, this, 427881822128175L).isSupported) {
            return;
        }
        putBoolean("key_cloud_password_get_success", success);
    }

    public void setIgnoreNight(long timeSpam) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(timeSpam, this, 427817397618216L).isSupported) {
            return;
        }
        // The global long keyed 151 is written first, and getIgnoreNightTime returns it directly
        // whenever it is nonzero.
        GlobalVariableAccess.getInstance().setLong(151, timeSpam);
        putLong("young_mode_ignore_night", timeSpam);
    }

    public void saveTeenagerPopupShow(long showTime, long userId, int bizId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(showTime, userId, bizId, this, 427899001997867L).isSupported) {
            return;
        }
        // Records the show time, user id and biz id of the last popup under three separate keys; a
        // later call overwrites all three.
        putLong("teenager_popup_show_time", showTime);
        putLong("teenager_popup_show_user_id", userId);
        putInt("teenager_popup_show_biz_id", bizId);
    }

    public void setParentalPatternPwdCloud(String pwd) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pwd, this, 427873232193581L).isSupported) {
            return;
        }
        putString("parental_pattern_pwd_cloud", pwd);
    }

    public void setCloudPasswordOverdueOriginTime(int day) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(day, this, 427851757357096L).isSupported) {
            return;
        }
        // When report logging is on, the new day value is logged with a stack trace before it is
        // stored.
        if (DebugLog.getReportLogEnabled()) DebugLog.logInfoWithStack("jdoe", "setYoungModeOriginDayCloud" + day);
        putInt("key_cloud_password_overdue_origin_time", day);
    }
}
