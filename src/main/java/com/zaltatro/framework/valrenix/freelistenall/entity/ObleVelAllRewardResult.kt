/*
 * Models a reward response in which status, error code and message wrap a Data payload carrying
 * duration, timestamp, user status, an expiry Info and an optional task.
 */
package com.zaltatro.framework.valrenix.freelistenall.entity

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

/**
 * @Description: 实体类：ObleVelAllRewardResult
 */
data class ObleVelAllRewardResult(
    val data: Data = Data(),
    val errcode: Int = 0,
    val errmsg: String,
    val status: Int = 0
) : PtcBaseEntity {

    /**
     * Puts errmsg in single quotes and prints data through its generated toString.
     */
    override fun toString(): String {
        return "ObleVelAllRewardResult(`data`=$data, errcode=$errcode, errmsg='$errmsg', status=$status)"
    }

    /**
     * The task field is the only var and defaults to null, so it can be set after construction.
     */
    data class Data(
        val duration_info: Info = Info(),
        val user_status: Int = 0,
        val timestamp: Long = 0,
        val duration: Int = 0,
        var task: ObleVelAllQualificationResult.Data.Tasks? = null
    ) : PtcBaseEntity {

        data class Info(
            val expired_at: Long = 0
        ) : PtcBaseEntity
    }
}
