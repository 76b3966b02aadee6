/*
 * Runs a grant-or-deny flow for a permission whose check, rationale and status queries all go
 * through SwordProxy. checkAndRequest runs onGranted when hasPermission is true. Otherwise it
 * posts status 1 and hands showRationale two continuations: one to try again, one to deny. Without
 * a supported proxy result, hasPermission, isSecondaryPermitted and isTertiaryPermitted each
 * return false.
 */
package app.permission;

import android.app.Activity;

import events.StatusEvent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PermissionHelper {

    /**
     * Called by the rationale's proceed continuation, so accepting the rationale loops back
     * through checkAndRequest and checks permission again.
     */
    static void requestPermission(final Activity activity, final Runnable onGranted, final Runnable onDenied) {
        checkAndRequest(activity, onGranted, onDenied);
    }

    /**
     * Same as requestPermission, but first offers the call to the proxy when switches4 is set.
     */
    static void requestPermissionChecked(final Activity activity, final Runnable onGranted, final Runnable onDenied) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(activity, onGranted, onDenied, null, 412316861951527L).isSupported) {
                return;
            }
        }
        checkAndRequest(activity, onGranted, onDenied);
    }

    private static void checkAndRequest(final Activity activity, final Runnable onGranted, final Runnable onDenied) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy3Arg(activity, onGranted, onDenied, null, 412321155383336L).isSupported) {
                return;
            }
        }
        // A null activity ends the request without running either callback.
        if (activity == null)
            return;
        if (!hasPermission()) {
            // Status code 1 is posted as normal when the prompt starts, as low priority when the
            // user proceeds, and as high priority on denial.
            StatusEvent.postNormal(1);
            PermissionHelper.showRationale(activity, new Runnable() {
                @Override
                public void run() {
                    StatusEvent.postLowPriority(1);
                    PermissionHelper.requestPermission(activity, onGranted, onDenied);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    StatusEvent.postHighPriority(1);
                    onDenied.run();
                }
            });
        } else {
            onGranted.run();
        }
    }

    public static boolean isSecondaryPermitted() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 412334040285227L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return false;
    }

    static boolean hasAllPermissions() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 412312566984230L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Evaluated left to right with short-circuiting: once hasPermission is false, the other
        // two checks are not called.
        return hasPermission() && isSecondaryPermitted() && isTertiaryPermitted();
    }

    public static boolean isTertiaryPermitted() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 412329745317930L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    private static boolean hasPermission() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 412325450350633L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    public static void showRationale(final Activity activity, final Runnable onGranted, final Runnable onDenied) {
        if (SwordSwitches.switches5 != null) {
            boolean isSupported = SwordProxy.proxy3Arg(activity, onGranted, onDenied, null, 412342630219821L).isSupported;
        }

    }


}
