/*
 * Stores per-user boolean flags and plain string values in one CachedSharedPreferences store named
 * "aik_sf", reached through a single shared instance. Every method first checks
 * SwordSwitches.switches4. When it is set and SwordProxy reports the call as supported, the
 * proxy's result replaces the method body. Otherwise the flag methods build their key through
 * userKey, so readUserFlag and putUserFlag must keep using that same key format to find each
 * other's data.
 */
package com.zaltatro.framework.aik;

import androidx.annotation.IntRange;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AikPreferences extends CachedSharedPreferences {
    /**
     * Created once, when the class loads; getInstance returns it unless the proxy supplies another
     * object.
     */
    private static final AikPreferences defaultInstance = new AikPreferences("aik_sf");

    public AikPreferences(String mUniqueName) {
        super(mUniqueName);
    }

    public static AikPreferences getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sw = SwordProxy.proxy0Arg(null, 325416787356710L);
            if (sw.isSupported) {
                return (AikPreferences) sw.result;
            }
        }
        return defaultInstance;
    }

    private String userKey(@IntRange(from = Long.MIN_VALUE) final long userId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sw = SwordProxy.proxy1Arg(userId, this, 325421082324007L);
            if (sw.isSupported) {
                return (String) sw.result;
            }
        }
        // For user 42 the key is "self_aik_user_id@42". Negative ids keep their minus sign, so
        // each distinct long gets its own key.
        return "self_aik_user_id@" + userId;
    }

    public String readStringValue(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sw = SwordProxy.proxy1Arg(str, this, 325433967226402L);
            if (sw.isSupported) {
                return (String) sw.result;
            }
        }
        // A key that was never written yields the empty string, not null.
        return getString(str, "");
    }

    public boolean readUserFlag(@IntRange(from = Long.MIN_VALUE) final long userId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sw = SwordProxy.proxy1Arg(userId, this, 325425377291808L);
            if (sw.isSupported) {
                return (boolean) sw.result;
            }
        }
        // A user whose flag was never written reads as false.
        return getBoolean(userKey(userId), false);
    }

    public void putUserFlag(@IntRange(from = Long.MIN_VALUE) final long userId, final boolean flag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sw = SwordProxy.proxy2Arg(userId, flag, this, 325429672259105L);
            if (sw.isSupported) {
                // When the proxy handles the call, nothing is written to the store.
                return;
            }
        }
        putBoolean(userKey(userId), flag);
    }

    public void putStringValue(String str, String str2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sw = SwordProxy.proxy2Arg(str, str2, this, 325438262193699L);
            if (sw.isSupported) {
                return;
            }
        }
        putString(str, str2);
    }
}
