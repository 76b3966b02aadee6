/*
 * Reports whether a component class of this app is enabled in the package manager. The SwordProxy
 * hook may answer first and replace that lookup.
 */
package app.splash2;

import android.content.ComponentName;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

public class ComponentStateChecker {
    public static boolean isComponentEnabled(String className) throws Exception {
        if (SwordSwitches.switches6 != null) {
            // When switches6 is set and the proxy reports support, its Boolean result is returned
            // without asking the package manager.
            SwordProxyResult result = SwordProxy.proxy1Arg(className, null, 532090613647926L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // State 1 means enabled and 0 means default, so any other class left at default counts as
        // disabled.
        int state = AppState.getContext().getPackageManager()
                .getComponentEnabledSetting(new ComponentName(AppState.getContext(), className));
        // The default splash activity also counts as enabled while its state is still the default
        return state == 1
                || "com.zaltatro.android.app.splash.SplashActivity".equals(className) && state == 0;
    }
}
