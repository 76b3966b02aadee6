/*
 * Holds a task id with an optional time in milliseconds, the payload that MusicalNoteMonitorUtils
 * pushes and Task4013Monitor matches on. Each getter first defers to SwordProxy when
 * SwordSwitches.switches3 is non-null and the proxy reports support, and otherwise returns the
 * field.
 */
package app.musicalnote.monitor;

import com.zaltatro.android.musicalnote.monitor.IMusicalNoteTaskMonitorData;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FixedIdMonitorData implements IMusicalNoteTaskMonitorData {
    private int taskId;
    /**
     * Stays 0 when the one-argument constructor is used, as pushFixedId does.
     */
    private long time;
    /**
     * Starts false and nothing in this class changes it; Task4013Monitor copies it into
     * setVideoAdDone.
     */
    private boolean forceSave = false;

    public FixedIdMonitorData(int taskId) {
        this.taskId = taskId;
    }

    /**
     * Used by pushFixedTimeTask; Task4013Monitor passes timeMs on as progress time unless hasFlag8
     * holds for the monitor's local type.
     */
    public FixedIdMonitorData(int taskId, long timeMs) {
        this.taskId = taskId;
        this.time = timeMs;
    }

    public int getTaskId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 306269824401948L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.taskId;
    }

    public long getTimeMs() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 306274119369245L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return this.time;
    }

    public boolean isForceSave() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 306278414336542L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.forceSave;
    }

    @Override
    public String toString() {
        return "MusicalNoteTaskMonitorFixedIdData{" +
                "taskId=" + taskId +
                ", time=" + time +
                ", forceSave=" + forceSave +
                '}';
    }
}
