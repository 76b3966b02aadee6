/*
 * Tracks screen-on, screen-off and unlock broadcasts and copies the result into static flags that
 * other parts of the app read. register() subscribes this receiver to the three actions through
 * BroadcastUtils, and unregister() removes it. onReceive maps each action to a numeric special
 * flag (0 unlocked, 1 screen on, 2 screen off) and to AbsFrameworkActivity.isAfterScreenOff. Only
 * screen-off also marks the app as in the background and tells the foreground collector that the
 * screen is off; nothing in this class sets those two back.
 */
package com.zaltatro.android.app.globalbusiness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.util.AppBackgroundTracker;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;
import app.user.CommonEnvManager;

public class ScreenStateReceiver extends BroadcastReceiver {
    public void register() {
        // The SwordProxy check runs first, and when it reports the call as supported, registration
        // is skipped entirely; unregister and onReceive follow the same pattern.
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 103521596741654L).isSupported) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            BroadcastUtils.registerGlobalReceiver(this, filter);
        }
    }

    public void unregister() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 103525891708951L).isSupported) {
            BroadcastUtils.unregisterGlobalReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy2Arg(context, intent, this, 103530186676752L).isSupported) {
            String action = intent.getAction();

            // screen state: 0 unlocked, 1 screen on, 2 screen off
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logErrorPair("lunafox siganid","解锁");
                // isAfterScreenOff is cleared on both unlock and screen-on, so it stays true only
                // from SCREEN_OFF until whichever of those arrives next.
                AbsFrameworkActivity.isAfterScreenOff = false;

                CommonEnvManager.setSpecialFlag64(0);
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                CommonEnvManager.setSpecialFlag64(1);
                AbsFrameworkActivity.isAfterScreenOff = false;
                if (DebugLog.anyLogEnabled)
                    DebugLog.logErrorPair("lunafox siganid","开屏");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                CommonEnvManager.setSpecialFlag64(2);
                AbsFrameworkActivity.isAfterScreenOff = true;
                if (DebugLog.anyLogEnabled)
                    DebugLog.logErrorPair("lunafox siganid","锁屏");
                // These two are set only on screen-off; the receiver never clears them, so another
                // part of the app must reset them.
                AppBackgroundTracker.setBackground(true);
                DataCollector.getForegroundCollector().setScreenOff(true);
            }
        }
    }
}
