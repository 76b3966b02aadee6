/*
 * Pages liked videos from a per-session page cache, giving out each video id at most once per
 * session. observeVideos resets the session and builds page 1, and observeUpdates builds the next
 * page while the last one brought new videos. fetchContinuation and fetchPage replay cached pages
 * only for the current session and generation. All paging state is changed under the object's
 * lock.
 */
package app.favorite.list

import com.lordaren.tuned.fav.VmLikedVideoRepository
import java.util.UUID
import rx.Observable

class VmLikedVideoRepositoryImpl : VmLikedVideoRepository {

    /**
     * Incremented by createSession; declared before currentSession so its initializer runs first
     * and the first session gets generation 1.
     */
    private var generation = 0L
    private var currentSession = createSession()
    /**
     * Next page loadNextPage asks for; maxPage is the highest page built so far, and hasMore tells
     * whether that page brought new videos.
     */
    private var nextPage = 1
    private var maxPage = 0
    private var hasMore = false

    private val seenVideoIds = mutableSetOf<String>()
    private val pagesByNumber = mutableMapOf<Int, VmLikedVideoPageResult>()

    /**
     * Each subscription starts a fresh session, dropping all earlier paging state, and emits page
     * 1.
     */
    override fun observeVideos(): Observable<VmLikedVideoPageResult> {
        return Observable.fromCallable { loadFirstPage(this) }
    }

    override fun observeUpdates(): Observable<VmLikedVideoPageResult> {
        return Observable.fromCallable { loadNextPage(this) }
    }

    @Synchronized
    override fun fetchContinuation(
        continuationStartPage: Int,
        initialSeenVideoIds: Collection<String>,
    ): VmLikedVideoContinuationContext? {
        val safeStartPage = continuationStartPage.coerceAtLeast(1)
        // No context is given when paging has stopped and the cache has nothing from the start
        // page on.
        if (!hasMore && currentSession.getPageRun(safeStartPage).isEmpty()) {
            return null
        }
        return VmLikedVideoContinuationContext(
            provider = LikedVideoContinuationProvider(
                sessionId = currentSession.sessionId,
                generation = currentSession.generation,
                continuationStartPage = safeStartPage,
                initialSeenVideoIds = initialSeenVideoIds,
            ),
            sessionId = currentSession.sessionId,
            generation = currentSession.generation,
        )
    }

    @Synchronized
    override fun fetchPage(
        sessionId: String,
        generation: Long,
        fromPage: Int,
    ): List<VmLikedVideoPageResult> {
        // A request carrying an older session id or generation gets an empty list instead of
        // pages.
        val session = currentSession.takeIf { activeSession ->
            activeSession.sessionId == sessionId && activeSession.generation == generation
        } ?: return emptyList()

        return session.getPageRun(fromPage).mapTo(mutableListOf()) { backendPage ->
            buildPage(session, backendPage)
        }
    }

    @Synchronized
    private fun buildPage(
        session: LikedVideoPageCache,
        page: VmLikedVideoBackendPage,
    ): VmLikedVideoPageResult {
        // A page for a replaced session is answered with no videos and leaves the current state
        // untouched.
        if (session !== currentSession) {
            return VmLikedVideoPageResult(
                sessionId = session.sessionId,
                generation = session.generation,
                page = page.page,
                videoList = emptyList(),
                hasMore = page.hasMore,
            )
        }

        // Returning the stored result keeps a repeated request from filtering again, which would
        // drop every video as already seen.
        val cachedPage = pagesByNumber[page.page]
        if (cachedPage != null) {
            return cachedPage
        }

        // Set.add is false for an id seen before, so duplicates across pages are dropped; a page
        // of only duplicates ends paging.
        val videos = page.videos.filter { video -> seenVideoIds.add(video.getVideoId()) }
        val emitVideos = videos.isNotEmpty()
        nextPage = maxOf(nextPage, page.page + 1)
        // Only the highest page sets hasMore: with nextPage 2 and maxPage 1, building page 3 gives
        // nextPage 4, maxPage 3, and hasMore from page 3 alone.
        if (page.page >= maxPage) {
            maxPage = page.page
            hasMore = emitVideos
        }
        return VmLikedVideoPageResult(
            sessionId = session.sessionId,
            generation = session.generation,
            page = page.page,
            videoList = videos,
            hasMore = emitVideos,
        ).also { result ->
            pagesByNumber[result.page] = result
        }
    }

    private fun createSession(): LikedVideoPageCache {
        generation += 1
        return SessionRegistry.register(
            LikedVideoPageCache(
                sessionId = UUID.randomUUID().toString(),
                generation = generation,
            )
        )
    }

    @Synchronized
    private fun resetSession(): LikedVideoPageCache {
        currentSession = createSession()
        nextPage = 1
        maxPage = 0
        hasMore = false
        seenVideoIds.clear()
        pagesByNumber.clear()
        return currentSession
    }

    @Synchronized
    private fun emptyPage(): VmLikedVideoPageResult {
        return VmLikedVideoPageResult(
            sessionId = currentSession.sessionId,
            generation = currentSession.generation,
            page = maxPage.coerceAtLeast(1),
            videoList = emptyList(),
            hasMore = hasMore,
        )
    }

    @Synchronized
    private fun nextPageRequest(): ListPageRequest? {
        if (!hasMore) {
            return null
        }
        return ListPageRequest(
            session = currentSession,
            page = nextPage,
        )
    }

    private data class ListPageRequest(
        val session: LikedVideoPageCache,
        val page: Int,
    )

    companion object {
        private fun loadFirstPage(repo: VmLikedVideoRepositoryImpl): VmLikedVideoPageResult {
            val session = repo.resetSession()
            return repo.buildPage(session, session.getPage(1))
        }

        private fun loadNextPage(repo: VmLikedVideoRepositoryImpl): VmLikedVideoPageResult {
            val request = repo.nextPageRequest() ?: return repo.emptyPage()
            return repo.buildPage(
                session = request.session,
                page = request.session.getPage(request.page),
            )
        }
    }
}
