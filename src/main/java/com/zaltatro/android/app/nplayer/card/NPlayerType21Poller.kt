/*
 * Polls a song generation's progress every five seconds while the current card carries guide info
 * whose stage is in range, and writes any returned guide card back to SongCardRepository.
 * onCardChanged, enable and disable decide whether startPolling or cancelPolling runs, and they
 * share pollingEnabled, generationId and subscription under the object's lock. Each round makes a
 * fresh queryProgress request and parses the body into a ProgressResult, and repeatWhen
 * resubscribes after a delay. The subscriber drops results once the repository's cache version has
 * changed, and stops when the response sets enable to false or the returned card's stage leaves
 * its range.
 */
package com.zaltatro.android.app.nplayer.card

import com.zaltatro.android.app.nplayer.protocol.NPlayerActivitySongGenerationProtocol
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import okhttp3.ResponseBody
import org.json.JSONObject
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers
import app.nplayer.card.NPlayerSongCardData
import java.util.concurrent.TimeUnit

/**
 * NPlayer 歌曲卡片进度轮询器。
 *
 * 职责：
 * 1. 管理 type=21 卡片的进度轮询任务启停。
 * 2. 从进度接口响应中解析新的歌曲卡片并更新 [SongCardRepository]。
 * 3. 在生成结束（`enable == false`）或卡片阶段超出范围后自动取消轮询。
 */
object NPlayerType21Poller {

    // 轮询状态：加锁的方法内修改，防止并发启停；生成 id 与 subscription 共同判断同一轮轮询。
    private var subscription: Subscription? = null
    /**
     * Holds the id being polled, and is null whenever no poll is active, because cancelPolling
     * resets it along with subscription.
     */
    private var generationId: String? = null
    // 轮询开关；禁用后不再启动新轮询。
    private var pollingEnabled = true

