/*
 * Handles a task registration request given as a data string. It parses the record, hands it to
 * the monitor manager only when the task id is 4013, and answers with a status JSON built by
 * MusicalNoteUtils. Any other id, a null parse result or any exception gets the false status
 * instead of an error.
 */
package app.musicalnote;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitorManager;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProcessRecordInfo;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MusicalNoteTaskRegistrar {

    public static String handleRegisterTask(String data, DelegateFragment delegateFragment) {
        if (SwordSwitches.switches2 != null) {
            // When the proxy dispatch reports support, its string replaces the normal handling.
            SwordProxyResult result = SwordProxy.proxy2Arg(data, delegateFragment, null, 112206020743700L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            MusicalNoteTaskProcessRecordInfo taskInfo = MusicalNoteUtils.parseTaskRecord(data);
            // Example: a record with task id 4013 is added and answered with
            // buildStatusJson(true); one with id 4012 is only logged and answered with
            // buildStatusJson(false).
            if (taskInfo != null && taskInfo.getTaskId() == 4013) {
                MusicalNoteTaskMonitorManager.getInstance().addTaskRecord(taskInfo);
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("lsl_task_process", "register task, taskId=" + taskInfo.getTaskId());
                }
                return MusicalNoteUtils.buildStatusJson(true);
            } else {
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("lsl_task_process", "skip unsupported task, taskId=" + (taskInfo == null ? "null" : taskInfo.getTaskId()));
                }
                return MusicalNoteUtils.buildStatusJson(false);
            }
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("lsl_task_process", "process task failed: " + e);
            }
            return MusicalNoteUtils.buildStatusJson(false);
        }
    }
}
