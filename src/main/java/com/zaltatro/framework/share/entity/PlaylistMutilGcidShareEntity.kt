/*
 * Wraps a list of PlaylistItem entries as a single PtcBaseEntity, kept in list order.
 */
package com.zaltatro.framework.share.entity

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class PlaylistMutilGcidShareEntity(
    val list: List<PlaylistItem>
) : PtcBaseEntity
