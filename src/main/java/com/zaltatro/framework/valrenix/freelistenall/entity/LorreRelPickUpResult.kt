/*
 * Holds a pick-up response: a nested identity value plus error code, message and status, all
 * defaulting to zero except the message, which must be given.
 */
package com.zaltatro.framework.valrenix.freelistenall.entity

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class LorreRelPickUpResult(
    val data: Data = LorreRelPickUpResult.Data(),
    //错误码
    val errcode: Int = 0,
    //错误描述
    val errmsg: String,
    //状态
    val status: Int = 0,
) : PtcBaseEntity {
    data class Data(
        //身份标识
        val identity: Int = 0,
    ) : PtcBaseEntity

    override fun toString(): String {
        return "LorreRelPickUpResult(`data`=$data, errcode=$errcode, errmsg='$errmsg', status=$status)"
    }
}
