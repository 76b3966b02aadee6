/*
 * Fetches, caches and publishes per-song scene entry data for the playing mix, sending each
 * outcome to the playback service as a JSON string and announcing it with a MixIdEvent on
 * EventBus. obtainEntries shares one replayed Observable per EntryRequest key, and
 * requestSceneEntries subscribes to it for the current song. handleResult and applyEntryResult
 * then either mark the mix empty or push its entries through sendSceneEntriesUpdate. Stale work is
 * rejected by three counters: the per-mix version, the account version and the generation of the
 * current subscription. The maps and accountVersion are changed under lock, while generation,
 * currentMixId and the subscriptions are changed outside it.
 */
package com.zaltatro.android.app.nplayer.privilege

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.broadcast.BroadcastUtils
import com.zaltatro.android.app.nplayer.protocol.NPlayerSceneEntriesProtocol
import com.zaltatro.android.app.player.utils.TalleRelCache
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import de.greenrobot.event.EventBus
import app.mix.MixParams
import org.json.JSONObject
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.mediasession.CylevelSongInfoHelper
import java.util.concurrent.TimeUnit

object NPlayerSceneEntriesManager {

    /**
     * Key of sharedRequests: all four fields must be equal for two callers to share one request,
     * so raising the mix version or the account version forces a new fetch.
     */
    data class EntryRequest(
        val mixId: Long,
        val account: String,
        val version: Long,
        val accountVersion: Long
    )

    /**
     * A null data means the response held nothing usable: an error status, a target mismatch, or
     * no entries left after normalizing.
     */
    data class EntryResult(
        val request: EntryRequest,
        val data: NPlayerSceneEntriesProtocol.Data?
    )

    /**
     * Posted when entries for the mix arrive, turn out empty, or are cleared; on an account change
     * it carries the current mix id.
     */
    class MixIdEvent(val mixId: Long)

    /**
     * How long waitingForEntries stays set after an update unless a MixParams event shows the
     * wrapper already holds parsed entries.
     */
    private const val ENTRY_RESPONSE_TIMEOUT_SEC = 5L
    /**
     * Guards sharedRequests, mixVersions, emptyMixIds and accountVersion, which may be touched
     * from io threads as well as the main thread.
     */
    private val lock = Any()
    private val sharedRequests = linkedMapOf<EntryRequest, Observable<EntryResult>>()
    /**
     * A missing mix counts as version 0; clearing the map resets every mix to 0, and old results
     * stay rejected because accountVersion has moved on.
     */
    private val mixVersions = linkedMapOf<Long, Long>()
    /**
     * Mixes known to have no entries; collectEntries returns null for them even if the wrapper
     * still carries JSON.
     */
    private val emptyMixIds = linkedSetOf<Long>()
    private var currentMixId = 0L
    private var requestSubscription: Subscription? = null
    private var waitingForEntries = false
    private var timeoutSubscription: Subscription? = null
    /**
     * Raised on every cancel and every new request; callbacks compare their captured value with it
     * and ignore results from a superseded subscription.
     */
    private var generation = 0
    /**
     * Whether the in-flight request was forced; a later forced call restarts a non-forced
     * in-flight request but joins a forced one.
     */
    private var forceRequest = false
    private var accountVersion = 0L
    /**
     * Snapshot of the account key, compared with the live key to detect a switch lazily.
     */
    private var account: String = NPlayerSceneEntriesProtocol.getAccountKey()

