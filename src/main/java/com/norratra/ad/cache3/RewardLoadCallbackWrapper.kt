/*
 * Decorates an AdShowCallback so that preload outcomes are reported to PreloadTracker before the
 * caller's callback runs, keyed by the request params and the entry's posId; get-to-show results
 * pass straight through.
 */
package com.norratra.ad.cache3

import android.content.Context
import com.norratra.ad.adsdata.AdError2
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.tracker.PreloadTracker
import com.norratra.ad.tmead.core.madmodel.RspBody

/**
 * Title:  激励视频 loadAdHandler 支持缓存回调的封装处理
 */
public class RewardLoadCallbackWrapper(
    private val adLoadCallback: AdShowCallback,
    private val entry: AdNetworkEntry,
    private val params: AdParams
) : AdShowCallback {

    override fun onGetAdToShowFail(exception: AdError2, rspBody: RspBody?) {
        adLoadCallback.onGetAdToShowFail(exception, null)
    }

    override fun onGetAdToShowSuccess(context: Context, response: RspBody) {
        adLoadCallback.onGetAdToShowSuccess(context, response)
    }

    override fun onPreloadFail(errorCode: Int, errorMsg: String) {
        // Both preload outcomes mark the request complete, so the tracker is updated whichever way
        // the preload ends.
        PreloadTracker.onRequestComplete(params, entry.posId)
        adLoadCallback.onPreloadFail(errorCode, errorMsg)
    }

    override fun onPreloadSuccess(response: RspBody) {
        PreloadTracker.onRequestComplete(params, entry.posId)
        adLoadCallback.onPreloadSuccess(response)
    }
}
