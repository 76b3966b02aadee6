/*
 * Wraps each Cylevel endpoint as an RxJava 1 Observable. Each public method builds a JSON body
 * map, and createRequest adds the default signed params, posts the request and parses the reply
 * with the matching Gson type token. The Observable's block runs again on every subscription, so
 * each subscriber triggers its own HTTP call. That call blocks the subscribing thread for up to
 * the timeout while executeCall waits on a worker thread. A new InterfaceReporter is created for
 * each request and receives the HTTP code, the parsed status and errcode, or the thrown error;
 * only getRecommendVideos also updates FirstLaunchTracker after a successful reply.
 */
package com.norratra.cylevel.video.player.feed

import app.user.CommonEnvManager
import app.report4.InterfaceReporter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltatro.android.musiczone.util.MusicZoneRequest
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.datacollect.DataCollector2
import app.util.empty.PrivateEnvConfig
import java.lang.reflect.Type
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import app.playmode.FirstLaunchTracker
import okhttp3.ResponseBody
import retrofit2.Call
import rx.Observable

/**
 * Builds signed POST requests to the Cylevel host and emits each parsed envelope once. Every
 * failure, including timeouts, reaches subscribers through onError.
 */
object CylevelVideoFeedProtocol {
    private val gson = Gson()
    /**
     * Type tokens keep the generic data type for Gson; without them erasure would leave data
     * parsed as plain maps.
     */
    private val feedResultType =
        object : TypeToken<CylevelVideoFeedResult<CylevelVideoFeedData>>() {}.type
    private val detailResultType =
        object : TypeToken<CylevelVideoFeedResult<CylevelVideoDetailData>>() {}.type
    private val creationLinkResultType =
        object : TypeToken<CylevelVideoFeedResult<CylevelVideoCreationLinkData>>() {}.type
    private val reportResultType =
        object : TypeToken<CylevelVideoFeedResult<Any?>>() {}.type
    private val updateResultType =
        object : TypeToken<CylevelVideoFeedResult<Any?>>() {}.type
    private val userVideoListResultType =
        object : TypeToken<CylevelVideoFeedResult<CylevelUserVideoListData>>() {}.type

    fun getRecommendVideos(
        page: Int,
        size: Int,
        playMode: String = "1",
    ): Observable<CylevelVideoFeedResult<CylevelVideoFeedData>> {
        // Read once, so the flag sent to the server is the same value that handleFeedResult checks
        // later.
        val firstLaunch = FirstLaunchTracker.resolveFirstLaunch()
        // size is clamped to at least one (0 or -3 becomes 1), and page is sent as a string while
        // size stays a number.
        val params = mutableMapOf<String, Any?>(
            "venus_id" to CommonEnvManager.getCachedVipTime().orEmpty(),
            "kugou_id" to CommonEnvManager.getUserId(),
            "size" to size.coerceAtLeast(1),
            "page" to page.toString(),
            "play_mode" to playMode,
            "first_launch" to firstLaunch,
            "need_play_url" to true,
            "need_social_stats" to true,
            "need_pregenerated" to true,
        )
        // doOnNext runs handleFeedResult before the subscriber's onNext and only when a result was
        // parsed, so failed requests skip it.
        return createRequest<CylevelVideoFeedData>(
            url = "https://${PrivateEnvConfig.getCylevelHost()}/v1/qmx_homepage/mv/recommend",
            body = params,
            moduleName = "CylevelVideoFeedProtocol#getRecommendVideos",
            responseType = feedResultType,
            timeoutSeconds = 8L,
            apmType = "114023",
            apmPath = "/v1/qmx_homepage/mv/recommend",
        ).doOnNext { result -> handleFeedResult(firstLaunch, result) }
    }

