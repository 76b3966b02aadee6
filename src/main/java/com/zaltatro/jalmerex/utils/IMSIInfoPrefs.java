/*
 * Process-wide preferences store named imsi_info_preferences that keeps the current traffic phone
 * number through CachedSharedPreferences getString and putString. getInstance lazily creates the
 * single instance. Callers then write with setCurrentTrafficPhoneNum and read with
 * getCurrentTrafficPhoneNum, which returns an empty string when nothing was stored.
 */
package com.zaltatro.jalmerex.utils;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class IMSIInfoPrefs extends CachedSharedPreferences {
    private static volatile IMSIInfoPrefs instance = null;

    interface Keys {
    }

    private IMSIInfoPrefs(String name) {
        super(name);
    }

    /**
     * Synchronized on the class, so two threads calling at once cannot both see null and create
     * two instances.
     */
    public static synchronized IMSIInfoPrefs getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 312068028802082L);
            if (proxy.isSupported) {
                return (IMSIInfoPrefs) proxy.result;
            }
        }
        if (instance == null) {
            instance = new IMSIInfoPrefs("imsi_info_preferences");
        }
        return instance;
    }

    public String getCurrentTrafficPhoneNum() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 312072323769379L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Empty string is the default when the key has never been written.
        return getString("current_traffic_phone_num", "");
    }

    public void setCurrentTrafficPhoneNum(String phoneNum) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(phoneNum, this, 312076618736676L).isSupported) {
            putString("current_traffic_phone_num", phoneNum);
        }
    }
}
