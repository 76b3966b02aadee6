/*
 * Tracks, per key, whether traffic should use the main or the standby domain, keeping the mode and
 * a decaying failure count in a DomainStateStore. getCurrentMode applies the decay, resolves the
 * mode and starts or cancels periodic detection through the handler. changeDomain switches or
 * forces the mode, reports the event, resets the failure counters and notifies the listener.
 * probeMainDomain sends a blocking POST to the main domain, which DomainCheckHandler uses to
 * decide when to return to MAIN.
 */
package com.norratra.ad.domain

import android.os.Looper
import android.text.TextUtils
import com.norratra.ad.base.config.DomainConfig
import com.norratra.ad.base.net.Request
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.domain.ApiHosts.DomainUpdateListener
import com.norratra.ad.intercept.RequestBody2
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.NetworkClientHolder
import com.norratra.ad.proto.VipEvent as AdEvent
import com.norratra.ad.proto.AppInfo3
import com.norratra.ad.proto.PlayReport
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.report3.ReportEvent
import com.norratra.ad.storage.ClientIdStorage
import com.norratra.ad.thread.ExecutorType
import kotlin.jvm.internal.Ref.BooleanRef
import java.util.concurrent.CountDownLatch

/**
 * Every cache entry is prefixed with key, so checkers with different keys keep separate state in
 * the store.
 */
class DomainModeChecker(val key: String, val domainConfig: DomainConfig, domainChangeListener: DomainModeDispatcher) {

    val listener: DomainModeListener = domainChangeListener

    val cache = DomainStateStore()

    /**
     * Guards only the read, decay and write of the failure counters in getCurrentMode. The mode
     * entry is read and written outside it.
     */
    val lock = Any()

    /**
     * The handler is bound to the main looper, and message 100001 is the one pending detection for
     * this checker.
     */
    val handler = DomainCheckHandler(this, Looper.getMainLooper())

    /**
     * Decays the failure count, reads the cached mode, forces MAIN when no standby domain exists,
     * then schedules detection while on standby and cancels it on main.
     */
    fun getCurrentMode(): DomainUpdateListener {
        synchronized(lock) {
            val failTimes = cache.getInt("${key}_failTimes", 0)
            val lastFailTime = cache.getLong("${key}_lastFailTime", 0)
            if (failTimes > 0 && lastFailTime > 0) {
                val currentTime = System.currentTimeMillis()
                // lastFailTime is stored in seconds, so the elapsed time is computed in seconds
                // too.
                val cur = currentTime / 1000
                //距上次失败每过一个回退周期，失败次数减一
                val reduceFails =
                    ((cur - lastFailTime) / (domainConfig.domainFailCountBackTime
                            ?: 1800)).toInt()
                // For example, with 3 failures, a last failure 4000 s ago and the default back
                // time of 1800, reduceFails is 2 and curFailTimes becomes 1. With 4000 s and 2
                // failures, the count drops to 0.
                val curFailTimes = if (reduceFails >= failTimes) {
                    0
                } else {
                    failTimes - reduceFails
                }
                if (curFailTimes > 0) {
                    cache.putInt("${key}_failTimes", curFailTimes)
                    // The timestamp moves to now, so the next decay period is counted from this
                    // call rather than from the original failure.
                    cache.putLong("${key}_lastFailTime", System.currentTimeMillis() / 1000)
                } else {
                    // Clearing both fields skips the decay block until a failure is recorded
                    // again.
                    cache.putInt("${key}_failTimes", 0)
                    cache.putLong("${key}_lastFailTime", 0)
                }
                "$key failTimeRollBack reduce:$reduceFails failTime:$curFailTimes lastFailTime:$lastFailTime".also {
                    CoreLog.logInfo(
                        "DomainModeChecker",
                        it
                    )
                }
            }
        }
        var modeVal = cache.getString("${key}_mode", "")
        "$key getCurrentMode last cache mode $modeVal".also { CoreLog.logInfo("DomainModeChecker", it) }
        if (TextUtils.isEmpty(domainConfig.maDomainStandby)) {//standby域名为空 就以主域名为准
            "standby is null ".also { CoreLog.logInfo("DomainModeChecker", it) }
            modeVal = DomainUpdateListener.MAIN.name
        }
        // An empty cache means MAIN. valueOf throws IllegalArgumentException for a stored string
        // that matches no constant.
        val currentMode = if (modeVal.isNotEmpty()) DomainUpdateListener.valueOf(modeVal) else DomainUpdateListener.MAIN
        if (currentMode == DomainUpdateListener.MAIN) {
            // On main, any pending detection is cancelled.
            handler.removeMessages(100001)
        } else {
            // Scheduling only when nothing is pending keeps repeated calls from pushing the
            // detection further out.
            if (!handler.hasMessages(100001)) {
                "$key getCurrentMode start detect".also {
                    CoreLog.logInfo(
                        "DomainModeChecker",
                        it
                    )
                }
                handler.removeMessages(100001)
                val delay = domainConfig.domainDetectTime?.toLong() ?: 180L
                handler.sendEmptyMessageDelayed(100001, (delay * 1000))
            }
        }
        return currentMode
    }

