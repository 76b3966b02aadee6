/*
 * Carries an auth value, module id and open time as a PtcBaseEntity.
 */
package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class TrackerInfo(
  val auth: String,
  val module_id: Int,
  val open_time: String
) : PtcBaseEntity
