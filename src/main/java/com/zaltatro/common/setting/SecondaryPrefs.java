/*
 * Holds a lazily created, process-wide preferences store whose file name comes from
 * NativeCrypto.process at construction. The single instance is created with double-checked locking
 * on a volatile field, and the getter first defers to the proxy hook when it reports support.
 */
package com.zaltatro.common.setting;

import com.zaltatro.common.player.kugouplayer.NativeCrypto;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SecondaryPrefs extends CachedSharedPreferences {
    private static volatile SecondaryPrefs instance;

    private SecondaryPrefs() {
        // The file name is computed only when the instance is constructed, which the getter limits
        // to once.
        super(new String(NativeCrypto.process(1919185269, "null".getBytes())));
    }

    public static SecondaryPrefs getSharedInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sword = SwordProxy.proxy0Arg(null, 477123622911016L);
            if (sword.isSupported) {
                return (SecondaryPrefs) sword.result;
            }
        }
        if (instance == null) {
            Class<SecondaryPrefs> cls = SecondaryPrefs.class;
            synchronized (cls) {
                if (instance == null) {
                    instance = new SecondaryPrefs();
                }
            }
        }
        return instance;
    }
}
