/*
 * Keeps process-wide static boolean flags and sends one APM report. The getter, the report method
 * and three of the setters first check SwordSwitches.switches4. When it is set and the SwordProxy
 * call reports isSupported, that call takes the place of the normal body. Otherwise the field is
 * read or written directly, or the report is sent.
 */
package app.belrivik;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.valrenix.feefront.FeeFrontInterceptApmUtils;

public class StateFlags {
    private static boolean activeFlag = false;
    private static boolean storedFlag = false;
    /**
     * Public, so code can assign it directly and bypass the proxy check in setSharedFlag.
     */
    public static boolean sharedFlag = false;
    private static boolean pageCreated;
    private static boolean actionPending;
    private static boolean pageResumed;

    public static boolean getActiveFlag() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg((Object)null, 370058678096928L);
            // When the proxy handles the call, its result is cast to Boolean and returned in place
            // of the field.
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }

        return activeFlag;
    }

    public static void reportFlag(boolean success) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(success, (Object)null, 370101627770402L).isSupported) {
            // Builds a record under a fixed id, marks the outcome and reports it.
            FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo info = new FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo("111486");
            info.setSuccess(success);
            FeeFrontInterceptApmUtils.reportApm(info);
        }
    }

    public static void setSharedFlag(boolean sharedFlag) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(sharedFlag, (Object)null, 370110217704996L).isSupported) {
            StateFlags.sharedFlag = sharedFlag;
        }
    }

    public static void setActiveFlag(boolean activeFlag) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(activeFlag, (Object)null, 370062973064225L).isSupported) {
            StateFlags.activeFlag = activeFlag;
        }
    }

    public static void setStoredFlag(boolean storedFlag) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(storedFlag, (Object)null, 370071562998819L).isSupported) {
            StateFlags.storedFlag = storedFlag;
        }
    }

    /**
     * Unlike the setters above, this and the next two setters write without consulting the proxy.
     */
    public static void setPageCreated(boolean pageCreated) {
        StateFlags.pageCreated = pageCreated;
    }

    public static void setActionPending(boolean actionPending) {
        StateFlags.actionPending = actionPending;
    }

    public static void setPageResumed(boolean pageResumed) {
        StateFlags.pageResumed = pageResumed;
    }
}
