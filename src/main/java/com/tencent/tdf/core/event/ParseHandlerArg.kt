/*
 * Wraps a script value in a zero-argument function that turns it into a string with
 * EasyScript.parseString, so the conversion runs only when invoke is called.
 */
package com.tencent.tdf.core.event

import com.tencent.vectorlayout.easyscript.EasyScript
import com.tencent.vectorlayout.scripting.ScriptValue

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

import sdk.SdkMark

@SdkMark(code = 0x6f)
internal class ParseHandlerArg(private val handlerArg: ScriptValue) : Lambda<String>(0),
    Function0<String> {
    override fun invoke(): String {
        return EasyScript.parseString(handlerArg)
    }
}
