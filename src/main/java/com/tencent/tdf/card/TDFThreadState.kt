/*
 * Holds a thread id with its script runtime and a mutable list of bundle states; data-class
 * equality and hashing compare all three.
 */
package com.tencent.tdf.card

import com.tencent.vectorlayout.scripting.ScriptRuntime

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
internal data class TDFThreadState(
    val threadId: Int,
    val jsRuntime: ScriptRuntime,
    val bundleStateList: MutableList<TDFBundleState>
) {
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
