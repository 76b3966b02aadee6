// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.tencent.tdf.core.event

import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.vectorlayout.vnutil.tool.VLLogger

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CoroutineScope

import sdk.SdkMark

@SdkMark(code = 0x6f)
internal class FooterRefreshTask(
    completion: Continuation<Any?>?,
    private val handler: TDFEventHandler,
    private val render: ITDFRender<*>,
    private val funcName: String
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        // Runs a new copy bound to the caller's continuation straight through invokeSuspend.
        return (create(p1, p2) as FooterRefreshTask).invokeSuspend(Result.success(Unit))
    }

    override fun create(p1: Any?, p2: Continuation<*>): Continuation<Unit> {
        // Only the continuation comes from the call, and render and funcName are reused.
        return FooterRefreshTask(
            p2 as Continuation<Any?>,
            handler,
            render,
            funcName
        ) as Continuation<Unit>
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        try {
            // Null is passed as the event object, so no script object is created or released.
            handler.triggerEvent(render, "@footerrefreshing", null, funcName)
        } catch (t: Throwable) {
            // Failures are logged, and the coroutine still completes with Unit.
            VLLogger.e("VLMultiDomManager", t.message)
        }
        return Unit
    }
}
