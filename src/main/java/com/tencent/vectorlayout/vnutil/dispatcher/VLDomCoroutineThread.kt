/*
 * Defines the coroutine context element that carries a thread id, which the dispatcher in this
 * package reads to choose which worker thread runs a coroutine.
 */
package com.tencent.vectorlayout.vnutil.dispatcher

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 0x6f)
data class VLDomCoroutineThread(
    val threadId: Int = 0
) : AbstractCoroutineContextElement(Key) {
    @SdkMark(code = 0x6f)
    companion object Key : CoroutineContext.Key<VLDomCoroutineThread> {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
