// Stand-in for a part of the Tencent base/WNS SDK (com.tencent.base, no registry serves it) that the tree does not hold:
// the receiver of the alarm clocks' broadcasts. The tree's app.clock.AlarmClockManager broadcasts each clock under its
// own name as the action; a broadcast that reaches this receiver is handed to the clock of that name (its listener's
// true schedules it again). The SDK's own alarm actions are not known to the tree, so register does not register it
// for any (plain: no clock arrives through this stand-in).
package com.tencent.base.os.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.clock.AlarmClock;
import app.clock.AlarmClockManager;

public class AlarmClockReceiver extends BroadcastReceiver {

    public void register(Context context) {
        // no known action to listen for (see above)
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String name = intent == null ? null : intent.getAction();
        if (name == null) {
            return;
        }
        AlarmClock clock = AlarmClockManager.get(name);
        if (clock == null || clock.getListener() == null) {
            return;
        }
        AlarmClockManager.remove(clock);
        if (clock.getListener().onClockArrived(clock)) {
            AlarmClockManager.schedule(clock);
        }
    }
}
