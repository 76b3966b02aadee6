/*
 * Tracks the list's current position and picks at most one reward card for it, from cards fetched
 * through FeedInterventionRepository. load() marks a request in flight and runs loadCards on the
 * io scheduler. It then reports on the main thread whether the filtered list changed.
 * updatePosition() moves currentPosition and nextIndex, and getCard() returns the card whose
 * showIndex equals nextIndex. All mutable fields are shared under lock. In every method, when
 * SwordSwitches.switches1 is non-null and SwordProxy reports the call as supported, the proxy's
 * result replaces the method body.
 */
package app.nplayer.card

import com.zaltatro.android.app.player.protocol.FeedInterventionRepository
import com.zaltatro.android.app.player.protocol.RewardCardInfo
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmOverloads
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.Subscriptions

object CardFeedLoader {
    /**
     * Set only by a successful loadCards and cleared nowhere, not even by reset, so after the
     * first success every later load() answers false at once.
     */
    private var loaded = false
    /**
     * True from the start of load() until loadCards or handleError finishes, so concurrent loads
     * are rejected.
     */
    private var requesting = false
    private var ready = false
    private var currentPosition = -1
    private var nextIndex = 0
    private var cards: List<RewardCardInfo> = emptyList()
    private val lock = Any()
    /**
     * An exposedIndex found while skipping ahead; it becomes nextIndex on the next forward move
     * and is then replaced.
     */
    private var lastIndex: Int? = null

