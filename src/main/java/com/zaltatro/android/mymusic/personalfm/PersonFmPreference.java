/*
 * Stores per-user personal FM settings in one named cached preferences store, reached through a
 * single lazily created instance. Each setter adds the current user id to a constant from Key, so
 * different accounts write to different entries. The three active-limit setters turn a number of
 * days into an absolute expiry time in milliseconds before saving it. The flag and upload-time
 * setters store their argument unchanged. Every public method first offers the call to a proxy
 * when its switch object is non-null, and runs its own body only if the proxy does not report the
 * call as supported.
 */
package com.zaltatro.android.mymusic.personalfm;

import app.user.CommonEnvManager;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;

import java.util.Date;

public class PersonFmPreference extends CachedSharedPreferences {

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees the fully
     * built object.
     */
    private static volatile PersonFmPreference instance;

    public static PersonFmPreference getInstance() {
        // When the switch object exists and the proxy reports support, the proxy's result is
        // returned in place of the cached instance.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy
                    = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 273851410768920L);
            if (proxy.isSupported ) {
                return (PersonFmPreference)proxy.result;
            }
        }
        // The outer test skips the lock once the instance exists. The inner test stops two threads
        // that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (PersonFmPreference.class) {
                if (instance == null) {
                    instance = new PersonFmPreference("DailyBillsPreference");
                }
            }
        }
        return instance;
    }

    public void setPlaylistFlag(int flag) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy
                    = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(flag, this, 273945900050462L);
            if (proxy.isSupported ) {
                return;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("personfm_new", "Save flag: " + flag);
        }
        // The key is the constant followed by the user id, so a flag saved under one account is
        // not read back under another. Logging happens only when report logging is enabled.
        putInt(Key.KEY_PLAAYLIST_FLAG + CommonEnvManager.getUserId(), flag);
    }

    public void setActiveLimit(int limit) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy
                    = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(limit, this, 273971669854748L);
            if (proxy.isSupported ) {
                return;
            }
        }
        // The long literal makes the product a long before the addition, so large day counts do
        // not wrap as int. For limit 3 the stored value is now plus 259,200,000 ms. A negative
        // limit gives a time in the past.
        long limitDate = System.currentTimeMillis() + (limit * 86400000L);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("personfm_new", "保存有效期: " + DateUtils2.formatDate(new Date(limitDate), "yyyy-MM-dd HH:mm:ss"));
        }
        putLong(Key.KEY_ACTIVE_LIMIT + CommonEnvManager.getUserId(), limitDate);
    }

    public void setSpecialActiveLimit(int limit) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy
                    = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(limit, this, 273980259789342L);
            if (proxy.isSupported ) {
                return;
            }
        }
        // Same calculation as setActiveLimit, but under its own key, so this expiry is tracked
        // separately.
        long limitDate = System.currentTimeMillis() + (limit * 86400000L);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("personfm_new", "保存有效期: " + DateUtils2.formatDate(new Date(limitDate), "yyyy-MM-dd HH:mm:ss"));
        }
        putLong(Key.KEI_SPECIAL_ACTIVE_LIMIT + CommonEnvManager.getUserId(), limitDate);
    }

    public void setDailyActiveLimit(int limit) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy
                    = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(limit, this, 273988849724440L);
            if (proxy.isSupported ) {
                return;
            }
        }
        long limitDate = System.currentTimeMillis() + (limit * 86400000L);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("personfm_new", "保存有效期: " + DateUtils2.formatDate(new Date(limitDate), "yyyy-MM-dd HH:mm:ss"));
        }
        putLong(Key.KEI_DAILY_ACTIVE_LIMIT + CommonEnvManager.getUserId(), limitDate);
    }

    public void setDailyPreUpload(long time) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy
                    = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(time, this, 274023209463320L);
            if (proxy.isSupported ) {
                return;
            }
        }
        // The time is saved as given, with no conversion, so the caller decides its unit.
        putLong(Key.KEY_DAILY_PRE_UPLOAD + CommonEnvManager.getUserId(), time);
    }

    public void setDailyHisPreUpload(long time) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy
                    = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(time, this, 274048979267102L);
            if (proxy.isSupported ) {
                return;
            }
        }
        putLong(Key.KEY_DAILY_HIS_PRE_UPLOAD + CommonEnvManager.getUserId(), time);
    }

    /**
     * Base names of the stored entries. The setters always append the user id, so the bare names
     * are never written on their own.
     */
    public interface Key{
        String KEY_ACTIVE_LIMIT = "KEY_ACTIVE_LIMIT";
        String KEI_SPECIAL_ACTIVE_LIMIT = "KEI_SPECIAL_ACTIVE_LIMIT";
        String KEI_DAILY_ACTIVE_LIMIT = "KEI_DAILY_ACTIVE_LIMIT";
        String KEY_DAILY_PRE_UPLOAD = "KEY_DAILY_PRE_UPLOAD"; //每日推预生成接口调用时间记录
        String KEY_DAILY_HIS_PRE_UPLOAD = "KEY_DAILY_HIS_PRE_UPLOAD"; //每日推历史预生成接口调用时间记录
        String KEY_PLAAYLIST_FLAG = "KEY_PLAAYLIST_FLAG";
    }

    /**
     * Private, so instances come only from getInstance, which passes one fixed store name to the
     * parent.
     */
    private PersonFmPreference(String name) {
        super(name);
    }
}
