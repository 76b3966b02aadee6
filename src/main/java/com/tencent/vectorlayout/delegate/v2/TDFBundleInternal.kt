/*
 * Adapts a TDFBundle to the VLBundleCompat API. Loading a card runs the bundle's suspending
 * createCard under runBlocking, then returns a VLCard or writes an error code to slot 0 of a
 * caller-supplied array. Each attempt is recorded with the TDF create-card tracer, and its begin
 * and end calls must pair on every path. The callback overload runs the same blocking load on the
 * IO executor. Most other calls forward to the bundle.
 */
package com.tencent.vectorlayout.delegate.v2

import com.tencent.tdf.TDFResult
import com.tencent.tdf.bundle.TDFBundle
import com.tencent.tdf.card.TDFCard
import com.tencent.tdf.common.TDFLoadCardException
import com.tencent.tdf.core.node.custom.TDFCustomNode
import com.tencent.vectorlayout.VLBundle
import com.tencent.vectorlayout.VLCard
import com.tencent.vectorlayout.VLEventBus
import com.tencent.vectorlayout.core.page.IVLNativeWidgetViewPool
import com.tencent.vectorlayout.delegate.compat.VLBundleCompat
import com.tencent.vectorlayout.script.VLScriptEngine
import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager
import com.tencent.vectorlayout.vnutil.trace.VLTraceManager

import kotlinx.coroutines.runBlocking

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFBundleInternal(
    bundleUrl: String,
    customNodes: Map<String, Class<out TDFCustomNode>>
) : VLBundleCompat {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    val bundle: TDFBundle = TDFBundle(bundleUrl, customNodes)

    override fun getCard(cardUrl: String): VLCard? {
        // An empty URL throws IllegalArgumentException here instead of returning a code. The
        // scratch error array is discarded, so callers see only null on failure.
        require(cardUrl.isNotEmpty()) { "cardUrl is empty!" }
        return getCard(cardUrl, IntArray(1))
    }

    override fun getCard(cardUrl: String, error: IntArray?): VLCard? {
        // An empty URL writes 119 and returns before tracing starts, so no begin is left without
        // an end.
        if (cardUrl.isEmpty()) {
            error?.set(0, 119)
            return null
        }

        beginTraceWithUrl(cardUrl)

        // Blocks the calling thread until the coroutine finishes.
        val createResult: TDFResult<TDFCard> = runBlocking {
            bundle.createCard(cardUrl)
        }

        // A TDFLoadCardException writes its own code, and any other failure writes 125, the same
        // code that extraTraceWithError records. The trace then ends with result code 2.
        createResult.exceptionOrNull()?.let { throwable ->
            if (throwable is TDFLoadCardException) {
                error?.set(0, throwable.errorCode)
            } else {
                error?.set(0, 125)
            }
            extraTraceWithError(throwable)
            endTraceWithCode("2")
            return null
        }

        val result: TDFCard? = createResult.getOrNull()
        // A success that carries no card writes 104 and ends the trace with code 2. A card writes
        // 0, ends the trace with code 0 and is wrapped in VLCard.
        return if (result != null) {
            error?.set(0, 0)
            endTraceWithCode("0")
            VLCard(result)
        } else {
            error?.set(0, 104)
            endTraceWithCode("2")
            null
        }
    }

    override fun getCard(cardUrl: String?, callback: VLBundle.IGetCardCallback?) {
        // Arguments are checked on the caller's thread, so bad input throws at once. The callback
        // then runs on an IO thread and receives null as its first argument, the card or null, and
        // the code from the array.
        require(!cardUrl.isNullOrEmpty()) { "cardUrl is empty!" }
        requireNotNull(callback) { "GetCardCallback should not been null!" }

        VLThreadManager.getInstance().execIo(Runnable {
            val errorCodeRef = IntArray(1)
            val card = getCard(cardUrl, errorCodeRef)
            callback.onGetCard(null, cardUrl, card, errorCodeRef[0])
        })
    }

    private fun beginTraceWithUrl(cardUrl: String) {
        VLTraceManager.getTDFCreateCardTracer()
            .begin()
            .extra("bundle_id", bundle.bundleRootDir)
            .extra("card_path", cardUrl)
    }

    private fun endTraceWithCode(code: String) {
        VLTraceManager.getTDFCreateCardTracer()
            .extra("result_code", code)
            .end()
    }

    private fun extraTraceWithError(e: Throwable) {
        val code = if (e is TDFLoadCardException) e.errorCode else 125
        VLTraceManager.getTDFCreateCardTracer()
            .extra("exception_message", e.message)
            .extra("error_code", code.toString())
    }

    override fun addScriptModule(name: String?, handler: IScriptInterfaceHandler?) {
        bundle.addScriptModule(name, handler)
    }

    override fun getBundleUrl(): String {
        return bundle.bundleRootDir
    }

    override fun getEventBus(): VLEventBus? {
        return bundle.getEventBus()
    }

    override fun getNativeWidgetViewPool(): IVLNativeWidgetViewPool {
        return bundle.nativeWidgetViewPool
    }

    override fun getScriptEnv(): VLScriptEngine {
        // throw Function Not Support
        throw UnsupportedOperationException()
    }

    override fun onLanguageChanged(i18nConfigStr: String?) {
        bundle.onLanguageChanged(i18nConfigStr)
    }

    override fun release() {
        bundle.release()
    }

    override fun removeScriptModule(name: String?) {
        bundle.removeScriptModule(name)
    }

    /**
     * Reports true unconditionally after handing the bus to the bundle.
     */
    override fun setEventBus(eventBus: VLEventBus): Boolean {
        bundle.setEventBus(eventBus)
        return true
    }
}
