/*
 * Ad settings store backed by the "ad_setting" preferences file and reached through one lazily
 * created shared instance. Ad settings pass each key through NewMessagePushProxy.keyForUser before
 * reading or writing, while the debug flags and exposure counts use literal key strings. Every
 * public method first offers the call to SwordProxy when SwordSwitches.switches3 is non-null, and
 * returns that result if it reports isSupported.
 */
package com.zaltatro.android.ads;

import androidx.annotation.IntRange;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.ktv.android.common.push.NewMessagePushProxy;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 广告首选项
 */
public class AdPrefs extends CachedSharedPreferences {

    public interface Keys {
    }

    /**
     * Marked volatile so that a thread seeing a non-null reference outside the lock also sees a
     * fully constructed object.
     */
    private static volatile AdPrefs instance;

    public static AdPrefs getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy0Arg(null, 282295316598302L);
            if (swordproxyresult.isSupported)
                return (AdPrefs) swordproxyresult.result;
        }

        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (AdPrefs.class) {
                if (instance == null) {
                    instance = new AdPrefs();
                }
            }
        }
        return instance;
    }

    private AdPrefs() {
        super("ad_setting");
    }

    public String getAdSetting(String key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(key, this, 282398395814942L);
            if (swordproxyresult.isSupported)
                return (String) swordproxyresult.result;
        }

        // Returns "0#0" when nothing is stored under the transformed key.
        return getString(NewMessagePushProxy.keyForUser(key), "0#0");
    }

    public void putAdSetting(String key, String value) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy2Arg(key, value, this, 282394100847645L);
            if (swordproxyresult.isSupported)
                return;
        }

        // Writes under the same keyForUser transform that getAdSetting reads, so a value only
        // round-trips when both sides apply it.
        putString(NewMessagePushProxy.keyForUser(key), value);
    }

    public boolean isGdtDebugEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy0Arg(this, 282432755553822L);
            if (swordproxyresult.isSupported)
                return (Boolean) swordproxyresult.result;
        }

        // Defaults to false when the flag was never written; setGdtDebugEnabled writes the same
        // literal key.
        return (getInstance().getBoolean("GDT_DEBUG_ENIV", false));
    }

    public void setGdtDebugEnabled(boolean enabled) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(enabled, this, 282424165619228L);
            if (swordproxyresult.isSupported)
                return;
        }

        getInstance().putBoolean("GDT_DEBUG_ENIV", enabled);
    }

    public boolean isGdtWujiDebugEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy0Arg(this, 282437050521119L);
            if (swordproxyresult.isSupported)
                return (Boolean) swordproxyresult.result;
        }

        return (getInstance().getBoolean("GDT_WUJI_DEBUG_ENIV", false));
    }

    public void setGdtWujiDebugEnabled(boolean isEnable) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(isEnable, this, 282428460586525L);
            if (swordproxyresult.isSupported)
                return;
        }

        getInstance().putBoolean("GDT_WUJI_DEBUG_ENIV", isEnable);
    }

    public String getAbTestExposeTimes(@IntRange(to = Long.MAX_VALUE) long id) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(id, this, 282299611565599L);
            if (swordproxyresult.isSupported)
                return (String) swordproxyresult.result;
        }

        // The id is appended directly to the key, so id 42 reads
        // "tme_ab_my_page_animate_expose_times42"; returns an empty string when no value is
        // stored.
        return (getString("tme_ab_my_page_animate_expose_times" + id, ""));
    }

}
