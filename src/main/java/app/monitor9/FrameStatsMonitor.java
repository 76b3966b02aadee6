/*
 * Measures frame statistics over named traces by snapshotting a FrameMetricsAggregator's
 * per-window counters and tick list at startTrace and diffing against that snapshot at
 * finishTrace. Activities, fragments and windows are all resolved to a Window, which keys a
 * display name, the open traces by name, and the aggregator registration. A window is added to the
 * aggregator on startTrace if not already added, and is removed when its last open trace finishes
 * or when onLifecycleEvent gets event 1073741826 for its activity. Each method first lets
 * SwordProxy supply the result when switches6 is set.
 */
package app.monitor9;

import android.app.Activity;
import android.util.Pair;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaltatro.modulemonitor.FrameMetricsAggregator;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.monitor8.MonitorUtils;

public class FrameStatsMonitor {

    /**
     * Snapshot taken when a trace starts: the window's tick count, which becomes the first index
     * of the returned ticks, and both counters, which are subtracted at finish.
     */
    public class TraceStart {
        public final int frameIndex;
        public final CountPair startOffset;
        TraceStart(int frameIndex, CountPair startOffset) {
            this.frameIndex = frameIndex;
            this.startOffset = startOffset;
        }
    }

    /**
     * Display name per window, set by event 2 or on the window's first startTrace.
     */
    private Map<Window, String> windowNames = new HashMap<>();
    /**
     * Open traces per window, keyed by trace name.
     */
    private Map<Window, Map<String, TraceStart>> pendingTraces = new HashMap<>();
    private FrameMetricsAggregator metricsAggregator = new FrameMetricsAggregator(511);

    /**
     * An Activity gives its window, a Fragment its host activity's window (null while it has no
     * activity), a Window itself; anything else gives null, and startTrace and finishTrace then do
     * nothing.
     */
    private @Nullable Window windowOf(Object object) {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult proxy = SwordProxy.proxy1Arg(object, this, 584789863155252L);
            if (proxy.isSupported) {
                return (Window) proxy.result;
            }
        }
        Window window = null;
        if (object instanceof Activity) {
            window = ((Activity)object).getWindow();
        } else if (object instanceof Fragment) {
            final Activity act = ((Fragment) object).getActivity();
            if (act != null) {
                window = act.getWindow();
            }
        } else if (object instanceof Window) {
            window = (Window)object;
        }
        return window;
    }

    /**
     * Forgets names and open traces; windows already added to the aggregator stay added.
     */
    public void reset()
    {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 584759798383669L);
            if (proxy.isSupported) {
                return;
            }
        }
        pendingTraces.clear();
        windowNames.clear();
    }

    public void execute(Runnable run)
    {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult proxy = SwordProxy.proxy1Arg(run, this, 584776978253361L);
            if (proxy.isSupported) {
                return;
            }
        }
        metricsAggregator.exec(run);
    }

    public @Nullable
    Pair<CountPair, List<FrameMetricsAggregator.FrameTick>> finishTrace(Object obj, String name)
    {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult proxy = SwordProxy.proxy2Arg(obj, name, this, 584785568187955L);
            if (proxy.isSupported) {
                return (Pair<CountPair, List<FrameMetricsAggregator.FrameTick>>) proxy.result;
            }
        }
        MonitorUtils.prepare();
        Window window = windowOf(obj);
        if (window == null) {
            return null;
        }
        // Null is returned unless the window has open traces, this name was started, and the
        // aggregator still has metrics for the window.
        Map<String, TraceStart> traces = pendingTraces.get(window);
        if (traces != null) {
            FrameMetricsAggregator.WindowMetrics metrics = metricsAggregator.getMetrics(window);
            TraceStart start = traces.get(name);
            if (start != null && metrics != null) {
                // The counters keep growing, so the trace's counts are differences from the start
                // snapshot: start (3, 1) and now (10, 4) give (7, 3).
                final int firstCount = metrics.firstCounter - start.startOffset.firstCounter;
                final int secondCount = metrics.secondCounter - start.startOffset.secondCounter;
                traces.remove(name);
                // The ticks from the saved index to the end are copied into a new list, so ticks
                // added later do not change the result.
                final Pair<CountPair, List<FrameMetricsAggregator.FrameTick>> pair = new Pair<>(new CountPair(firstCount, secondCount),
                        new ArrayList<>(metrics.ticks.subList(start.frameIndex, metrics.ticks.size())));
                // Once no trace is open, the window leaves both the aggregator and pendingTraces;
                // its name stays in windowNames.
                if (traces.size() == 0) {
                    metricsAggregator.remove(window);
                    pendingTraces.remove(window);
                }
                return pair;
            }
        }
        return null;
    }

    public Window windowByName(String name) {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult proxy = SwordProxy.proxy1Arg(name, this, 584772683286064L);
            if (proxy.isSupported) {
                return (Window) proxy.result;
            }
        }
        // Case-insensitive linear scan; if several windows share a name, HashMap iteration order
        // decides which one is returned, and null means no match.
        for (Map.Entry<Window, String> entry : windowNames.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(name)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public List<String> getWindowNames() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 584768388318263L);
            if (proxy.isSupported) {
                return (List<String>) proxy.result;
            }
        }
        return new ArrayList<>(windowNames.values());
    }

    public boolean onLifecycleEvent(Object object, int event)
    {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult proxy = SwordProxy.proxy2Arg(object, event, this, 584764093350966L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Event 2 records or overwrites the activity window's simple class name, and returns true
        // even when the object is not an Activity.
        if (event == 2)
        {
            if (object instanceof Activity) {
                Window w = ((Activity)object).getWindow();
                String name = object.getClass().getSimpleName();
                windowNames.put(w, name);
            }
            return true;
        } else if (event == 1073741826) {
            if (object instanceof Activity) {
                Window w = ((Activity)object).getWindow();
                metricsAggregator.remove(w);
                pendingTraces.remove(w);
                windowNames.remove(w);
            }
            return true;
        }

        return false;
    }

    public void startTrace(Object object, String name)
    {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult proxy = SwordProxy.proxy2Arg(object, name, this, 584781273220658L);
            if (proxy.isSupported) {
                return;
            }
        }
        MonitorUtils.prepare();
        Window window = windowOf(object);
        if (window == null) {
            return;
        }

        // The name is set only the first time a window is seen: a fragment is named after its host
        // activity, anything else after its own class.
        if (!windowNames.containsKey(window)) {
            String name1 = null;
            if (object instanceof Fragment) {
                FragmentActivity act = ((Fragment) object).getActivity();
                if (act != null) {
                    name1 = act.getClass().getSimpleName();
                }
            }
            if (name1 == null) {
                name1 = object.getClass().getSimpleName();
            }
            windowNames.put(window, name1);
        }

        if (!metricsAggregator.isWindowAdded(window)) {
            metricsAggregator.add(window);
        }

        Map<String, TraceStart> traces = pendingTraces.get(window);
        if (traces == null) {
            pendingTraces.put(window, traces = new HashMap<>());
        }
        FrameMetricsAggregator.WindowMetrics metrics = metricsAggregator.getMetrics(window);
        // A repeated start of a name that is still open is ignored, so the first snapshot stays
        // the reference; no trace is recorded while metrics are null.
        if (!traces.containsKey(name) && metrics != null) {
            traces.put(name, new TraceStart(metrics.ticks.size(), new CountPair(metrics.firstCounter, metrics.secondCounter)));
        }
    }
}
