/*
 * Chooses one card for the context's mix from the providers' candidates. resolve calls each
 * provider's loadCard synchronously and tags each card with that provider's index.
 * selectBestCandidate, which the coordinator also uses for streamed candidates, drops cards whose
 * mixId differs from the context's or that their provider rejects. It then sorts the rest by
 * descending priority, breaking ties by the lower provider index, and returns the first, or null
 * if none remain.
 */
package com.zaltatro.android.app.nplayer.card

class NPlayerCardResolver {
    fun resolve(context: NPlayerCardContext, providers: List<NPlayerCardProvider>): NPlayerCardResolvedCandidate? {
        val candidates = providers.mapIndexedNotNull { providerOrder, provider ->
            provider.loadCard(context)?.let {
                NPlayerCardCandidate(
                    provider = provider,
                    providerOrder = providerOrder,
                    card = it,
                )
            }
        }
        return selectBestCandidate(context, candidates)
    }

    fun selectBestCandidate(
        context: NPlayerCardContext,
        candidates: List<NPlayerCardCandidate>,
    ): NPlayerCardResolvedCandidate? {
        return candidates.filter { matchesCandidate(context, it) }
            .sortedWith(
                OrderTieBreakComparator(
                    DescendingScoreComparator(),
                ),
            )
            .firstOrNull()
            ?.let {
                NPlayerCardResolvedCandidate(
                    card = it.card,
                    providerType = it.provider.type,
                    providerOrder = it.providerOrder,
                )
            }
    }

    private fun matchesCandidate(context: NPlayerCardContext, candidate: NPlayerCardCandidate): Boolean {
        return candidate.card.mixId == context.music.mixId && candidate.provider.accepts(context, candidate.card)
    }

    class DescendingScoreComparator : Comparator<NPlayerCardCandidate> {
        override fun compare(first: NPlayerCardCandidate, second: NPlayerCardCandidate): Int {
            // The arguments are swapped so that higher priority sorts first: priorities 3 and 7
            // put the 7 card first.
            return compareValuesBy(second, first) { it.card.priority }
        }
    }

    class OrderTieBreakComparator(
        private val delegate: Comparator<NPlayerCardCandidate>,
    ) : Comparator<NPlayerCardCandidate> {
        override fun compare(first: NPlayerCardCandidate, second: NPlayerCardCandidate): Int {
            val primaryOrder = delegate.compare(first, second)
            return if (primaryOrder != 0) {
                primaryOrder
            } else {
                // When priorities are equal, the provider earlier in the list wins: of two
                // priority-5 cards from providers 0 and 2, provider 0's card is kept.
                compareValues(first.providerOrder, second.providerOrder)
            }
        }
    }
}
