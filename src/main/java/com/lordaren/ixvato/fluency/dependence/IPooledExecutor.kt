/*
 * Functional interface taking a no-argument task to execute; implementable as a lambda.
 */
package com.lordaren.ixvato.fluency.dependence

fun interface IPooledExecutor {
    fun execute(task: () -> Unit)
}
