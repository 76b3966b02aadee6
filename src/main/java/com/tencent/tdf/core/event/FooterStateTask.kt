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
internal class FooterStateTask(
    completion: Continuation<Any?>?,
    private val handler: TDFEventHandler,
    private val state: Int,
    private val render: ITDFRender<*>,
    private val funcName: String
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        // Runs a fresh copy bound to the caller's continuation immediately with a Unit result.
        return (create(p1, p2) as FooterStateTask).invokeSuspend(Result.success(Unit))
    }

    override fun create(p1: Any?, p2: Continuation<*>): Continuation<Unit> {
        return FooterStateTask(
            p2 as Continuation<Any?>,
            handler,
            state,
            render,
            funcName
        ) as Continuation<Unit>
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        try {
            // If the script environment returns null, the state change is dropped without logging.
            val scriptValue: ScriptValue? = handler.cardContext.scriptEnv.createObject()
            if (scriptValue != null) {
                scriptValue.set("state", state)
                // Unlike the move events, isAutomatic is set to true here.
                scriptValue.set("isAutomatic", true)
                // maxOffset is always Int.MAX_VALUE, which is 2147483647, whatever the state value
                // is.
                scriptValue.set("maxOffset", Int.MAX_VALUE)
                handler.triggerEvent(
                    render, "@footerstatechange", scriptValue, funcName
                )
                // The object is released after triggerEvent returns, so it is still alive while
                // the event is dispatched.
                scriptValue.release()
            }
        } catch (t: Throwable) {
            VLLogger.e("VLMultiDomManager", t.message)
        }
        return Unit
    }
}
