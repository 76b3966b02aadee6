/*
 * Broadcast receiver that, on any broadcast it gets, resets MonitorManager, clears the exit mode
 * in MonitorConfig and starts KugouBackgroundService with the action
 * "action.kgmonitor.bind.support". Its constructor reports its class name to
 * AutoStartOriginTracer.
 */
package com.zaltatro.common.app.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.datacollect.AutoStartOriginTracer;
import com.zaltatro.framework.service.KugouBackgroundService;
import app.monitor.MonitorConfig;
import app.monitor8.MonitorManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ReConnectReceiver extends BroadcastReceiver {
    public ReConnectReceiver() {
        AutoStartOriginTracer.getInstance().onServiceStart(getClass().getName());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unlike the monitor classes, this hook check reads switches4.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, intent, this, 387414641198625L).isSupported) {
            return;
        }
        // The received intent's action is never checked, so every delivered broadcast runs these
        // same steps.
        MonitorManager.getInstance().reset();
        Intent intent2 = new KGIntent(context, KugouBackgroundService.class);
        intent2.setAction("action.kgmonitor.bind.support");
        // Cleared before startService, so the flag already reads false when the service handles
        // the bind action.
        MonitorConfig.getInstance().setExitMode(false);
        context.startService(intent2);
    }
}
