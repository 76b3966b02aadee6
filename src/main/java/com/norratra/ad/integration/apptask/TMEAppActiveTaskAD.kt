/*
 * Wraps one ActiveTaskManager built from posId and forwards each call to it: loading tasks,
 * running a task, and reporting exposure, actions and reward receipt. Results and callbacks come
 * straight from the manager, and this class adds no checks of its own.
 */
package com.norratra.ad.integration.apptask

import android.webkit.ValueCallback
import com.norratra.ad.apptask2.ActiveTaskManager
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.tmead.core.madmodel.GetUserPullActiveTaskRsp
import com.norratra.ad.tmead.core.madmodel.TaskInfo
import com.norratra.ad.annotation.Keep2

@Keep2
class TMEAppActiveTaskAD(private val posId: String) {
    /**
     * Created with the instance, so every call on one object shares this manager and posId.
     */
    private val impl = ActiveTaskManager(posId)

    fun loadAd(
        loadAdParams: LoadAdParams,
        valueCallback: ValueCallback<GetUserPullActiveTaskRsp?>
    ) {
        impl.loadAd(loadAdParams, valueCallback)
    }

    fun activeTask(
        taskInfo: TaskInfo,
        extraParams: Map<String, Any?>?,
        rewardListener: TMEAppTaskRewardListener,
        reportClick: Boolean = true
    ): Boolean {
        // Returns whatever executeTask returns; reportClick defaults to true when the caller omits
        // it.
        return impl.executeTask(taskInfo, extraParams, rewardListener, reportClick)
    }

    fun reportRewardReceive(
        taskInfo: TaskInfo,
        valueCallback: ValueCallback<Boolean>?
    ) {
        impl.reportReceiveReward(taskInfo, valueCallback)
    }

    fun report(action: String, taskInfo: TaskInfo) {
        impl.report(action, taskInfo)
    }

    fun reportExpose(taskInfo: TaskInfo) {
        impl.reportExpose(taskInfo)
    }
}
