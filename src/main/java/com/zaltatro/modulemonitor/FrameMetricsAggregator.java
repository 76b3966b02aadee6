package com.zaltatro.modulemonitor;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.FrameMetrics;
import android.view.Window;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts the frames of the windows added to it from the platform's frame metrics (API 24 and up;
 * below that nothing is counted), on a handler thread of its own. Per window it keeps the frame
 * count, the janky frames (longer than one refresh period, firstCounter), the frames dropped by
 * them (secondCounter), the frames longer than two periods and the frozen ones (700 ms and more),
 * and, unless light recording is on, one FrameTick a frame with the durations that the metric type
 * flags select (bit i = the i-th of total, input, animation, layout/measure, draw, sync, command,
 * swap, delay; 511 = all nine).
 */
public class FrameMetricsAggregator {

    private static final long FROZEN_FRAME_NANOS = 700_000_000L;

    private static final int[] METRIC_IDS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new int[]{
            FrameMetrics.TOTAL_DURATION, FrameMetrics.INPUT_HANDLING_DURATION, FrameMetrics.ANIMATION_DURATION,
            FrameMetrics.LAYOUT_MEASURE_DURATION, FrameMetrics.DRAW_DURATION, FrameMetrics.SYNC_DURATION,
            FrameMetrics.COMMAND_ISSUE_DURATION, FrameMetrics.SWAP_BUFFERS_DURATION,
            FrameMetrics.UNKNOWN_DELAY_DURATION} : new int[0];

    /** One frame: the durations (ns) of the selected metric types, in flag order. */
    public static class FrameTick {
        public final long[] durations;

        FrameTick(long[] durations) {
            this.durations = durations;
        }
    }

    /** The counts of one window since it was added. */
    public static class WindowMetrics {
        public int totalFrame;
        public int firstCounter;
        public int secondCounter;
        public int twoPJanky;
        public int frozenJanky;
        public final List<FrameTick> ticks = new ArrayList<>();
    }

    private final int metricTypeFlags;
    private boolean lightRecord;
    private final Map<Window, WindowMetrics> metrics = new HashMap<>();
    private final Map<Window, Object> listeners = new HashMap<>();
    private HandlerThread thread;
    private Handler handler;

    public FrameMetricsAggregator(int metricTypeFlags) {
        this.metricTypeFlags = metricTypeFlags;
    }

    /** Light recording keeps the counters only, no per-frame ticks. */
    public void setLightRecord(boolean lightRecord) {
        this.lightRecord = lightRecord;
    }

    public synchronized boolean isWindowAdded(Window window) {
        return listeners.containsKey(window);
    }

    public synchronized WindowMetrics getMetrics(Window window) {
        return metrics.get(window);
    }

    private synchronized Handler handler() {
        if (handler == null) {
            thread = new HandlerThread("FrameMetricsAggregator");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    /** Runs the task on the thread that updates the counters. */
    public void exec(Runnable task) {
        handler().post(task);
    }

    public synchronized void add(Window window) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N || listeners.containsKey(window)) {
            return;
        }
        final WindowMetrics windowMetrics = new WindowMetrics();
        final float refreshRate = window.getWindowManager() != null
                ? window.getWindowManager().getDefaultDisplay().getRefreshRate() : 60f;
        final long periodNanos = (long) (1_000_000_000L / (refreshRate > 0 ? refreshRate : 60f));
        Window.OnFrameMetricsAvailableListener listener = (w, frameMetrics, dropCount) ->
                onFrame(windowMetrics, frameMetrics, periodNanos);
        metrics.put(window, windowMetrics);
        listeners.put(window, listener);
        window.addOnFrameMetricsAvailableListener(listener, handler());
    }

    private void onFrame(WindowMetrics windowMetrics, FrameMetrics frameMetrics, long periodNanos) {
        long total = frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION);
        synchronized (this) {
            windowMetrics.totalFrame++;
            if (total > periodNanos) {
                windowMetrics.firstCounter++;
                windowMetrics.secondCounter += (int) ((total - 1) / periodNanos);
            }
            if (total > 2 * periodNanos) {
                windowMetrics.twoPJanky++;
            }
            if (total >= FROZEN_FRAME_NANOS) {
                windowMetrics.frozenJanky++;
            }
            if (!lightRecord) {
                long[] durations = new long[Integer.bitCount(metricTypeFlags & 0x1ff)];
                int n = 0;
                for (int i = 0; i < METRIC_IDS.length; i++) {
                    if ((metricTypeFlags & (1 << i)) != 0) {
                        durations[n++] = frameMetrics.getMetric(METRIC_IDS[i]);
                    }
                }
                windowMetrics.ticks.add(new FrameTick(durations));
            }
        }
    }

    public synchronized void remove(Window window) {
        Object listener = listeners.remove(window);
        metrics.remove(window);
        if (listener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                window.removeOnFrameMetricsAvailableListener((Window.OnFrameMetricsAvailableListener) listener);
            } catch (IllegalArgumentException ignored) {
                // the window had already dropped it
            }
        }
    }

    /** Removes every window and ends the thread. */
    public synchronized void stop() {
        for (Window window : new ArrayList<>(listeners.keySet())) {
            remove(window);
        }
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }
}
