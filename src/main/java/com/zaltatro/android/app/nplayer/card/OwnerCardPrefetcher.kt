/*
 * Fetches the startup cards in the background, keeps the first owner-work-release card, and
 * reports it through onCardReady and ListenModeStartupReadyGate. prefetch runs at most once until
 * the state is cleared, and only if OwnerWorkExposure's startup and exposure checks allow it.
 * reset drops the card and forces a new request that bypasses those checks. cancelRequest clears
 * every field. schemeMixId changes only through refreshSchemeMixId and cancelRequest, and it is
 * what isOwnerSong matches against, while withOwnerSongFirst moves the card's song to the head of
 * a list.
 */
package com.zaltatro.android.app.nplayer.card

import com.zaltatro.android.app.listenmode.ListenModeStartupReadyGate
import com.zaltatro.android.app.player.utils.StartupPlayGate
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.common.utils.DebugLog
import app.listenmode.OwnerCardLog
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.account3.SubscriptionUtils
import app.nplayer.card.CardType
import app.nplayer.card.NPlayerSongCardData
import app.nplayer.card.OwnerWorkExposure

/**
 * 创作者作品卡预取器。
 *
 * 在后台提前请求创作者作品发布卡片，并提供把创作者歌曲排在最前的歌曲列表。
 */
