/*
 * Creates task monitors from task records and caches one per task id in a sparse array, so a later
 * request for the same id gets the same instance. A proxy dispatch is checked first and can supply
 * the monitor instead. Only task id 4013 builds a new monitor here; any other id that is not
 * already cached returns null.
 */
package app.musicalnote;

import android.util.SparseArray;

import com.zaltatro.android.musicalnote.IMusicalNoteTaskMonitorFactory;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProcessRecordInfo;
import com.zaltatro.android.musicalnote.monitor.IMusicalNoteTaskMonitor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.musicalnote.monitor.Task4013Monitor;

public class MusicalNoteMonitorFactory implements IMusicalNoteTaskMonitorFactory {

    private final SparseArray<IMusicalNoteTaskMonitor> monitors = new SparseArray<>();

    @Override
    public synchronized IMusicalNoteTaskMonitor createMonitor(MusicalNoteTaskProcessRecordInfo taskInfo) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(taskInfo, this, 112236085515283L);
            if (result.isSupported) {
                return (IMusicalNoteTaskMonitor) result.result;
            }
        }
        int taskId = taskInfo.getTaskId();
        // The lookup and insert both run under the method's lock, so two callers asking for the
        // same id cannot each build a monitor.
        IMusicalNoteTaskMonitor monitor = monitors.get(taskId);
        if (monitor != null) {
            return monitor;
        }
        switch (taskId) {
            case 4013:
                monitor = new Task4013Monitor(taskInfo);
                monitors.put(taskId, monitor);
                break;
        }
        return monitor;
    }
}