    @Synchronized
    fun cancelPolling() {
        // When the SwordProxy hook reports the call as supported, a method returns early, or
        // returns the proxy's result, without running its own body.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 3912715264526L).isSupported) {
            return
        }
        // Unsubscribing ends the repeat loop, so no more requests are scheduled; with no active
        // poll, both fields just stay null.
        subscription?.unsubscribe()
        subscription = null
        generationId = null
    }

    fun stop() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 3917010231823L).isSupported) {
            return
        }
        // Unlike disable, this leaves pollingEnabled true, so a later onCardChanged can start
        // polling again.
        cancelPolling()
    }

    @Synchronized
    fun onCardChanged(card: NPlayerSongCardData) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(card, this, 3904125329932L).isSupported) {
            return
        }
        val guideInfo = card.newUserSongGuideInfo
        // All four conditions must hold; for example, a card with no guide info or with a blank
        // generationId goes to cancelPolling and ends any running poll.
        val shouldPoll = pollingEnabled
                && guideInfo != null
                && guideInfo.isStageInRange()
                && !guideInfo.generationId.isNullOrBlank()

        if (shouldPoll) {
            // guideInfo and its id were already checked in shouldPoll, so orEmpty only satisfies
            // the nullable type.
            startPolling(guideInfo?.generationId.orEmpty())
        } else {
            cancelPolling()
        }
    }

    @Synchronized
    fun disable() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 3925600166921L).isSupported) {
            return
        }
        // The flag is cleared first so that startPolling returns early from now until enable is
        // called.
        pollingEnabled = false
        cancelPolling()
    }

    @Synchronized
    fun enable(card: NPlayerSongCardData?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(card, this, 3921305199624L).isSupported) {
            return
        }
        pollingEnabled = true
        // The given card is checked right away, so polling can resume without waiting for the next
        // card change; a null card only turns the flag back on.
        card?.let { onCardChanged(it) }
    }

    /**
     * 启动轮询。已有相同 [generationId] 且轮询仍有效时不会重复订阅。
     */
    @Synchronized
    fun startPolling(generationId: String) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(generationId, this, 3908420297229L).isSupported) {
            return
        }
        // This check also rejects blank ids passed to startPolling directly rather than through
        // onCardChanged.
        if (!pollingEnabled
            || generationId.isNullOrBlank()
        ) return
        // 避免重复启动同一个 generationId
        if (this@NPlayerType21Poller.generationId == generationId
            && subscription?.isUnsubscribed == false
        ) return
        // 启动新轮询前先取消旧轮询。
        cancelPolling()
        // This is set only after cancelPolling, because cancelPolling nulls the field.
        this@NPlayerType21Poller.generationId = generationId
        // 记录启动时的缓存版本；版本变化后迟到结果不能再回写卡片。
        val cacheVersion = SongCardRepository.getCacheVersion()
        // defer builds a new request on each subscription, so every repeat sends a fresh query
        // instead of replaying the first response.
        subscription = Observable.defer(
            { createPollObservable(generationId) }
        ).repeatWhen(
            // 下一轮请求前等待 5 秒
            {
                if (SwordSwitches.switches1 != null) {
                    val proxyResult = SwordProxy.proxy1Arg(it, null, 3955664938504L)
                    if (proxyResult.isSupported) {
                        return@repeatWhen proxyResult.result as Observable<*>
                    }
                }
                // Failures are turned into empty results upstream, so each round completes
                // normally and the next one starts five seconds later.
                it.delay(5L, TimeUnit.SECONDS)
            }
        ).subscribeOn(Schedulers.io()).subscribe({
            if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(cacheVersion, it, null, 3964254873098L).isSupported
            ) {
                return@subscribe
            }
            // 过期轮询直接停止。
            if (!SongCardRepository.isCacheVersion(cacheVersion)) {
                cancelPolling()
                return@subscribe
            }
            // Any guide card in the response replaces the repository's card before the continue
            // check runs.
            it.card?.let { card -> SongCardRepository.updateCard(card) }
            // For a failed request or a status other than 1, enabled and card are both null, which
            // gives true, so polling goes on; only an explicit enabled=false or a card whose stage
            // is out of range stops it.
            val shouldContinuePolling = it.enabled != false && it.card
                ?.newUserSongGuideInfo?.isStageInRange() != false
            if (!shouldContinuePolling) {
                cancelPolling()
            }
        }, { logError(it) })
    }

    private fun logError(e: Throwable) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(e, null, 3972844807692L).isSupported) {
            return
        }
        // Errors are logged only in debug builds and are otherwise dropped.
        if (DebugLog.isDebug) {
            DebugLog.logException("NPlayerType21Poller", e)
        }
    }

    private fun createPollObservable(generationId: String): Observable<ProgressResult> {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(generationId, null, 3951369970703L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Observable<ProgressResult>
            }
        }
        // queryProgress emits a ResponseBody; map parses it, and onErrorReturn turns any request
        // or parse failure into an empty result.
        return NPlayerActivitySongGenerationProtocol
            .queryProgress(generationId)
            .subscribeOn(Schedulers.io())
            .map(::parseBody)
            .onErrorReturn(::emptyResultOnError)
    }

    private fun parseResponse(response: String): ProgressResult {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(response, this, 3929895134218L)
            if (proxyResult.isSupported) {
                return proxyResult.result as ProgressResult
            }
        }
        val json = JSONObject(response)
        // A missing status reads as 0 from optInt, so it also yields the empty result.
        if (json.optInt("status") != 1) {
            return ProgressResult()
        }

        val data = json.optJSONObject("data")
        // The value in data wins over the top-level one; when neither object has the key, enable
        // stays null and the subscriber keeps polling.
        val enable = when {
            data != null && data.has("enable") -> data.optBoolean("enable")
            json.has("enable") -> json.optBoolean("enable")
            else -> null
        }

        // Only the first parsed card that is a new-user guide card is kept; the result is null
        // when data is missing or no card matches.
        val response = data?.let {
            NPlayerSongCardResponseMapper.parseCards(it).firstOrNull { card -> card.isNewUserGuideCard() }
        }
        return ProgressResult(enabled = enable, card = response)
    }

    private fun emptyResultOnError(e: Throwable): ProgressResult {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(e, null, 3942780036109L)
            if (proxyResult.isSupported) {
                return proxyResult.result as ProgressResult
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.logException("NPlayerType21Poller", e)
        }
        return ProgressResult()
    }

    private fun parseBody(body: ResponseBody): ProgressResult {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(body, null, 3934190101515L)
            if (proxyResult.isSupported) {
                return proxyResult.result as ProgressResult
            }
        }
        // string() reads the whole body, and invalid JSON throws from the JSONObject constructor,
        // which ends up in emptyResultOnError.
        return parseResponse(body.string())
    }

    /**
     * Both fields null means the round brought no information.
     */
    private data class ProgressResult(
        val enabled: Boolean? = null,
        val card: NPlayerSongCardData? = null,
    )
}
