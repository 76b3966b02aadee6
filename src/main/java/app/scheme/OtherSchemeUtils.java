/*
 * Unless the SwordProxy hook supplies a result, returns false for every input. It logs an error
 * for each non-empty string.
 */
package app.scheme;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OtherSchemeUtils {

    public static boolean canHandleScheme(final String s) {
        // When switches1 is set and the proxy reports support, its result replaces the method body
        // entirely.
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(s, null, 78262895233549L);
            if (proxy1Arg.isSupported) {
                return (Boolean) proxy1Arg.result;
            }
        }
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        s.toLowerCase();
        DebugLog.logErrorPair("OtherSchemeUtils", "\u95ee\u9898\u4e25\u91cd\uff0c\u5c45\u7136\u6ca1\u521d\u59cb\u5316\uff01");
        return false;
    }
}
