/*
 * Keeps the stage awards of staged musical-note tasks in step with each task record's done count
 * and locally played time. parseParams, setStagesAwardData and updateTaskCompleteStatus rebuild
 * all stage state through setupAwardData, while updateFromSubmit only marks the first done-count
 * stages done on a record looked up from the task monitor. The record object carries the shared
 * state: award list, done count and local done time. Each method first offers its call to
 * SwordProxy and returns the proxy's result instead of running its body when the switches are set
 * and the proxy reports support.
 */
package app.musicalnote;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.artist.CollectionUtils;
import app.lbook.LBookLogger;
import app.musicalnote.stage.StageTaskUtils;
import app.musicalnote.stage.TaskStageAward;

import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitorManager;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProcessRecordInfo;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskRewardResult;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MusicalNoteStagesManager {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully constructed instance.
     */
    private static volatile MusicalNoteStagesManager instance;

    /**
     * Returns the monitor's record for task id i, or null when the monitor's record map is empty
     * or holds no entry for that id.
     */
    private MusicalNoteTaskProcessRecordInfo findRecordInfo(@IntRange(from = 0) int i) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(i, this, 306213989826079L);
            if (proxy1Arg.isSupported) {
                return (MusicalNoteTaskProcessRecordInfo) proxy1Arg.result;
            }
        }
        HashMap<Integer, MusicalNoteTaskProcessRecordInfo> allTaskRecords = MusicalNoteTaskMonitorManager.getInstance().getAllTaskRecords();
        if (!CollectionUtils.isMapNotEmpty(allTaskRecords)) {
            return null;
        }
        return allTaskRecords.get(i);
    }

    public static MusicalNoteStagesManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 306201104924188L);
            if (proxy0Arg.isSupported) {
                return (MusicalNoteStagesManager) proxy0Arg.result;
            }
        }
        // The outer check avoids locking once the instance exists; the inner one stops two threads
        // that both saw null from creating two instances.
        if (instance == null) {
            synchronized (MusicalNoteStagesManager.class) {
                if (instance == null) {
                    instance = new MusicalNoteStagesManager();
                }
            }
        }
        return instance;
    }

    /**
     * Rebuilds every stage's state from the record's done count and local done time, so callers
     * must set the award list and done count first.
     */
    private void setupAwardData(MusicalNoteTaskProcessRecordInfo musicalNoteTaskProcessRecordInfo) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(musicalNoteTaskProcessRecordInfo, this, 306226874728474L).isSupported) {
            return;
        }
        if (musicalNoteTaskProcessRecordInfo == null) {
            return;
        }
        List<TaskStageAward> awardList = musicalNoteTaskProcessRecordInfo.getAwardList();
        if (!CollectionUtils.isNotEmpty(awardList)) {
            LBookLogger.log("MusicialNoteStagesMgr", "setupAwardDataStateLoop==taskId:" + musicalNoteTaskProcessRecordInfo.getTaskId() + " awardList is null .");
            return;
        }
        int taskId = musicalNoteTaskProcessRecordInfo.getTaskId();
        int maxDoneCount = musicalNoteTaskProcessRecordInfo.getMaxDoneCount();
        int doneCount = musicalNoteTaskProcessRecordInfo.getDoneCount();
        long localDoneTime = musicalNoteTaskProcessRecordInfo.getLocalDoneTime();
        int size = awardList.size();
        // j sums the durations of the first doneCount stages, the time those finished stages
        // account for.
        long j = 0;
        for (int i = 0; i < size; i++) {
            TaskStageAward taskStageAward = awardList.get(i);
            // A doneCount larger than the list simply covers every stage, since the loop stops at
            // size.
            if (i < doneCount) {
                if (!taskStageAward.isDone()) {
                    taskStageAward.startStage();
                    taskStageAward.markDone();
                }
                j += taskStageAward.getDurationMs();
            }
        }
        // Raises the local played time to at least the finished stages' total, e.g. doneCount 2
        // with 60000 ms stages and localDoneTime 30000 gives j 120000, stored as the new local
        // done time; a smaller sum leaves it unchanged.
        if (j > 0 && j > localDoneTime) {
            musicalNoteTaskProcessRecordInfo.setLocalDoneTime(j);
            if (DebugLog.anyLogEnabled) {
                LBookLogger.log("MusicialNoteStagesMgr", "setupAwardDataStateLoop: doneCount changed:" + doneCount);
                localDoneTime = j;
            } else {
                localDoneTime = j;
            }
        }
        if (DebugLog.anyLogEnabled) {
            LBookLogger.log("MusicialNoteStagesMgr", "setupAwardDataStateLoop==taskId:" + taskId + ",maxCount:" + maxDoneCount + ",doneCount:" + doneCount + " ,AwardSize:" + size + ",localPlayedTime:" + localDoneTime);
        }
        // accumulated duration at the end of the previous stage
        long j2 = 0;
        // Each non-null stage is reset first, then its state is derived again from doneCount and
        // localDoneTime.
        for (int i = 0; i < size; i++) {
            TaskStageAward taskStageAward2 = awardList.get(i);
            if (taskStageAward2 != null) {
                taskStageAward2.reset();
                long durationAccMs = taskStageAward2.getDurationAccMs();
                if (i < doneCount) {
                    taskStageAward2.startStage();
                    taskStageAward2.markDone();
                } else if (localDoneTime > 0) {
                    // Time reaching this stage's accumulated end starts it without marking it
                    // done, leaving done marking to the done count.
                    if (localDoneTime >= durationAccMs) {
                        taskStageAward2.startStage();
                    } else {
                        // Otherwise the stage gets the time played past the previous stage's end,
                        // e.g. accumulated ends 60000 and 120000 with localDoneTime 90000 and
                        // doneCount 1 give stage 1 a played time of 30000.
                        taskStageAward2.updatePlayedTime(localDoneTime - j2);
                    }
                }
                if (DebugLog.anyLogEnabled) {
                    LBookLogger.log("MusicialNoteStagesMgr", "setupAwardDataStateLoop:" + taskStageAward2);
                }
                // Updated only for non-null stages, so a null entry leaves j2 at the last non-null
                // stage's end.
                j2 = durationAccMs;
            }
        }
    }

    /**
     * Null records and non-stage task ids are ignored.
     */
    public void parseParams(MusicalNoteTaskProcessRecordInfo musicalNoteTaskProcessRecordInfo) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(musicalNoteTaskProcessRecordInfo, this, 306222579761177L).isSupported) {
            return;
        }
        if (musicalNoteTaskProcessRecordInfo != null && MusicalNoteUtils.isStagesTask(musicalNoteTaskProcessRecordInfo.getTaskId())) {
            if (DebugLog.anyLogEnabled) {
                LBookLogger.log("MusicialNoteStagesMgr", "parseParamsFromProcessTask:: " + musicalNoteTaskProcessRecordInfo.getTaskId() + " -> getDoneCount=" + musicalNoteTaskProcessRecordInfo.getDoneCount() + ",getMaxDoneCount=" + musicalNoteTaskProcessRecordInfo.getMaxDoneCount());
            }
            setupAwardData(musicalNoteTaskProcessRecordInfo);
        }
    }

    /**
     * Replaces the record's award list when the per-stage award and duration strings change; the
     * record must be non-null, as its getters run before any check.
     */
    public void setStagesAwardData(MusicalNoteTaskProcessRecordInfo musicalNoteTaskProcessRecordInfo, String str, String str2, String str3, String str4) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy5Arg(musicalNoteTaskProcessRecordInfo, str, str2, str3, str4, this, 306205399891485L).isSupported) {
            return;
        }
        String perAwardStr = musicalNoteTaskProcessRecordInfo.getPerAwardStr();
        String perDurationStr = musicalNoteTaskProcessRecordInfo.getPerDurationStr();
        List<TaskStageAward> awardList = musicalNoteTaskProcessRecordInfo.getAwardList();
        // Missing award or duration text clears any existing stage list.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            if (CollectionUtils.isNotEmpty(awardList)) {
                awardList.clear();
                return;
            }
            return;
        }
        // Strings equal to the record's stored ones mean no reparse or rebuild.
        if (TextUtils.equals(perAwardStr, str) && TextUtils.equals(perDurationStr, str2)) {
            return;
        }
        musicalNoteTaskProcessRecordInfo.setAwardList(StageTaskUtils.parseStageTasks(musicalNoteTaskProcessRecordInfo.getTaskId(), str, str2, str3, str4));
        setupAwardData(musicalNoteTaskProcessRecordInfo);
        if (DebugLog.anyLogEnabled) {
            LBookLogger.log("MusicialNoteStagesMgr", "setStagesAwardData:: " + musicalNoteTaskProcessRecordInfo.getTaskId() + " -> perAwardStr:" + str + ",perDurationStr:" + str2);
        }
    }

    /**
     * Returns true only when the JSON's done_count exceeds the record's done count, after storing
     * it and rebuilding stages; null input, non-stage tasks and equal or lower counts give false.
     */
    public boolean updateTaskCompleteStatus(MusicalNoteTaskProcessRecordInfo musicalNoteTaskProcessRecordInfo, JSONObject jSONObject) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(musicalNoteTaskProcessRecordInfo, jSONObject, this, 306218284793880L);
            if (proxy2Arg.isSupported) {
                return (Boolean) proxy2Arg.result;
            }
        }
        boolean z = false;
        if (musicalNoteTaskProcessRecordInfo != null && jSONObject != null) {
            if (!MusicalNoteUtils.isStagesTask(musicalNoteTaskProcessRecordInfo.getTaskId())) {
                return false;
            }
            if (DebugLog.anyLogEnabled) {
                LBookLogger.log("MusicialNoteStagesMgr", "updataTaskCompleteStatus:: " + musicalNoteTaskProcessRecordInfo.getTaskId() + " -> object:" + jSONObject);
            }
            try {
                // getInt throws JSONException when done_count is missing or not numeric; the catch
                // prints it and false is returned.
                int i = jSONObject.getInt("done_count");
                if (i > musicalNoteTaskProcessRecordInfo.getDoneCount()) {
                    z = true;
                    musicalNoteTaskProcessRecordInfo.setDoneCount(i);
                    setupAwardData(musicalNoteTaskProcessRecordInfo);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return z;
    }

    public void updateFromSubmit(MusicalNoteTaskRewardResult musicalNoteTaskRewardResult, @IntRange(from = 0) int i) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(musicalNoteTaskRewardResult, i, this, 306209694858782L).isSupported) {
            return;
        }
        if (MusicalNoteUtils.isStagesTask(i) && musicalNoteTaskRewardResult != null) {
            MusicalNoteTaskProcessRecordInfo findRecordInfo = findRecordInfo(i);
            if (findRecordInfo != null && musicalNoteTaskRewardResult.getData() != null && musicalNoteTaskRewardResult.getData().getState() != null) {
                if (DebugLog.anyLogEnabled) {
                    LBookLogger.log("MusicialNoteStagesMgr", "updateMusicalNoteFromSubmit:: " + i + " -> result:" + musicalNoteTaskRewardResult.getData().getState());
                }
                // The result's done count is stored as is, so unlike updateTaskCompleteStatus this
                // path can lower the count.
                findRecordInfo.setDoneCount(musicalNoteTaskRewardResult.getData().getState().getDone_count());
                List<TaskStageAward> awardList = findRecordInfo.getAwardList();
                if (awardList == null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("lsl_task4013", "updateMusicalNoteFromSubmit: awardList is null, taskId=" + i);
                        return;
                    }
                    return;
                }
                // Only marks the first doneCount stages done; it neither resets stages nor touches
                // played time or local done time, unlike setupAwardData.
                int doneCount = findRecordInfo.getDoneCount();
                int size = awardList.size();
                for (int i2 = 0; i2 < size; i2++) {
                    TaskStageAward taskStageAward = awardList.get(i2);
                    if (i2 < doneCount && !taskStageAward.isDone()) {
                        taskStageAward.startStage();
                        taskStageAward.markDone();
                    }
                }
            }
        }
    }
}
