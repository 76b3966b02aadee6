/*
 * Provides the shared base for task monitors: each holds one process record and reads its task id
 * and local type from it. Every method first checks SwordSwitches.switches2, and when that is
 * non-null and SwordProxy reports the call as supported, the proxy's result replaces the method
 * body. Subclasses such as Task4013Monitor add buildTaskEntity to match pushed data against this
 * record.
 */
package app.musicalnote.monitor;

import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProcessRecordInfo;
import com.zaltatro.android.musicalnote.monitor.IMusicalNoteTaskMonitor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class BaseTaskMonitor implements IMusicalNoteTaskMonitor {

    /**
     * Set once at construction; both getters read through it, so it must be non-null when they
     * run.
     */
    protected final MusicalNoteTaskProcessRecordInfo recordInfo;

    public BaseTaskMonitor(MusicalNoteTaskProcessRecordInfo recordInfo) {
        this.recordInfo = recordInfo;
    }

    /**
     * Returns the record's task id rather than a separate priority value; Task4013Monitor compares
     * pushed ids against it.
     */
    @Override
    public int getPriority() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 112227495580689L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return recordInfo.getTaskId();
    }

    public int getLocalType() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 112231790547986L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return recordInfo.getLocalType();
    }

    @Override
    public void init() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 112218905645591L).isSupported) {
                return;
            }
        }
    }
}
