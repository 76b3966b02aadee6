/*
 * Data class with two Int fields and two String fields, typed as a PtcBaseEntity.
 */
package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class Publish(
    val big_pack_id: Int,
    val is_publish: Int,
    val pack: String,
    val priv_pack: String
): PtcBaseEntity
