/*
 * Requests a permission chosen by an integer type and reports the outcome through onGranted and
 * onDenied Runnables. requestByType sends types 1, 2, 4 and 9 to RingtoneBridge with a mapped
 * event code, types 5 to 8 to the write-settings request, and type 0 to PermissionHelper's flow
 * followed by RingtoneBridge. Any other type goes straight to onGranted. hasPermissionForType
 * checks using the same mapping. Each method except requestForType first defers to SwordProxy when
 * switches5 is set.
 */
package app.permission;

import android.app.Activity;

import com.zaltatro.common.module.ringtone.permission.OnFinishListener;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.particular.setting.CheckWriteSettingPermissionUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.ringtone.RingtoneBridge;

import events.StatusEvent;

public class PermissionRequester {

    /**
     * Has no proxy check of its own; it reaches one inside requestWithListener.
     */
    static void requestForType(final Activity activity, final int type, final Runnable onGranted, final Runnable onDenied) {
        requestWithListener(activity, type, onGranted, onDenied);
    }

    private static void requestSettingsChecked(final Activity activity, final Runnable onGranted, final Runnable onDenied) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy3Arg(activity, onGranted, onDenied, null, 412364105056810L).isSupported) {
                return;
            }
        }
        // Delegates to PermissionHelper's proxied entry, whose flow ends in onGranted or onDenied.
        PermissionHelper.requestPermissionChecked(activity, onGranted, onDenied);
    }

    public static void requestByType(final Activity activity, final int type, final Runnable onGranted,
                                     final Runnable onDenied) {

        if (SwordSwitches.switches5 != null) {
            // A supported proxy result ends the call before any callback runs.
            if (SwordProxy.proxy4Arg(activity, type, onGranted, onDenied, null, 412355515122216L).isSupported) {
                return;
            }
        }
        switch (type) {
            case 1:
            case 2:
            case 4:
            case 9:
                PermissionRequester.requestWithListener(activity, type, onGranted, onDenied);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                PermissionRequester.requestWriteSettingPermission(activity, onGranted, onDenied);
                break;
            // Two-stage chain: after PermissionHelper grants, requestForType asks RingtoneBridge
            // with event 0; a denial at the first stage skips the second.
            case 0:
                PermissionRequester.requestSettingsChecked(activity, new Runnable() {
                    @Override
                    public void run() {
                        PermissionRequester.requestForType(activity, type, onGranted, onDenied);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        onDenied.run();
                    }
                });
                break;
            // Unlisted types, such as 3 or any negative value, count as granted without a prompt.
            default:
                onGranted.run();
                break;
        }
    }

    private static void requestWriteSettingPermission(final Activity activity, final Runnable onGranted, final Runnable onDenied) {

        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy3Arg(activity, onGranted, onDenied, null, 412368400024107L).isSupported) {
                return;
            }
        }
        // When the permission is already held, no status event is posted and onGranted runs at
        // once.
        if (!CheckWriteSettingPermissionUtils.checkHasPermission(activity)) {
            // Status 5 is posted as normal when the request starts, as low priority on grant and
            // as high priority on denial.
            StatusEvent.postNormal(5);
            KGPermission.with(activity).particular().onGranted(new Action<Void>() {
                @Override
                public void onAction(Void data) {
                    if (SwordSwitches.switches5 != null) {
                        if (SwordProxy.proxy1Arg(data, this, 412376989958701L).isSupported) {
                            return;
                        }
                    }
                    StatusEvent.postLowPriority(5);
                    onGranted.run();
                }
            }).onDenied(new Action<Void>() {
                @Override
                public void onAction(Void data) {
                    if (SwordSwitches.switches5 != null) {
                        if (SwordProxy.proxy1Arg(data, this, 412372694991404L).isSupported) {
                            return;
                        }
                    }
                    StatusEvent.postHighPriority(5);
                    // onDenied may be null on this path, and it is checked before running.
                    if (onDenied != null)
                        onDenied.run();
                }
            }).start();
        } else {
            onGranted.run();
        }
    }


    public static boolean hasPermissionForType(Activity activity, int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(activity, type, null, 412351220154415L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Mirrors requestWithListener's mapping: type 1 checks state 3, type 2 checks 1, type 4
        // checks 4 and type 9 checks 8.
        switch (type) {
            case 1:
                return RingtoneBridge.checkActivityState(activity, 3);
            case 2:
                return RingtoneBridge.checkActivityState(activity, 1);
            case 4:
                return RingtoneBridge.checkActivityState(activity, 4);
            case 9:
                return RingtoneBridge.checkActivityState(activity, 8);
            case 5:
            case 6:
            case 7:
            case 8:
                return CheckWriteSettingPermissionUtils.checkHasPermission(activity);
            case 0: {
                // 两项都要执行检查
                boolean allPermitted = PermissionHelper.hasAllPermissions();
                boolean stateChecked = RingtoneBridge.checkActivityState(activity, 0);
                return allPermitted && stateChecked;
            }
            default:
                return true;
        }
    }

    private static void requestWithListener(Activity activity, final int type,
                                            final Runnable onGranted,
                                            final Runnable onDenied) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy4Arg(activity, type, onGranted, onDenied, null, 412359810089513L).isSupported) {
                return;
            }
        }
        // Type 1 maps to event 3, 2 to 1, 4 to 4 and 9 to 8; anything else maps to 0, including
        // type 0 from requestByType's second stage.
        int event = type == 1 ? 3 :
                type == 2 ? 1 :
                        type == 4 ? 4 :
                                type == 9 ? 8 : 0;
        // A true return from RingtoneBridge.requestPermission runs onGranted right away on the
        // calling thread; the listener's onFinish runs onDenied, so denial depends on
        // RingtoneBridge invoking it.
        if (RingtoneBridge.requestPermission(activity, new OnFinishListener() {
            @Override
            public void onFinish() {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy0Arg(this, 412385579893295L).isSupported) {
                        return;
                    }
                }
                onDenied.run();
            }
        }, event))
            onGranted.run();
    }
}
