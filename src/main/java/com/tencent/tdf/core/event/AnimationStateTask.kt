// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.tencent.tdf.core.event

import com.tencent.vectorlayout.vnutil.tool.VLLogger

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CoroutineScope

import sdk.SdkMark

@SdkMark(code = 0x6f)
internal class AnimationStateTask(
    completion: Continuation<Any?>?,
    private val handler: TDFEventHandler,
    private val animName: String,
    private val state: String,
    private val funcName: String
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        // Builds a fresh copy bound to the caller's continuation and runs it at once with a Unit
        // result.
        return (create(p1, p2) as AnimationStateTask).invokeSuspend(Result.success(Unit))
    }

    override fun create(p1: Any?, p2: Continuation<*>): Continuation<Unit> {
        // The scope argument is ignored, and the captured values carry over unchanged.
        return AnimationStateTask(
            p2 as Continuation<Any?>,
            handler,
            animName,
            state,
            funcName
        ) as Continuation<Unit>
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        try {
            val value = handler.cardContext.scriptEnv.createObject()
            if (value != null) {
                value.set("animation", animName)
                value.set("state", state)
                // The target render is taken from the handler's render node, not from a
                // constructor argument.
                handler.triggerEvent(handler.renderNode.render, "@animationstate", value, funcName)
                // The object is released only after triggerEvent returns, so it stays alive while
                // the event is dispatched.
                value.release()
            }
        } catch (t: Throwable) {
            // Any failure is logged and swallowed, so the coroutine still completes with Unit.
            VLLogger.e("VLMultiDomManager", t.message)
        }
        return Unit
    }
}
