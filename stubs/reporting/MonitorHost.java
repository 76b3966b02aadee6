// Stand-in for the XPM performance-monitor SDK's event host (package reporting; no registry serves it): runs a
// monitored event once its measuring window (the channel's throttle interval) has passed, on the host's looper
// (the main looper by default), so the frame callbacks the channel registered collect that window's frames.
package reporting;

import android.os.Handler;
import android.os.Looper;

public class MonitorHost {
    private final Handler handler;

    public MonitorHost() {
        this(Looper.getMainLooper());
    }

    public MonitorHost(Looper looper) {
        this.handler = new Handler(looper);
    }

    public void reportEvent(Runnable event, long windowMs) {
        handler.postDelayed(event, Math.max(0L, windowMs));
    }
}
