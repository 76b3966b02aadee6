/*
 * Measures frame jank for each Activity or Fragment on top of a FrameMetricsAggregator and
 * forwards lifecycle signals and jank summaries to an IServerOpt. onFrameEvent acts only on the
 * main thread: it resolves the component's Window and dispatches on an event code. Codes 3 and 4
 * store a counter snapshot keyed by the component's class name and hash, and codes 0x40000003 and
 * 0x40000004 close that snapshot, report the counter differences and send end signals. Open
 * snapshots are held per Window in windowMetrics, and a window leaves the aggregator once its last
 * snapshot closes. Activity and fragment signals reach the server only after their setters enable
 * them, and release clears the state and stops the aggregator once.
 */
package app.tordevia;

import android.app.Activity;
import android.os.Looper;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.monitor9.CountPair;

import com.zaltatro.modulemonitor.FrameMetricsAggregator;
import com.zaltatro.monitorupload.IServerOpt;

import java.util.HashMap;
import java.util.Map;

public class TordeVia {
    private boolean stopped = false;
    private boolean activityEnabled = false;
    private boolean fragmentEnabled = false;
    /**
     * Maps each Window to its component keys and their start snapshots; a snapshot lives here from
     * its open event until the matching close.
     */
    private Map<Window, Map<String, JankyEntity>> windowMetrics = new HashMap();
    private FrameMetricsAggregator frameAggregator = new FrameMetricsAggregator(0);
    private IServerOpt serverOpt;

    public TordeVia(IServerOpt iServerOpt) {
        FrameMetricsAggregator frameMetricAggregator = this.frameAggregator;
        frameMetricAggregator.setLightRecord(true);
        this.serverOpt = iServerOpt;
    }

    /**
     * Example: an instance of com.example.HomeFragment with hashCode 12345 maps to
     * "com.example.HomeFragment@12345", so two instances on one window get separate snapshots
     * while their hash codes differ.
     */
    private String getObjectKey(Object obj) {
        return obj.getClass().getName() + "@" + obj.hashCode();
    }

    /**
     * Returns end minus start, or -1 when either side is -1 or end is not after start; for
     * example, (12.5, 10.0) gives 2.5 and (10.0, 12.5) gives -1.
     */
    private float frameDelta(float end, float start) {
        if (end <= start || start == -1.0f || end == -1.0f) {
            return -1.0f;
        }
        return end - start;
    }

    /**
     * Null for a Fragment that is not attached to an activity and for any other type, which makes
     * onFrameEvent ignore the event.
     */
    @Nullable
    private Window findWindow(Object obj) {
        if (obj instanceof Activity) {
            return ((Activity) obj).getWindow();
        }
        if (!(obj instanceof Fragment)) {
            return null;
        }
        FragmentActivity activity = ((Fragment) obj).getActivity();
        if (activity != null) {
            return activity.getWindow();
        }
        return null;
    }

    private void reportActivity(boolean finished, boolean started, String name) {
        if (this.activityEnabled) {
            this.serverOpt.onTaskFinished(finished, started, name);
        }
    }

    /**
     * The server call takes isStart before the names, in a different order from this method's
     * parameters.
     */
    private void reportFragment(boolean isActivity, String name, String hostName, boolean isStart) {
        if (this.fragmentEnabled) {
            this.serverOpt.onServerResult(isActivity, isStart, name, hostName);
        }
    }

    /**
     * A second open for the same key keeps the first snapshot. If the aggregator has no metrics
     * yet, no snapshot is stored and a later close for this key reports nothing.
     */
    private void startFrameRecord(Window window, String key, float batteryT) {
        if (window != null) {
            if (!this.frameAggregator.isWindowAdded(window)) {
                this.frameAggregator.add(window);
            }
            Map<String, JankyEntity> map = this.windowMetrics.get(window);
            if (map == null) {
                Map<Window, Map<String, JankyEntity>> allMetrics = this.windowMetrics;
                map = new HashMap();
                allMetrics.put(window, map);
            }
            FrameMetricsAggregator.WindowMetrics metrics = this.frameAggregator.getMetrics(window);
            if (!map.containsKey(key) && metrics != null) {
                map.put(key, new JankyEntity(metrics.firstCounter, metrics.secondCounter, metrics.twoPJanky, metrics.frozenJanky, metrics.totalFrame, batteryT));
            }
        }
    }

