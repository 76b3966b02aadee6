/*
 * User task that, on completion, runs itself through UserTaskHelper and tells the user to claim
 * the reward.
 */
package user.task

import app.task4.UserTask
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.valrenix.freelistenall.tasks.UserTaskHelper

class UserFavTask(taskId: String) : UserTask(taskId) {

    override fun getTaskName(): String = "USER_FAV_TASK"


    override fun onTaskCompleted() {
        UserTaskHelper.runUserTask(this)
        ToastUtil.show("任务已完成，点击【首页右上角】领取奖励")
    }
}
