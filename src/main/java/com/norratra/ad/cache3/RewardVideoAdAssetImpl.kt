/*
 * Exposes a MADRewardVideoAdAdapter as a TMERewardVideoAdAsset by delegating every call to it.
 * Listeners handed in are wrapped twice before being set on the adapter: first in
 * MainThreadRewardADListener tagged with the entry's posId, then in RewardADListenerAdapter. The
 * context-only showAD sets no listener, so it relies on one set earlier through
 * setRewardAdListener.
 */
package com.norratra.ad.cache3

import android.content.Context
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.adapter.mad.reward.MADRewardVideoAdAdapter
import com.norratra.ad.integration.params.RewardVideoAdParams
import com.norratra.ad.integration.rewardvideo.RewardADListener
import com.norratra.ad.integration.rewardvideo.v2.TMERewardVideoAdAsset
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.rewardvideo.RewardADListenerAdapter
import com.norratra.ad.rewardvideo2.MainThreadRewardADListener

public class RewardVideoAdAssetImpl constructor(
    private val adapter: MADRewardVideoAdAdapter
) : TMERewardVideoAdAsset {

    override fun showAD(context: Context, params: RewardVideoAdParams, listener: RewardADListener): Boolean {
        CoreLog.logInfo("RewardVideoAdAdapterDelegate", "showAD")
        // The listener is installed before showAdV2, so it is in place when the show starts; the
        // method returns true whatever the adapter does.
        adapter.setAdListener(RewardADListenerAdapter(MainThreadRewardADListener(listener, adapter.entry.posId)))
        adapter.showAdV2(context, params)
        return true
    }

    override fun showAD(context: Context) {
        adapter.showAdV2(context, null)
    }

    override fun closeAD() {
        adapter.closeAD()
    }

    override fun getAdInfoStr(): List<String>? {
        // Returns a one-element list only when the extra under "ad_info_json" is a String; an
        // absent value or any other type gives null.
        return (adapter.getExtra("ad_info_json") as? String)?.let { listOf(it) }
    }

    override fun getCustomParams(): String? {
        return adapter.getCustomParams()
    }

    override fun getExtra(key: String): Any? {
        return adapter.getExtra(key)
    }

    override fun getVerifyContent(): String {
        return adapter.getVerifyContent()
    }

    override fun reportEvent(madReportEvent: MadReportEvent) {
        adapter.reportEvent(madReportEvent)
    }

    override fun setRewardAdListener(listener: RewardADListener) {
        adapter.setAdListener(RewardADListenerAdapter(MainThreadRewardADListener(listener, adapter.entry.posId)))
    }

    override fun setRewardAdParams(params: RewardVideoAdParams) {
        adapter.setRewardAdParams(params)
    }
}
