/*
 * Provides a lazily created singleton that reads integer settings by long key from
 * CommonSettingPrefs, plus static checks that classify an int status code. Each method first
 * returns the SwordProxy result when SwordSwitches.switches6 is non-null and the proxy reports
 * support.
 */
package app.json.util;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlaySettings {
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile PlaySettings instance;

    public static PlaySettings getInstance() {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 531987534431286L);
            if (proxy0Arg.isSupported) {
                return (PlaySettings) proxy0Arg.result;
            }
        }
        if (instance == null) {
            synchronized (PlaySettings.class) {
                // This second null check, taken under the lock, stops two racing threads from each
                // creating an instance.
                if (instance == null) {
                    instance = new PlaySettings();
                }
            }
        }
        return instance;
    }

    public static boolean isErrorStatus(int i) {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy
                    .proxy1Arg(i,
                            null, 532017599202869L);
            if (proxy1Arg.isSupported) {
                return (Boolean) proxy1Arg.result;
            }
        }
        // Passes z as false, so any code other than 200 counts as an error, including other 2xx
        // codes such as 204.
        return checkStatus(i, false);
    }

    public int getSettingValue(long j) {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy
                    .proxy1Arg(j, this, 531996124366384L);
            if (proxy1Arg.isSupported) {
                return (Integer) proxy1Arg.result;
            }
        }
        // Every call reads through CommonSettingPrefs; nothing is cached in this class.
        return CommonSettingPrefs.getInstance().getIntSetting(j);
    }

    public static boolean checkStatus(int i, boolean z) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy2Arg = SwordProxy
                    .proxy2Arg(i, z, null, 532021894170166L);
            if (proxy2Arg.isSupported) {
                return (Boolean) proxy2Arg.result;
            }
        }
        // Server errors only when z is set, otherwise anything but 200
        if (z) {
            // For example, 404 gives false here but true in the branch below, and 503 gives true
            // in both branches.
            return i >= 500;
        }
        return i != 200;
    }
}