    /**
     * Returns counter differences since the open snapshot; for example, totalFrame 100 then 160
     * and twoPJanky 3 then 5 give 60 and 2. Returns null when the window, snapshot or metrics are
     * missing, and any snapshot then stays stored.
     */
    @Nullable
    private JankyEntity endFrameRecord(Window window, String key, float batteryT) {
        Map<String, JankyEntity> map = this.windowMetrics.get(window);
        if (map == null) {
            return null;
        }
        FrameMetricsAggregator.WindowMetrics metrics = this.frameAggregator.getMetrics(window);
        JankyEntity entity = map.get(key);
        if (entity == null || metrics == null) {
            return null;
        }
        int firstDelta = metrics.firstCounter - entity.firstCounter;
        int secondDelta = metrics.secondCounter - entity.secondCounter;
        int twoPJankyDelta = metrics.twoPJanky - entity.twoPJanky;
        int frozenJankyDelta = metrics.frozenJanky - entity.frozenJanky;
        int totalFrameDelta = metrics.totalFrame - entity.totalFrame;
        map.remove(key);
        if (map.size() == 0) {
            this.frameAggregator.remove(window);
            this.windowMetrics.remove(window);
        }
        // The battery field goes through frameDelta, so it is -1 when either reading was -1 or the
        // value did not rise.
        return new JankyEntity(firstDelta, secondDelta, twoPJankyDelta, frozenJankyDelta, totalFrameDelta, frameDelta(batteryT, entity.batteryT));
    }

    public void release() {
        if (!this.stopped) {
            this.windowMetrics.clear();
            this.frameAggregator.stop();
            this.stopped = true;
        }
    }

    /**
     * Calls off the main thread, or for components without a window, are ignored without any
     * report.
     */
    public void onFrameEvent(Object component, int event, float batteryT) {
        boolean isActivity;
        String hostName;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Window window = findWindow(component);
            if (window != null) {
                String componentName = component.getClass().getName();
                // isActivity is true only for an Activity; a fragment's host name is its
                // activity's class name, or "Null" when it is detached.
                if (component instanceof Fragment) {
                    FragmentActivity activity = ((Fragment) component).getActivity();
                    hostName = activity != null ? activity.getClass().getName() : "Null";
                    isActivity = false;
                } else if (component instanceof Activity) {
                    String activityName = component.getClass().getName();
                    isActivity = true;
                    hostName = activityName;
                } else {
                    hostName = "Null";
                    isActivity = false;
                }
                // codes with bit 0x40000000 set close what the same low code opened
                switch (event) {
                    case 2:
                        this.frameAggregator.add(window);
                        return;
                    // 0x40000002 removes the window from the aggregator outright, even while other
                    // components on it still have snapshots stored.
                    case 1073741826:
                        this.frameAggregator.remove(window);
                        return;
                    case 1073741827:
                    case 1073741828:
                        // The two close codes are the only ones that leave the switch and reach
                        // the summary code below.
                        break;
                    case 1073741829:
                        reportActivity(true, false, componentName);
                        return;
                    case 5:
                        reportActivity(false, true, componentName);
                        return;
                    case 1073741830:
                        reportActivity(true, false, componentName);
                        return;
                    case 3:
                    case 4:
                        reportFragment(isActivity, componentName, hostName, true);
                        startFrameRecord(window, getObjectKey(component), batteryT);
                        return;
                    case 6:
                        reportActivity(false, true, componentName);
                        return;
                    default:
                        return;
                }
                // Null when no matching open snapshot exists; the end signals below are sent
                // either way.
                JankyEntity endFrameRecord = endFrameRecord(window, getObjectKey(component), batteryT);
                if (endFrameRecord != null) {
                    this.serverOpt.reportSummary(isActivity, componentName, hostName, endFrameRecord);
                }
                // Both end signals go out for activities and fragments alike, each only if its own
                // switch is on.
                reportActivity(false, false, componentName);
                reportFragment(isActivity, componentName, hostName, false);
            }
        }
    }

    public void setActivityEnabled(boolean z) {
        this.activityEnabled = z;
    }

    public void setFragmentEnabled(boolean z) {
        this.fragmentEnabled = z;
    }

    /**
     * Serves both as an absolute start snapshot and as the difference returned by endFrameRecord;
     * the first two counters are passed to CountPair.
     */
    public static class JankyEntity extends CountPair {
        public final float batteryT;
        public final int frozenJanky;
        public final int totalFrame;
        public final int twoPJanky;

        JankyEntity(int first, int second, int twoPJanky, int frozenJanky, int totalFrame, float batteryT) {
            super(first, second);
            this.totalFrame = totalFrame;
            this.twoPJanky = twoPJanky;
            this.frozenJanky = frozenJanky;
            this.batteryT = batteryT;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("LightJankyEntity{totalFrame=");
            sb.append(this.totalFrame);
            sb.append(", twoPJanky=");
            sb.append(this.twoPJanky);
            sb.append(", frozenJanky=");
            int i = this.frozenJanky;
            sb.append(i);
            sb.append(", batteryT=");
            sb.append(this.batteryT);
            sb.append('}');
            return sb.toString();
        }
    }
}
