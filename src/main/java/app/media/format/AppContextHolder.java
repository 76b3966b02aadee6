package app.media.format;

import android.content.Context;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Singleton holder for the application Context.
 * Uses double-checked locking to lazily initialize the single Context instance.
 *
 * Methods:
 * - getAppContext(): returns the stored Context, or null if not yet initialized (or SwordProxy hook returns no override)
 * - initAppContext(context): initializes the Context if not already set and the passed context is non-null
 */
public class AppContextHolder {

    private static volatile Context appContext;

    public static Context getAppContext() {
        // When the switch is set and the proxy reports support, its result replaces the stored
        // context.
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 632425344608831L);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }
        return appContext;
    }

    public static void initAppContext(Context context) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches7 != null) {
            // A supported proxy call skips initialization entirely.
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(context, null, 632429639576632L).isSupported) {
                return;
            }
        }
        // A null context is ignored. The first non-null context wins and later calls change
        // nothing.
        if (appContext == null && context != null) {
            synchronized (AppContextHolder.class) {
                if (appContext == null) {
                    // The application context is stored, not the passed one, so an Activity passed
                    // in is not retained.
                    appContext = context.getApplicationContext();
                }
            }
        }
    }
}
