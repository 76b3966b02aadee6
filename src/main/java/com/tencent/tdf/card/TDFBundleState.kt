/*
 * Groups one bundle's script state: its data source, script engine and module provider. The bundle
 * is held through a WeakReference, so this state does not keep it alive, and get() may return
 * null. Data class equality and copy cover all four fields.
 */
package com.tencent.tdf.card

import com.tencent.tdf.bundle.TDFBundle
import com.tencent.tdf.script.TDFScriptModuleProvider
import com.tencent.vectorlayout.data.data.VLWeakObserverDataSource
import com.tencent.vectorlayout.script.VLScriptEngine

import java.lang.ref.WeakReference

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * 维护[TDFBundle]为了渲染[TDFCard]使用的[TDFScriptModuleProvider]，仅仅作为bundle的内部数据，外部无须关注
 */
@SdkMark(code = 111)
data class TDFBundleState(
    val bundle: WeakReference<TDFBundle>,
    val bundleDataSource: VLWeakObserverDataSource,
    val jsContext: VLScriptEngine,
    val jsModuleProvider: TDFScriptModuleProvider,
) {
    private companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
