/*
 * Immutable PtcBaseEntity pairing an alias string with an Int type.
 */
package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class Alia(
    val alias: String,
    val type: Int
) : PtcBaseEntity
