/*
 * Stores ad response bodies in AdCacheManager by position id and keeps a per-object flag in a
 * SparseIntArray keyed by identity hash code. removeRspBody sets the flag to 1, releaseRspBody
 * sets it to 0, and isValid reports whether it is 1. updateRspBody marks the body, then re-caches
 * it and reports each ad that the cache hands to its callback as a show removal.
 */
package com.norratra.ad.cache3

import android.util.SparseIntArray
import com.norratra.ad.cache2.AdCacheManager
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody

class RspBodyCache2 : RspBodyCache {
    @JvmField
    val flags = SparseIntArray()

    override fun saveRspBody(posId: String, rspBody: RspBody): Boolean {
        AdCacheManager.putCache(posId, rspBody)
        return true
    }

    private fun reportShowRemove(posId: String, ad: AdInfo) {
        val adPosId = ad.posId
        val adShowType = ad.ui?.adShowType?.toLong()
        AttaReportManager.reportWithDefaults("cache", ad, "show_remove", null, posId, null, adPosId, adShowType)
    }

    override fun isValid(body: RspBody?): Boolean {
        return if (body == null) {
            false
        } else {
            // Unflagged bodies read 0, so they count as not valid.
            flags[System.identityHashCode(body)] == 1
        }
    }

    override fun saveIfValid(posId: String, body: RspBody?): Boolean {
        return if (body == null) {
            false
        } else {
            AdCacheManager.putCache(posId, body) { ad -> ignoreAd(ad) }
            true
        }
    }

    // Removed ads are not reported here.
    private fun ignoreAd(ad: AdInfo) {
    }

    override fun removeRspBody(body: RspBody?) {
        if (body != null) {
            flags.put(System.identityHashCode(body), 1)
        }
    }

    override fun updateRspBody(posId: String, body: RspBody?) {
        if (body != null) {
            removeRspBody(body)
            // Each reported ad carries the caller's posId plus the ad's own posId and show type.
            AdCacheManager.putCache(posId, body) { ad -> reportShowRemove(posId, ad) }
        }
    }

    override fun getCacheKey(body: RspBody?): String {
        if (body == null) return ""
        val adInfo = body.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
        // Example: a first ad whose base.cl is 42 gives "id:42"; any null link gives "id:null".
        return "id:${adInfo?.base?.cl}"
    }

    override fun releaseRspBody(body: RspBody?) {
        flags.put(System.identityHashCode(body), 0)
    }

    override fun getRspBody(posId: String): RspBody? {
        // The subject is a fixed string, so lookups always go to rewardDelegate.
        return when ("reward_video") {
            "native" -> AdCacheManager.nativeDelegate.getRspBody(posId, null)
            "reward_video" -> AdCacheManager.rewardDelegate.getRspBody(posId, null)
            else -> null
        }
    }
}