class OwnerCardPrefetcher(
    private val onCardReady: (NPlayerSongCardData) -> Unit
) {

    /**
     * Non-null only while a request is in flight; both callbacks null it, so requestCards'
     * duplicate check and cancelRequest can tell whether one is running.
     */
    private var requestSubscription: Subscription? = null
    private var ownerCard: NPlayerSongCardData? = null
    /**
     * Zero means no pending scheme song, and then isOwnerSong is false for every song.
     */
    private var schemeMixId: Long = 0L
    /**
     * Set after a successful response or a frequency-control stop; while true, prefetch returns
     * early until reset or cancelRequest clears it.
     */
    private var resolved: Boolean = false

    val ownerSong: KGSong?
        get() = ownerCard?.song

    /**
     * Matches against schemeMixId, not against the card's song; a null song counts as mixId 0 and
     * never matches.
     */
    fun isOwnerSong(song: KGSong?): Boolean {
        val songMixId = song?.songMixId ?: 0L
        return schemeMixId > 0L && songMixId == schemeMixId
    }

    fun withOwnerSongFirst(songs: List<KGSong>): List<KGSong> {
        val owner = ownerSong ?: run {
            OwnerCardLog.logReturnReason(
                "OwnerCardPrefetcher",
                "无创作者歌曲",
                "cardMixId=${ownerCard?.mixId} songMixId=${ownerCard?.song?.songMixId} schemeMixId=$schemeMixId songs=${songs.size}"
            )
            return songs
        }

        val ownerMixId = owner.songMixId
        if (ownerMixId <= 0L) {
            OwnerCardLog.logReturnReason(
                "OwnerCardPrefetcher",
                "无创作者歌曲",
                "cardMixId=${ownerCard?.mixId} songMixId=${ownerCard?.song?.songMixId} schemeMixId=$schemeMixId songs=${songs.size}"
            )
            return songs
        }

        // existingOwner is the list's scheme song. Example: schemeMixId=5, card song mixId=7,
        // songs=[3,5,7] gives 5 then 7 then 3, i.e. [5,7,3]; with schemeMixId=7 and songs [3,7], 7
        // is added once, giving [7,3].
        val existingOwner = songs.firstOrNull(::isOwnerSong)
        return buildList {
            existingOwner?.let(::add)
            if (existingOwner?.songMixId != ownerMixId) {
                add(owner)
            }
            // Skips songs with mixId <= 0 and any mixId already in the result, so every mixId in
            // the output is positive and appears once.
            songs.forEach { song ->
                if (song.songMixId > 0L && none { it.songMixId == song.songMixId }) {
                    add(song)
                }
            }
        }
    }

    fun prefetch() {
        requestCards(skipPrefetchCache = false)
    }

    fun refreshSchemeMixId() {
        schemeMixId = StartupPlayGate.getPendingMixId()
    }

    fun reset() {
        SubscriptionUtils.unsubscribeArray(requestSubscription)
        requestSubscription = null
        ownerCard = null
        resolved = false
        // Unlike cancelRequest, this keeps schemeMixId, and the request it starts skips the
        // duplicate and frequency checks.
        requestCards(skipPrefetchCache = true)
    }

    fun release() {
        cancelRequest()
    }

    fun cancelRequest() {
        val hadSubscription = requestSubscription != null
        SubscriptionUtils.unsubscribeArray(requestSubscription)
        requestSubscription = null
        // Only a request that was in flight had called markPending, so only then is the gate moved
        // to not-ready.
        if (hadSubscription) {
            ListenModeStartupReadyGate.markReady(false)
        }
        ownerCard = null
        schemeMixId = 0L
        resolved = false
    }

    private fun requestCards(skipPrefetchCache: Boolean) {
        val scene = if (skipPrefetchCache) "refresh" else "prefetch"
        OwnerCardLog.logReturnReason(
            "OwnerCardPrefetcher",
            "request start",
            "scene=$scene cardMixId=${ownerCard?.mixId} songMixId=${ownerCard?.song?.songMixId} schemeMixId=$schemeMixId skipCache=$skipPrefetchCache resolved=$resolved requesting=${requestSubscription != null}"
        )
        // Only prefetch is deduplicated; a refresh always proceeds.
        if (!skipPrefetchCache && (resolved || requestSubscription != null)) {
            OwnerCardLog.logReturnReason(
                "OwnerCardPrefetcher",
                "重复请求",
                "cardMixId=${ownerCard?.mixId} songMixId=${ownerCard?.song?.songMixId} schemeMixId=$schemeMixId skipCache=$skipPrefetchCache resolved=$resolved requesting=${requestSubscription != null}"
            )
            return
        }

        // A refresh bypasses both frequency checks; a prefetch needs isStartupRequestDue and no
        // exposure inside the window.
        val canRequest = skipPrefetchCache || OwnerWorkExposure.isStartupRequestDue()
        val hasRecentExposure = !skipPrefetchCache && OwnerWorkExposure.isWithinExposureWindow()
        OwnerCardLog.logReturnReason(
            "OwnerCardPrefetcher",
            "频控检查",
            "scene=$scene canRequest=$canRequest hasRecentExposure=$hasRecentExposure skipCache=$skipPrefetchCache resolved=$resolved requesting=${requestSubscription != null}"
        )
        if (!canRequest) {
            // Marked resolved so later prefetch calls stop at the duplicate check without
            // rechecking the frequency limits.
            resolved = true
            ListenModeStartupReadyGate.markReady(false)
            OwnerCardLog.logReturnReason(
                "OwnerCardPrefetcher",
                "冷启动频控",
                "cardMixId=${ownerCard?.mixId} songMixId=${ownerCard?.song?.songMixId} schemeMixId=$schemeMixId skipCache=$skipPrefetchCache"
            )
            return
        }
        if (hasRecentExposure) {
            resolved = true
            ListenModeStartupReadyGate.markReady(false)
            OwnerCardLog.logReturnReason(
                "OwnerCardPrefetcher",
                "曝光频控",
                "scene=$scene cardMixId=${ownerCard?.mixId} songMixId=${ownerCard?.song?.songMixId} schemeMixId=$schemeMixId skipCache=$skipPrefetchCache hasRecentExposure=$hasRecentExposure"
            )
            return
        }

        ListenModeStartupReadyGate.markPending()
        if (!skipPrefetchCache) {
            // Only a prefetch records the request time, so refreshes do not count against the
            // startup limit.
            OwnerWorkExposure.saveStartupRequestTime()
        }
        requestSubscription = SongCardRepository.getStartupCards()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cards: List<NPlayerSongCardData> ->
                requestSubscription = null
                resolved = true
                // Only the first OWNER_WORK_RELEASE card is kept; any other cards in the response
                // are dropped.
                ownerCard = cards.firstOrNull { it.type == CardType.OWNER_WORK_RELEASE }
                val resolvedCardMixId = ownerCard?.mixId
                val resolvedSongMixId = ownerCard?.song?.songMixId
                OwnerCardLog.logReturnReason(
                    "OwnerCardPrefetcher",
                    "request finish",
                    "scene=$scene cards=${cards.size} hasOwner=${ownerCard != null} cardMixId=$resolvedCardMixId songMixId=$resolvedSongMixId schemeMixId=$schemeMixId"
                )
                // The gate is ready with true only when an owner card was found; onCardReady is
                // not called when there is none.
                ListenModeStartupReadyGate.markReady(ownerCard != null)
                ownerCard?.let(onCardReady)
                if (DebugLog.isDebug) {
                    DebugLog.log(
                        "log.cylevel.play",
                        "owner work release prefetch finish, cardMixId=$resolvedCardMixId, songMixId=$resolvedSongMixId, schemeMixId=$schemeMixId"
                    )
                }
            }, { throwable ->
                requestSubscription = null
                // resolved stays false here, so a later prefetch may retry, though the saved
                // request time can still block it.
                OwnerCardLog.logReturnReason(
                    "OwnerCardPrefetcher",
                    "request error",
                    "scene=$scene message=${throwable.message}"
                )
                ListenModeStartupReadyGate.markReady(false)
                if (DebugLog.isDebug) {
                    DebugLog.logErrorWithTrace("log.cylevel.play", throwable)
                }
            })
    }
}
