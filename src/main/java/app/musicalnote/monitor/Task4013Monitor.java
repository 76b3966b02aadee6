/*
 * Turns pushed FixedIdMonitorData for task 4013 into a progress result when this monitor's record
 * also has task id 4013. buildTaskEntity builds the result, hands it to
 * MusicalNoteTaskMonitorManager.updateTaskProgress and returns it; any other data yields null.
 * Like the base class, it first lets SwordProxy answer when SwordSwitches.switches2 is non-null
 * and the proxy reports support.
 */
package app.musicalnote.monitor;

import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitorManager;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProcessRecordInfo;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProcessResult;
import com.zaltatro.android.musicalnote.listensong.ListenSongStagesTaskRecorder;
import com.zaltatro.android.musicalnote.monitor.IMusicalNoteTaskMonitorData;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.musicalnote.MusicalNoteUtils;

public class Task4013Monitor extends BaseTaskMonitor {

    public Task4013Monitor(MusicalNoteTaskProcessRecordInfo recordInfo) {
        super(recordInfo);

        // The returned instance is discarded, so the call matters only for what getInstance does
        // when reached.
        ListenSongStagesTaskRecorder.getInstance();
    }

    @Override
    public MusicalNoteTaskProcessResult buildTaskEntity(IMusicalNoteTaskMonitorData data) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 112214610678294L);
            if (result.isSupported) {
                return (MusicalNoteTaskProcessResult) result.result;
            }
        }
        if (data instanceof FixedIdMonitorData) {
            FixedIdMonitorData fixedIdMonitorData = (FixedIdMonitorData) data;
            // Both checks are needed because getPriority returns the record's task id: data with
            // 4013 pushed to a monitor whose record has id 1101 returns null.
            if (fixedIdMonitorData.getTaskId() == 4013 && fixedIdMonitorData.getTaskId() == getPriority()) {
                MusicalNoteTaskProcessResult resultInfo = new MusicalNoteTaskProcessResult();
                resultInfo.setTaskId(4013);
                resultInfo.setTaskType(getLocalType());
                // When hasFlag8 holds the task is marked done outright; otherwise only timeMs is
                // set as progress, so data from the one-argument constructor reports 0.
                if (MusicalNoteUtils.hasFlag8(getLocalType())) {
                    resultInfo.setDoneStatus(true);
                } else {
                    resultInfo.setTaskProgressTime(fixedIdMonitorData.getTimeMs());
                }
                resultInfo.setCallbackH5(true);
                resultInfo.setVideoAdDone(fixedIdMonitorData.isForceSave());

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("lsl_task4013_progress", "match: taskId=" + fixedIdMonitorData.getTaskId()
                            + ", addTimeMs=" + fixedIdMonitorData.getTimeMs()
                            + ", forceSave=" + fixedIdMonitorData.isForceSave());
                }
                MusicalNoteTaskMonitorManager.getInstance().updateTaskProgress(resultInfo);

                return resultInfo;
            }
        }
        return null;
    }

}
