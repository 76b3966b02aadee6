/*
 * Records named start and stop timestamps from the elapsed-realtime clock as immutable marks in a
 * synchronized list, and keeps a whole-run start and stop time in fields. start/stop and
 * setStartTime/setStopTime update those fields and also append a mark under the watch's own label,
 * while markStart, markStartAt and markStop append marks under any name. getDuration pairs the
 * first start mark and the first stop mark found for a name. copy and Snapshot take a separate
 * watch holding the current state, so later marks on the original do not change what a snapshot
 * reports. Most methods first offer the call to a SwordProxy hook and return its result instead
 * when the hook reports it as supported.
 */
package app.context2;

import android.os.SystemClock;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Stopwatch {

    private final String label;
    /**
     * Marks are appended in call order and searched from the front, so when a name and type
     * repeat, the earliest mark wins. The field is final, so a copy must fill its own list.
     */
    private final List<Mark> records; // 线程安全的列表

    /**
     * Both times stay 0 until they are set; nothing here checks that start came before stop.
     */
    private long startTime;
    private long stopTime;

    private boolean finished = false;

    public Stopwatch(String label) {
        this.label = label;
        this.records = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * Scans linearly for the first mark whose type (1 for start, 2 for stop) and name match,
     * skipping null entries, and returns -1 when none matches.
     */
    private long findRecordTime(String name, @IntRange(from = 0, to = 2) int type) {
        // When the switch object is set and the proxy reports the call as supported, the proxy's
        // result replaces the whole body below; the same guard opens most methods in this class.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult p;
            if ((p = SwordProxy.proxy2Arg(name, Integer.valueOf(type), this, 387818368130087L)).isSupported) {
                return ((Long)p.result).longValue();
            }
        }
        for (Mark mark : this.records) {
            if (mark != null && type == mark.type && name.equals(mark.name)) {
                return mark.time;
            }
        }
        return -1L;
    }

    /**
     * A negative time means now: markStart and markStop pass -1 to get
     * SystemClock.elapsedRealtime(), while non-negative times are kept as given.
     */
    private void addRecord(String name, int type, long _time) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(name, Integer.valueOf(type), Long.valueOf(_time), this, 387779713423910L).isSupported) return;
        long time = _time < 0L ? SystemClock.elapsedRealtime() : _time;
        this.records.add(new Mark(type, name, time));
    }

    /**
     * 深拷贝一份stopwatch对象
     */
    public Stopwatch copy() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult p;
            if ((p = SwordProxy.proxy0Arg(this, 387835547999779L)).isSupported) {
                return (Stopwatch)p.result;
            }
        }
        // The new watch gets its own synchronized list holding the same Mark objects. Sharing them
        // causes no interference because every Mark field is final, and marks added later to
        // either watch do not reach the other.
        Stopwatch stopwatch = new Stopwatch(this.label);
        stopwatch.records.addAll(this.records);
        stopwatch.startTime = this.startTime;
        stopwatch.stopTime = this.stopTime;
        stopwatch.finished = this.finished;
        return stopwatch;
    }

    /**
     * 快照模式, 每get一次返回一个瞬时数据
     */
    public Snapshot snapshot() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult p;
            if ((p = SwordProxy.proxy0Arg(this, 387839842967076L)).isSupported) {
                return (Snapshot)p.result;
            }
        }
        // The Snapshot constructor copies this watch, so each call freezes the marks and times
        // present at that moment.
        return new Snapshot(this);
    }

    public void stop() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 387749648652327L).isSupported) return;
        setStopTime(SystemClock.elapsedRealtime());
    }

    public void setStopTime(long stopTime) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Long.valueOf(stopTime), this, 387753943620128L).isSupported)
            return;
        // A negative argument is stored here unchanged, while addRecord replaces it with the
        // current clock in the mark, so the field and the mark can then differ.
        this.stopTime = stopTime;
        // The mark is filed under the watch's own label, so getDuration(label) reports the whole
        // run from start to stop.
        addRecord(this.label, 2, stopTime);
    }

    public void markStop(String name) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(name, this, 387766828522019L).isSupported) return;
        addRecord(name, 2, -1L);
    }

    public long getStopTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult p;
            if ((p = SwordProxy.proxy0Arg(this, 387788303359008L)).isSupported) {
                return ((Long)p.result).longValue();
            }
        }
        return stopTime;
    }

    public long getStopMarkTime(String name) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult p;
            if ((p = SwordProxy.proxy1Arg(name, this, 387801188260899L)).isSupported) {
                return ((Long)p.result).longValue();
            }
        }
        return findRecordTime(name, 2);
    }

    public long getDuration(String name) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult p;
            if ((p = SwordProxy.proxy1Arg(name, this, 387805483228196L)).isSupported) {
                return ((Long)p.result).longValue();
            }
        }
        long start = getStartMarkTime(name);
        long stop = getStopMarkTime(name);
        // Both marks must exist and a negative difference collapses to -1. For example, start 1000
        // and stop 1500 give 500, while stop 900 gives max(-1, -100) = -1.
        return start >= 0L && stop >= 0L? Math.max(-1L, stop - start) : -1L;
    }

    public long getStartMarkTime(String name) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult p;
            if ((p = SwordProxy.proxy1Arg(name, this, 387796893293602L)).isSupported) {
                return ((Long)p.result).longValue();
            }
        }
        return findRecordTime(name, 1);
    }

    public long getElapsed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult p;
            if ((p = SwordProxy.proxy0Arg(this, 387792598326305L)).isSupported) {
                return ((Long)p.result).longValue();
            }
        }
        // The fields are subtracted raw: after start at 5000 with no stop yet, this returns 0 -
        // 5000 = -5000.
        return stopTime - startTime;
    }

    @NonNull
    public Stopwatch start() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult p;
            if ((p = SwordProxy.proxy0Arg(this, 387741058717733L)).isSupported) {
                return (Stopwatch)p.result;
            }
        }
        setStartTime(SystemClock.elapsedRealtime());
        // Returns this so a watch can be created and started in one expression.
        return this;
    }

    public void setStartTime(long l) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Long.valueOf(l), this, 387745353685030L).isSupported) return;
        this.startTime = l;
        addRecord(label, 1, l);
    }

    public void markStart(String name) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(name, this, 387758238587425L).isSupported) return;
        addRecord(name, 1, -1L);
    }

    public void markStartAt(String name, long time) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, Long.valueOf(time), this, 387762533554722L).isSupported)
            return;
        // A negative time falls back to the current clock in addRecord, the same as markStart.
        addRecord(name, 1, time);
    }

    public boolean hasGapAtLeast(Stopwatch stopwatch, long minGap) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult p;
            if ((p = SwordProxy.proxy2Arg(stopwatch, Long.valueOf(minGap), this, 387831253032482L)).isSupported) {
                return ((Boolean)p.result).booleanValue();
            }
        }
        // Compares the other watch's start with this watch's stop. For example, this stop 2000,
        // other start 2600 and minGap 500 give 600 >= 500, which is true.
        return stopwatch.startTime - stopTime >= minGap;
    }

    public static class Mark {
        public final int type; // 1, start; 2, stop
        public final String name;
        public final long time;

        public Mark(int type, String name, long time) {
            this.type = type;
            this.name = name;
            this.time = time;
        }
    }

    /**
     * Read-only view over a private copy; it exposes only the stop time, per-name durations and
     * elapsed time.
     */
    public static class Snapshot {
        private final Stopwatch watch;

        private Snapshot(Stopwatch stopwatch) {
            this.watch = stopwatch.copy();
        }

        public long getStopTime() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult;
                if ((proxyResult = SwordProxy.proxy0Arg(this, 387848432901670L)).isSupported) {
                    return ((Long)proxyResult.result).longValue();
                }
            }
            return this.watch.getStopTime();
        }

        public long getDuration(String str) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult;
                if ((proxyResult = SwordProxy.proxy1Arg(str, this, 387865612771362L)).isSupported) {
                    return ((Long)proxyResult.result).longValue();
                }
            }
            return this.watch.getDuration(str);
        }

        public long getElapsed() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult;
                if ((proxyResult = SwordProxy.proxy0Arg(this, 387852727868967L)).isSupported) {
                    return ((Long)proxyResult.result).longValue();
                }
            }
            return this.watch.getElapsed();
        }
    }
}
