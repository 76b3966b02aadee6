/*
 * Builds an Intent that carries a given action. It first asks AccessibilityCompatUtils to
 * construct an Intent from the action string. If that throws a RuntimeException, it creates an
 * Intent for the app context, clears its component, and sets the action through the same utility.
 * An Intent is always returned: if the second attempt also throws, the exception is logged when
 * report logging is on and the Intent is returned without the action.
 */
package app.fragmentref;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import reflect.AccessibilityCompatUtils;

public abstract class IntentFactory {

    @NonNull
    public static Intent createIntent(@NonNull String action) {
        if (SwordSwitches.switches3 != null) {
                                        SwordProxyResult proxyResult_createIntent = SwordProxy.proxy1Arg(action, null, 217175021486108L);
                                        if (proxyResult_createIntent.isSupported) {
                                                        return (Intent) proxyResult_createIntent.result;
                                        }
                        }
        try {
            return (Intent) AccessibilityCompatUtils.onClass(Intent.class).create(action).get();
        } catch (RuntimeException e) {
            // fall back to setAction on a plain Intent
        }

        // The context-and-class constructor sets an explicit component; setComponent(null) clears
        // it so that only the action describes the Intent.
        Intent intent = new Intent(AppState.getContext(), IntentFactory.class).setComponent(null);

        try {
            return (Intent) AccessibilityCompatUtils.onObject(intent).call("setAction", action).get();
        } catch (RuntimeException e) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logException("UnsafeUtil", e);
            }
        }
        // Reached only when the setAction call threw, so this Intent may carry no action.
        return intent;
    }
}
