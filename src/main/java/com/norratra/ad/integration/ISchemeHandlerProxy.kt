/*
 * Host hook that handles a scheme URL with optional string arguments and returns a Boolean result.
 */
package com.norratra.ad.integration

import android.content.Context
import com.norratra.ad.annotation.Keep2

@Keep2
interface ISchemeHandlerProxy {
    fun handleSchemeUrl(context: Context, url: String, args: Map<String, String>?): Boolean
}
