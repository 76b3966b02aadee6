/*
 * Starts a singer playback task from the search page and cancels it once the search context
 * changes or the page goes away. startPlayback turns its inputs into a RequestKey, cancels the
 * previous task when the key differs, and submits the request through the API from ServiceLocator.
 * The submitted keep-going check calls getActiveFragment, which passes only while the key is still
 * lastRequest and the page is usable. cancelIfChanged, cancelPending and stop clear lastRequest,
 * so any running task fails its next check. After stop, every later startPlayback returns at once.
 */
package app.common.view

import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.utils.ToastUtil
import com.norratra.cylevel.massif.api.IPritaVikTask
import com.norratra.cylevel.massif.api.ICylevelMassifFeature
import app.common.res.StringIds
import app.search.model.SingerUiModel
import pritavik.PlaybackSource
import pritavik.PritaVikRequest
import service.ServiceLocator
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong

class PritaVikDispatcher(
    fragment: DelegateFragment,
    private val isContextActive: (String?, String?, String, Int) -> Boolean,
) {
    private val fragmentRef = WeakReference(fragment)
    /**
     * The shared counter gives each dispatcher its own value, sent as callerToken: the first
     * instance gets 1, the next 2.
     */
    private val requestId = requestCounter.incrementAndGet()
    private var playbackTask: IPritaVikTask? = null
    private var lastRequest: RequestKey? = null

    @Volatile
    private var stopped = false

    /**
     * Returns without doing anything when nothing is pending; searchId is not compared, so a new
     * searchId alone cancels nothing.
     */
    fun cancelIfChanged(singerId: String?, cylevelId: String?, keyword: String, generation: Int) {
        val current = lastRequest ?: return
        if (
            current.singerId != singerId ||
            current.cylevelId != cylevelId ||
            current.keyword != keyword ||
            current.generation != generation
        ) {
            cancelPending()
        }
    }

    fun startPlayback(singer: SingerUiModel, keyword: String, searchId: Int, generation: Int, traceSearchId: Int) {
        if (stopped) {
            return
        }
        // A blank id such as "  " becomes null and shows the toast; " 42 " becomes "42".
        val cylevelId = singer.cylevelId.trim().takeIf { it.isNotBlank() }
        if (cylevelId == null) {
            notifyUnavailable()
            return
        }
        val request = RequestKey(singer.singerId, cylevelId, keyword, searchId, generation)
        // Only a key differing in any of its five fields cancels the previous task.
        if (lastRequest != request) {
            playbackTask?.cancel()
        }
        lastRequest = request
        val api = (ServiceLocator.get(ICylevelMassifFeature::class.java)?.createPritaVikApi())
        if (api == null) {
            playbackTask = null
            notifyUnavailable()
            return
        }
        val playbackRequest = PritaVikRequest(
            songsOwnerId = cylevelId,
            singerName = singer.name,
            entry = PlaybackSource.SEARCH_DIRECT,
            keyword = keyword,
            searchId = searchId,
            searchGeneration = generation,
            callerToken = requestId,
        )
        // The page cursor takes traceSearchId and the page token repeats the keyword.
        playbackRequest.pageCursor = traceSearchId
        playbackRequest.pageToken = keyword
        // The task keeps going only while this request is still the current one and the page is usable
        playbackTask = api.submitPlaybackRequest(playbackRequest) {
            getActiveFragment(request) != null
        }
    }

    fun stop() {
        // Setting the volatile flag first makes getActiveFragment fail for a running task even
        // before the cancel below.
        stopped = true
        cancelPending()
    }

    fun cancelPending() {
        playbackTask?.cancel()
        playbackTask = null
        // Clearing the key makes the lastRequest comparison in getActiveFragment fail for any
        // earlier request.
        lastRequest = null
    }

    /**
     * Returns null if any check fails, including a collected weak reference, so the task never
     * holds the fragment itself.
     */
    private fun getActiveFragment(request: RequestKey): DelegateFragment? {
        val fragment = fragmentRef.get()
        if (
            fragment == null ||
            stopped ||
            !fragment.isAdded ||
            fragment.activity == null ||
            fragment.view == null ||
            lastRequest != request ||
            !isContextActive(request.singerId, request.cylevelId, request.keyword, request.generation)
        ) {
            return null
        }
        return fragment
    }

    private fun notifyUnavailable() {
        // Shows the toast only on an attached page that still has an activity and view and is not
        // stopped; otherwise nothing happens.
        fragmentRef.get()?.takeIf { !stopped && it.isAdded && it.activity != null && it.view != null }?.let {
            ToastUtil.show(it.getString(StringIds.module_massif_singer_playback_unavailable))
        }
    }

    private data class RequestKey(
        val singerId: String,
        val cylevelId: String,
        val keyword: String,
        val searchId: Int,
        val generation: Int,
    )

    private companion object {
        private val requestCounter = AtomicLong()
    }
}
