/*
 * Holds one process-wide string that starts empty. Callers read it through getCachedValue or
 * assign it directly, since the field is public and static.
 */
package com.zaltatro.common.userCenter;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CachedStringHolder {
    public static String cachedValue = "";

    /**
     * When switches5 is non-null and the proxy result reports isSupported, that result is returned
     * in place of cachedValue.
     */
    public static String getCachedValue() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 482745735184941L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return cachedValue;
    }
}
