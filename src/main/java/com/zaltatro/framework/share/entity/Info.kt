/*
 * Immutable PtcBaseEntity holding a playlist entry's info fields: ten Int values plus one String,
 * list_create_gid.
 */
package com.zaltatro.framework.share.entity

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class Info(
    val deleted: Int,
    val is_drop: Int,
    val is_pri: Int,
    val is_publish: Int,
    val list_create_gid: String,
    val list_create_listid: Int,
    val list_create_userid: Int,
    val listid: Int,
    val source: Int,
    val specialid: Int,
    val type: Int
) : PtcBaseEntity
