// Stand-in for the XPM performance-monitor SDK's click-event factory (package reporting; no registry serves it):
// makes the event MonitorHost runs when a click's measuring window ends - it hands the click's type, name and
// extra fields to the channel's monitor task (no stack is captured for a click).
package reporting;

import com.qqmusic.xpm.interfaces.IXpmMonitorRunnable;

import java.util.Map;

public final class ClickEventHolder {
    public static final ClickEventHolder holder = new ClickEventHolder();

    private ClickEventHolder() {
    }

    public Runnable create(final int type, final String param, final Map<String, String> extraFields,
                           final IXpmMonitorRunnable task) {
        return new Runnable() {
            @Override
            public void run() {
                task.a(type, param, extraFields, null);
            }
        };
    }
}
