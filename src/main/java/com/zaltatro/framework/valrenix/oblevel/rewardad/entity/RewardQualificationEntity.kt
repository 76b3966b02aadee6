/*
 * Holds a reward qualification payload with status, error code and a settable fromCache flag.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.entity

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class RewardQualificationEntity(
        var fromCache: Boolean = false,
        val data: RewardQualificationDataBean,
        val status: Int = 0,
        val error_code: Int = 0
) : PtcBaseEntity {
        /**
         * Only status 1 counts as success; error_code is not consulted.
         */
        fun isSuccess() = status == 1
}