    /**
     * With a mode, that mode is forced; the detection loop passes MAIN after a successful probe.
     * Without one, the mode flips relative to getCurrentMode.
     */
    fun changeDomain(mode: DomainUpdateListener? = null) {
        val domainUpdateListener: DomainUpdateListener
        if (mode != null) {
            "changeDomain force $key:back_to_main".also { CoreLog.logInfo("DomainModeChecker", it) }
            cache.putString("${key}_mode", mode.name)
            AttaReportManager.reportModelAsync(ReportEvent("network_domain").apply {
                action = "back_to_main"
                costTime = 0
                reason = "detect"
                userId = AdSdkCore.userId
            })
            domainUpdateListener = mode
        } else {
            // This call also applies the failure decay and may schedule or cancel detection as
            // side effects.
            val currentMode = getCurrentMode()
            domainUpdateListener = if (currentMode == DomainUpdateListener.MAIN) {
                "changeDomain $key:enter_standby".also { CoreLog.logInfo("DomainModeChecker", it) }
                cache.putString("${key}_mode", DomainUpdateListener.STANDBY.name)
                // Entering standby starts the detection loop that later probes the main domain.
                if (!handler.hasMessages(100001)) { //变成备用域名 开始探测
                    "$key getCurrentMode start detect".also {
                        CoreLog.logInfo(
                            "DomainModeChecker",
                            it
                        )
                    }
                    handler.removeMessages(100001)
                    val delay = domainConfig.domainDetectTime?.toLong() ?: 180 //default 180
                    handler.sendEmptyMessageDelayed(100001, delay * 1000)
                }
                AttaReportManager.reportModelAsync(ReportEvent("network_domain").apply {
                    action = "enter_standby"
                    costTime = 0
                    reason = "fail_count"
                    userId = AdSdkCore.userId
                })
                DomainUpdateListener.STANDBY
            } else {
                "changeDomain $key:back_to_main".also { CoreLog.logInfo("DomainModeChecker", it) }
                cache.putString("${key}_mode", DomainUpdateListener.MAIN.name)
                AttaReportManager.reportModelAsync(ReportEvent("network_domain").apply {
                    action = "back_to_main"
                    costTime = 0
                    reason = "fail_count"
                    userId = AdSdkCore.userId
                })
                DomainUpdateListener.MAIN
            }
        }
        // Counters are reset on every switch, so the new mode starts with no recorded failures.
        cache.putInt("${key}_failTimes", 0)
        cache.putLong("${key}_lastFailTime", 0)
        // Listeners are notified only after the cache holds the new mode.
        listener.onModeChanged(domainUpdateListener)
    }

    companion object {
        //向主域名发送探测请求并阻塞等待结果，主域名为空时直接返回false
        fun probeMainDomain(checker: DomainModeChecker): Boolean {
            val appId = AdSdkCore.appId
            // Builds the probe payload: app info with the SDK app id and client id, plus a play
            // report with fixed field values.
            val buildAdEvent = AdEvent.newBuilder().apply {
                val build = AppInfo3.newBuilder().apply {
                    setAppId(appId)
                    setDefaultStatus()
                    clearAppName()
                    setCid(ClientIdStorage.getInstance().cid)
                }.build()
                appInfo = build

                val build2 = PlayReport.newBuilder().apply {
                    setEventTime(999999999)
                    setSourceType(0)
                    setFormatVersion(1)
                }.build()
                slotInfo = build2
            }.build()
            // The latch and result are shared by both callbacks, so whichever one fires first
            // decides the outcome.
            val latch = CountDownLatch(1)
            val result = BooleanRef()
            val reqBuilder = Request.Builder()
            // The empty check runs after the payload is built, and it returns without any network
            // call.
            if (TextUtils.isEmpty(checker.domainConfig.maDomain)) {
                return false
            }
            reqBuilder.apply {
                url = "https://${checker.domainConfig.maDomain}/maproxy/getPbCompressAd"
                headers["Accept"] = "application/proto"
                headers["Content-Type"] = "application/proto"
                headers["Content-Encoding"] = "gzip"
                body = RequestBody2(buildAdEvent)
                method = "POST"
                executorType = ExecutorType.AD_REQ
            }

            // Success goes to DomainProbeCallback, while both failure and degrade set false and
            // count down.
            NetworkClientHolder.instance.value.request(
                reqBuilder.build(),
                DomainProbeCallback(checker, latch, result),
                DegradeProbeCallback(checker, latch, result)
            )
            // Waits with no timeout until a callback counts down, so the calling thread is held
            // for the whole request.
            latch.await()
            // BooleanRef starts as false, which is the value returned if no callback sets it.
            return result.element
        }
    }
}
