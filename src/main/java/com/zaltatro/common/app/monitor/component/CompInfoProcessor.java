/*
 * Times one monitored object through four paired start/end measurements (init, jank, touch and
 * frame) and turns each finished pair into a CompInfo for the listener. handleEvent maps a state
 * code to a start or report method, and an end code is its start code plus 0x40000000. Start
 * methods stamp SystemClock.elapsedRealtime(); all except init also register a FrameCounter with
 * FPSSampler under a per-processor key. Report methods finish that sample, build the record and
 * zero the start time so the next start can begin. Instances come from obtain and return to a
 * static pool through recycle, so initialize must reset all per-use state.
 */
package com.zaltatro.common.app.monitor.component;

import android.os.SystemClock;
import android.util.Pair;

import com.zaltatro.common.app.monitor.component.metrics.MetricsEntity;
import com.zaltatro.common.app.monitor.sampler.FPSSampler;
import com.zaltatro.common.app.monitor.sampler.FrameCounter;
import com.zaltatro.modulemonitor.FrameMetricsAggregator;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

import app.monitor8.MonitorUtils;

import app.monitor9.CountPair;
import app.monitor9.FrameStatsMonitor;

class CompInfoProcessor {
    /**
     * Shared by all instances: recycle offers a cleared processor here, and obtain polls one
     * before allocating a new one.
     */
    private static final Queue<CompInfoProcessor> pool = new ArrayDeque<>();


    /**
     * Set by recycle and cleared by initialize; only reportInit checks it.
     */
    private boolean recycled = false;

    private CompRecord.OnRecordListener listener;
    private String name;
    /**
     * These are start timestamps in milliseconds on the elapsedRealtime clock. Zero means the
     * measurement is idle, and each report method tests for a positive value before reporting.
     */
    private long initStartTime = 0;
    private long jankStartTime = 0;
    private long touchStartTime = 0;
    private long frameStartTime = 0;
    /**
     * These FPSSampler keys are all built in initialize from one UUID with suffixes 1 to 4, so the
     * four samples of a processor never share a key. A reused processor gets fresh keys.
     */
    private String initKey;
    private String jankKey;
    private String touchKey;
    private String frameKey;

    /**
     * Private so that instances are created only through obtain, which also reuses pooled ones.
     */
    private CompInfoProcessor(int state, String name, CompRecord.OnRecordListener listener) {
        initialize(state, name, listener);
    }

    /**
     * 记录一帧
     */
    private void reportFrameRecord(boolean focus) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy1Arg(focus, this, 584656719167029L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        // Without a running frame measurement the call does nothing, so an end event with no
        // matching start is ignored.
        if (frameStartTime > 0) {
            // finishSample returns an array whose index 0 is stored as fps and index 1 as the jank
            // count.
            int[] fpsSample = FPSSampler.getInstance().finishSample(frameKey);
            CompInfo info = new CompInfo();
            info.setName(name);
            info.setType(4);
            info.setFps(fpsSample[0]);
            info.setJank(fpsSample[1]);
            info.setTimestamp(System.currentTimeMillis());
            info.setDuration(elapsedSince(frameStartTime));
            info.setSource("test");
            // The flag carries the window focus passed with the end event: 1 when focused, 0
            // otherwise.
            info.setFlag(focus ? 1 : 0);
            listener.onRecordComplete(info);
            // Reset after reporting so the next frame start can stamp a new time.
            frameStartTime = 0;
        }
    }

    /**
     * 记录一帧 开始
     */
    private void startFrame() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy0Arg(this, 584661014134326L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        // Repeated start events keep the first timestamp and sample, unlike startTouch, which
        // restarts.
        if (frameStartTime == 0) {
            frameStartTime = SystemClock.elapsedRealtime();
            FPSSampler.getInstance().addSampleItem(frameKey, FrameCounter.obtain());
        }
    }

