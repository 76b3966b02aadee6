/*
 * Reports whether the device counts as low-memory and caches the answer after the first
 * computation.
 */
package app.memory;

import app.context2.AppState;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MemoryChecker {
    private static Boolean lowMemoryCache;

    public static boolean isLowMemoryDevice() {
        // When the switch table exists and the proxy reports support, the proxy's result is
        // returned and the cache is neither read nor filled.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 272713244418079L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (lowMemoryCache == null) {
            String totalMemory = SystemUtils.getTotalMemory(AppState.getContext());
            Boolean valueOf = Boolean.valueOf(false);
            // A total of 1024 or less counts as low: 1024 gives true and 1025 gives false.
            // parseInt throws on non-numeric text.
            if (Integer.parseInt(totalMemory) <= 1024) {
                valueOf = Boolean.valueOf(true);
            }
            lowMemoryCache = Boolean.valueOf(valueOf.booleanValue());
        }
        return lowMemoryCache.booleanValue();
    }
}
