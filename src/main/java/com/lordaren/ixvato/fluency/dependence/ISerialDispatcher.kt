/*
 * Functional interface taking a no-argument block to post; implementable as a lambda.
 */
package com.lordaren.ixvato.fluency.dependence

fun interface ISerialDispatcher {
    fun post(block: () -> Unit)
}
