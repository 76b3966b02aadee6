/*
 * Lazily created singleton that tracks a timer, listeners and a set of views for a timed alarm
 * shown on screen. cancelAlarm marks the controller cancelled, stops and drops the timer, logs,
 * and then hides the views through setViewsVisible, which also notifies every listener. Views
 * whose hashCode is a key in hiddenViews are left untouched when visibility changes. Each method
 * first yields to SwordProxy when SwordSwitches.switches4 is set and the proxy reports support.
 */
package app.timer2;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.musicalarm.IAlarmListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class AlarmController {
    /**
     * volatile so the double-checked creation in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static AlarmController instance;
    private Timer timer;
    private List<IAlarmListener> listeners = new ArrayList<>();
    private boolean viewsVisible = false;
    private boolean alarmRunning = false;
    private TextView display;

    private ArrayList<TextView> textViews = new ArrayList<>();

    private HashMap<Integer, Object> hiddenViews = new HashMap<>();

    /**
     * Set by cancelAlarm; volatile makes that write visible to other threads without a lock.
     */
    private volatile boolean cancelled = false;

    public static AlarmController getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 353497283956768L);
            if (proxyResult.isSupported) {
                return (AlarmController) proxyResult.result;
            }
        }
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (AlarmController.class) {
                if (instance == null) {
                    instance = new AlarmController();
                }
            }
        }
        return instance;
    }

    private void setViewsVisible(boolean visible) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(visible, this, 353527348727847L).isSupported) {
            return;
        }
        // The display is changed only when it is set and its hashCode is not a key in hiddenViews;
        // hiding uses GONE, so the view also gives up its layout space.
        if (!(display == null || hiddenViews.containsKey(Integer.valueOf(display.hashCode())))) {
            display.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        Iterator<TextView> it = textViews.iterator();
        while (it.hasNext()) {
            View view = (View) it.next();
            if (!hiddenViews.containsKey(Integer.valueOf(view.hashCode()))) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
        // Listeners are notified even when every view was skipped or the list is empty.
        for (IAlarmListener listener : listeners) {
            listener.onAlarmVisibilityChanged(visible);
        }
    }

    public void cancelAlarm() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 353557413499430L).isSupported) {
            return;
        }
        cancelled = true;
        // The null check lets cancelAlarm run again after the timer was already cancelled and
        // dropped.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        DebugLog.logErrorPair("devAlarm", "手动取消定时关闭");
        setViewsVisible(false);
    }
}
