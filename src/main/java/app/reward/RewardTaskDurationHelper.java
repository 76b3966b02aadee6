/*
 * Builds a "mode:duration" string for a reward task, where the mode is always 1 and the duration
 * is the seconds of the TaskInfo whose task_id equals the given id, else the bean's own seconds.
 */
package app.reward;

import android.text.TextUtils;

import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardQualificationDataBean;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.TaskInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class RewardTaskDurationHelper {

    /**
     * 根据 tasks_info 中单个任务的task_id 来获取对应 模式：时长
     */
    public static String getTaskDuration(String taskid, RewardQualificationDataBean bean) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(taskid, bean, null, 381590665458213L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null bean or an empty task list gives "-1" instead of a mode string.
        if (bean == null || CollectionUtils.isEmpty(bean.getTasks_info())) {
            return "-1";
        }

        // Iterates a copy so the bean's own list is not walked directly.
        List<TaskInfo> tasksList = new ArrayList<>(bean.getTasks_info());
        for (TaskInfo taskInfo : tasksList) {
            if (taskInfo != null && !TextUtils.isEmpty(taskInfo.getTask_id()) && taskInfo.getTask_id().equals(taskid)) {
                // For example, a task with id "a" and 30 seconds gives "1:30".
                return String.format("%s:%s", 1, taskInfo.getSeconds());
            }
        }
        // No match, including a null taskid, yields the bean-level seconds.
        return String.format("%s:%s", 1, bean.getSeconds());
    }
}
