/*
 * Extra-task entity; seconds, used_times and total_number default to 0, and only used_times can be
 * reassigned.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.entity

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class ExtraTaskInfo(
    val task_id: String?,
    val seconds: Int = 0,
    val extra_conf: String?,
    var used_times: Int = 0,
    val total_number: Int = 0
) : PtcBaseEntity
