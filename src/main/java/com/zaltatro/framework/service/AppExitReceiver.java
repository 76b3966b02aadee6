/*
 * Broadcast receiver that exits the whole app through AppState.exitApp on any intent it receives,
 * unless the SwordProxy hook reports that it handled the call.
 */
package com.zaltatro.framework.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

public class AppExitReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(context, intent, this, 350933188442659L).isSupported) {
            AppState.exitApp();
        }
    }
}
