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
internal class FooterMoveTask(
    completion: Continuation<Any?>?,
    private val handler: TDFEventHandler,
    private val dy: Int,
    private val render: ITDFRender<*>,
    private val funcName: String
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        // Creates a copy tied to the caller's continuation and runs it immediately, ignoring the
        // Unit result passed in.
        return (create(p1, p2) as FooterMoveTask).invokeSuspend(Result.success(Unit))
    }

    override fun create(p1: Any?, p2: Continuation<*>): Continuation<Unit> {
        // The scope argument is unused, and dy, render and funcName are copied so the new instance
        // sends the same event.
        return FooterMoveTask(
            p2 as Continuation<Any?>,
            handler,
            dy,
            render,
            funcName
        ) as Continuation<Unit>
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        try {
            val scriptValue: ScriptValue? = handler.cardContext.scriptEnv.createObject()
            // If createObject returns null, no event is sent and nothing is logged.
            if (scriptValue != null) {
                // Both flags are fixed to false, so for dy = 24 the script sees hasRefreshed
                // false, isAutomatic false and offset 24.
                scriptValue.set("hasRefreshed", false)
                scriptValue.set("isAutomatic", false)
                scriptValue.set("offset", dy)
                handler.triggerEvent(render, "@footermove", scriptValue, funcName)
                scriptValue.release()
            }
        } catch (t: Throwable) {
            // Errors are logged and dropped, and the task still returns Unit.
            VLLogger.e("VLMultiDomManager", t.message)
        }
        return Unit
    }
}
