/*
 * Coordinates fetching and showing assistant entry content through three request slots: queued
 * (waiting for content or its turn), active (being animated or shown) and displayed (currently
 * rendered). request() builds a request, drops duplicates and ones for another evleLio, replaces
 * any queued request and starts a fetch on the io scheduler whose result arrives on the main
 * thread. promoteQueuedRequest moves the queued request into the active slot only while enabled,
 * with nothing active and an animation controller present and idle. Fetched content either plays
 * the request's asset and is shown once the animation is ready, or is shown right after standby
 * starts. start() must run before requests are accepted, and stop() empties every slot and renders
 * null.
 */
package app.assistant

import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.file.FileBridgeHandler
import com.zaltatro.android.app.nplayer.protocol.LingBaoAction
import com.zaltatro.android.app.nplayer.protocol.LingBaoProtocol
import com.zaltatro.android.app.nplayer.protocol.LingBaoProtocol.Content as LingBaoContent
import com.zaltatro.android.app.nplayer.protocol.LingBaoProtocol.Response as LingBaoResult
import com.zaltatro.android.app.player.utils.PlayerScope
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class EntryController(
    private val render: (LingBaoContent?, (() -> Unit)?) -> Unit,
    private val animation: () -> LingBaoPagController?,
    private val currentEvleLioId: () -> Long,
    private val isBubbleBlocked: () -> Boolean,
) {
    /**
     * False until start() is called; while false, request() ignores calls and promotion does
     * nothing.
     */
    private var enabled = false
    private var activeRequest: PendingRequest? = null
    private var queuedRequest: PendingRequest? = null
    private var displayedRequest: PendingRequest? = null

    fun start() {
        enabled = true
        promoteQueuedRequest()
    }

    fun stop() {
        enabled = false
        clearAll()
    }

    /**
     * Hides the displayed content only if the bubble is blocked right now; the queued and active
     * requests are left in place.
     */
    fun onBubbleBlocked() {
        if (isBubbleBlocked() && displayedRequest != null) {
            displayedRequest = null
            render(null, null)
        }
    }

    /**
     * GLOBAL-scope requests always survive; any other request for a different id is dropped from
     * the queue (its fetch is unsubscribed) or from the screen. The active request is not touched
     * here.
     */
    fun onEvleLioChanged(evleLioId: Long) {
        queuedRequest?.takeIf { !it.matchesEvleLio(evleLioId) }?.let { _ -> cancelQueuedRequest() }
        displayedRequest?.takeIf { !it.matchesEvleLio(evleLioId) }?.let { _ ->
            displayedRequest = null
            render(null, null)
        }
    }

    fun request(action: LingBaoAction, evleLioId: Long, pagAsset: String?, evleLioIds: List<Long>) {
        if (!enabled) return
        // Only the first three ids are sent with the fetch, so a list of five keeps the ids at
        // indexes 0 to 2.
        val req = PendingRequest(action, evleLioId, pagAsset, evleLioIds.take(3))
        // A request that matches any of the three slots by action identity and id is ignored, so a
        // repeated trigger does not fetch again.
        if (!req.matchesEvleLio(currentEvleLioId()) || conflictsWith(req)) return
        cancelQueuedRequest()
        queuedRequest = req
        // Promotion runs before the fetch starts, so the request can become active while its
        // content is still null; onFetchResult then activates it when content arrives.
        promoteQueuedRequest()
        fetchContent(req)
    }

    /**
     * Returns null while the bubble is blocked or when the displayed request has no content yet.
     */
    fun currentEntry(): Pair<LingBaoAction, LingBaoContent>? {
        if (isBubbleBlocked()) return null
        val req = displayedRequest ?: return null
        val content = req.content ?: return null
        return req.action to content
    }

    fun saveEntryTrigger(content: LingBaoContent) {
        FileBridgeHandler.webValueStorage("assistant_entry_trigger", "assistant_entry_trigger", content.getTriggerJson())
    }

    fun clearAll() {
        // The slot is cleared before unsubscribing, so a late callback for this request no longer
        // finds it active.
        val req = activeRequest
        activeRequest = null
        req?.subscription?.unsubscribe()
        req?.subscription = null
        cancelQueuedRequest()
        displayedRequest = null
        render(null, null)
    }

    // Moves the queued request into the active slot once nothing else is playing.
    private fun promoteQueuedRequest() {
        if (!enabled || activeRequest != null) return
        val controller = animation() ?: return
        if (controller.isPlaying()) return
        val req = queuedRequest ?: return
        if (!req.matchesEvleLio(currentEvleLioId())) {
            cancelQueuedRequest()
            return
        }
        queuedRequest = null
        activeRequest = req
        // With content already present it is shown at once and the next queued request is tried;
        // otherwise it waits in the active slot for its fetch to finish.
        if (req.content != null) {
            activateRequest(req)
            promoteQueuedRequest()
        }
    }

    private fun conflictsWith(req: PendingRequest): Boolean {
        return req.matches(activeRequest) || req.matches(queuedRequest) || req.matches(displayedRequest)
    }

    private fun fetchContent(req: PendingRequest) {
        req.subscription = LingBaoProtocol.fetch(
            req.action,
            req.evleLioId,
            req.evleLioIds
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> onFetchResult(req, result) },
                { onFetchError(req, it) }
            )
    }

    private fun onFetchResult(req: PendingRequest, result: LingBaoResult) {
        // Results for a request that has since been replaced or cleared are ignored.
        if (activeRequest != req && queuedRequest != req) return
        req.subscription = null
        val content = result.data
        // Only a result with status 1 and non-blank text is kept.
        if (enabled && req.matchesEvleLio(currentEvleLioId()) && result.status == 1 && content != null && !content.getJoinedText().isBlank()) {
            req.content = content
            // A request that is still queued keeps its content and is activated later, when
            // promotion reaches it.
            if (activeRequest == req) activateRequest(req)
            promoteQueuedRequest()
            return
        }
        clearRequest(req)
    }

    private fun onFetchError(req: PendingRequest, error: Throwable) {
        if (activeRequest != req && queuedRequest != req) return
        req.subscription = null
        clearRequest(req)
    }

    private fun clearRequest(req: PendingRequest) {
        if (activeRequest == req) activeRequest = null
        if (queuedRequest == req) queuedRequest = null
        promoteQueuedRequest()
    }

    private fun cancelQueuedRequest() {
        queuedRequest?.subscription?.unsubscribe()
        queuedRequest?.subscription = null
        queuedRequest = null
    }

    private fun activateRequest(req: PendingRequest) {
        activeRequest = req
        val controller = animation()
        if (controller == null) {
            activeRequest = null
            return
        }
        val asset = req.pagAsset
        if (asset.isNullOrBlank()) {
            controller.playStandby()
            showRequest(req) { onRequestShown(req) }
            return
        }
        // onFinish releases the active slot and promotes the next queued request.
        if (!controller.play(asset, onReady = { onAnimationReady(req) }, onFinish = { onAnimationCancelled(req) })) {
            if (activeRequest == req) activeRequest = null
        }
    }

    private fun onRequestShown(req: PendingRequest) {
        if (activeRequest != req) return
        activeRequest = null
        promoteQueuedRequest()
    }

    private fun onAnimationReady(req: PendingRequest) {
        if (!enabled || activeRequest != req || !req.matchesEvleLio(currentEvleLioId())) return
        showRequest(req, null)
    }

    private fun onAnimationCancelled(req: PendingRequest) {
        if (activeRequest == req) activeRequest = null
        promoteQueuedRequest()
    }

    private fun showRequest(req: PendingRequest?, onEntered: (() -> Unit)?) {
        // While the bubble is blocked nothing is stored as displayed, and render receives null
        // content.
        displayedRequest = req.takeIf { !isBubbleBlocked() }
        displayedRequest?.content?.let { saveEntryTrigger(it) }
        render(displayedRequest?.content, onEntered)
    }

    private class PendingRequest(
        val action: LingBaoAction,
        val evleLioId: Long,
        val pagAsset: String?,
        val evleLioIds: List<Long>,
    ) {
        var content: LingBaoContent? = null
        var subscription: Subscription? = null

        fun matchesEvleLio(currentEvleLioId: Long): Boolean {
            // A GLOBAL request matches any id.
            return action.scope == PlayerScope.GLOBAL || evleLioId == currentEvleLioId
        }

        fun matches(other: PendingRequest?): Boolean {
            // Actions are compared by identity, not by equals.
            return other != null && action === other.action && (action.scope == PlayerScope.GLOBAL || evleLioId == other.evleLioId)
        }
    }
}
