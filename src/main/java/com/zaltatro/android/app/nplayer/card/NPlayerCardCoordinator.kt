/*
 * Coordinates card lookups across a list of providers, either synchronously through the resolver
 * or by merging each provider's observable stream and choosing the best candidate once every
 * stream completes. Each request gets a token built from the mix id and an increasing sequence.
 * beginRequest cancels earlier subscriptions and makes its token current. Results, errors and the
 * stored card are applied only while their token is still current. reset clears the token and
 * card, so callbacks tied to older tokens are ignored.
 */
package com.zaltatro.android.app.nplayer.card

import rx.Observable
import rx.Subscription

class NPlayerCardCoordinator(
    private val providers: List<NPlayerCardProvider> = emptyList(),
    private val resolver: NPlayerCardResolver = NPlayerCardResolver(),
) {
    private val subscriptions = mutableListOf<Subscription>()
    /**
     * Incremented for every request, so repeated requests for the same mix still get distinct
     * tokens: two resolves for mix 5 yield (5,1) then (5,2), and only (5,2) stays current.
     */
    private var requestSequence = 0L
    private var currentToken: NPlayerCardRefreshToken? = null
    private var currentCard: NPlayerCardSpec? = null
    private var revoked = false

    fun beginRequest(context: NPlayerCardContext, reason: NPlayerCardResolveReason): NPlayerCardRefreshToken {
        // Cancelling before the sequence changes stops the previous request's streams from
        // delivering anything further.
        cancelSubscriptions()
        requestSequence++
        return NPlayerCardRefreshToken(mixId = context.music.mixId, sequence = requestSequence)
            .also {
                currentToken = it
                revoked = false
            }
    }

    fun reset() {
        cancelSubscriptions()
        currentToken = null
        currentCard = null
    }

    fun resolveCard(context: NPlayerCardContext): NPlayerCardSpec? {
        return resolver.resolve(context, providers)?.card
    }

    fun isCurrent(token: NPlayerCardRefreshToken): Boolean {
        // With no token, which is the case before any request and after reset, every token counts
        // as stale.
        val currentToken = currentToken ?: return false
        return !revoked && currentToken.mixId == token.mixId && currentToken.sequence == token.sequence
    }

    fun resolve(
        context: NPlayerCardContext,
        reason: NPlayerCardResolveReason,
        onResolved: (NPlayerCardResolveResult) -> Unit,
        onError: (Throwable) -> Unit,
    ): NPlayerCardRefreshToken {
        val token = beginRequest(context, reason)
        // The provider's index in the list is kept as providerOrder and later breaks priority
        // ties.
        val candidateObservables = providers.mapIndexed { providerOrder, provider ->
            provider.observeCards(context)
                .map<NPlayerCardCandidate?> { card ->
                    card?.let {
                        NPlayerCardCandidate(
                            provider = provider,
                            providerOrder = providerOrder,
                            card = it,
                        )
                    }
                }
                .onErrorReturn { error ->
                    if (isCurrent(token)) {
                        // This is reported for each failing provider, so onError can fire several
                        // times and still be followed by onResolved for the same token.
                        onError(error)
                    }
                    // Turning the error into a null lets merge and toList still complete with the
                    // other providers' results.
                    null
                }
        }
        // With no providers there is nothing to merge, so the empty result is delivered at once
        // and no subscription is created.
        if (candidateObservables.isEmpty()) {
            setCurrentCard(token, null)
            onResolved(buildResult(token, reason, null, fromCache = false))
            return token
        }
        // toList emits only after every provider stream completes; one provider can add several
        // candidates if it emits several times.
        val subscription = Observable.merge(candidateObservables)
            .toList()
            .subscribe(
                { rawCandidates ->
                    if (!isCurrent(token)) return@subscribe
                    // Nulls come from providers that emitted no card or that failed.
                    val candidates = rawCandidates.filterNotNull()
                    val best = resolver.selectBestCandidate(context, candidates)
                    setCurrentCard(token, best?.card)
                    onResolved(buildResult(token, reason, best, fromCache = false))
                },
                { error ->
                    if (isCurrent(token)) {
                        onError(error)
                    }
                },
            )
        // Tracking it lets the next beginRequest or reset unsubscribe it.
        trackSubscription(subscription)
        return token
    }

    fun trackSubscription(subscription: Subscription?) {
        // A subscription that has already finished, for example one that completed during
        // subscribe, is not kept.
        if (subscription != null && !subscription.isUnsubscribed) {
            subscriptions += subscription
        }
    }

    fun setCurrentCard(token: NPlayerCardRefreshToken, card: NPlayerCardSpec?) {
        // A stale token cannot overwrite the card of a newer request.
        if (!isCurrent(token)) return
        currentCard = card
    }

    private fun cancelSubscriptions() {
        subscriptions.forEach { it.unsubscribe() }
        subscriptions.clear()
    }

    private fun buildResult(
        token: NPlayerCardRefreshToken,
        reason: NPlayerCardResolveReason,
        resolved: NPlayerCardResolvedCandidate?,
        fromCache: Boolean,
    ): NPlayerCardResolveResult {
        // Both callers in the coordinator pass fromCache as false.
        return NPlayerCardResolveResult(
            token = token,
            reason = reason,
            card = resolved?.card,
            providerType = resolved?.providerType,
            fromCache = fromCache,
        )
    }
}
