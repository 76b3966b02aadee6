/*
 * Schedules each AlarmClock as a one-shot system alarm and keeps a static name-to-clock map,
 * written under the class lock, of the clocks scheduled. schedule stores the PendingIntent on the
 * clock before registering it, and cancel undoes both the system alarm and the map entry.
 */
package app.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.tencent.base.Global;

import java.util.HashMap;

public class AlarmClockManager {
    private static HashMap<String, AlarmClock> alarms = new HashMap<>();

    public static void cancel(AlarmClock alarmClock) {
        AlarmManager alarmManager = (AlarmManager) Global.getSystemService("alarm");
        if (alarmClock.getPendingIntent() != null) {
            alarmManager.cancel(alarmClock.getPendingIntent());
            alarmClock.setPendingIntent(null);
        }
        synchronized (AlarmClockManager.class) {
            alarms.remove(alarmClock.getName());
        }
    }

    /**
     * Unlike cancel, this leaves any pending system alarm in place and only forgets the clock.
     */
    public static void remove(AlarmClock alarmClock) {
        synchronized (AlarmClockManager.class) {
            alarmClock.setPendingIntent(null);
            alarms.remove(alarmClock.getName());
        }
    }

    public static AlarmClock get(String name) {
        return alarms.get(name);
    }

    public static boolean schedule(AlarmClock alarmClock) {
        try {
            AlarmManager alarmManager = (AlarmManager) Global.getSystemService("alarm");
            // The trigger time counts from boot via elapsedRealtime, so wall-clock changes don't
            // move it; with an interval of 60000 the alarm fires one minute after this call.
            long elapsedRealtime = SystemClock.elapsedRealtime() + alarmClock.getInterval();
            Intent intent = new Intent(alarmClock.getName());
            // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT from API 31 on, FLAG_UPDATE_CURRENT before
            int flags = Build.VERSION.SDK_INT >= 31 ? 201326592 : 134217728;
            // Request code 0 and the same action mean a second schedule under the same name gets
            // the same PendingIntent back, updated, so the new alarm replaces the old one.
            PendingIntent broadcast = PendingIntent.getBroadcast(Global.getContext(), 0, intent, flags);
            alarmClock.setPendingIntent(broadcast);
            alarmManager.setExactAndAllowWhileIdle(2, elapsedRealtime, broadcast);
            synchronized (AlarmClockManager.class) {
                // A clock whose name is already in the map replaces the earlier entry.
                alarms.put(alarmClock.getName(), alarmClock);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
