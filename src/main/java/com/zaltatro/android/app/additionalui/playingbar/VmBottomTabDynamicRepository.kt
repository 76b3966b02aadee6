/*
 * Fetches the bottom tab bar's dynamic data in the background and hands results back through
 * Callback on the main thread, polling again while the "me" tab reports generation in progress.
 * Each public request funnels into fetchBottomTab, which drops the call if the repository is
 * stopped, a fetch is already in flight, or the configured get interval has not yet elapsed. A
 * version counter stamps every request, and reset bumps it, so results from a fetch or click
 * report started before the reset are discarded. Once stop is called the repository accepts no
 * further work.
 */
package com.zaltatro.android.app.additionalui.playingbar

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.user.CommonEnvManager
import app.realtime.ConfigManager2
import rx.subscriptions.CompositeSubscription as DisposableBag
import app.account3.SubscriptionUtils
import com.zaltatro.android.app.player.protocol.ReportTabBarActionProtocol
import com.zaltatro.android.app.player.protocol.VmReportTabBarActionRequest as TabBarActionRequest
import com.zaltatro.android.app.player.protocol.VmGetTabBarDynamicData as TabBarDynamicData
import com.zaltatro.android.app.player.protocol.TabBarDynamicProtocol
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VmBottomTabDynamicRepository(private val callback: Callback) {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Polling refresh: it skips the interval check and leaves lastRequestTime alone, so progress
     * polling never delays or blocks the regular throttled requests.
     */
    private val refreshRunnable = Runnable {
        fetchBottomTab(scene = "manual", bypassGetInterval = true, updateRegularRequestTime = false)
    }

    private var subscription: Subscription? = null
    private var subscriptions = DisposableBag()
    private var stopped = false
    private var requesting = false
    /**
     * True when the last loaded "me" tab has progressStatus 1; only while it stays true does
     * rescheduleRefresh keep posting refreshRunnable.
     */
    private var generating = false

    // Bumped on every reset so that results of outdated requests are ignored.
    private var version = 0L
    /**
     * Value from elapsedRealtime in milliseconds for the last throttled request; 0 means none yet,
     * which makes shouldSkipRequest let the next request through.
     */
    private var lastRequestTime = 0L

    fun requestOnColdStart() {
        fetchBottomTab(scene = "cold_start")
    }

    fun requestOnForeground() {
        fetchBottomTab(scene = "foreground")
    }

    fun requestOnLogin() {
        // Login skips the interval check but still records lastRequestTime, so a foreground
        // request soon afterwards is throttled.
        fetchBottomTab(scene = "foreground", source = "login", bypassGetInterval = true)
    }

    fun requestOnMainPage() {
        fetchBottomTab(scene = "manual", source = "main_page")
    }

    fun requestOnTabSwitch() {
        fetchBottomTab(scene = "tab_switch")
    }

    fun stop() {
        if (stopped) return
        stopped = true
        // There is no way to restart, so every later fetch and report returns early.
        reset()
    }

    fun reportClick(request: TabBarActionRequest) {
        if (stopped || !request.isValid()) return
        // The version is captured now so the result can be ignored if reset or stop happens before
        // it arrives.
        val requestVersion = version
        subscriptions.add(
            Observable.just(Unit)
                .map { ReportTabBarActionProtocol.reportTabBarAction(request) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { success ->
                        if (!isCurrentVersion(requestVersion)) return@subscribe
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("lsl_bottom_tab", "report bottom tab click, tab=${request.getTabKey()}, success=$success")
                        }
                        callback.onReported(success)
                    },
                    { throwable ->
                        if (!isCurrentVersion(requestVersion)) return@subscribe
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("lsl_bottom_tab", "report bottom tab click error, tab=${request.getTabKey()}, message=${throwable.message}")
                        }
                        callback.onReported(false)
                    }
                )
        )
    }

    fun reset() {
        // Bumped first so results already queued on the main thread fail isCurrentVersion even
        // though their subscription has been cancelled.
        version++
        cancelRequest()
        resetSubscriptions()
        handler.removeCallbacks(refreshRunnable)
        generating = false
        // Clearing the timestamp means the first request after a reset is never throttled.
        lastRequestTime = 0L
    }

    fun getProgressInterval(): Long = readProgressInterval()

    fun fetchBottomTab(
        scene: String,
        source: String = scene,
        bypassGetInterval: Boolean = false,
        updateRegularRequestTime: Boolean = true,
    ) {
        // Only one fetch runs at a time; an extra call is dropped rather than queued, so a refresh
        // that was already due may be lost.
        if (stopped || requesting) {
            if (DebugLog.anyLogEnabled && requesting) {
                DebugLog.logDebugPair("lsl_bottom_tab", "ignore duplicate get request, source=$source, scene=$scene")
            }
            return
        }
        val now = SystemClock.elapsedRealtime()
        if (!bypassGetInterval && shouldSkipRequest(scene, source, now)) {
            return
        }
        if (updateRegularRequestTime) {
            lastRequestTime = now
        }
        requesting = true
        // Any pending poll is cancelled because this fetch reschedules one itself when it
        // finishes.
        handler.removeCallbacks(refreshRunnable)

        val requestVersion = version
        // A logged-out user is sent as 0.
        val userId = if (CommonEnvManager.isLoggedIn()) CommonEnvManager.getUserId() else 0L
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_bottom_tab", "start get bottom tab dynamic, source=$source, scene=$scene, version=$requestVersion")
        }
        subscription = Observable.just(Unit)
            .map { TabBarDynamicProtocol.fetchTabBarDynamic(kugouId = userId, scene = scene) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { data ->
                    if (!isCurrentRequest(requestVersion)) return@subscribe
                    // isCurrentRequest also needs requesting, which cancelRequest clears, so a
                    // result from a cancelled fetch is dropped even if the version has not
                    // changed.
                    requesting = false
                    subscription = null
                    if (data == null) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("lsl_bottom_tab", "get bottom tab dynamic failed, source=$source, scene=$scene")
                        }
                        callback.onLoadError(scene)
                        // On failure generating keeps its earlier value, so polling continues if
                        // the previous data showed generation in progress.
                        rescheduleRefresh()
                        return@subscribe
                    }

                    val me = data.getTabs()["me"]
                    // A missing "me" tab or missing progress counts as not generating, which stops
                    // polling.
                    generating = me?.songProgress?.progressStatus == 1
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("lsl_bottom_tab", "get bottom tab dynamic success, source=$source, scene=$scene, tabs=${data.getTabs().keys}, generating=$generating")
                    }
                    callback.onDataLoaded(data)
                    rescheduleRefresh()
                },
                { throwable ->
                    if (!isCurrentRequest(requestVersion)) return@subscribe
                    requesting = false
                    subscription = null
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("lsl_bottom_tab", "get bottom tab dynamic request error, source=$source, scene=$scene, message=${throwable.message}")
                    }
                    callback.onLoadError(scene)
                    rescheduleRefresh()
                }
            )
    }

    private fun shouldSkipRequest(scene: String, source: String, now: Long): Boolean {
        val getInterval = readGetInterval()
        // Cold start is never throttled, not even when the interval is negative.
        if (scene == "cold_start") {
            return false
        }
        // A negative interval means the tab data is only requested on cold start.
        if (getInterval < 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_bottom_tab", "ignore get request by cold-start-only config, source=$source, scene=$scene")
            }
            return true
        }
        // An interval of zero turns throttling off completely.
        if (getInterval == 0L) {
            return false
        }
        // With the default of 60 s, intervalMs is 60000; if the last request was at 100000 ms, a
        // call at 130000 (elapsed 30000) is skipped and one at 170000 (elapsed 70000) goes ahead.
        val intervalMs = TimeUnit.SECONDS.toMillis(getInterval)
        val elapsed = now - lastRequestTime
        if (lastRequestTime > 0 && elapsed < intervalMs) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_bottom_tab", "ignore get request within interval, source=$source, scene=$scene, elapsed=$elapsed, interval=$intervalMs")
            }
            return true
        }
        return false
    }

    private fun cancelRequest() {
        // Cancelling drops the in-flight result, but it does not stop a network call that has
        // already started on the io thread.
        subscription?.let { SubscriptionUtils.unsubscribeArray(it) }
        subscription = null
        requesting = false
    }

    private fun resetSubscriptions() {
        SubscriptionUtils.unsubscribeArray(subscriptions)
        // A new bag is created because click reports added later must still be tracked and
        // cancelled by the next reset.
        subscriptions = DisposableBag()
    }

    private fun readProgressInterval(): Long {
        val configured = ConfigManager2.getInstance()
            .getLong(ConfigKey("listen.switchparam.cylevel.generating_progress_interval"), DEFAULT_PROGRESS_INTERVAL)
        // Configured values of 500 ms or less fall back to the default, so 300 becomes 5000 and
        // 800 stays 800.
        return configured.takeIf { it > 500 } ?: DEFAULT_PROGRESS_INTERVAL
    }

    private fun readGetInterval(): Long {
        return ConfigManager2.getInstance()
            .getLong(ConfigKey("listen.switchparam.cylevel.bottom_tab_get_interval"), DEFAULT_GET_INTERVAL)
    }

    private fun isCurrentVersion(requestVersion: Long): Boolean {
        // Stopping makes every outstanding result stale, whatever its version.
        return !stopped && requestVersion == version
    }

    private fun isCurrentRequest(requestVersion: Long): Boolean {
        return isCurrentVersion(requestVersion) && requesting
    }

    // Keeps polling while the "me" tab reports generation in progress.
    private fun rescheduleRefresh() {
        handler.removeCallbacks(refreshRunnable)
        // Polling only continues while generation is in progress; otherwise the removal above ends
        // it.
        if (!stopped && generating) {
            handler.postDelayed(refreshRunnable, readProgressInterval())
        }
    }

    /**
     * All three callbacks are invoked on the main thread and only for results that are still
     * current.
     */
    interface Callback {
        fun onDataLoaded(data: TabBarDynamicData)

        fun onLoadError(scene: String)

        fun onReported(success: Boolean)
    }

    companion object {
        /**
         * Milliseconds, used as the polling delay.
         */
        private const val DEFAULT_PROGRESS_INTERVAL = 5_000L
        /**
         * Seconds, converted to milliseconds in shouldSkipRequest.
         */
        private const val DEFAULT_GET_INTERVAL = 60L
    }
}
