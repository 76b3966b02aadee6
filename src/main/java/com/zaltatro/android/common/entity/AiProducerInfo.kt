/*
 * Holds two nullable integers and a nullable list of nested UserInfo entries, each with a nullable
 * id and a nullable photo string.
 */
package com.zaltatro.android.common.entity

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class AiProducerInfo(
    val prod_uv: Int?,
    val userinfo: List<UserInfo>?,
    val mater_id: Int?
) : PtcBaseEntity {
    data class UserInfo(
        val id: Long?,
        val photo: String?
    ) : PtcBaseEntity
}
