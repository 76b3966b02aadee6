/*
 * Turns the qualification data held by RewardAdObleVelRecordManager into reward durations, task
 * types and mode strings. Step durations come from the stepDuration list, indexed by the number of
 * rewards already recorded plus an offset. Indexes past the end reuse the last entry, and missing
 * or empty data falls back to 1800 per step. getRewardType depends on getTaskType, and each call
 * reads the qualification data again.
 */
package app.reward;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardQualificationDataBean;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.TaskInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Objects;

public class RewardAdHelper {

    /**
     * @param level 当前给第几档
     */
    public static int getRewardStepDuration(int level) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(level, null, 381680859772962L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        RewardQualificationDataBean rewardQualificationDataBean = RewardAdObleVelRecordManager.getInstance().getQualificationData();
        // Returned as is when there is no usable config.
        int stepTime = 1800;
        if (rewardQualificationDataBean == null || rewardQualificationDataBean.getStepDuration() == null || rewardQualificationDataBean.getStepDuration().isEmpty()) {
            return stepTime;
        }
        ArrayList<Integer> stepConfig = rewardQualificationDataBean.getStepDuration();
        int currentRewardCount = RewardAdObleVelRecordManager.getInstance().getRewardRecordCount();
        int max = stepConfig.size();
        int lastIndex = max - 1;

        int currentRewardLevel = currentRewardCount + level;

        return stepConfig.get(currentRewardLevel >= max ? lastIndex : currentRewardLevel);
    }

    /**
     * 从当前奖励次数起，累加连续 gradientRewardLevel 档（至少1档）的时长
     */
    public static int getRewardStepTime(int gradientRewardLevel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(gradientRewardLevel, null, 381676564805665L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Zero or negative requests are treated as a single step.
        if (gradientRewardLevel < 1) {
            gradientRewardLevel = 1;
        }
        RewardQualificationDataBean rewardQualificationDataBean = RewardAdObleVelRecordManager.getInstance().getQualificationData();
        int stepTime = 1800;
        if (rewardQualificationDataBean == null || rewardQualificationDataBean.getStepDuration() == null || rewardQualificationDataBean.getStepDuration().isEmpty()) {
            // Without config, each step counts 1800, e.g. 3 steps give 5400.
            return stepTime * gradientRewardLevel;
        }
        ArrayList<Integer> stepConfig = rewardQualificationDataBean.getStepDuration();
        int currentRewardCount = RewardAdObleVelRecordManager.getInstance().getRewardRecordCount();
        int totalRewardTime = 0;
        int max = stepConfig.size();
        // With [600, 1200], count 1 and 3 steps, the indexes are 1, 2 and 3, all resolving to
        // 1200, for a total of 3600.
        for (int i = 0; i < gradientRewardLevel; i++) {
            int currentRewardLevel = currentRewardCount + i;
            totalRewardTime += (currentRewardLevel < max ? stepConfig.get(currentRewardLevel) : stepConfig.get(max - 1)); //下标从0开始，所以减1
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("RecordHelper", "getRewardStepTime gradientRewardLevel " + gradientRewardLevel + " currentRewardCount " + currentRewardCount + " totalRewardTime " + totalRewardTime);
        }
        return totalRewardTime;
    }

    /**
     * Returns 1 when the data or task list is missing, or when no entry's id equals taskId.
     */
    public static int getTaskType(String taskId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(taskId, null, 381685154740259L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        RewardQualificationDataBean rewardQualificationDataBean = RewardAdObleVelRecordManager.getInstance().getQualificationData();
        int type = 1;
        if (rewardQualificationDataBean == null) {
            return type;
        }
        ArrayList<TaskInfo> tasks_info = rewardQualificationDataBean.getTasks_info();
        if (tasks_info != null && !tasks_info.isEmpty()) {
            // The loop runs over a copy, so changes to the bean's list during the scan do not
            // affect it.
            ArrayList<TaskInfo> copyTaskInfo = new ArrayList<>(rewardQualificationDataBean.getTasks_info());
            for (TaskInfo taskInfo : copyTaskInfo) {
                // Entries with a null or empty id are skipped, so a null or empty taskId never
                // matches and yields 1.
                if (taskInfo == null || TextUtils.isEmpty(taskInfo.getTask_id())) {
                    continue;
                }
                if (Objects.equals(taskInfo.getTask_id(), taskId)) {
                    return taskInfo.getTask_type();
                }
            }
        }
        return type;
    }

    /**
     * Returns "" when the data or its stepDuration list is missing, "1" for an empty list and "2"
     * for a non-empty one.
     */
    public static String getRewardMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 381693744674853L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        RewardQualificationDataBean rewardQualificationDataBean = RewardAdObleVelRecordManager.getInstance().getQualificationData();
        if (rewardQualificationDataBean == null) {
            return "";
        }
        if (rewardQualificationDataBean.getStepDuration() != null) {
            return rewardQualificationDataBean.getStepDuration().isEmpty() ? "1" : "2";
        }
        return "";
    }

    public static String getRewardType(String taskId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(taskId, null, 381689449707556L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        RewardQualificationDataBean rewardQualificationDataBean = RewardAdObleVelRecordManager.getInstance().getQualificationData();
        if (rewardQualificationDataBean == null) {
            return "1";
        }
        // "2" needs both a non-empty stepDuration list and task type 5; every other case gives
        // "1".
        if (rewardQualificationDataBean.getStepDuration() == null || rewardQualificationDataBean.getStepDuration().isEmpty() || getTaskType(taskId) != 5) {
            return "1";
        }
        return "2";
    }
}
