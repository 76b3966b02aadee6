/*
 * A singleton that routes lifecycle events for monitored objects to one CompInfoProcessor per
 * object, keyed by the object's hash code, and wraps an optional FrameStatsMonitor that gathers
 * frame metrics. dispatchEvent is the entry point: it lets the monitor consume an event first,
 * creates a processor on a first event that is not an end state, and forwards later events to it.
 * stopRecord recycles and removes the processor. setListener installs both the listener and a new
 * FrameStatsMonitor; until it is called, the metrics methods return early.
 */
package com.zaltatro.common.app.monitor.component;

import android.util.Pair;
import android.util.SparseArray;
import android.view.Window;

import androidx.annotation.NonNull;

import com.zaltatro.common.app.monitor.component.metrics.MetricsEntity;
import com.zaltatro.modulemonitor.FrameMetricsAggregator;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import app.monitor8.MonitorManager;
import app.monitor8.MonitorUtils;

import app.monitor9.CountPair;
import app.monitor9.FrameStatsMonitor;

public class CompRecord {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile CompRecord instance;
    private OnRecordListener listener;
    /**
     * Null until setListener is called; the methods here check for null before using it.
     */
    private FrameStatsMonitor backend;

    //<hash, processor>
    private SparseArray<CompInfoProcessor> processors = new SparseArray<>();

    private CompRecord() {
    }


    private String getClassName(Object object) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy1Arg(object, this, 584725438644789L);
            if (_sword_result.isSupported) {
                return ((String) _sword_result.result);
            }
        }
        // The full class name becomes the processor's name and therefore the name in every record
        // it produces.
        return object.getClass().getName();
    }

    public void stopRecord(Object obj) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy1Arg(obj, this, 584746913481778L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        MonitorUtils.prepare();
        // Uses the same hash dispatchEvent used, so the same object must be passed.
        int hash = CompInfoProcessor.hashOf(obj);
        CompInfoProcessor processor = processors.get(hash);
        if (processor != null) {
            // Recycling returns the processor to the shared pool. Removing it from the map lets a
            // later start state create a fresh one.
            processor.recycle();
            processors.remove(hash);
        }
    }

    @NonNull
    private String buildKey(int event, String info) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy2Arg(event, info, this, 584738323547184L);
            if (_sword_result.isSupported) {
                return ((String) _sword_result.result);
            }
        }
        // Clearing bit 30 maps a start state and its end state to one key. For example, info "Foo"
        // with 1073741827 (0x40000003) yields "Foo#3", the same key as state 3.
        return info + "#" + (event & 0xbfffffff);
    }

    /**
     * 获取CompRecord 实例
     */
    public static CompRecord getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy0Arg(null, 584699668840503L);
            if (_sword_result.isSupported) {
                return ((CompRecord) _sword_result.result);
            }
        }
        // Double-checked locking: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (CompRecord.class) {
                if (instance == null) {
                    instance = new CompRecord();
                }
            }
        }
        return instance;
    }

    private boolean hasFlagBit(int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy1Arg(type, this, 584721143677492L);
            if (_sword_result.isSupported) {
                return ((Boolean) _sword_result.result);
            }
        }
        // True for end states, whose codes carry 0x40000000; for example, 16 gives false and
        // 1073741840 gives true.
        return (type & 0x40000000) != 0;
    }

    public void clear() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy0Arg(this, 584755503416372L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        if (backend != null) backend.reset();
        processors.clear();
    }


    /**
     * Finishes a trace that markWindow started with the same name and tag, on the monitor's
     * runnable, and sends the metrics through MonitorManager's remote option. When no trace result
     * comes back, nothing is sent.
     */
    public void reportMetrics(String info, String subInfo) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy2Arg(info, subInfo, this, 584712553742898L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        if (backend == null) return;
        backend.execute(new Runnable() {
            @Override
            public void run() {
                Window window = backend.windowByName(info);
                Pair<CountPair, List<FrameMetricsAggregator.FrameTick>> pair = backend.finishTrace(window, subInfo);
                if (pair == null) return;
                MonitorManager.getInstance().getRemoteOpt().reportMetrics(MetricsEntity.fromPair(pair));
            }
        });
    }


    FrameStatsMonitor getRecorder() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy0Arg(this, 584716848710195L);
            if (_sword_result.isSupported) {
                return ((FrameStatsMonitor) _sword_result.result);
            }
        }
        return backend;
    }

    public List<String> getNames() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy0Arg(this, 584729733612086L);
            if (_sword_result.isSupported) {
                return ((List<String>) _sword_result.result);
            }
        }
        // Returns null, not an empty list, before setListener is called.
        if (backend == null) return null;
        return backend.getWindowNames();
    }

    /**
     * onRecordStart fires when an init measurement begins. onRecordComplete receives each finished
     * record; for jank records it may be called from the runnable the recorder executes.
     */
    public interface OnRecordListener {
        void onRecordStart(String baseInfo);

        void onRecordComplete(CompInfo info);
    }

    /**
     * Starts a trace for a jank start state, which collectMetrics later finishes under the same
     * key.
     */
    void recordEvent(int state, String info, Object obj) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy3Arg(state, info, obj, this, 584734028579383L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        if (backend == null) return;
        backend.startTrace(obj, buildKey(state, info));
    }


    Pair<CountPair, List<FrameMetricsAggregator.FrameTick>> collectMetrics(int state, String info, Object obj) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy3Arg(state, info, obj, this, 584742618514481L);
            if (_sword_result.isSupported) {
                return ((Pair<CountPair, List<FrameMetricsAggregator.FrameTick>>) _sword_result.result);
            }
        }
        // Any exception from the monitor becomes a null result, and reportJank then delivers the
        // record without metrics.
        try {
            if (backend == null) return null;
            return backend.finishTrace(obj, buildKey(state, info));
        } catch (Exception ignore) {
            return null;
        }
    }


    public void dispatchEvent(Object obj, boolean hasWindowFocus, int lifeCycle) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy3Arg(obj, hasWindowFocus, lifeCycle, this, 584703963808304L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        MonitorUtils.prepare();

        String className = getClassName(obj);
        int hash = CompInfoProcessor.hashOf(obj);


        // When the monitor consumes the lifecycle event, no processor sees it.
        if (backend != null && backend.onLifecycleEvent(obj, lifeCycle)) {
            return;
        }

        CompInfoProcessor processor = processors.get(hash);

        if (processor == null) {
            // An end state with no processor is dropped. Any other first state goes to obtain
            // instead of handleEvent, so only an init start takes effect there.
            if (hasFlagBit(lifeCycle)) return;
            // The processor keeps the listener that is current now, so a later setListener does
            // not reach existing processors.
            processor = CompInfoProcessor.obtain(lifeCycle, className, listener);
            processors.put(hash, processor);
        } else {
            processor.handleEvent(lifeCycle, hasWindowFocus, obj);
        }
    }

    public void setListener(OnRecordListener listener) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy1Arg(listener, this, 584751208449075L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        // Each call installs a new FrameStatsMonitor, replacing any previous one along with its
        // traces.
        this.listener = listener;
        this.backend = new FrameStatsMonitor();
    }

    /**
     * Starts a window trace on the monitor's runnable; reportMetrics with the same name and tag
     * finishes it.
     */
    public void markWindow(String name, String tag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy2Arg(name, tag, this, 584708258775601L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        if (backend == null) return;
        backend.execute(new Runnable() {
            @Override
            public void run() {
                Window window = backend.windowByName(name);
                backend.startTrace(window, tag);
            }
        });
    }
}
