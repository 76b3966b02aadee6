/*
 * Abstract base for native adapters. Subclasses must implement loadAd. The server-to-server hooks
 * for building request params and parsing responses from strings or bytes all return null unless
 * overridden.
 */
package com.norratra.ad.adapter.common

import android.content.Context
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.protobuf.InvalidProtocolBufferException
import org.json.JSONException

abstract class NativeADAdapter(context: Context, entry: AdNetworkEntry,
                               params: AdParams) : BaseAdAdapter(context, entry, params) {

    abstract fun loadAd()
    @Throws(JSONException::class)
    open fun getS2SRequestParams(): String? = null
    /**
     * A null result from these defaults means the adapter has no server-to-server parsing; an
     * override returns the parsed ad list.
     */
    open fun parseS2SData(adDataStr: String): List<Any?>? = null
    /**
     * The byte form may throw InvalidProtocolBufferException on unparsable data.
     */
    @Throws(InvalidProtocolBufferException::class)
    open fun parseS2SData(adDataBytes: ByteArray): List<Any?>? = null
    open fun parseSingleS2SData(adDataStr: String): Any? = null
}
