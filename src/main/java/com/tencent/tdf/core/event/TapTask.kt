// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.tencent.tdf.core.event

import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.vnutil.tool.VLLogger

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CoroutineScope

import sdk.SdkMark

@SdkMark(code = 0x6f)
internal class TapTask(
    completion: Continuation<Any?>?,
    private val handler: TDFEventHandler,
    private val href: String?,
    private val render: ITDFRender<*>,
    private val funcName: String
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        // Runs a fresh copy bound to the caller's continuation immediately.
        return (create(p1, p2) as TapTask).invokeSuspend(Result.success(Unit))
    }

    override fun create(p1: Any?, p2: Continuation<*>): Continuation<Unit> {
        // href may be null and is copied as it is into the new instance.
        return TapTask(
            p2 as Continuation<Any?>,
            handler,
            href,
            render,
            funcName
        ) as Continuation<Unit>
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        try {
            val scriptValue: ScriptValue? = handler.cardContext.scriptEnv.createObject()
            if (scriptValue != null) {
                // The href key is set only when href is non-null, so a null href sends an empty
                // object and the event still fires.
                href?.let {
                    scriptValue.set("href", it)
                }
                handler.triggerEvent(render, "@tap", scriptValue, funcName)
                // The object is released after dispatch, and any error above is logged while the
                // task still returns Unit.
                scriptValue.release()
            }
        } catch (t: Throwable) {
            VLLogger.e("VLMultiDomManager", t.message)
        }
        return Unit
    }
}
