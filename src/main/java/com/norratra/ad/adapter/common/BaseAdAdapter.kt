/*
 * Base class for ad network adapters: it holds the entry and shared params, and routes load
 * results and ad events. A load result goes to the one-shot adapterCallback set by
 * setAdapterLoadCallback, which is cleared after it fires. With no callback set, the result
 * becomes a 10001 or 10002 event sent to mAdListener. setAdListener wraps the caller's listener in
 * ProxyListener, so exposure and click events pass through the adapter's own hooks before reaching
 * it. The third-party container manager and its load callback are created lazily on first access.
 */
package com.norratra.ad.adapter.common

import android.content.Context
import com.norratra.ad.apptask2.ActiveTaskManager
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.intercept.AdListener
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.listener.ResultCallback
import com.norratra.ad.trace.AdLog
import com.norratra.ad.model.AdEvent
import com.norratra.ad.thirdparty.ThirdPartyAdManager
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.TaskInfo
import com.norratra.ad.trace.AdEventDispatcher

/**
 * baseadapter类，抽象类
 */
abstract class BaseAdAdapter(val context: Context, val entry: AdNetworkEntry, val params: AdParams) : AdAdapter {

    @Volatile
    var adInfo: AdInfo? = null

    /**
     * Used for at most one result: onAdapterLoadSuccess, onAdapterLoadFail and subclasses set it
     * to null after calling it.
     */
    var adapterCallback: ResultCallback? = null
    /**
     * When set through setAdListener, this is always a ProxyListener. While it is null, load
     * events are silently dropped.
     */
    var mAdListener: AdListener? = null
    /**
     * 外层封装的adlistener
     */
    inner class ProxyListener(val wrappedListener: AdListener?) : AdListener {

        /**
         * The hooks run even when wrappedListener is null, and they run before the event is
         * forwarded.
         */
        override fun onEvent(event: AdEvent) {
            AdLog.d(TAG, "ProxyListener onAdEvent ${event.eventType}")
            // 10004: exposure, 10005: click
            when (event.eventType) {
                10004 -> onAdapterExpose()
                10005 -> onAdapterClick()
            }
            wrappedListener?.onEvent(event)
        }
    }

    /**
     * 初始化第三方Ad容器管理器
     * 调用时才初始化
     */
    val thirdPartyAdManager by lazy {
        // Keyed by the entry's posId; because of lazy, initialize() runs once, on first access.
        ThirdPartyAdManager(entry.posId).apply {
            initialize()
        }
    }

    /**
     * 初始化第三方Ad容器管理器的加载广告回调
     * 调用时才初始化
     */
    val thirdPartyAdLoadCallback: ResultCallback by lazy {
        object : ResultCallback {
            /**
             * The held ad is cleared after the result is reported, on success and on failure
             * alike.
             */
            override fun onSuccess(params: AdParams) {
                onAdapterLoadSuccess(params)
                thirdPartyAdManager.adHolder.ad = null
            }

            override fun onFailure(errCode: Int, errMsg: String) {
                onAdapterLoadFail(errCode, errMsg)
                thirdPartyAdManager.adHolder.ad = null
            }
        }
    }

    companion object {
        private const val TAG = "BaseAdAdapter"
        const val NATIVE_REPORT_PERCENT = 1
        const val VL_REPORT_PERCENT = 10
    }

    @Volatile
    var appActiveTask: ActiveTaskManager? = null

    @Volatile
    var liveJointAdInfo: AdInfo? = null

    @Volatile
    var appActiveTaskInfo: TaskInfo? = null

    final override fun getAdvertiserName(): String = entry.advertiser

    override fun getAdnEntry(): AdNetworkEntry {
        return entry
    }

    /**
     * Each call replaces the previous listener. Passing null still installs a proxy, which then
     * only runs the hooks.
     */
    final override fun setAdListener(adListener: AdListener?) {
        mAdListener = ProxyListener(adListener)
    }

    /**
     * 当数据返回失败时，执行adapterCallback onFailure回调
     * mAdListener onAdError
     */
    open fun onAdapterLoadFail(errCode: Int, errMsg: String) {
        if (adapterCallback != null) {
            adapterCallback!!.onFailure(errCode, errMsg)
            adapterCallback = null
        } else {
            // 10002: load error event
            mAdListener?.let {
                // The error code and message travel as extras under "errCode" and "errMsg".
                AdEventDispatcher.dispatch(AdEvent.Builder(10002)
                        .addExtra(errCode, "errCode")
                        .addExtra(errMsg, "errMsg"), it)
            }
        }
    }

    /**
     * 当数据返回成功时，执行adapterCallback onsuccess回调
     * mAdListener onAdLoad
     */
    open fun onAdapterLoadSuccess(params: AdParams = AdParams()) {
        // Unlike the callback branch, the event branch sends a bare 10001 with none of the params
        // attached.
        if (adapterCallback != null) {
            adapterCallback!!.onSuccess(params)
            adapterCallback = null
        } else {
            // 10001: load success event
            mAdListener?.let {
                AdEventDispatcher.dispatch(AdEvent.Builder(10001), it)
            }
        }
    }

    /**
     * 空实现
     */
    private fun onAdapterExpose() {

    }

    /**
     * 空实现
     */
    private fun onAdapterClick() {

    }

    /**
     * Only logs this adapter; the error code and message are not used here.
     */
    override fun pickAdError(errorCode: Int, errorMsg: String) {
        AdLog.d(TAG, "[pickAdError] $this")
    }

    override fun setAdapterLoadCallback(callback: ResultCallback) {
        this.adapterCallback = callback
    }

    /**
     * 用于统一执行调用adapter onevent回调
     */
    fun onAdEvent(event: AdEvent) {
        // The event goes through mAdListener, which is the ProxyListener, so 10004 and 10005 still
        // reach the expose and click hooks.
        TaskExecutor.runInstantly {
            AdLog.d(TAG, "[onAdEvent] ${this.javaClass} $event")
            mAdListener?.onEvent(event)
        }
    }

}
