/*
 * Two static entry points surface an in-app web dialog and attach a fragment to the current media
 * activity. startEvvivoDialog saves the navigation bar height to default preferences. Then, for
 * device type 1 when the "shown" flag in the "EvvivoAlert" store is false, it packs a URL, source
 * tags and a JavaScript callback into a Bundle and hands that Bundle to a jumper inside a
 * background task. startEvvivoHpm gates on a percentage read from remote config and adds an
 * EvvivoHpmFragment, without a container view, to the activity held by a static weak reference.
 * Both methods first consult a proxy switch and return early when it reports the call as
 * supported.
 */
package com.zaltatro.android.evvivo;

import device.DeviceKind;

import android.app.Activity;
import android.os.Bundle;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.evvivo.net.EvvivoDialogFragmentJumpper;
import com.zaltatro.android.evvivo.net.EvvivoHpmFragment;
import com.zaltatro.common.utils.NavigationBarUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.common.utils.RolloutUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Evvivo
 */
public class HPMUtils {

    /**
     * 开启 EvvivoDialog 弹框
     */
    public static void startEvvivoDialog(final Activity activity) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(activity, null, 105488691792912L).isSupported) {
            return;
        }

        if (!RolloutUtils.matchesLastDigit(KGConfigKeysBase.homeEvvivoDialogSwitch)) {
            return;
        }

        int currentHeight = NavigationBarUtils.getNavigationBarHeight(activity);
        // A hidden navigation bar is stored as 0, so a measured height of, say, 48 is dropped when
        // the bar is not visible.
        if (!NavigationBarUtils.isNavigationBarVisible(activity)) {
            currentHeight = 0;
        }
        // The height is written before the device-type check, so every call that passes the
        // rollout check refreshes it.
        SpUtils.getDefault().putInt("current_navigation_height", currentHeight);

        final boolean hasShown = SpUtils.getInstance("EvvivoAlert").getBoolean("shown");

        final int strategyValue = DeviceKind.INSTANCE.getDeviceType();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfo("EvvivoAlert:strategyValue=" + strategyValue + ",hasShown=" + hasShown);
        }

        // Any other device type, or a true flag, ends the method after only the height has been
        // saved.
        if (strategyValue == 1 && !hasShown) {
            final String alertId = "D-2192";
            final Bundle bundle = new Bundle();

            bundle.putString("evvivo_web_url", "https://miniapp.player.example/node/v2?type=3&id=301&alert_id=D-2192");
            bundle.putString("evvivo_fo", "evvivoAlertDialog");
            bundle.putString("source_path", "首页Hippy弹窗");
            bundle.putBoolean("KEY_NO_PLAYING_BAR", false);
            bundle.putBoolean("KEY_NO_BOTTOM_VIEW", false);

            JSONObject alertViewDidShow = new JSONObject();
            try {
                alertViewDidShow.put("status", 1);
                // The JSONObject serializes to {"status":1}, so the stored string is the call
                // alertViewDidShow({"status":1}).
                bundle.putString("evvivo_web_alert", "javascript:KgWebMobileCall.alertViewDidShow(" + alertViewDidShow + ")");

                // The jumper is built and asked to show on the main thread. The proxy check runs
                // again inside the task.
                ThreadUtils2.runOnIoThread(() -> {
                    if (SwordSwitches.switches2 != null
                            && SwordProxy.proxy2Arg(activity, bundle, null, 105492986760209L).isSupported) {
                        return;
                    }
                    new EvvivoDialogFragmentJumpper(activity, bundle,
                            new DialogInfoBean(alertId), null).askShowWillBeBlock();
                });
            } catch (JSONException e) {
                // A JSONException from put skips scheduling the task, so no dialog is requested.
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启 startEvvivoHpm
     */
    public static void startEvvivoHpm() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 105484396825111L).isSupported) {
            return;
        }
        // A missing config value defaults to 0, which is passed on as the percentage.
        if (!SystemUtils.isPickedByPercent(ConfigManager2.getInstance().getInt(KGConfigKeysBase.EvvivoHpm, 0))) {
            return;
        }

        WeakReference<MediaActivity> activity = MediaActivity.mediaActivityWeakReference;
        if (activity == null) {
            return;
        }
        // The referenced activity can be collected and the reference cleared, so both the
        // reference and its target are checked.
        MediaActivity mediaActivity = activity.get();
        if (mediaActivity == null) {
            return;
        }
        EvvivoHpmFragment evvivoHpmFragment = new EvvivoHpmFragment();
        // commitAllowingStateLoss lets the add go ahead even after the activity has saved its
        // state, though the transaction may then be lost on restore.
        mediaActivity.getSupportFragmentManager().beginTransaction().add(evvivoHpmFragment, "EvvivoHpm")
                .commitAllowingStateLoss();
    }
}
