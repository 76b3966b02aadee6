/*
 * Wraps a class as a zero-argument function that returns its fully qualified name.
 */
package com.norratra.ad.nativeasset2

import kotlin.jvm.functions.Function0

class ClassNameFunction(private val clazz: Class<*>) : Function0<Any> {
    override fun invoke() = clazz.name
}
