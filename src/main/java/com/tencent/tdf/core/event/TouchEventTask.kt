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

/**
 * Coroutine body that passes one touch event to the handler's triggerTouchEvent, with the target
 * name, the local x and y, the raw x and y, and the function name.
 */
@SdkMark(code = 0x6f)
internal class TouchEventTask(
    completion: Continuation<Any?>?,
    private val handler: TDFEventHandler,
    private val render: ITDFRender<*>,
    private val target: String,
    private val x: Float,
    private val y: Float,
    private val rawX: Float,
    private val rawY: Float,
    private val funcName: String
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        // Runs a new copy bound to the caller's continuation straight away with a Unit result.
        return (create(p1, p2) as TouchEventTask).invokeSuspend(Result.success(Unit))
    }

    override fun create(p1: Any?, p2: Continuation<*>): Continuation<Unit> {
        // All eight captured values are copied, so the new instance reports the same touch.
        return TouchEventTask(
            p2 as Continuation<Any?>,
            handler,
            render,
            target,
            x,
            y,
            rawX,
            rawY,
            funcName
        ) as Continuation<Unit>
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        try {
            // Unlike the other tasks, no script object is created or released here, and the
            // coordinates go to triggerTouchEvent directly.
            handler.triggerTouchEvent(
                render,
                target,
                x,
                y,
                rawX,
                rawY,
                funcName
            )
        } catch (t: Throwable) {
            // Failures are logged and swallowed, and the coroutine completes with Unit.
            VLLogger.e("VLMultiDomManager", t.message)
        }
        return Unit
    }
}
