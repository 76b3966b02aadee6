/*
 * Starts one of five proxy activity classes, chosen by whether proxyActivity ends in KMAActivity1
 * through KMAActivity5, and returns without starting anything for any other name.
 */
package com.zaltatro.android.app.miniapp.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ProxyActivityLauncher {

    public static void launchKmaActivity(Context context, Intent intent, String proxyActivity, int requestCode) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy4Arg(context, intent, proxyActivity, requestCode, null, 253330056722462L)
                .isSupported) {
            return;
        }
        Class<?> cls;
        if (proxyActivity.endsWith("KMAActivity1")) {
            cls = ProxyActivityGroup1.class;
        } else if (proxyActivity.endsWith("KMAActivity2")) {
            cls = ProxyActivityGroup2.class;
        } else if (proxyActivity.endsWith("KMAActivity3")) {
            cls = ProxyActivityGroup3.class;
        } else if (proxyActivity.endsWith("KMAActivity4")) {
            cls = ProxyActivityGroup4.class;
        } else if (proxyActivity.endsWith("KMAActivity5")) {
            cls = ProxyActivityGroup5.class;
        } else {
            return;
        }

        // The intent is retargeted in place, so the caller's Intent object now names the chosen
        // class.
        intent.setClass(context, cls);

        // From an Activity, the result comes back under requestCode; any other Context needs
        // FLAG_ACTIVITY_NEW_TASK and gets no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
