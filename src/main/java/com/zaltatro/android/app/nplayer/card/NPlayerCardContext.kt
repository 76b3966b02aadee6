/*
 * Immutable bundle of a KGTalleRel music entry, two visibility flags and a layout mode.
 */
package com.zaltatro.android.app.nplayer.card

import com.zaltatro.framework.service.entity.KGTalleRel

data class NPlayerCardContext(
    val music: KGTalleRel,
    val isCurrentPage: Boolean,
    val isFeedsVisible: Boolean,
    val layoutMode: LayoutMode,
)
