/*
 * Keeps a daily listening budget, night-hour and user-picked-period restrictions for a
 * parent-password-protected young mode, and turns them into dialog decisions. All state is static
 * and shared by every caller in the process. Durable values go to YoungModePrefs, SettingPrefs and
 * CommonSettingPrefs, while flags such as the lock and login restriction live only in memory. Play
 * time accumulates in milliseconds through addPlayTime and starts again from zero when isNewDay
 * sees a new date string. getYoungModeType merges night hours, the picked period and the budget
 * into a type that checkAndShowPasswordDialog turns into a dialog or an event. Most methods first
 * offer the call to SwordProxy and return early when it handles it.
 */
package com.zaltatro.common.youngmode;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.DebugLog;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.BiReportUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.common.config.SwitchConfig;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.user.CommonEnvManager;
import app.realtime.ConfigManager2;
import app.verify.UserProfile;
import misc.NoopPlaceholder;
import nightmode.NightModeUtils;
import skinconfig.SkinPaths;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Every field and method is static, so one set of counters and flags serves the whole process.
 */
public class YoungModeManager {
    public static boolean isYoungModeFlagSet;

    /**
     * The value -1 means the limit has not been loaded yet; getLimitMinutes fills it from prefs or
     * config on first use, and setLimitMinutes overwrites it.
     */
    private static int limitMinutes = -1;
    /**
     * Set through setPlayingFlag; when true, shouldCountPlayTime counts play regardless of what
     * the playback service reports, as long as young mode is available.
     */
    private static boolean isPlayingFlag;
    private static CountDownTimer countDownTimer;
    private static HashMap<Long, Integer> playRecordMap = new HashMap<>();
    /**
     * Written by scheduleNightModeEnd and recomputed on every isInYoungModePeriod call, which also
     * returns it.
     */
    private static boolean isPeriodActive = false;
    public static boolean isForceYoungMode = false;

    /**
     * Today's accumulated play in milliseconds, read from prefs when the class loads; addPlayTime
     * reloads it from prefs whenever it is 0.
     */
    private static long totalPlayTime = YoungModePrefs.getInstance().getTimeLength();
    /**
     * The "yyyy-MM-dd" day that totalPlayTime belongs to; isNewDay compares it against today's
     * formatted date.
     */
    private static String todayDate = YoungModePrefs.getInstance().getTimeLengthDay();
    /**
     * Cleared by stopEvbeVikTimer when it cancels a running countDownTimer.
     */
    public static boolean isEvbeVikPlaying = false;
    private static volatile boolean isTimeCheckEnabled = true;
    /**
     * In-memory only and written by setYoungModeFlags; the persisted counterpart is the
     * SettingPrefs flag that isYoungModeSwitchOn reads.
     */
    private static volatile boolean isYoungModeLocked = false;
    private static volatile boolean isRestrictedLogin = false;
    public static volatile boolean isYoungModeRequired = false;
    private static volatile boolean isPlayLimitReached = false;
    /** True while the young mode is being switched on or off; the launch page opens nothing then. */
    private static volatile boolean isSwitching = false;
    /** True while the young-mode tip dialog is due; cleared when the dialog is built. */
    private static volatile boolean isTipPending = false;

    public static boolean isYoungModeAvailable() {
        if (SwordSwitches.switches5 != null) {
            // When the switch table exists and the proxy reports support, its result replaces the
            // whole method body; the same guard opens most methods in this class.
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428135225202730L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Young mode counts as available only when a parental password exists and the parental
        // pattern is not overdue.
        return CommonEnvManager.isParentalPasswordSet() && !CommonEnvManager.isParentalPatternOverdue();
    }

    public static long getRemainingTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428070800692267L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        // The limit in minutes becomes milliseconds before subtracting play time, e.g. 40 minutes
        // gives 2,400,000 ms, minus 1,000,000 ms played leaves 1,400,000; the result goes negative
        // once play passes the limit.
        long limitMillis = (long) getLimitMinutes() * 60000L;
        return limitMillis - totalPlayTime;
    }

