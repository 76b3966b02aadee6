/*
 * Holds an immutable PtcBaseEntity value whose equality compares level, status, type and usage.
 */
package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class Clas(
    val level: Int,
    val status: Int,
    val type: Int,
    val usage: Int
): PtcBaseEntity