    /**
     * Runs on first access of the object; registering on EventBus is what delivers MixParams to
     * onEventMainThread.
     */
    init {
        EventBus.getDefault().register(this)
        val accountReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                onAccountChanged()
            }
        }
        val intentFilter = IntentFilter("com.zaltatro.android.user_login_success")
        intentFilter.addAction("com.zaltatro.android.user_logout")
        BroadcastUtils.registerLocalReceiver(accountReceiver, intentFilter)
    }

    /**
     * 获取或共享同一首歌曲的场景功能入口请求。
     *
     * @param mixId 歌曲的mixId。
     * @return 共享的入口请求。
     */
    private fun obtainEntries(mixId: Long): Observable<EntryResult> {
        // Building the key and inserting into the map under one lock means two concurrent callers
        // with the same key get the same Observable.
        synchronized(lock) {
            val request = EntryRequest(
                mixId = mixId,
                account = NPlayerSceneEntriesProtocol.getAccountKey(),
                version = mixVersions[mixId] ?: 0L,
                accountVersion = accountVersion
            )
            var shared = sharedRequests[request]
            if (shared == null) {
                // The remove lambda compares by identity, so it only drops the map entry while
                // that entry is still this instance.
                lateinit var observable: Observable<EntryResult>
                val remove = {
                    synchronized(lock) {
                        if (sharedRequests[request] === observable) {
                            sharedRequests.remove(request)
                        }
                    }
                }
                // defer delays the network call until subscription. replay(1).refCount() shares
                // one upstream and replays the last result to later subscribers. The entry is
                // removed on terminate or when the last subscriber leaves, so a finished or
                // abandoned request is never reused.
                observable = Observable.defer { requestEntries(request, mixId) }
                    .map { parseEntryResponse(request, mixId, it) }
                    .subscribeOn(Schedulers.io())
                    .doOnTerminate(remove)
                    .doOnUnsubscribe(remove)
                    .replay(1)
                    .refCount()
                shared = observable
                sharedRequests[request] = shared
            }
            return shared
        }
    }

    /**
     * 请求歌曲的场景功能入口数据，账号已切换时返回空请求。
     *
     * @param request 共享请求信息。
     * @param mixId 歌曲的mixId。
     * @return 服务器返回的场景功能入口响应。
     */
    private fun requestEntries(
        request: EntryRequest,
        mixId: Long
    ): Observable<NPlayerSceneEntriesProtocol.Response> {
        // If the account changed between building the key and subscribing, the result is empty:
        // subscribers get only onCompleted, with no result or error.
        return when (request.account) {
            NPlayerSceneEntriesProtocol.getAccountKey() -> NPlayerSceneEntriesProtocol.getSceneEntries(mixId)

            else -> Observable.empty()
        }
    }

    /**
     * 将服务器响应转换为本地请求结果。
     *
     * @param request 共享请求信息。
     * @param mixId 歌曲的mixId。
     * @param result 服务器返回的场景功能入口响应。
     * @return 可用于本地缓存判断的请求结果。
     */
    private fun parseEntryResponse(
        request: EntryRequest,
        mixId: Long,
        result: NPlayerSceneEntriesProtocol.Response,
    ): EntryResult {
        // A bad status or errcode becomes a null-data result, not an error, so callers mark the
        // mix empty.
        if (result.status != 1 || result.errcode != 0) {
            return EntryResult(request, null)
        }
        // Data is kept only if it matches this mixId and still has at least one entry after
        // normalizing; for example, an empty entries list yields null.
        val data = result.data?.takeIf {
            NPlayerSceneEntriesProtocol.matchesTarget(it, mixId)
        }?.let {
            NPlayerSceneEntriesProtocol.normalizeEntries(it)
        }?.takeIf {
            it.entries?.isNotEmpty() == true
        }
        return EntryResult(request, data)
    }

    /**
     * 取消当前 mix 对应的入口请求。
     */
    private fun cancelCurrentRequest() {
        // Bumping first makes results already queued on the main thread fail the generation check
        // in handleResult.
        generation++
        requestSubscription?.unsubscribe()
        requestSubscription = null
        currentMixId = 0L
        forceRequest = false
        cancelTimeout()
    }

    /**
     * 取消场景功能入口的超时监听。
     */
    private fun cancelTimeout() {
        waitingForEntries = false
        timeoutSubscription?.unsubscribe()
        timeoutSubscription = null
    }

    /**
     * 提升 mix 版本号，之前的共享请求和旧响应都按失效处理。
     */
    private fun bumpMixVersion(mixId: Long) {
        synchronized(lock) {
            // For example, version 2 becomes 3, and any request or result keyed with 2 then fails
            // isValidResult.
            mixVersions[mixId] = (mixVersions[mixId] ?: 0L) + 1L
        }
    }

    /**
     * 释放歌曲的功能入口：当前歌曲强制刷新，其他歌曲提升版本号并发送空入口更新。
     */
    fun releaseSceneEntries(mixId: Long) {
        if (mixId <= 0L) {
            return
        }
        // A playing mix is force-refetched; any other mix is invalidated, and null entry data is
        // sent with updateCurrentOnly set to false.
        if (PlaybackServiceUtil.getCurrentMixId() == mixId) {
            requestSceneEntries(mixId, true)
        } else {
            bumpMixVersion(mixId)
            if (currentMixId == mixId) {
                cancelCurrentRequest()
            }
            sendSceneEntriesUpdate(
                mixId = mixId,
                makeJson = null,
                singJson = null,
                entryJson = null,
                updateCurrentOnly = false
            )
        }
    }

    /**
     * 获取共享入口请求，返回最新入口数据或空数据状态。
     */
    fun getSceneEntries(mixId: Long): Observable<EntryResult> {
        // defer makes obtainEntries build the key from the account and versions at subscription
        // time, not call time.
        return Observable.defer { obtainEntries(mixId) }
    }

    /**
     * 应用预取的入口结果，刷新入口缓存并通知播放服务。
     */
    fun applyEntryResult(result: EntryResult) {
        // Results that are stale by account, account version or mix version are dropped before
        // touching any state.
        if (!isValidResult(result)) return
        val mixId = result.request.mixId
        // No data marks the mix empty and notifies listeners without sending an update.
        val entriesData = result.data ?: run {
            synchronized(lock) {
                emptyMixIds.add(mixId)
            }
            EventBus.getDefault().post(MixIdEvent(mixId))
            return
        }
        // Skips the update when the current or matching wrapper already yields entries.
        if (collectEntries(mixId) != null) return
        // For duplicate actions the last entry wins; an action missing here yields an empty
        // string, not null.
        val entriesByKey = entriesData.entries.orEmpty().associateBy { it.action }
        synchronized(lock) {
            emptyMixIds.remove(mixId)
        }
        val makeJson = entriesByKey["cylevel_make_same"]?.jumpUrl.orEmpty()
        val singJson = entriesByKey["cylevel_sing_same"]?.jumpUrl.orEmpty()
        sendSceneEntriesUpdate(
            mixId = mixId,
            makeJson = makeJson,
            singJson = singJson,
            entryJson = NPlayerSceneEntriesProtocol.buildAccountJson(entriesData, result.request.account),
            updateCurrentOnly = false
        )
    }

    /**
     * 等待入口数据期间，当前歌曲已带入口数据时结束等待。
     */
    fun onEventMainThread(event: MixParams) {
        // Acts only while waiting for the mix being fetched, and re-checks the live wrapper so an
        // event for an older song is ignored.
        if (waitingForEntries && event.mixId == currentMixId) {
            val wrapper = PlaybackServiceUtil.getCurrentWrapper() ?: return
            if (wrapper.mixId != event.mixId) return
            val entryJson = wrapper.music?.sceneEntriesJson
            if (NPlayerSceneEntriesProtocol.parseResponseData(entryJson) != null) {
                cancelTimeout()
                EventBus.getDefault().post(MixIdEvent(event.mixId))
            }
        }
    }

    /**
     * 收集当前歌曲已有的功能入口数据。
     *
     * @param mixId 歌曲的mixId。
     * @param preloaded 新歌曲切换前兜底使用的预加载歌曲，默认null表示只读取当前歌曲。
     * @return 缺省返回null，成功时返回key=入口key，value=入口数据。
     */
    fun collectEntries(
        mixId: Long,
        preloaded: KGTalleRel? = null
    ): Map<String, NPlayerSceneEntriesProtocol.Entry>? {
        var currentWrapper: KGTalleRel? = PlaybackServiceUtil.getCurrentWrapper()
        // A mix in emptyMixIds short-circuits to null before any JSON is parsed.
        val isCurrentSong = synchronized(lock) {
            mixId in emptyMixIds
        }
        if (isCurrentSong) return null
        val isCurrent = account == NPlayerSceneEntriesProtocol.getAccountKey()
        if (!isCurrent) return null

        // The current wrapper is tried first; preloaded is used if the wrapper is missing, belongs
        // to another mix, or its JSON does not parse.
        val sceneEntriesData = currentWrapper?.takeIf {
            it.mixId == mixId
        }?.let {
            val entryJson = it.music?.sceneEntriesJson
            NPlayerSceneEntriesProtocol.parseResponseData(entryJson)
        } ?: preloaded?.takeIf {
            it.mixId == mixId
        }?.let {
            val entryJson = it.music?.sceneEntriesJson
            NPlayerSceneEntriesProtocol.parseResponseData(entryJson)
        }

        // Entries without an action are dropped, and duplicate actions keep the last entry; null
        // entries give null, while an empty list gives an empty map.
        return sceneEntriesData?.entries?.mapNotNull {
            val entryKey = it.action ?: return@mapNotNull null
            entryKey to it
        }?.toMap()
    }

    /**
     * 按固定入口key获取某个功能入口。
     *
     * @param mixId 歌曲的mixId。
     * @param action 入口key，比如制同款或唱同款。
     * @return 命中时返回入口数据，未命中返回null。
     */
    fun getEntry(
        mixId: Long,
        action: String,
    ): NPlayerSceneEntriesProtocol.Entry? {
        return collectEntries(mixId)?.get(action)
    }

    /**
     * 判断请求结果是否仍有效。
     *
     * @param result 请求结果。
     * @return true=仍有效，false=过期或账号已切换。
     */
    fun isValidResult(result: EntryResult): Boolean {
        // All three must match; for example, a request made at version 0 is invalid once
        // releaseSceneEntries bumps the mix to 1.
        synchronized(lock) {
            val request = result.request
            return request.account == NPlayerSceneEntriesProtocol.getAccountKey() &&
                request.accountVersion == accountVersion &&
                request.version == (mixVersions[request.mixId] ?: 0L)
        }
    }

    /**
     * 账号切换时清理共享请求并重新请求当前歌曲。
     */
    fun onAccountChanged() {
        val currentAccount = NPlayerSceneEntriesProtocol.getAccountKey()
        // An unchanged key returns at once, so repeated login or logout broadcasts do nothing
        // more.
        if (account == currentAccount) {
            return
        }
        account = currentAccount
        // Raising accountVersion invalidates every earlier result; clearing sharedRequests means
        // their remove lambdas find nothing to delete.
        synchronized(lock) {
            accountVersion++
            mixVersions.clear()
            emptyMixIds.clear()
            sharedRequests.clear()
        }
        cancelCurrentRequest()
        TalleRelCache.clearSameUrls()
        // mix_id 0 with clear_all_scene_entries asks the playback service to drop the entries of
        // every song.
        val json = JSONObject()
        json.put("mix_id", 0)
        json.put("clear_all_scene_entries", true)
        json.put("scene_entries_only", true)
        PlaybackServiceUtil.setPlaybackInfo(json.toString())
        val mixId = PlaybackServiceUtil.getCurrentMixId()
        // requestSceneEntries returns early when nothing is playing, but the event below is posted
        // anyway.
        requestSceneEntries(
            mixId = mixId,
            force = true
        )
        EventBus.getDefault().post(MixIdEvent(mixId))
    }

    /**
     * 拉取当前播放歌曲的功能入口。
     *
     * @param mixId 歌曲的mixId，只处理当前播放的歌曲。
     * @param force 是否强制刷新，true=强制刷新，false=优先读取缓存。
     */
    fun requestSceneEntries(
        mixId: Long,
        force: Boolean = false,
    ) {
        // onAccountChanged updates the field before it calls back here, so this branch does not
        // loop.
        if (account != NPlayerSceneEntriesProtocol.getAccountKey()) {
            onAccountChanged()
            return
        }
        if (mixId <= 0L || PlaybackServiceUtil.getCurrentMixId() != mixId) {
            return
        }
        // Switching songs cancels the previous song's request and timeout.
        if (currentMixId != 0L && currentMixId != mixId) {
            cancelCurrentRequest()
        }
        if (!force && collectEntries(mixId) != null) {
            cancelTimeout()
            EventBus.getDefault().post(MixIdEvent(mixId))
            return
        }
        // A non-forced call joins any in-flight request or wait for this mix; a forced call joins
        // only an in-flight forced request.
        if (currentMixId == mixId && (requestSubscription != null && (!force || forceRequest) || waitingForEntries && !force)) {
            return
        }
        cancelCurrentRequest()
        // Bumping the version changes the key, so a forced fetch never joins an older shared
        // request.
        if (force) {
            bumpMixVersion(mixId)
        }
        // Captures the account at start; handleResult compares it with the live key when the
        // result arrives.
        val account = this.account
        val requestGeneration = ++generation
        currentMixId = mixId
        forceRequest = force
        //请求数据
        requestSubscription = getSceneEntries(mixId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleResult(
                        generation = requestGeneration,
                        currentMixId = mixId,
                        account = account,
                        force = force,
                        result = it
                    )
                },
                {
                    // A failed request is treated like empty data: the mix is marked empty and
                    // listeners are notified.
                    if (requestGeneration == generation) {
                        requestSubscription = null
                        synchronized(lock) {
                            emptyMixIds.add(mixId)
                        }
                        EventBus.getDefault().post(MixIdEvent(mixId))
                    }
                },
                {
                    // Clears the subscription when it completes without a result, as with an empty
                    // stream after an account switch.
                    if (requestGeneration == generation) {
                        requestSubscription = null
                    }
                }
            )
    }

    /**
     * 处理请求结果，写入缓存并通知播放服务。
     */
    private fun handleResult(
        generation: Int,
        currentMixId: Long,
        account: String,
        force: Boolean,
        result: EntryResult,
    ) {
        // Drops results from a cancelled generation, another mix, or a stale version or account.
        if (generation != this.generation || result.request.mixId != currentMixId || !isValidResult(result)) {
            return
        }
        this.requestSubscription = null
        // Re-checks after the round trip that the account and the playing song are still the ones
        // requested.
        if (account != NPlayerSceneEntriesProtocol.getAccountKey() || PlaybackServiceUtil.getCurrentMixId() != currentMixId) {
            return
        }
        val entriesData = result.data
        if (entriesData == null) {
            synchronized(lock) {
                emptyMixIds.add(currentMixId)
            }
            EventBus.getDefault().post(MixIdEvent(currentMixId))
            return
        }
        // A forced fetch always resends; otherwise entries already present in the wrapper only
        // trigger a notification.
        if (force || collectEntries(currentMixId) == null) {
            val data = entriesData
            data.let {
                val entryJson = NPlayerSceneEntriesProtocol.buildAccountJson(it, account)
                // The timer clears the wait after five seconds unless a newer request has replaced
                // this generation.
                waitingForEntries = true
                timeoutSubscription = Observable.timer(
                    ENTRY_RESPONSE_TIMEOUT_SEC, TimeUnit.SECONDS
                ).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    if (generation == this.generation) {
                        cancelTimeout()
                    }
                }
                val entriesByKey = it.entries.orEmpty().associateBy { entry ->
                    entry.action
                }
                synchronized(lock) {
                    emptyMixIds.remove(currentMixId)
                }
                val makeJson = entriesByKey["cylevel_make_same"]?.jumpUrl.orEmpty()
                val singJson = entriesByKey["cylevel_sing_same"]?.jumpUrl.orEmpty()
                // updateCurrentOnly stays at its default true here, unlike the release and
                // prefetch paths.
                sendSceneEntriesUpdate(
                    mixId = currentMixId,
                    makeJson = makeJson,
                    singJson = singJson,
                    entryJson = entryJson
                )
            }
            EventBus.getDefault().post(MixIdEvent(currentMixId))
        } else {
            EventBus.getDefault().post(MixIdEvent(currentMixId))
        }
    }

    /**
     * 更新歌曲的功能入口缓存并通知播放服务。
     */
    private fun sendSceneEntriesUpdate(
        mixId: Long,
        makeJson: String?,
        singJson: String?,
        entryJson: String?,
        updateCurrentOnly: Boolean = true,
    ) {
        // Applies the same values to the cached wrapper, then sends them to the playback service
        // with scene_entries_only set.
        CylevelSongInfoHelper.applySameUrls(
            TalleRelCache.getCachedWrapper(mixId),
            makeJson,
            singJson,
            entryJson
        )
        val json = JSONObject()
        json.put("mix_id", mixId)
        json.put("update_current_only", updateCurrentOnly)
        json.put("scene_entries_only", true)
        CylevelSongInfoHelper.putSameUrls(json, makeJson, singJson, entryJson)
        PlaybackServiceUtil.setPlaybackInfo(json.toString())
    }
}