    fun getUserVideoList(
        cursor: String,
        pageSize: Int,
        orderBy: Int = 0,
        targetVenusId: String = "",
        isCurrentUser: Boolean = false,
    ): Observable<CylevelVideoFeedResult<CylevelUserVideoListData>> {
        val body = mutableMapOf<String, Any?>(
            "cursor" to cursor,
            "page_size" to pageSize.coerceAtLeast(1),
            "order_by" to orderBy,
        )
        // user_id is sent only for another user's list with a non-blank id; a blank id still goes
        // to the public path, just without user_id.
        if (!isCurrentUser && !targetVenusId.isBlank()) {
            body["user_id"] = targetVenusId
        }

        // The current user's list uses the non-public path, which never carries user_id.
        val path = if (isCurrentUser) {
            "/v1/qmx_user_song/get_user_video_list"
        } else {
            "/v1/qmx_user_song/public/get_user_video_list"
        }
        return createRequest<CylevelUserVideoListData>(
            url = "https://${PrivateEnvConfig.getCylevelHost()}$path",
            body = body,
            moduleName = "CylevelVideoFeedProtocol#getUserVideoList",
            responseType = userVideoListResultType,
            timeoutSeconds = 8L,
            apmType = "114021",
            apmPath = path,
        )
    }

    fun getVideoCreationLink(
        mvId: Long,
        evleLioId: Long,
        from: Int,
    ): Observable<CylevelVideoFeedResult<CylevelVideoCreationLinkData>> {
        val body = mutableMapOf<String, Any?>(
            "mv_id" to mvId,
            "mixsongid" to evleLioId,
            "from" to from,
        )
        // No apmType or apmPath is passed here, so InterfaceReporter.create receives null for
        // both.
        return createRequest<CylevelVideoCreationLinkData>(
            url = "https://${PrivateEnvConfig.getCylevelHost()}/v1/qmx_user_song/public/get_video_creation_link",
            body = body,
            moduleName = "CylevelVideoFeedProtocol#getVideoCreationLink",
            responseType = creationLinkResultType,
            timeoutSeconds = 8L,
        )
    }

    /**
     * mv_ids keeps only positive ids in first-seen order, so [5, 0, 5, 3] becomes [5, 3]; an
     * all-invalid list is still posted as an empty array. Only this endpoint lets the caller
     * choose the timeout.
     */
    fun getVideoDetails(
        videoIds: List<Long>,
        options: CylevelVideoDetailOptions = CylevelVideoDetailOptions(),
        timeoutSeconds: Long = 8L,
    ): Observable<CylevelVideoFeedResult<CylevelVideoDetailData>> = createRequest(
        url = "https://${PrivateEnvConfig.getCylevelHost()}/v1/qmx_user_song/public/mv_detail",
        body = mutableMapOf<String, Any?>(
            "mv_ids" to videoIds.asSequence().filter { it > 0L }.distinct().toList(),
            "user_id" to CommonEnvManager.getCachedVipTime().orEmpty(),
            "kugou_id" to CommonEnvManager.getUserId(),
            "with_video" to options.withVideo,
            "with_collect" to options.withCollect,
            "with_play" to options.withPlay,
            "with_like" to options.withLike,
        ),
        moduleName = "CylevelVideoFeedProtocol#getVideoDetails",
        responseType = detailResultType,
        timeoutSeconds = timeoutSeconds,
        apmType = "114020",
        apmPath = "/v1/qmx_user_song/public/mv_detail",
    )

    fun reportPregeneratedVideo(
        userId: String,
        mvId: Long,
        evleLioId: Long,
    ): Observable<CylevelVideoFeedResult<Any?>> {
        val body = mutableMapOf<String, Any?>(
            "user_id" to userId,
            "mv_id" to mvId,
            "mixsongid" to evleLioId,
        )
        return createRequest<Any?>(
            url = "https://${PrivateEnvConfig.getCylevelHost()}/v1/qmx_user_song/public/mv_clip_pregenerated_report",
            body = body,
            moduleName = "CylevelVideoFeedProtocol#reportPregeneratedVideo",
            responseType = reportResultType,
            timeoutSeconds = 8L,
        )
    }

    fun updateUserVideo(
        mvId: Long,
        status: Int,
    ): Observable<CylevelVideoFeedResult<Any?>> {
        val body = mutableMapOf<String, Any?>(
            "mv_id" to mvId,
            "status" to status,
        )
        return createRequest<Any?>(
            url = "https://${PrivateEnvConfig.getCylevelHost()}/v1/qmx_user_song/update_user_video",
            body = body,
            moduleName = "CylevelVideoFeedProtocol#updateUserVideo",
            responseType = updateResultType,
            timeoutSeconds = 8L,
        )
    }

