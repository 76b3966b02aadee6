/*
 * Factory producing an IWebViewBridgeProxy for a given Context.
 */
package com.norratra.ad.integration

import android.content.Context
import com.norratra.ad.core.IWebViewBridgeProxy
import com.norratra.ad.annotation.Keep2

@Keep2
interface ITmeAdJSBridgeProduce {
    fun createBridge(context: Context): IWebViewBridgeProxy
}
