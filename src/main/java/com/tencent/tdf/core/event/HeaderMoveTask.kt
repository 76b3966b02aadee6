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
internal class HeaderMoveTask(
    completion: Continuation<Any?>?,
    private val handler: TDFEventHandler,
    private val dy: Int,
    private val render: ITDFRender<*>,
    private val funcName: String
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        // Creates a copy tied to the caller's continuation and runs its body at once.
        return (create(p1, p2) as HeaderMoveTask).invokeSuspend(Result.success(Unit))
    }

    override fun create(p1: Any?, p2: Continuation<*>): Continuation<Unit> {
        return HeaderMoveTask(
            p2 as Continuation<Any?>,
            handler,
            dy,
            render,
            funcName
        ) as Continuation<Unit>
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        try {
            val first = handler.cardContext.scriptEnv.createObject()
            // If no object is created, no event is sent and nothing is logged.
            if (first != null) {
                first.set("hasRefreshed", false)
                first.set("isAutomatic", false)
                // With dy = -30, the script gets offset -30, and hasRefreshed and isAutomatic are
                // both false.
                first.set("offset", dy)
                handler.triggerEvent(render, "@headermove", first, funcName)
                first.release()
            }
        } catch (t: Throwable) {
            // Any throwable is logged under the shared tag and swallowed, and Unit is still
            // returned.
            VLLogger.e("VLMultiDomManager", t.message)
        }
        return Unit
    }
}
