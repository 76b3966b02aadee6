/*
 * Validates the arguments passed to an SDK entry point using Kotlin's runtime parameter null
 * check. The checks run in order: context, adNetworkEntry, then adParams. The first null throws,
 * and the error reports the parameter name supplied by the caller.
 */
package com.norratra.ad.trace

import android.content.Context
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.intercept.AdParams
import kotlin.jvm.internal.Intrinsics

/**
 * 参数校验器，用于检查调用SDK入口时，入参是否合理
 *
 */
internal object ArgumentChecker {
    @JvmStatic
    fun checkArguments(context: Context?, contextName: String?, adNetworkEntry: AdNetworkEntry?, entryName: String?, adParams: AdParams?, paramsName: String?) {
        // 以调用方传入的参数名校验非空
        Intrinsics.checkNotNullParameter(context, contextName)
        Intrinsics.checkNotNullParameter(adNetworkEntry, entryName)
        Intrinsics.checkNotNullParameter(adParams, paramsName)
    }
}
