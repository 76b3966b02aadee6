/*
 * Keeps a process-wide preference order between two cloud-list URL config keys. getConfigKeys
 * returns a new array with the preferred key first. toggleConfigKeyOrder flips the preference when
 * the caller reports using the key that is currently first, so the next lookup tries the other key
 * first. Both methods synchronize on the flag.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlaylistConfigSwitch {
    /**
     * True puts the default key before the mobile key.
     */
    private static Boolean keyOrderFlag = true;

    public static ConfigKey[] getConfigKeys() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 323028785504802L);
            if (result.isSupported) {
                return (ConfigKey[]) result.result;
            }
        }
        ConfigKey[] configKeyArr;
        synchronized (keyOrderFlag) {
            if (keyOrderFlag) {
                configKeyArr = new ConfigKey[]{CommonConfigKeys.cloudListModuleUrlDefault, CommonConfigKeys.cloudListModuleUrlMobile};
            } else {
                configKeyArr = new ConfigKey[]{CommonConfigKeys.cloudListModuleUrlMobile, CommonConfigKeys.cloudListModuleUrlDefault};
            }
        }
        return configKeyArr;
    }

    // Swaps which key comes first once the currently preferred one has been used
    public static void toggleConfigKeyOrder(ConfigKey usedKey) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(usedKey, null, 323033080472099L).isSupported) {
            return;
        }
        synchronized (keyOrderFlag) {
            // Example: with the flag true, passing the default key sets it false, and the next
            // getConfigKeys puts the mobile key first. Passing the key that is already second
            // changes nothing.
            if (keyOrderFlag.booleanValue() && usedKey == CommonConfigKeys.cloudListModuleUrlDefault) {
                keyOrderFlag = false;
            } else if (!keyOrderFlag.booleanValue() && usedKey == CommonConfigKeys.cloudListModuleUrlMobile) {
                keyOrderFlag = true;
            }
        }
    }
}
