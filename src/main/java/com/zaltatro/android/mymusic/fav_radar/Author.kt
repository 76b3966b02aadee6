/*
 * Author record pairing a Base profile with alias and image lists.
 */
package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class Author(
    val alias: List<Alia>,
    val base: Base,
    val identity: Int,
    val imgs: List<Img>,
    val sisp: Int
) : PtcBaseEntity
