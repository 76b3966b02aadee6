/*
 * Holds optional fields for a related track and answers quality checks from its level code.
 */
package com.zaltatro.framework.mymusic.event

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class RelateGoodEntity(
    val bitrate: Int? = null,
    val hash: String? = null,
    val level: Int? = null,
    val privilege: Int? = null,
    val size: Long? = null
) : PtcBaseEntity {
    /**
     * Each check compares level with one fixed value, so a null or unlisted level makes every
     * check false.
     */
    fun is128() = level == 2
    fun is320() = level == 4
    fun isFlac() = level == 5
    fun isHigh() = level == 6
    fun isSuper() = level == 7
}
