/*
 * Data model carrying a single mv_hash string, typed as a PtcBaseEntity.
 */
package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class ExtraInfo(
    val mv_hash: String
) : PtcBaseEntity
