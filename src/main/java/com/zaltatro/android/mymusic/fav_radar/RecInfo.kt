/*
 * Holds six String fields as a PtcBaseEntity, so score must be parsed before numeric comparison.
 */
package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class RecInfo(
    val alg_path: String,
    val id: String,
    val mixsongid: String,
    val scid: String,
    val score: String,
    val songid: String
):PtcBaseEntity
