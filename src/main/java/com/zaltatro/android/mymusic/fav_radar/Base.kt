/*
 * Author profile record held by Author; is_publish and type are plain Ints, and no range is
 * checked.
 */
package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class Base(
    val author_id: Int,
    val author_name: String,
    val avatar: String,
    val birthday: String,
    val country: String,
    val identity: Int,
    val is_publish: Int,
    val language: String,
    val type: Int
) : PtcBaseEntity
