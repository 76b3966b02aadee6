/*
 * Wraps a java.util.Timer that can be cancelled and later revived. cancel discards the timer,
 * reset clears the flag and builds a new timer, and schedule runs tasks at a fixed rate only while
 * the wrapper is not cancelled.
 */
package app.timer;

import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

import java.util.Timer;
import java.util.TimerTask;

public class ResettableTimer {
    private boolean cancelled;
    private Timer timer = new Timer();

    public void cancel() {
        WLogger.b("WbTimer", "cancel");
        this.cancelled = true;
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
            // A cancelled java.util.Timer cannot accept new tasks, so the reference is dropped for
            // reset to replace.
            this.timer = null;
        }
    }

    public void reset() {
        WLogger.b("WbTimer", "reset");
        this.cancelled = false;
        if (this.timer == null) {
            this.timer = new Timer();
        }
    }

    public void schedule(TimerTask timerTask, long delay, long period) {
        if (this.cancelled) {
            WLogger.b("WbTimer", "timer cancelled,no need go on.");
        } else {
            this.timer.scheduleAtFixedRate(timerTask, delay, period);
        }
    }
}
