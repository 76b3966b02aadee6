/*
 * Reads task records from the task monitor and turns one record into TaskStageAward items. The
 * record with id 4013 brings its own award list. Any other record becomes a single award built
 * from its coins, minimum time and local done time.
 */
package app.musicalnote;

import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitorManager;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProcessRecordInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.artist.CollectionUtils;
import app.musicalnote.stage.TaskStageAward;
import app.timing2.TimeConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 赚乐签相关任务工具类
 */
public class MusicalNoteTaskUtils {


    //获取金币任务信息
    public static MusicalNoteTaskProcessRecordInfo getGoldCoinTaskInfo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 306059371001371L);
            if (result.isSupported) {
                return (MusicalNoteTaskProcessRecordInfo) result.result;
            }
        }
        HashMap<Integer, MusicalNoteTaskProcessRecordInfo> taskRecords = MusicalNoteTaskMonitorManager.getInstance().getAllTaskRecords();
        // A null or empty record map gives null; a map without 4013 also gives null through get.
        if (!CollectionUtils.isNotEmpty(taskRecords)) {
            return null;
        }
        return taskRecords.get(4013);
    }


    //转换Award对象
    public static List<TaskStageAward> toAwardList(MusicalNoteTaskProcessRecordInfo taskInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(taskInfo, null, 306063665968668L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        if (taskInfo == null) return null;
        if (taskInfo.getTaskId() == 4013) {
            // Record 4013 returns its own list, refreshed by the call, instead of a one-item list.
            return taskInfo.getAwardListAndRefresh();
        }
        int recordTaskId = taskInfo.getTaskId();
        // minTime is in seconds and is converted to millis for both time arguments, e.g. 30 gives
        // 30000; the tag is "task_" plus the id, e.g. "task_1101".
        TaskStageAward stageAward = new TaskStageAward(recordTaskId, taskInfo.getAwardCoins(),
                taskInfo.getMinTime() * TimeConstants.millisPerSecond,
                taskInfo.getMinTime() * TimeConstants.millisPerSecond,
                0,
                "task_" + recordTaskId);
        stageAward.updatePlayedTime(taskInfo.getLocalDoneTime());
        // Only reward status 1 marks the award done; any other value leaves it open.
        if (taskInfo.getRewardStatus() == 1) {
            stageAward.markDone();
        }
        List<TaskStageAward> ret = new ArrayList<>();
        ret.add(stageAward);
        return ret;
    }
}
