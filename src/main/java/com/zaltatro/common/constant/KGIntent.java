/*
 * Intent subclass that can pin an intent's target package to the running app's package. The no-arg
 * and Context/class constructors always set the package, while the action-based constructors do so
 * only when the action contains "kugou". The action-name constants are built from the package name
 * when the class loads. applyPackageForAction first offers the call to the SwordProxy hook and
 * does nothing more if the hook reports it handled the call.
 */
package com.zaltatro.common.constant;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

public class KGIntent extends Intent {
    /**
     * Computed during class initialisation, so AppState must already hold a context the first time
     * KGIntent is touched.
     */
    public static final String exitAppWithOutsideEvent = (AppState.getContext().getPackageName()
            + ".exit_app_with_outside_event");
    public static final String exitAppWithSupportEvent = (AppState.getContext().getPackageName()
            + ".exit_app_with_support_event");
    public static final String sleepModeDialogAction = AppState.getContext().getPackageName() + ".android.sleep_mode_dialog";
    public static final String runnerBpm90ChangedAction = AppState.getContext().getPackageName() + ".action_runner_bpm_90_changed";
    public static final String closeSleepModeDialogAction = AppState.getContext().getPackageName() + ".android.close_sleep_mode_dialog";

    public static String miniAppShowMessage = "msg_miniapp_show";
    public static String moveTaskToFrontAction = "com.zaltatro.android.miniapp.move_task_to_front";
    public static String taskType = "task_type";

    public KGIntent() {
        this.setPackage(AppState.getPackageName());
    }


    /**
     * Super copies the source intent, package included; the package is then overwritten only if
     * the copied action qualifies.
     */
    public KGIntent(Intent o) {
        super(o);
        applyPackageForAction(o.getAction());
    }

    public KGIntent(String action) {
        super(action);
        applyPackageForAction(action);
    }

    public KGIntent(String action, Uri uri) {
        super(action, uri);
        applyPackageForAction(action);
    }

    public KGIntent(Context packageContext, Class<?> cls) {
        super(packageContext, cls);
        this.setPackage(AppState.getPackageName());
    }

    // Kugou actions are limited to this app's package
    private void applyPackageForAction(String action) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(action, this, 541565311644212L).isSupported) {
            return;
        }

        // For example, action "com.kugou.player" gets the app package, while
        // "android.intent.action.VIEW" keeps whatever package it already had.
        if (!StringUtils2.isEmpty(action) && action.contains("kugou")) {
            this.setPackage(AppState.getPackageName());
        }
    }
}
