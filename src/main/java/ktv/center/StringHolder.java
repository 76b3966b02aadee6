/*
 * Holds one nullable static string and returns it with null turned into an empty string.
 */
package ktv.center;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StringHolder {
    @Nullable
    private static String cachedValue;

    /**
     * Callers never receive null: without a stored value the result is "", unless the proxy
     * supplies a result.
     */
    public static String getCachedValue() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 202666623280146L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String value = StringHolder.cachedValue;
        return value == null ? "" : value;
    }
}
