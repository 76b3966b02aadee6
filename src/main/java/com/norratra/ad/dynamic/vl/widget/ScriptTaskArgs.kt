/*
 * Bundles two script values and a holder into one ScriptContext.Task, exposed as plain JVM fields.
 */
package com.norratra.ad.dynamic.vl.widget

import com.tencent.vectorlayout.scripting.ScriptContext
import com.tencent.vectorlayout.scripting.ScriptValue
import kotlin.jvm.internal.i0_2

class ScriptTaskArgs(
    @JvmField val firstValue: ScriptValue,
    @JvmField val secondValue: ScriptValue,
    @JvmField val holder: i0_2
) : ScriptContext.Task
