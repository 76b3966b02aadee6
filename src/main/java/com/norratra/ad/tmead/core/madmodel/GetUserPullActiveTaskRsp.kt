package com.norratra.ad.tmead.core.madmodel

/** The pulled app-activation task list of one task type; readers replace the list with the tasks still valid. */
data class GetUserPullActiveTaskRsp(
    var taskList: List<TaskInfo>? = null,
    var taskType: String = ""
)