    private fun <T> createRequest(
        url: String,
        body: Map<String, Any?>,
        moduleName: String,
        responseType: Type,
        timeoutSeconds: Long,
        apmType: String? = null,
        apmPath: String? = null,
    ): Observable<CylevelVideoFeedResult<T>> {
        // Emits at most one result, followed by onCompleted, or else onError.
        return Observable.create<CylevelVideoFeedResult<T>> { subscriber ->
            var createdReporter: InterfaceReporter? = null
            try {
                // If the default params are null, !! throws before any reporter exists, so that
                // failure reaches onError without reportError.
                val params = RequestSigner.getDefaultParams()!!.apply {
                    put("q36", DataCollector2.getInstance().getQimei())
                }
                // The signature is computed from the default params and the body, and the same
                // body map is also sent as the payload.
                val request = MusicZoneRequest.postRequest(
                    arrayOf(url),
                    null,
                    RequestSigner.signBody(params, body),
                    body,
                    moduleName,
                    false,
                )
                val reporter = InterfaceReporter.create(apmType, apmPath)!!
                // Stored in the outer variable so the catch block can report any failure raised
                // after this point.
                createdReporter = reporter
                val responseJson = executeCall(
                    call = request,
                    moduleName = moduleName,
                    timeoutSeconds = timeoutSeconds,
                    apm = reporter,
                )
                // A null or empty body, as with non-2xx replies where body() is null, triggers
                // reportStage but still goes on to parsing; Gson then returns null and the
                // IllegalStateException below is thrown.
                if (responseJson.isNullOrEmpty()) {
                    reporter.reportStage()
                }
                // A parse failure calls reportStart and is rethrown to the catch, which also calls
                // reportError, so that reporter hears of it twice.
                val result = runCatching {
                    gson.fromJson<CylevelVideoFeedResult<T>>(responseJson, responseType)
                }.onFailure {
                    reporter.reportStart()
                }.getOrThrow()
                    ?: run {
                        reporter.reportStart()
                        throw IllegalStateException("$moduleName parse result is null")
                    }
                // A status other than 1 is still emitted through onNext, so subscribers must check
                // isSuccess themselves.
                reporter.reportResult(result.status, result.errcode)

                subscriber.onNext(result)
                subscriber.onCompleted()
            } catch (ex: Throwable) {
                createdReporter?.reportError(ex)
                subscriber.onError(ex)
            }
        }
    }

    // Runs the blocking call on a worker thread so it can be cancelled once the timeout elapses.
    private fun executeCall(
        call: Call<ResponseBody>,
        moduleName: String,
        timeoutSeconds: Long,
        apm: InterfaceReporter,
    ): String? {
        // Creates a fresh executor per call; shutdownNow in finally ends its thread on every exit
        // path.
        val executor = Executors.newSingleThreadExecutor()
        val future = executor.submit(Callable { readResponseBody(call, apm) })
        return try {
            future.get(timeoutSeconds, TimeUnit.SECONDS)
        } catch (ex: TimeoutException) {
            // Cancelling the call aborts the blocking execute, and cancelling the future
            // interrupts the worker thread.
            call.cancel()
            future.cancel(true)
            throw TimeoutException("$moduleName request timeout: ${timeoutSeconds}s")
        } catch (ex: ExecutionException) {
            // Unwraps the worker's failure so callers see, for example, the IOException itself; a
            // cause that is not an Exception, such as an Error, stays wrapped.
            throw (ex.cause as? Exception ?: ex)
        } finally {
            executor.shutdownNow()
        }
    }

    private fun readResponseBody(
        call: Call<ResponseBody>,
        reporter: InterfaceReporter,
    ): String? {
        val response = call.execute()
        // Records the HTTP code before reading the body, so it is reported even if reading fails.
        reporter.setResult(response.code(), response.isSuccessful)
        try {
            return response.body()?.string()
        } finally {
            // On unsuccessful responses body() is null, so the error body is closed unread;
            // string() already closes a success body.
            response.errorBody()?.close()
        }
    }

    private fun handleFeedResult(
        firstLaunch: String,
        result: CylevelVideoFeedResult<*>,
    ) {
        // Only a successful reply to a request sent with first_launch "1" calls markSentIfPending;
        // any failure or non-1 status leaves the tracker untouched.
        if (result.isSuccess() && firstLaunch == "1") {
            FirstLaunchTracker.markSentIfPending()
        }
    }
}
