/*
 * Implements every IFluencyLog level, with and without a Throwable, as a method that ignores its
 * arguments. Logging routed through this class produces no output and has no side effects.
 */
package com.lordaren.ixvato.fluency.impl

import com.lordaren.ixvato.fluency.dependence.IFluencyLog

class DefaultFluencyLogger : IFluencyLog {
    override fun d(tag: String, msg: String) {
    }

    override fun d(tag: String, msg: String, tr: Throwable) {
    }

    override fun e(tag: String, msg: String) {
    }

    override fun e(tag: String, msg: String, tr: Throwable) {
    }

    override fun i(tag: String, msg: String) {
    }

    override fun i(tag: String, msg: String, tr: Throwable) {
    }

    override fun v(tag: String, msg: String) {
    }

    override fun v(tag: String, msg: String, tr: Throwable) {
    }

    override fun w(tag: String, msg: String) {
    }

    override fun w(tag: String, msg: String, tr: Throwable) {
    }
}
