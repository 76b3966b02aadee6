package com.zaltatro.android.app.nplayer.card

import app.nplayer.card.NPlayerSongCardData
import com.zaltatro.framework.service.entity.KGTalleRel

/**
 * 自动加载启用条件。
 */
internal fun AutoLoadCondition(
    delegate: NPlayerSongCardSlotDelegate
): (KGTalleRel, NPlayerSongCardData) -> Boolean = { wrapper, card ->
    delegate.shouldAutoLoadSongCardOnResume(wrapper, card)
}
