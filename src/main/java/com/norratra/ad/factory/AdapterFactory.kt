package com.norratra.ad.factory

import android.content.Context
import com.norratra.ad.adapter.common.BaseAdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog

/**
 * Builds the adapter for a network entry: the class mapped to the entry's advertiser is created
 * through the (Context, AdNetworkEntry, AdParams) constructor every BaseAdAdapter has.
 */
object AdapterFactory {

    private const val TAG = "AdapterFactory"

    /**
     * Null when no class is mapped to the advertiser, or the class is missing, of another type or
     * fails to build (logged).
     */
    @JvmStatic
    inline fun <reified T : BaseAdAdapter> createAdAdapter(
        context: Context,
        entry: AdNetworkEntry,
        params: AdParams,
        adapterClassMap: Map<String, String>
    ): T? = createAdapter(context, entry, params, adapterClassMap) as? T

    @JvmStatic
    fun createAdapter(
        context: Context,
        entry: AdNetworkEntry,
        params: AdParams,
        adapterClassMap: Map<String, String>
    ): BaseAdAdapter? {
        val className = adapterClassMap[entry.advertiser]
        if (className.isNullOrEmpty()) {
            CoreLog.logWarn(TAG, "no adapter for advertiser ${entry.advertiser}")
            return null
        }
        return try {
            Class.forName(className)
                .getConstructor(Context::class.java, AdNetworkEntry::class.java, AdParams::class.java)
                .newInstance(context, entry, params) as? BaseAdAdapter
        } catch (t: Throwable) {
            CoreLog.logException(TAG, "create adapter $className fail", t)
            null
        }
    }
}
