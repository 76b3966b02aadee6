/*
 * Keeps the player's song cards in process-wide memory and fetches them from a signed POST query
 * endpoint when memory has none. There are two stores: a single new-user guide card, kept with
 * mixId 0 and returned re-stamped with whichever mixId is asked for, and a map of card lists per
 * owner mixId that cacheCards merges into. Loads run on the io scheduler and are shared through
 * cache(). They are registered in inflightRequests until they terminate. Each load records
 * cacheVersion when it starts and writes back only if clearAll has not bumped it since. Guide-card
 * changes go to NPlayerType21Poller and are posted as NPlayerType21CardChangedEvent.
 */
package com.zaltatro.android.app.nplayer.card

import app.evlelio.capsule.RecommendCapsuleCache
import app.nplayer.card.CardType
import app.nplayer.card.NPlayerSongCardData
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.android.musiczone.util.MusicZoneRequest
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.DebugLog
import de.greenrobot.event.EventBus
import app.util.empty.PrivateEnvConfig
import app.listenmode.OwnerCardLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import rx.Observable
import rx.schedulers.Schedulers
import app.user.CommonEnvManager
import java.io.IOException

object SongCardRepository {
    /**
     * Guide card, always stored with mixId 0. While it is non-null it takes precedence over the
     * per-mix lists in getCards, getCachedCards and queryCards.
     */
    private var cachedCard: NPlayerSongCardData? = null
    /**
     * Only clearAll increments this. Requests compare it with the value they captured at start, so
     * results from before a reset are dropped.
     */
    private var cacheVersion: Int = 0
    /**
     * Lists are keyed by resolveOwnerMixId. An empty list is a placeholder meaning the mix was
     * queried and returned nothing, and hasCachedCards still counts it.
     */
    private val cardsByMixId = mutableMapOf<Long, List<NPlayerSongCardData>>()
    /**
     * One shared observable per (mixId, scene) key, so concurrent callers for the same key trigger
     * a single network call.
     */
    private val inflightRequests =
        mutableMapOf<NPlayerSongCardRequestKey, Observable<List<NPlayerSongCardData>>>()
    /**
     * Checked together with cacheVersion before loadCards stores its results.
     */
    private var loadVersion: Int = 0
    /**
     * Read through getCurrentScene and sent as debug_target_service in per-song queries.
     */
    private var scene: String? = null

    /**
     * If a guide card is cached, it is returned for this mixId without a network call, even when
     * the per-mix map has entries. A non-positive mixId gets null here and then an empty list from
     * loadCards.
     */
    fun getCards(context: NPlayerCardContext): Observable<List<NPlayerSongCardData>> {
        val cachedCard = getCachedCard(context.music.mixId)
        if (cachedCard != null) {
            return Observable.just(listOf(cachedCard))
        }
        return loadCards(context)
    }

    /**
     * The filter applies only to the emitted list. startupCards has already cached every returned
     * card, including those of other types.
     */
    fun getStartupCards(): Observable<List<NPlayerSongCardData>> {
        return startupCards()
            .map { cards -> cards.filterOwnerWorks() }
    }

    fun getCacheVersion(): Int {
        synchronized(this) {
            return cacheVersion
        }
    }

    /**
     * For any positive mixId this is true while a guide card exists, and also true when only an
     * empty placeholder is stored.
     */
    fun hasCachedCards(mixId: Long): Boolean {
        synchronized(this) {
            return mixId > 0L && (cachedCard != null || cardsByMixId.containsKey(mixId))
        }
    }

    /**
     * Looks only at the per-mix map, so a cached guide card never makes this true.
     */
    fun hasOwnerCards(mixId: Long): Boolean {
        synchronized(this) {
            if (mixId <= 0L) {
                return false
            }
            return (cardsByMixId[mixId] ?: emptyList()).any { it.type == CardType.OWNER_WORK_RELEASE }
        }
    }

    fun hasCachedCard(): Boolean {
        return synchronized(this) {
            cachedCard != null
        }
    }

    /**
     * Lets a caller that saved getCacheVersion detect whether clearAll ran in between.
     */
    fun isCacheVersion(version: Int): Boolean {
        synchronized(this) {
            return cacheVersion == version
        }
    }