    static int hashOf(Object object) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy1Arg(object, null, 584648129232435L);
            if (_sword_result.isSupported) {
                return ((Integer) _sword_result.result);
            }
        }
        // CompRecord keys its processor map by this value, so the same object must be passed for
        // every event and for stopRecord.
        return object.hashCode();
    }

    private int elapsedSince(long sinceTime) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy1Arg(sinceTime, this, 584691078905909L);
            if (_sword_result.isSupported) {
                return ((Integer) _sword_result.result);
            }
        }
        // Milliseconds on the elapsedRealtime clock since the given start, narrowed to int; for
        // example, a start of 5000 and a current value of 5350 give 350.
        return (int) (SystemClock.elapsedRealtime() - sinceTime);
    }

    private void initialize(int state, String name, CompRecord.OnRecordListener listener) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy3Arg(state, name, listener, this, 584639539297841L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        this.listener = listener;
        this.name = name;

        // Pooled instances come back with recycled set, so it is cleared before the new use.
        recycled = false;
        String key = UUID.randomUUID().toString();
        initKey = key + '1';
        jankKey = key + '2';
        touchKey = key + '3';
        frameKey = key + '4';
        // 1: 初始化开始
        if (1 != state) {
            MonitorUtils.logDebug("zlx_monitor", "CompInfoProcessor#init the state was not equals INIT_START");
            return;
        }
        beginInit();
    }

    /**
     * 记录 初始化时长
     */
    private void reportInit() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy0Arg(this, 584682488971315L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        // A recycled processor stays silent here even if a caller still holds a reference to it.
        if (recycled) return;

        if (initStartTime > 0) {
            CompInfo info = new CompInfo();
            info.setName(name);
            info.setType(1);
            // Init records carry a fixed fps of 60 and a jank count of 0, because no FPS sample is
            // taken for init.
            info.setFps(60);
            info.setTimestamp(System.currentTimeMillis());
            info.setJank(0);
            info.setSource("test");
            info.setDuration(elapsedSince(initStartTime));
            info.setFlag(0);
            listener.onRecordComplete(info);
            initStartTime = 0;
        }

    }

    /**
     * 记录 初始化开始
     */
    private void beginInit() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy0Arg(this, 584686783938612L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        // A second begin while one is running calls assertFail; if that returns, the timer
        // restarts from now.
        if (initStartTime != 0) {
            initStartTime = 0;
            MonitorUtils.assertFail("initRecord has been init");
        }
        initStartTime = SystemClock.elapsedRealtime();
        // onRecordStart is called only here, so only init measurements announce their start.
        listener.onRecordStart(name);
    }

    static CompInfoProcessor obtain(int state, String name, CompRecord.OnRecordListener listener) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy3Arg(state, name, listener, null, 584643834265138L);
            if (_sword_result.isSupported) {
                return ((CompInfoProcessor) _sword_result.result);
            }
        }
        // A pooled instance is reused when available. Either path runs initialize, which may
        // already begin the init measurement.
        CompInfoProcessor poll = pool.poll();
        if (poll == null) {
            poll = new CompInfoProcessor(state, name, listener);
        } else {
            poll.initialize(state, name, listener);
        }
        return poll;
    }

    /**
     * 记录 rendering jank
     */
    private void reportJank(int state, String info, Object obj) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy3Arg(state, info, obj, this, 584673899036721L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        // Without a running jank measurement the call does nothing.
        if (jankStartTime > 0) {
            int[] fpsSample = FPSSampler.getInstance().finishSample(jankKey);
            int duration = elapsedSince(jankStartTime);
            int fps = fpsSample[0];
            int jankCount = fpsSample[1];
            // 时长超过 10000 时按时长折算 jank 数，并截断时长
            if (duration > 10000) {
                float v = (jankCount / (float) duration) * 10.0f;
                duration = 10000;
                jankCount = (int) v;
            }
            CompInfo _info = new CompInfo();
            _info.setName(name);
            _info.setType(2);
            _info.setFps(fps);
            _info.setJank(jankCount);
            _info.setSource("test");
            _info.setTimestamp(System.currentTimeMillis());
            _info.setDuration(duration);
            _info.setFlag(0);

            // Without a FrameStatsMonitor, which CompRecord installs in setListener, the record is
            // delivered at once without metrics. Otherwise delivery waits for the runnable the
            // recorder executes.
            FrameStatsMonitor recorder = CompRecord.getInstance().getRecorder();
            CompInfo finalInfo = _info;
            if (recorder == null) {
                listener.onRecordComplete(finalInfo);
            } else {
                // The object is held weakly so the pending task does not keep it alive. If it has
                // been collected by the time the task runs, no record is delivered at all.
                WeakReference<Object> ref = new WeakReference<>(obj);
                recorder.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (ref.get() == null) return;
                        // state is the end state and info is the processor name, which buildKey
                        // reduces to the same key recordEvent used when the jank started.
                        Pair<CountPair, List<FrameMetricsAggregator.FrameTick>> pair = CompRecord.getInstance().collectMetrics(state, info, ref.get());
                        if (pair != null) {
                            MetricsEntity metrics = MetricsEntity.fromPair(pair);
                            finalInfo.setMetrics(metrics);
                        }
                        // The listener field is read when the task runs, and recycle may have
                        // nulled it by then.
                        if (listener != null) {
                            listener.onRecordComplete(finalInfo);
                        }
                    }
                });
            }
            // Cleared at once, before the task runs, so a new jank start can begin while metrics
            // are still being collected.
            jankStartTime = 0;
        }
    }

    /**
     * 记录 rendering jank 开始
     */
    private void startJank() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy0Arg(this, 584678194004018L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        // As in startFrame, a running jank measurement is kept, so states 3 and 4 arriving
        // together share one timer and one sample.
        if (jankStartTime == 0) {
            jankStartTime = SystemClock.elapsedRealtime();
            FPSSampler.getInstance().addSampleItem(jankKey, FrameCounter.obtain());
        }
    }

    /**
     * touch 记录开始
     */
    private void startTouch() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy0Arg(this, 584669604069424L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        // A second touch start calls assertFail. If that returns, the timer restarts and another
        // FrameCounter is registered under the same key.
        if (touchStartTime != 0) {
            MonitorUtils.assertFail("touchRecord has been init");
            touchStartTime = 0;
        }
        touchStartTime = SystemClock.elapsedRealtime();
        FPSSampler.getInstance().addSampleItem(touchKey, FrameCounter.obtain());
    }

    /**
     * 记录 touch 时的 fps
     */
    private void reportTouch() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy0Arg(this, 584665309101623L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        if (touchStartTime > 0) {
            int[] fpsSample = FPSSampler.getInstance().finishSample(touchKey);
            // A zero fps sample is dropped without a record, but the start time is still cleared
            // so the next touch can start.
            if (fpsSample[0] == 0) {
                touchStartTime = 0;
                return;
            }
            CompInfo info = new CompInfo();
            info.setName(name);
            info.setType(3);
            info.setFps(fpsSample[0]);
            info.setTimestamp(System.currentTimeMillis());
            info.setJank(fpsSample[1]);
            info.setSource("test");
            info.setDuration(elapsedSince(touchStartTime));
            info.setFlag(0);
            listener.onRecordComplete(info);
            touchStartTime = 0;
        }
    }

    public void recycle() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy0Arg(this, 584695373873206L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        // Every per-use field is cleared before the instance goes back to the pool, and initialize
        // sets them all again on reuse.
        this.listener = null;
        recycled = true;
        //uuid
        this.initKey = null;
        this.jankKey = null;
        this.touchKey = null;
        this.frameKey = null;
        //start
        this.initStartTime = 0;
        this.jankStartTime = 0;
        this.touchStartTime = 0;
        this.frameStartTime = 0;
        this.name = null;
        // Callers must drop their reference after this, since the next obtain may hand the
        // instance out again.
        pool.offer(this);
    }

    void handleEvent(int state, boolean hasWindowFocus, Object obj) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy3Arg(state, hasWindowFocus, obj, this, 584652424199732L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        // 结束事件为开始事件加上 0x40000000
        switch (state) {
            // Any state not listed here is ignored.
            case 1:
                beginInit();
                break;
            // 1073741825 is 0x40000000 + 1 and ends init. Likewise 1073741856 = 32 + 0x40000000
            // ends frame, 1073741840 = 16 + 0x40000000 ends touch, and 1073741827 and 1073741828
            // end states 3 and 4.
            case 1073741825:
                reportInit();
                break;
            case 32:
                startFrame();
                break;
            case 1073741856:
                reportFrameRecord(hasWindowFocus);
                break;
            case 16:
                startTouch();
                break;
            case 1073741840:
                reportTouch();
                break;
            case 3:
            case 4:
                // Both jank start states first begin a FrameStatsMonitor trace keyed by name and
                // state, then start the shared jank timer.
                CompRecord.getInstance().recordEvent(state, name, obj);
                startJank();
                break;
            case 1073741827:
            case 1073741828:
                reportJank(state, name, obj);
                break;
        }
    }


}