    public static void setLimitMinutes(int minutes) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(minutes, null, 428053620822575L);
            if (result.isSupported) {
                return;
            }
        }

        // With that debug flag on, a 15-minute choice is stored as 2 minutes, so the limit can be
        // reached quickly during testing.
        if (DebugLog.flag16Enabled && minutes == 15) {
            minutes = 2;
        }

        // Both the cache and prefs are updated, so getLimitMinutes returns the new value without
        // reading prefs again.
        limitMinutes = minutes;
        YoungModePrefs.getInstance().setLimitMinutes(minutes);
    }

    public static void resetTodayPlayTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428156700039215L);
            if (result.isSupported) {
                return;
            }
        }

        // The reset runs on a background thread, so callers such as isNewDay return before
        // totalPlayTime and todayDate hold the reset values.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                YoungModeManager.setTotalPlayTime(0L);
                YoungModeManager.setTodayDate(BiReportUtils.formatDate(new Date(), "yyyy-MM-dd"));
                // Memory is updated first and prefs then copy from it, so the stored length and
                // day match what the getters return.
                YoungModePrefs.getInstance().setTimeLength(YoungModeManager.getTotalPlayTime());
                YoungModePrefs.getInstance().setTimeLengthDay(YoungModeManager.getTodayDate());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("YoungMode", "重置播放总时长 " + YoungModeManager.getTotalPlayTime() + ", today:" + YoungModeManager.getTodayDate());
                }

            }
        });
    }

    public static void saveLoginExtendInfo(UserProfile.ProfileSession session) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(session, null, 428199649713193L);
            if (result.isSupported) {
                return;
            }
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("YoungMode", "LoginExtendInfo:save" + session.toString());
        }

        // A session with status 1 saves its password only when one is present; status 0 clears it,
        // and any other status changes nothing and posts no event.
        if (session.getStatus() == 1 && !TextUtils.isEmpty(session.getPwdString())) {
            if (session.getExpiredAt() == -1) {
                // An expiry of -1 is stored as -1 for both remaining and original days.
                saveExpireInfo(session.getPwdString(), -1.0F, -1.0F);
            } else {
                // Seconds become fractional days, e.g. an expiry 172,800 seconds from now stores
                // 2.0 remaining days; original days is the absolute expiry time divided by 86,400.
                saveExpireInfo(session.getPwdString(), (float) (session.getExpiredAt() - SystemUtils.currentTimeSeconds()) / 86400.0F, (float) session.getExpiredAt() / 86400.0F);
            }

            // The event is posted only after the expiry info is saved, so subscribers read the new
            // values.
            EventBus.getDefault().post(new NoopPlaceholder());
        } else if (session.getStatus() == 0) {
            // An empty password with -2 remaining days marks the cloud password as absent;
            // clearExpireInfo writes the same -2 marker into CommonSettingPrefs.
            saveExpireInfo("", -2.0F, -1.0F);
            EventBus.getDefault().post(new NoopPlaceholder());
        }

    }

    public static void saveExpireInfo(String pwd, float remainDays, float originDays) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(pwd, remainDays, originDays, null, 428203944680490L);
            if (result.isSupported) {
                return;
            }
        }

        CommonEnvManager.setParentalCloudPwd(pwd);
        YoungModePrefs.getInstance().setParentalPatternPwdCloud(pwd);
        // The cast drops the fraction, e.g. 2.9 days is stored as 2, while remaining days keeps
        // its fraction.
        YoungModePrefs.getInstance().setCloudPasswordOverdueOriginTime((int) originDays);
        YoungModePrefs.getInstance().setCloudPasswordOverdueRemainTime(remainDays);
        // The time of saving is stored with the remaining days, so the remaining time can later be
        // measured from this moment.
        YoungModePrefs.getInstance().setCloudPasswordOverdueSetTime(System.currentTimeMillis());
    }

    public static void saveSkinBeforeChildMode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428238304419370L);
            if (result.isSupported) {
                return;
            }
        }

        String skinPath = NightModeUtils.getCurrentSkinPath();
        // Paths not already under the skin root get the skin directory prefixed, so the stored
        // path is always a full path.
        if (!skinPath.startsWith(SkinPaths.SKIN_ROOT)) {
            skinPath = SkinPaths.SKIN_DIR + skinPath;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("YoungMode", "save current skinPath before childmode" + skinPath);
        }

        int themeId = NightModeUtils.getCustomThemeId();
        // The path and theme id are stored under the teenager keys before child mode switches
        // skins, so they can be read back afterwards.
        SettingPrefs.getInstance().putString("key_teenager_last_skin_path", skinPath);
        SettingPrefs.getInstance().putInt("key_teenager_last_custom_theme_id", themeId);
    }

    public static void setYoungModeFlags(boolean locked, boolean restrictedLogin) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(locked, restrictedLogin, null, 428023556051496L);
            if (result.isSupported) {
                return;
            }
        }

        isYoungModeLocked = locked;
        isRestrictedLogin = restrictedLogin;
        // Only the locked flag is persisted; isRestrictedLogin lives only in memory and is reset
        // after a restart.
        SettingPrefs.getInstance().setShowYoungFlutter(locked);
    }

    public static void setPlayingFlag(boolean playing) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(playing, null, 428105160431147L);
            if (result.isSupported) {
                return;
            }
        }

        isPlayingFlag = playing;
    }

    public static void setTimeCheckEnabled(boolean enabled) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(enabled, null, 428045030887981L);
            if (result.isSupported) {
                return;
            }
        }

        isTimeCheckEnabled = enabled;
    }

    public static boolean isSwitching() {
        return isSwitching;
    }

    public static void setSwitching(boolean switching) {
        isSwitching = switching;
    }

    public static boolean isTipPending() {
        return isTipPending;
    }

    public static void setTipPending(boolean pending) {
        isTipPending = pending;
    }

    public static void setPlayLimitReached(boolean reached) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(reached, null, 428036440953387L);
            if (result.isSupported) {
                return;
            }
        }

        isPlayLimitReached = reached;
    }

    public static boolean checkAndShowPasswordDialog(final Context context, final YoungModeInputPwdDialog.OnDialogClickListener listener) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, listener, null, 428092275529256L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Without a valid, non-overdue parental password no dialog is requested and false is
        // returned.
        if (CommonEnvManager.isParentalPasswordSet() && !CommonEnvManager.isParentalPatternOverdue()) {
            final int type = getYoungModeType();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("YoungMode", "type: " + type);
            }

            // Type 0 means no restriction applies right now; see getYoungModeType for how 1, 2 and
            // 3 are chosen.
            if (type > 0) {
                if (context == null) {
                    // With no context, the type and listener are posted on the EventBus so a
                    // subscriber that has a context can show the dialog.
                    EventBus.getDefault().post(new YoungModeDialogHolder(type, listener));
                } else {
                    // The dialog is created on the main thread, so this method can be called from
                    // any thread; errors from the stream are swallowed.
                    Observable.just(type).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer param) {
                            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(param, this, 427688548597290L).isSupported) {
                                return;
                            }

                            // Type 3, outside the picked period, shows the limit dialog; types 1
                            // and 2 show the password dialog with the type passed on.
                            if (type == 3) {
                                (new TeenagerLimitDialog(context)).askShow();
                            } else if (type == 1 || type == 2) {
                                (new YoungModeInputPwdDialog(context, param, listener)).askShow();
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
                }

                // True is returned as soon as a dialog is requested, before the main-thread
                // callback has shown it.
                return true;
            }
        }

        return false;
    }

    public static void stopEvbeVikTimer() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428126635268136L);
            if (result.isSupported) {
                return;
            }
        }

        // The timer is cancelled on the main thread, so this call returns before the cancel
        // happens.
        Observable.just(null).observeOn(AndroidSchedulers.mainThread()).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object value) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 427997786247210L);
                    if (result.isSupported) {
                        return result.result;
                    }
                }

                // Play time is persisted only when a timer exists; with no timer, neither the flag
                // nor the prefs change.
                if (YoungModeManager.getCountDownTimer() != null) {
                    YoungModeManager.getCountDownTimer().cancel();
                    YoungModeManager.isEvbeVikPlaying = false;
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("YoungMode", "长音频停止计时，总播放时长 " + YoungModeManager.getTotalPlayTime());
                    }

                    YoungModePrefs.getInstance().setTimeLength(YoungModeManager.getTotalPlayTime());
                }

                return null;
            }
        }).subscribe();
    }

    public static void reportYoungModeUsage(int popupType, long time, int count) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(popupType, time, count, null, 428229714484776L);
            if (result.isSupported) {
                return;
            }
        }

        // Non-positive popup types send no request; the request runs on the io scheduler and its
        // reply is observed on the main thread.
        if (popupType > 0) {
            (new YoungModeProtocol()).sendTeenagerPopupUpdate(popupType, time, count).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UpdateTeenagerPopupResponse>() {
                // The success callback does nothing beyond the proxy check; the error callback
                // only logs.
                @Override
                public void call(UpdateTeenagerPopupResponse response) {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult result = SwordProxy.proxy1Arg(response, this, 428491707493421L);
                        if (result.isSupported) {
                            return;
                        }
                    }

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Log.e("dream", "error");
                }
            });
        }
    }

    static CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    static String getTodayDate() {
        return todayDate;
    }

    static long getTotalPlayTime() {
        return totalPlayTime;
    }

    static void setTodayDate(String date) {
        todayDate = date;
    }

    static void setTotalPlayTime(long time) {
        totalPlayTime = time;
    }

    public static void addPlayTime(long playTime, boolean force) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(playTime, force, null, 428087980561455L);
            if (result.isSupported) {
                return;
            }
        }

        // Time is counted when forced or when the trigger status is 1, and only while a valid,
        // non-overdue parental password exists.
        if (force || getYoungModeStatus() == 1) {
            if (CommonEnvManager.isParentalPasswordSet() && !CommonEnvManager.isParentalPatternOverdue()) {
                // A zero total is treated as not yet loaded and reloaded from prefs, so time saved
                // earlier is not lost.
                if (totalPlayTime == 0L) {
                    totalPlayTime = YoungModePrefs.getInstance().getTimeLength();
                }

                // On a new day the passed time is dropped rather than added, e.g. 30,000 ms
                // reported just after midnight is not counted; isNewDay has already started the
                // reset.
                if (!isNewDay()) {
                    totalPlayTime += playTime;
                    YoungModePrefs.getInstance().setTimeLength(totalPlayTime);
                }

                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("YoungMode", "addPlayTime: " + playTime + ",总时长：" + totalPlayTime);
                }

            }
        }
    }

    public static void putModeToJson(JSONObject json) throws JSONException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 428221124549678L);
            if (result.isSupported) {
                return;
            }
        }

        String mode = "normal";
        // The mode is "young" only while a cloud parental password is stored and the pattern is
        // not overdue.
        if (hasYoungModeAccount()) {
            mode = "young";
        }

        json.put("mode", mode);
    }

    private static boolean shouldCountPlayTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428152405071918L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // The && binds tighter than ||: time counts when young mode is available and either the
        // playing flag is set or an audiobook or repeat-one track is actually playing.
        return isYoungModeAvailable() && (isPlayingFlag || (AudiobookPayUtils.isAudiobookWrapper(PlaybackServiceUtil.getCurrentWrapper()) || PlaybackServiceUtil.isRepeatOne()) && PlaybackServiceUtil.isPlayingNow());
    }

    public static void clearExpireInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428208239647787L);
            if (result.isSupported) {
                return;
            }
        }

        // Clears the cloud password, the deprecated password and the cloud info, and writes the -2
        // and -1 markers also used when a session has status 0.
        CommonSettingPrefs.getInstance().setParentalPatternPwdCloud("");
        CommonEnvManager.setParentalPwdDeprecated("");
        CommonSettingPrefs.getInstance().setCloudPasswordInfo("");
        CommonSettingPrefs.getInstance().setCloudPasswordOverdueRemainDays(-2);
        CommonSettingPrefs.getInstance().setCloudPasswordOverdueSetTime(-1L);
    }

    public static void scheduleNightModeEnd() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428066505724970L);
            if (result.isSupported) {
                return;
            }
        }

        // Marks the period active at once, without waiting for the next isInYoungModePeriod check.
        isPeriodActive = true;
        long now = System.currentTimeMillis();
        int hour = Integer.parseInt(BiReportUtils.formatTimeCn(now, "HH"));
        int minute = Integer.parseInt(BiReportUtils.formatTimeCn(now, "mm"));
        int minutes = 0;
        int hours;
        // Expires at the next 6 o'clock in the morning
        if (hour < 6) {
            // Before 6:00 the expiry falls later today; from 6:00 on it falls at 6:00 tomorrow, so
            // the hour term adds 24. For example, 3:00 gives 3 hours and 5:20 gives 0 hours 40
            // minutes.
            if (minute == 0) {
                hours = 6 - hour;
            } else {
                hours = 5 - hour;
                minutes = 60 - minute;
            }
        } else if (minute == 0) {
            // At exactly 6:00, 30 - 6 gives 24 hours, so the expiry is 6:00 tomorrow rather than
            // now; at 23:30, 29 - 23 gives 6 hours plus 30 minutes.
            hours = 30 - hour;
        } else {
            hours = 29 - hour;
            minutes = 60 - minute;
        }

        // The largest offset is 24 hours, 86,400,000 ms, which fits in the int product before it
        // is added to the long time.
        long expireTime = now + (hours * 60 + minutes) * 60000;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("YoungMode", "关闭夜间模式，过期时间 " + expireTime + "， " + "格式化： " + BiReportUtils.formatTimeCn(expireTime, "yyyy-MM-dd HH:mm:ss"));
        }

        // Only the expiry moment is stored; isInYoungModePeriod turns it back into an active flag.
        YoungModePrefs.getInstance().setIgnoreNight(expireTime);
    }

    public static void clearEnablePeriod() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428057915790376L);
            if (result.isSupported) {
                return;
            }
        }

        // Removing both keys makes getPickRangeStatus return 0, meaning no period is set.
        YoungModePrefs.getInstance().remove("young_mode_enable_period_start");
        YoungModePrefs.getInstance().remove("young_mode_enable_period_end");
    }

    public static void refreshLimitMinutes() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428079390626861L);
            if (result.isSupported) {
                return;
            }
        }

        // Called only for its side effect of loading the cached limit from prefs or config.
        getLimitMinutes();
    }

    public static String getModeLabel(@IntRange(from = -5L,to = 5000L) int source) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(source, null, 428002081214507L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // -2 is checked before the switch; any code not listed maps to the catch-all label.
        if (source == -2) {
            return "侧边栏";
        } else {
            switch (source) {
                case 1000:
                    return "首次启动后进首页";
                case 1002:
                    return "音频页";
                case 1003:
                    return "小说页";
                case 2001:
                    return "唱主页";
                case 2002:
                    return "唱K房";
                case 3001:
                    return "直播主页";
                case 3002:
                    return "导流进入的直播房间";
                case 4001:
                    return "鱼声主页";
                case 4002:
                    return "导流进入的鱼声房间";
                default:
                    return "其他";
            }
        }
    }

    public static int getYoungModeStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428212534615084L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        String status = ConfigManager2.getInstance().getStringValue(KGConfigKeysBase.youngmodeTriggerStatus);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("YoungMode", "getCurrentYoungModeStatus:" + status);
        }

        // Only "2" and "3" are recognised; any other value, including null or empty, counts as
        // status 1.
        return TextUtils.equals(status, "2") ? 2 : (TextUtils.equals(status, "3") ? 3 : 1);
    }

    private static int getYoungModeType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428130930235433L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // The hour comes from formatting the current date as "HH", so it ranges from 0 to 23.
        int hour = Integer.parseInt(BiReportUtils.formatDate(new Date(), "HH"));
        boolean inPeriod = isInYoungModePeriod();
        int type = 0;
        // From 22:00 to 5:59 the night restriction applies unless a night override is active, e.g.
        // 23:00 without override gives type 2.
        if (!inPeriod && (hour >= 22 || hour < 6)) {
            type = 2;
        }

        // The period and budget checks run only when the night check did not apply; being outside
        // the picked period (3) takes precedence over an exceeded budget (1).
        if (type == 0) {
            if (getPickRangeStatus() < 0) {
                type = 3;
            } else if (isPlayTimeExceeded()) {
                type = 1;
            }
        }

        return type;
    }

    public static boolean isInYoungModePeriod() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428075095659564L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        long now = System.currentTimeMillis();
        long ignoreNightTime = YoungModePrefs.getInstance().getIgnoreNightTime();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("YoungMode", "判断夜间模式，过期时间 " + ignoreNightTime + "， " + "格式化： " + BiReportUtils.formatTimeCn(ignoreNightTime, "yyyy-MM-dd HH:mm:ss"));
        }

        // The override counts only within the 8 hours before its expiry, e.g. expiry 6:00 is
        // active from 22:00; any call outside that window clears the stored expiry.
        if (now < ignoreNightTime && ignoreNightTime - 28800000L < now) {
            isPeriodActive = true;
        } else {
            isPeriodActive = false;
            YoungModePrefs.getInstance().clearIgnoreNight();
        }

        return isPeriodActive;
    }

    private static int getLimitMinutes() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428049325855278L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // A positive stored limit fills the cache; a stored 0 or negative value leaves it at -1.
        if (limitMinutes == -1) {
            long savedMinutes = YoungModePrefs.getInstance().getLimitMinutes();
            if (savedMinutes > 0L) {
                limitMinutes = (int) savedMinutes;
            }
        }

        ErrorReporter.require(limitMinutes > 0);
        if (limitMinutes == -1) {
            // The remote config supplies the fallback, and a config value of 0 becomes 40 minutes.
            limitMinutes = ConfigManager2.getInstance().getInt(KGConfigKeys.YOUNG_MODE_DAILY_PLAY_MINUTES);
            if (limitMinutes == 0) {
                limitMinutes = 40;
            }
        }

        return limitMinutes;
    }

    public static boolean isAccountAllowed(String pwd) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pwd, null, 428109455398444L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        Md5Hasher hashUtils = new Md5Hasher();
        String deprecatedPwd = CommonEnvManager.getParentalPwdDeprecated();
        String cloudPwds = CommonEnvManager.getParentalCloudPwd();
        // With neither a deprecated nor a cloud password stored, any input, even empty, is
        // accepted.
        if (TextUtils.isEmpty(deprecatedPwd) && TextUtils.isEmpty(cloudPwds)) {
            return true;
        }
        // Once a password is stored, an empty input is refused without hashing.
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        // The input is hashed and compared against stored hashes; the deprecated password is
        // checked first.
        String hashed = hashUtils.hash(pwd);
        if (deprecatedPwd.equals(hashed)) {
            return true;
        }
        // Cloud hashes are comma-separated and each must match exactly, e.g. "h1,h2" accepts h2
        // but not a substring of it.
        return Arrays.asList(cloudPwds.split(",")).contains(hashed);
    }

    public static boolean isLoginRequired() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428014966116398L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Reflects the in-memory flag from setYoungModeFlags, so it reads false after a restart
        // until the flag is set again.
        return isRestrictedLogin;
    }

    public static boolean isYoungModeSwitchOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428019261083695L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Reads the persisted flag that setYoungModeFlags writes from its locked argument.
        return SettingPrefs.getInstance().isShowYoungFlutter();
    }

    /** Push notifications are not posted while the young mode is switched on. */
    public static boolean isNotificationBlocked() {
        return isYoungModeSwitchOn();
    }

    public static boolean isYoungModeLockedState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428010671149101L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return isYoungModeLocked;
    }

    public static boolean isTeenagerSwitchEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428216829582381L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Depends only on the remote switch, not on any password or local flag.
        return SwitchConfig.getInstance().isSwitchOn("listen.switchparam.teenager_mode_v1");
    }

    /**
     * Returns 1 when now is inside the user-picked period, -1 when outside, 0 when no valid period is set.
     */
    public static int getPickRangeStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428062210757673L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        String start = YoungModePrefs.getInstance().getString("young_mode_enable_period_start", (String) null);
        String end = YoungModePrefs.getInstance().getString("young_mode_enable_period_end", (String) null);
        // Both ends must be stored as "H:M" text; each part must parse as an integer or parseInt
        // throws.
        if (start != null && end != null) {
            String[] startParts = start.split(":");
            String[] endParts = end.split(":");
            if (startParts.length == 2 && endParts.length == 2) {
                int startHour = Integer.parseInt(startParts[0]);
                int startMinute = Integer.parseInt(startParts[1]);
                int endHour = Integer.parseInt(endParts[0]);
                int endMinute = Integer.parseInt(endParts[1]);
                Calendar calendar = Calendar.getInstance();
                // Calendar field 11 is HOUR_OF_DAY and 12 is MINUTE, so now is counted in minutes
                // since midnight, 0 to 1439.
                int nowMinutes = calendar.get(11) * 60 + calendar.get(12);
                int startMinutes = startHour * 60 + startMinute;
                int endMinutes = endHour * 60 + endMinute;
                // Both bounds are inclusive. For 21:00-07:00 (1260 and 420), 08:00 (480) lies
                // between the end and the start, so it is outside (-1), while 23:00 (1380) is
                // inside (1); equal bounds allow only that one minute.
                if (endMinutes >= startMinutes) {
                    return nowMinutes >= startMinutes && nowMinutes <= endMinutes ? 1 : -1;
                } else {
                    // The period wraps past midnight
                    return nowMinutes < startMinutes && nowMinutes > endMinutes ? -1 : 1;
                }
            } else {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("YoungMode", "【isNowInUserPickRange】时间解析错误吗，当作未设置，return 0");
                }

                // Any value without exactly one colon is treated like an unset period.
                return 0;
            }
        } else {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("YoungMode", "【isNowInUserPickRange】未设置时间段，return 0");
            }

            return 0;
        }
    }

    public static boolean isNewDay() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428165289974313L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Any difference from the stored day counts as a new day, including a clock moved
        // backwards.
        boolean isReset = true ^ BiReportUtils.formatDate(new Date(), "yyyy-MM-dd").equals(todayDate);
        if (isReset) {
            // The reset is only queued on a background thread; the timer is stopped only while
            // play is being counted, so the time held is persisted.
            resetTodayPlayTime();
            if (shouldCountPlayTime()) {
                stopEvbeVikTimer();
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("YoungMode", "isResetTotalTime: " + isReset);
        }

        return isReset;
    }

    public static boolean isPlayTimeExceeded() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428027851018793L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        int limit = getLimitMinutes();
        // Milliseconds are floored to whole minutes before comparing, e.g. 2,399,999 ms is 39
        // minutes, under a 40-minute limit, and 2,400,000 ms reaches it.
        return totalPlayTime / 1000L / 60L >= limit;
    }

    public static boolean hasYoungModeAccount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428139520170027L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // A cloud password in either prefs store is enough, but an overdue parental pattern
        // overrides both.
        return (!TextUtils.isEmpty(CommonSettingPrefs.getInstance().getParentalPatternPwdCloud()) || !TextUtils.isEmpty(YoungModePrefs.getInstance().getParentalPatternPwdCloud())) && !CommonEnvManager.isParentalPatternOverdue();
    }
}