    /**
     * Only owner-work cards with a non-blank passThrough are reported. The report is
     * fire-and-forget on the io scheduler, and failures, including a passThrough that is not a
     * JSON object, are only logged.
     */
    fun onCardShown(cardData: NPlayerSongCardData) {
        if (cardData.type != CardType.OWNER_WORK_RELEASE) {
            return
        }
        val passThrough = cardData.passThrough?.takeIf { it.isNotBlank() } ?: return
        Observable.fromCallable {
            postNotifyPopupShown(passThrough)
        }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { error ->
                if (DebugLog.isAnyLogEnabled) {
                    DebugLog.logErrorWithTrace("log.cylevel.play", error)
                }
            })
    }

    fun disablePoller() {
        NPlayerType21Poller.disable()
    }

    fun persistCachedCard() {
        // The card is read under the lock, but the poller is called outside it, and the card may
        // be null.
        val card = synchronized(this) { cachedCard }
        NPlayerType21Poller.enable(card)
    }

    /**
     * Passes no expected version, so a guide card that differs from the stored one is always
     * applied, regardless of any clearAll.
     */
    fun updateCard(card: NPlayerSongCardData): Boolean {
        return updateCurrentCard(card, null)
    }

    @Synchronized
    fun updateCards(mixId: Long, card: NPlayerSongCardData?) {
        if (mixId <= 0L) {
            return
        }
        val currentCards = cardsByMixId[mixId]
        if (currentCards == null && card == null) {
            return
        }

        val cardData = card
        // Service type 19 marks a recommend card. When the new card is one, existing cards of
        // types 19 and 20 are replaced by it.
        val isRecommendCard = cardData?.serviceType == 19
        val staleSameServiceCards = currentCards
            .orEmpty()
            .filterNot { it.isLocalRecommendCard }
            .filterNot { isRecommendCard && (it.serviceType == 19 || it.serviceType == 20) }
        // The new card goes first. Local recommend cards are always dropped. Example: current [A
        // local, B type 19, C type 7] plus new D type 19 gives [D, C].
        val nextCards = listOfNotNull(card) + staleSameServiceCards
        // With no new card and no local recommend entries, nextCards equals the current list and
        // is written back unchanged. This keeps an empty placeholder instead of removing it.
        if (card == null && currentCards != null &&
            currentCards.none { it.isLocalRecommendCard }
        ) {
            cardsByMixId[mixId] = nextCards
            return
        }
        // Otherwise a list emptied by stripping local recommend cards removes the key, so
        // hasCachedCards turns false for a positive mixId unless a guide card is cached.
        if (nextCards.isEmpty()) {
            cardsByMixId.remove(mixId)
        } else {
            cardsByMixId[mixId] = nextCards
        }
    }

    @Synchronized
    fun removeSelfOwnerCards(mixId: Long) {
        val currentCards = cardsByMixId[mixId] ?: return
        val userId = CommonEnvManager.getUserId().toString()
        // Drops type-19 cards that recommend the logged-in user. Ids are compared as strings
        // because recommendKugouId is compared to the userId's string form.
        val filteredCards = currentCards.filterNot { card ->
            card.serviceType == 19 && card.recommendKugouId == userId
        }
        if (filteredCards.isEmpty()) {
            cardsByMixId.remove(mixId)
        } else {
            cardsByMixId[mixId] = filteredCards
        }
    }

    @Synchronized
    fun getCachedCards(context: NPlayerCardContext): List<NPlayerSongCardData> {
        val mixId = context.music.mixId
        if (mixId <= 0L) {
            return emptyList()
        }

        // The guide card wins over the per-mix list. It is copied so the stored instance keeps
        // mixId 0.
        cachedCard?.let {
            return listOf(it.copy(mixId = mixId))
        }

        return cardsByMixId[mixId].orEmpty()
    }

    @Synchronized
    fun getCachedCard(mixId: Long): NPlayerSongCardData? {
        if (mixId <= 0L) {
            return null
        }
        return cachedCard?.copy(mixId = mixId)
    }

    fun clearAll() {
        var hadCard = false
        // Bumping the version under the lock makes every running request skip its write-back.
        // Clearing inflightRequests means the next call starts a fresh request even if an old one
        // is still running.
        synchronized(this) {
            hadCard = cachedCard != null
            cacheVersion++
            cachedCard = null
            cardsByMixId.clear()
            inflightRequests.clear()
        }
        // The poller and the event are handled outside the lock. The event is posted only when a
        // guide card was actually removed.
        NPlayerType21Poller.stop()
        if (hadCard) {
            EventBus.getDefault().post(NPlayerType21CardChangedEvent(false, 0))
        }
    }

    private fun startupCards(): Observable<List<NPlayerSongCardData>> {
        // Startup uses mixId 0 with the creator scene as its key, so it never collides with
        // per-song loads, which require a positive mixId.
        val requestKey = NPlayerSongCardRequestKey(0L, "cylevel_creator")
        synchronized(this) {
            // Login is checked before reuse, so a logged-out caller gets an empty list even while
            // an earlier request is in flight.
            if (!CommonEnvManager.isLoggedIn()) {
                OwnerCardLog.logReturnReason("Repository", "startup request skip not login", "scene=cylevel_creator")
                return Observable.just(emptyList())
            }

            inflightRequests[requestKey]?.let {
                OwnerCardLog.logReturnReason("Repository", "startup request reuse inflight", "scene=cylevel_creator")
                return it
            }

            val requestCacheVersion = cacheVersion
            val observable = Observable.fromCallable {
                OwnerCardLog.logReturnReason("Repository", "startup request execute", "scene=cylevel_creator")
                val cards = queryCards(null, "cylevel_creator", null)
                OwnerCardLog.logReturnReasonLazy(
                    "Repository",
                    "startup request result",
                    {
                        "scene=cylevel_creator cards=${cards.size} " +
                            "ownerCount=${cards.count { it.type == CardType.OWNER_WORK_RELEASE }}"
                    }
                )
                synchronized(this) {
                    // Only cacheVersion is compared here, not loadVersion. A clearAll during the
                    // call leaves the cache untouched, but the cards are still emitted.
                    if (cacheVersion == requestCacheVersion) {
                        cacheCards(cards)
                    }
                }
                cards.firstOrNull { it.isNewUserGuideCard() }?.let {
                    updateCurrentCard(it, requestCacheVersion)
                }
                cards
            }
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    synchronized(this) {
                        inflightRequests.remove(requestKey)
                    }
                }
                .cache()
            inflightRequests[requestKey] = observable
            return observable
        }
    }

    private fun queryCards(
        context: NPlayerCardContext?,
        scene: String,
        requestDebugTargetService: String?
    ): List<NPlayerSongCardData> {
        val music = context?.music
        val mixId = music?.mixId ?: 0L
        // Per-song scenes short-circuit on a cached guide card. The creator scene always goes to
        // the network.
        if (scene != "cylevel_creator") {
            getCachedCard(mixId)?.let { return listOf(it) }
        }
        if (scene != "cylevel_creator" && mixId <= 0L) {
            OwnerCardLog.logReturnReason("Repository", "query skip invalid mixId", "scene=$scene mixId=$mixId")
            return emptyList()
        }
        if (scene == "cylevel_creator" && !CommonEnvManager.isLoggedIn()) {
            OwnerCardLog.logReturnReason("Repository", "query skip not login", "scene=$scene mixId=$mixId")
            return emptyList()
        }
        OwnerCardLog.logReturnReason(
            "Repository",
            "query start",
            "scene=$scene mixId=$mixId debugService=$requestDebugTargetService"
        )
        return try {
            val baseParams = RequestSigner.getDefaultParams()
            val body = HashMap<String, Any?>()
            body["userid"] = CommonEnvManager.getUserId().toString()
            body["appid"] = 2
            body["venus_id"] = CommonEnvManager.getCachedVipTime() ?: ""

            val params = mutableMapOf<String, Any?>("scene" to scene)
            // The creator scene sends only the scene name. Song id, recommend ids and the debug
            // target are added only for per-song scenes.
            if (scene != "cylevel_creator") {
                params["mixsongid"] = mixId.toString()
                val recommendKuGouIds = RecommendCapsuleCache.getRecommendKugouIds(mixId)
                if (recommendKuGouIds.isNotEmpty()) {
                    params["recommend_kugou_ids"] = recommendKuGouIds
                }
                if (requestDebugTargetService != null) {
                    params["debug_target_service"] = requestDebugTargetService
                }
            }
            body["params"] = params

            val signedParams = RequestSigner.signBody(baseParams, body)
            val response = MusicZoneRequest.postRequest(
                arrayOf(buildPrimaryUrl("/v1/proxy/aik_hub/query_popup")),
                null,
                signedParams,
                body,
                "",
                false
            ).execute()
            // A missing body is treated like a failed query: it is logged and an empty list is
            // returned.
            val responseBody = response.body()?.string() ?: run {
                OwnerCardLog.logReturnReason("Repository", "query empty body", "scene=$scene mixId=$mixId")
                return emptyList()
            }

            val result = JSONObject(responseBody)
            val status = result.optInt("status")
            // Only status 1 counts as success. A missing status reads as 0 through optInt and
            // fails.
            if (status != 1) {
                OwnerCardLog.logReturnReason("Repository", "query status fail", "scene=$scene mixId=$mixId status=$status")
                return emptyList()
            }

            val data = result.optJSONObject("data")
            // Null for the creator scene, which has no music context.
            val coverUrl = music?.let { StringUtils2.formatUrl(PlayerUtils2.getMusicTag(it), 200) }
            val parsedCards = NPlayerSongCardResponseMapper.parseCards(data, coverUrl, mixId)
            // The first type-19 card for this mix is saved to RecommendCapsuleCache. In the
            // creator scene mixId is 0, so only cards carrying mixId 0 match.
            parsedCards.firstOrNull { it.serviceType == 19 && it.mixId == mixId }?.let {
                RecommendCapsuleCache.putSelfRecommend(it.mixId, it.content, it.recommendKugouId)
            }
            val filteredCards = filterNonOwnerWork(scene, parsedCards)
            OwnerCardLog.logReturnReasonLazy(
                "Repository",
                "query success",
                {
                    "scene=$scene mixId=$mixId status=$status parsed=${parsedCards.size} filtered=${filteredCards.size} " +
                        "ownerCount=${filteredCards.count { it.type == CardType.OWNER_WORK_RELEASE }}"
                }
            )
            filteredCards
        } catch (e: Exception) {
            OwnerCardLog.logReturnReason("Repository", "query error", "scene=$scene mixId=$mixId message=${e.message}")
            emptyList()
        }
    }

    private fun filterByTypes(
        cards: List<NPlayerSongCardData>,
        allowedTypes: Set<CardType>
    ): List<NPlayerSongCardData> {
        // An empty allowed set means no filtering, not rejecting everything.
        if (allowedTypes.isEmpty()) {
            return cards
        }
        return cards.filter { it.type in allowedTypes }
    }

    private fun filterNonOwnerWork(
        scene: String,
        cards: List<NPlayerSongCardData>
    ): List<NPlayerSongCardData> {
        // Owner-work cards are kept only for the creator scene. Per-song scenes strip them.
        if (scene == "cylevel_creator") {
            return cards
        }
        return cards.filter { it.type != CardType.OWNER_WORK_RELEASE }
    }

    private fun List<NPlayerSongCardData>.filterOwnerWorks(): List<NPlayerSongCardData> {
        return filterByTypes(this, setOf(CardType.OWNER_WORK_RELEASE))
    }

    @Synchronized
    private fun cacheEmptyPlaceholder(mixId: Long, cards: List<NPlayerSongCardData>) {
        // Only a query with no cards writes a placeholder. putIfAbsent keeps any list already
        // stored for the mix.
        if (cards.isEmpty() && mixId > 0L) {
            cardsByMixId.putIfAbsent(mixId, emptyList())
        }
    }

    private fun loadCards(
        context: NPlayerCardContext,
        scene: String = "cylevel_play_page",
        writeEmptyPlaceholder: Boolean = true
    ): Observable<List<NPlayerSongCardData>> {
        val mixId = context.music.mixId
        if (mixId <= 0L) {
            return Observable.just(emptyList())
        }

        val requestKey = NPlayerSongCardRequestKey(mixId, scene)
        synchronized(this) {
            inflightRequests[requestKey]?.let { return it }

            val requestLoadVersion = loadVersion
            val requestCacheVersion = cacheVersion
            val requestScene = getCurrentScene()
            val observable = Observable.fromCallable {
                val cards = queryCards(context, scene, requestScene)
                // The guide card is applied with its own version check, before and independent of
                // the loadVersion check below.
                cards.firstOrNull { it.isNewUserGuideCard() }?.let {
                    updateCurrentCard(it, requestCacheVersion)
                }
                synchronized(this) {
                    // Results of a request started before a cache reset are not stored
                    if (loadVersion == requestLoadVersion && cacheVersion == requestCacheVersion) {
                        cacheCards(cards)
                        // When false, an empty result leaves no entry, so hasCachedCards stays
                        // false and a later call queries again.
                        if (writeEmptyPlaceholder) {
                            cacheEmptyPlaceholder(mixId, cards)
                        }
                    }
                }
                cards
            }
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    synchronized(this) {
                        inflightRequests.remove(requestKey)
                    }
                }
                .cache()

            inflightRequests[requestKey] = observable
            return observable
        }
    }

    private fun updateCurrentCard(card: NPlayerSongCardData, expectedCacheVersion: Int?): Boolean {
        if (!card.isNewUserGuideCard()) {
            return false
        }

        // Stored with mixId 0 so the equality check below ignores which song it arrived with. An
        // identical card changes nothing and posts no event.
        val guideCard = card.copy(mixId = 0L)
        var changed = false
        synchronized(this) {
            if (expectedCacheVersion != null && cacheVersion != expectedCacheVersion) {
                return@synchronized
            }
            if (cachedCard == guideCard) {
                return@synchronized
            }
            cachedCard = guideCard
            changed = true
        }

        // Notifications run outside the lock. The stage defaults to 0 when the guide info is
        // missing.
        if (changed) {
            NPlayerType21Poller.onCardChanged(guideCard)
            EventBus.getDefault().post(
                NPlayerType21CardChangedEvent(
                    hasCard = true,
                    stage = guideCard.newUserSongGuideInfo?.stage ?: 0
                )
            )
        }
        return changed
    }

    @Synchronized
    fun cacheCards(cards: List<NPlayerSongCardData>) {
        cards.filter { it.type == CardType.OWNER_WORK_RELEASE }.forEach { card ->
            OwnerCardLog.logReturnReasonLazy("Repository", "cache owner card") {
                "cardMixId=${card.mixId} ownerMixId=${resolveOwnerMixId(card)} songMixId=${card.song?.getMixId()}"
            }
        }
        // Guide cards are excluded, and cards whose owner mixId is not positive are discarded. A
        // new card replaces an old one with the same type, local flag and owner mixId and is
        // appended after the rest. Example: current [X type T1] plus new [Y type T1, Z type T2]
        // gives [Y, Z].
        cards.filterNot { it.isNewUserGuideCard() }
            .groupBy { resolveOwnerMixId(it) }
            .filterKeys { it > 0L }
            .forEach { (mixId, newCards) ->
                val currentCards = cardsByMixId[mixId].orEmpty()
                cardsByMixId[mixId] =
                    currentCards.filterNot { old -> newCards.any { isSameCard(old, it) } } + newCards
            }
    }

    fun resolveOwnerMixId(card: NPlayerSongCardData): Long {
        return if (card.type == CardType.OWNER_WORK_RELEASE) {
            // For owner-work cards the song's mixId is preferred. If it is missing or not
            // positive, card.mixId is used instead.
            card.song?.getMixId()?.takeIf { it > 0L } ?: card.mixId
        } else {
            card.mixId
        }
    }

    private fun isSameCard(old: NPlayerSongCardData, new: NPlayerSongCardData): Boolean {
        return old.type == new.type &&
            old.isLocalRecommendCard == new.isLocalRecommendCard &&
            resolveOwnerMixId(old) == resolveOwnerMixId(new)
    }

    private fun buildPrimaryUrl(path: String): String {
        return "https://${PrivateEnvConfig.getCylevelHost()}$path"
    }

    private fun getCurrentScene(): String? {
        return scene
    }

    @Throws(IOException::class, JSONException::class)
    private fun postNotifyPopupShown(passThrough: String) {
        // passThrough must parse as a JSON object, otherwise JSONException is thrown to
        // onCardShown's error handler. The response is only closed, and its content is ignored.
        val body = mapOf("pass_through" to jsonObjectToMap(JSONObject(passThrough)))
        val params = RequestSigner.signBody(RequestSigner.getDefaultParams(), body)
        MusicZoneRequest.postRequest(
            arrayOf(buildPrimaryUrl("/v1/proxy/aik_hub/notify_popup")),
            null,
            params,
            body,
            "NPlayerSongCardRepository#notifyPopupShown",
            false
        ).execute().body()?.close()
    }

    /**
     * The JSON is converted recursively into plain maps and lists so the request body holds nested
     * Kotlin values instead of org.json types.
     */
    private fun jsonObjectToMap(json: JSONObject): Map<String, Any?> {
        val result = mutableMapOf<String, Any?>()
        json.keys().forEach { key ->
            result[key] = convertJsonValue(json.opt(key))
        }
        return result
    }

    private fun jsonArrayToList(json: JSONArray): List<Any?> {
        val result = mutableListOf<Any?>()
        for (i in 0 until json.length()) {
            result.add(convertJsonValue(json.opt(i)))
        }
        return result
    }

    private fun convertJsonValue(value: Any?): Any? {
        return when (value) {
            // JSONObject.NULL becomes a real null, and other scalars pass through unchanged.
            null, JSONObject.NULL -> null
            is JSONObject -> jsonObjectToMap(value)
            is JSONArray -> jsonArrayToList(value)
            else -> value
        }
    }
}