    fun getCard(position: Int): RewardCardInfo? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(position, this, 7924214778892L)
            if (result.isSupported) return result.result as RewardCardInfo?
        }
        return findCardAt(position)
    }

    private fun findCardAt(position: Int): RewardCardInfo? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(position, this, 7941394648584L)
            if (result.isSupported) return result.result as RewardCardInfo?
        }
        synchronized(lock) {
            // Only the exact currentPosition gets a card; any other position returns null, even
            // when a card's showIndex points at it.
            if (position != currentPosition) {
                return null
            }
            val target = nextIndex
            // Returns the first card in list order whose showIndex equals nextIndex; cards without
            // a showIndex never match.
            return cards.firstOrNull { matchesIndex(it, target) }
        }
    }

    fun isReady(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 7928509746189L)
            if (result.isSupported) return result.result as Boolean
        }
        synchronized(lock) { return ready }
    }

    fun stopProtocol() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 7937099680783L).isSupported) {
            return
        }
        // Only records a weekly mark in the repository; position tracking, ready and the loaded
        // cards stay as they are.
        FeedInterventionRepository.markShownForWeek()
    }

    fun markReady() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 7932804713486L).isSupported) {
            return
        }
        synchronized(lock) {
            ready = true
        }
        FeedInterventionRepository.markShownForDay()
    }

    fun updatePosition(position: Int) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(position, this, 7919919811595L).isSupported) {
            return
        }
        if (position < 0) return
        synchronized(lock) {
            val current = currentPosition
            // First position after start or reset targets the following row.
            if (current < 0) {
                currentPosition = position
                nextIndex = position + 1
                return
            }
            if (position == current) {
                return
            }
            // Forward move, for example with currentPosition 2, one card with showIndex 4 and
            // nothing queued. Moving to 5 gives oldIndex 3, newIndex 6 and exposedIndex 4, so
            // nextIndex becomes 0 and lastIndex 4. A following move to 6 has a gap of 1 and finds
            // nothing, so nextIndex takes the queued 4 and lastIndex is cleared.
            if (position > current) {
                val oldIndex = current + 1
                val newIndex = position + 1
                val exposedIndex = firstIndexInRange(oldIndex, newIndex)
                val queuedIndex = lastIndex
                // A queued index wins over one found now. A newly found one sets nextIndex to 0
                // and waits in lastIndex. With neither, the row after position is targeted.
                nextIndex = when {
                    queuedIndex != null -> queuedIndex
                    exposedIndex != null -> 0
                    else -> newIndex
                }
                lastIndex = exposedIndex
                currentPosition = position
                return
            }
            lastIndex = null
            nextIndex = position + 1
            currentPosition = position
        }
    }

    @JvmOverloads
    fun load(callback: ((Boolean) -> Unit)? = null, musicProvider: (() -> KGTalleRel?)? = null): Subscription {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy2Arg(callback, musicProvider, this, 7911329877001L)
            if (result.isSupported) return result.result as Subscription
        }
        // The check and setting requesting share one lock, so two callers cannot both start a
        // request; the rejected caller gets false synchronously and an empty Subscription.
        synchronized(lock) {
            if (loaded || requesting) {
                callback?.invoke(false)
                return Subscriptions.empty()
            }
            requesting = true
        }
        val onResult: (Boolean) -> Unit = { dataChanged -> notifyResult(callback, dataChanged) }
        // After an error, handleError clears requesting but leaves loaded false, so a later load()
        // can retry.
        return Observable.fromCallable { loadCards(musicProvider) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ dataChanged -> deliverCards(onResult, dataChanged) }) { error ->
                handleError(callback, error)
            }
    }

    fun reset() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 7915624844298L).isSupported) {
            return
        }
        synchronized(lock) {
            // Clears position tracking and ready but keeps cards and loaded, so later load() calls
            // still return false without refetching.
            currentPosition = -1
            nextIndex = 0
            lastIndex = null
            ready = false
        }
    }

    private fun loadCards(musicProvider: (() -> KGTalleRel?)?): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(musicProvider, null, 7962869485069L)
            if (result.isSupported) return result.result as Boolean
        }
        val result = FeedInterventionRepository.getFeedInterventionSync()
        // The report needs a valid config with fewer than 4 raw tasks, and musicProvider is
        // invoked only in that case.
        if (result != null && result.hasValidConfig && result.rawTaskCount < 4) {
            PlayerEventReporter.reportCoCreateNoExposure(musicProvider?.invoke())
        }
        // A null result or card list yields an empty list.
        val newCards = result?.cards?.filter { card -> card.hasFourItems && !card.title().isNullOrBlank() }
            ?: emptyList()
        return synchronized(lock) {
            // Lists are compared with equals, so the same cards in the same order count as
            // unchanged; cards and both flags switch together under the lock.
            var changed = newCards != cards
            cards = newCards
            loaded = true
            requesting = false
            changed
        }
    }

    private fun notifyResult(callback: ((Boolean) -> Unit)?, dataChanged: Boolean) {
        if (SwordSwitches.switches1 != null
            && SwordProxy.proxy2Arg(callback, dataChanged, null, 7967164452366L).isSupported
        ) {
            return
        }
        callback?.invoke(dataChanged)
    }

    private fun firstIndexInRange(oldIndex: Int, newIndex: Int): Int? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy2Arg(oldIndex, newIndex, this, 7945689615881L)
            if (result.isSupported) return result.result as Int?
        }
        // Moves of one step or less return null, so a card is only queued when rows are skipped.
        if (newIndex - oldIndex <= 1) return null
        // The range excludes oldIndex and includes newIndex, and the first match in card order is
        // returned, not the smallest index; it reads cards without locking, relying on
        // updatePosition holding lock.
        val availableIndexes = cards
            .mapNotNull { card -> card.showIndex() }
            .filter { index: Int -> index > oldIndex && index <= newIndex }
        return availableIndexes.firstOrNull()
    }

    private fun matchesIndex(card: RewardCardInfo, position: Int): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy2Arg(card, position, this, 7949984583178L)
            if (result.isSupported) return result.result as Boolean
        }
        val target = card.showIndex() ?: return false
        return target == position
    }

    private fun handleError(callback: ((Boolean) -> Unit)?, error: Throwable) {
        if (SwordSwitches.switches1 != null
            && SwordProxy.proxy2Arg(callback, error, null, 7975754387464L).isSupported
        ) {
            return
        }
        synchronized(lock) {
            requesting = false
        }
        callback?.invoke(false)
    }

    private fun deliverCards(callback: (Boolean) -> Unit, changed: Boolean) {
        if (SwordSwitches.switches1 != null
            && SwordProxy.proxy2Arg(callback, changed, null, 7971459419663L).isSupported
        ) {
            return
        }
        callback.invoke(changed)
    }
}
