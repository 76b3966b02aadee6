/*
 * A named alarm that AlarmClockManager schedules through the system AlarmManager; the manager
 * stores the PendingIntent here on schedule and clears it again, and cancel hands the clock back
 * to the manager to undo both.
 */
package app.clock;

import android.app.PendingIntent;

import com.tencent.base.os.clock.OnClockListener;

public class AlarmClock extends BaseClock {
    private PendingIntent pendingIntent;
    private String name;

    public AlarmClock(String name, long interval, OnClockListener listener) {
        // The id is always -1 here; alarms are told apart by name, which also becomes the
        // broadcast intent action.
        super(-1, interval, listener);
        setName(name);
    }

    public void cancel() {
        AlarmClockManager.cancel(this);
    }

    public String getName() {
        return this.name;
    }

    public PendingIntent getPendingIntent() {
        return this.pendingIntent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
