/*
 * Measures the screen frame rate by registering as a per-frame callback with the platform
 * Choreographer and reposting itself after every frame until stop removes it. Each frame feeds two
 * paths. One is a rolling window whose frame rate goes to the optional listener whenever the
 * configured sample interval is exceeded. The other is every keyed FrameCounter currently
 * registered, each of which counts the frame and records its time. Callers register a counter with
 * addSampleItem, let frames run, then call finishSample to read its results and return it to the
 * pool.
 */
package com.zaltatro.common.app.monitor.sampler;

import android.annotation.TargetApi;
import android.view.Choreographer;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.monitor.MonitorConfig;
import app.monitor8.MonitorUtils;

/**
 * 采集当前界面的fps数据
 */
@TargetApi(16)
public class FPSSampler implements Choreographer.FrameCallback, ISampleOpt {
    private Choreographer choreographer;
    /**
     * Start of the current listener window in ms; 0 means no frame has been seen yet, so the first
     * frame only opens a window.
     */
    private long lastFrameTimeMs = 0L;
    private int frameCount = 0;
    private FPSListener listener;

    /**
     * Counters fed by every frame until finishSample removes them; putting a repeated key replaces
     * the earlier counter.
     */
    private Map<String, FrameCounter> sampleItems = new HashMap<>();


    FPSSampler() {
        MonitorUtils.prepare();
        choreographer = Choreographer.getInstance();
    }

    public static FPSSampler getInstance() {
        // When the switch table is set and the proxy reports the call as supported, the proxy's
        // result is returned and the code below is skipped; every method here starts with the same
        // guard.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 585047561197104L);
            if (result.isSupported) {
                return (FPSSampler) result.result;
            }
        }

        return SingletonHolder.INSTANCE;
    }

    public void addSampleItem(String key, FrameCounter sampleItem) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(key, sampleItem, this, 585064741066292L).isSupported) {
            return;
        }
        if (key == null || sampleItem == null) {
            throw new NullPointerException("key or sampleItem cannot be null object");
        }
        this.sampleItems.put(key, sampleItem);
    }

    /**
     * Returns {fps, frames short of a 60 fps pace}; an unknown or already finished key yields the
     * neutral {60, 0}, and a found counter is recycled so its key cannot be finished twice.
     */
    public int[] finishSample(String key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 585069036033589L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }

        FrameCounter counter = this.sampleItems.remove(key);
        if (counter == null) {
            return new int[]{60, 0};
        } else {
            int[] values = new int[]{counter.getFps(), counter.getRemainingFrames()};
            counter.recycle();
            return values;
        }
    }

    public void setListener(FPSSampler.FPSListener listener) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy1Arg(listener, this, 585060446098995L).isSupported) {
            return;
        }
        this.listener = listener;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy1Arg(frameTimeNanos, this, 585073331000886L).isSupported) {
            return;
        }

        long frameTimeMs = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);
        if (this.lastFrameTimeMs > 0L) {
            long elapsedMs = frameTimeMs - this.lastFrameTimeMs;
            // Only frames after the window's opening frame are counted, so frameCount is the
            // number of frame intervals inside elapsedMs.
            ++this.frameCount;

            // Example: with a 1000 ms interval, 55 frames over 1010 ms report 55*1000/1010 = 54
            // fps, and the window then restarts at this frame.
            if (elapsedMs > MonitorConfig.getInstance().getFpsSampleInterval()) {
                if (this.listener != null) {
                    this.listener
                            .onFpsSampled(FrameCounter.computeFps(this.frameCount, elapsedMs), this.frameCount);
                }

                this.lastFrameTimeMs = frameTimeMs;
                this.frameCount = 0;
            }
        } else {
            this.lastFrameTimeMs = frameTimeMs;
        }

        for (FrameCounter counter : this.sampleItems.values()) {
            counter.countFrame();
            counter.recordTimestamp(frameTimeMs);
        }

        // A posted frame callback fires once, so this repost keeps sampling every frame until stop
        // removes it.
        this.choreographer.postFrameCallback(this);
    }

    public void start() {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy0Arg(this, 585051856164401L).isSupported) {
            return;
        }
        this.choreographer.postFrameCallback(this);
    }

    public void stop() {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy0Arg(this, 585056151131698L).isSupported) {
            return;
        }
        this.choreographer.removeFrameCallback(this);
    }

    public interface FPSListener {
        void onFpsSampled(int fps, int frameCount);
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, through initialization of the holder class.
         */
        static final FPSSampler INSTANCE = new FPSSampler();
    }
}
