package com.lordaren.ixvato.fluency.dependence

/**
 * Logger the fluency module writes through (FluencyConfiguration.logger), one method per level, each
 * with and without a throwable.
 */
interface IFluencyLog {
    fun d(tag: String, msg: String)

    fun d(tag: String, msg: String, tr: Throwable)

    fun e(tag: String, msg: String)

    fun e(tag: String, msg: String, tr: Throwable)

    fun i(tag: String, msg: String)

    fun i(tag: String, msg: String, tr: Throwable)

    fun v(tag: String, msg: String)

    fun v(tag: String, msg: String, tr: Throwable)

    fun w(tag: String, msg: String)

    fun w(tag: String, msg: String, tr: Throwable)
}
