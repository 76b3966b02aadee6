/*
 * Chooses the single card to show for the current song from SongCardRepository. A card qualifies
 * when its resolved owner mixId equals context.music.mixId and cardFilter accepts it, and the
 * highest-priority card wins. loadCard reads the cached cards at once, while observeCards
 * re-selects on each emission of the repository stream. Both give null when showPolicy rejects the
 * context. accepts runs the same checks on an existing spec and also requires a legacy type.
 */
package com.zaltatro.android.app.nplayer.card

import rx.Observable
import app.nplayer.card.NPlayerSongCardData

/**
 * 当前歌曲卡片提供者。
 * 按歌曲 mixId 与过滤条件筛选卡片，选出优先级最高的一张。
 */
class UnifiedSongCardProvider(
    private val showPolicy: (NPlayerCardContext) -> Boolean,
    private val cardFilter: (NPlayerCardContext, NPlayerSongCardData) -> Boolean
) : NPlayerCardProvider {

    override val type: String = "unified_song_card"
    private val maxCount: Int = 800

    override fun accepts(context: NPlayerCardContext, card: NPlayerCardSpec): Boolean {
        val cardData = NPlayerCardMapper.getCardData(card) ?: return false
        return context.music.mixId == SongCardRepository.resolveOwnerMixId(cardData) &&
            NPlayerCardMapper.isLegacyType(card.type) &&
            showPolicy(context) &&
            cardFilter(context, cardData)
    }

    override fun loadCard(context: NPlayerCardContext): NPlayerCardSpec? {
        if (!showPolicy(context)) return null
        return selectBestCard(context, SongCardRepository.getCachedCards(context))
    }

    override fun observeCards(context: NPlayerCardContext): Observable<NPlayerCardSpec?> {
        if (!showPolicy(context)) {
            return Observable.just(null)
        }
        return SongCardRepository.getCards(context).map { cards ->
            selectBestCard(context, cards)
        }
    }

    private fun selectBestCard(
        context: NPlayerCardContext,
        cards: List<NPlayerSongCardData>
    ): NPlayerCardSpec? {
        // Indices are assigned after filtering. Example: kept cards A (priority 1), B (priority 3)
        // and C (priority 3) become indices 0, 1 and 2; sorting gives B, C, A, so B is returned.
        return cards.asSequence()
            .filter { SongCardRepository.resolveOwnerMixId(it) == context.music.mixId }
            .filter { cardFilter(context, it) }
            .mapIndexed { index, card -> UnifiedSongCardCandidate(index, NPlayerCardMapper.createCard(card)) }
            // 优先级高的在前，同优先级保持原始顺序
            .sortedWith(compareByDescending<UnifiedSongCardCandidate> { it.card.priority }.thenBy { it.order })
            .firstOrNull()
            ?.card
    }
}

/** A card with its position in the repository list, the tie-break among equal priorities. */
private data class UnifiedSongCardCandidate(
    val order: Int,
    val card: NPlayerCardSpec,
)
