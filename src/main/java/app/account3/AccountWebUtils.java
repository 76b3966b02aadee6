/*
 * Keeps a process-wide flag for whether the account web page is open and launches that page
 * through a reflective call. Each method first routes through SwordProxy: when
 * SwordSwitches.switches5 is set and the proxy reports isSupported, the proxy's result or side
 * effect replaces the method's own body.
 */
package app.account3;

import android.content.Context;

import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AccountWebUtils {
    private static boolean accountWebOpen = false;

    public static boolean getAccountWebOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 440002220018221L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return accountWebOpen;
    }

    public static void setAccountWebOpen(boolean z) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(z, null, 440006514985518L).isSupported) {
            accountWebOpen = z;
        }
    }

    public static void openAccountWeb(Context context, String str, String str2, boolean z) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy4Arg(context, str, str2, Boolean.valueOf(z), null, 439997925050924L).isSupported) {
            try {
                // The launcher is looked up by name with a (Context, String, String, boolean)
                // signature and invoked with a null receiver, so it must be static. A missing
                // method, or any exception it throws, is reported and swallowed, so callers get no
                // signal.
                KugouWebUtils.class.getMethod("startAccountWebActivity", Context.class, String.class, String.class, Boolean.TYPE).invoke(null, context, str, str2, Boolean.valueOf(z));
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }
}
