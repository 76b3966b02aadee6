/*
 * Static logging helpers that forward each call to the logger from FluencyModule.config(),
 * prefixing every tag with "Fluency#" so the tag "Net" is logged as "Fluency#Net". Each of the
 * five levels has a variant with a Throwable and one without.
 */
package com.lordaren.ixvato.fluency.dependence

import com.lordaren.ixvato.fluency.framework.FluencyModule

class FluencyLog {
    companion object {
        private const val PREFIX = "Fluency#"
        /**
         * This is read once, when the companion object is first initialised, so a logger later set
         * in FluencyModule's config is not picked up here.
         */
        private val logger = FluencyModule.config().logger

        @JvmStatic
        fun d(tag: String, msg: String) = logger.d("$PREFIX$tag", msg)

        @JvmStatic
        fun e(tag: String, msg: String) = logger.e("$PREFIX$tag", msg)

        @JvmStatic
        fun i(tag: String, msg: String) = logger.i("$PREFIX$tag", msg)

        @JvmStatic
        fun v(tag: String, msg: String) = logger.v("$PREFIX$tag", msg)

        @JvmStatic
        fun w(tag: String, msg: String) = logger.w("$PREFIX$tag", msg)

        @JvmStatic
        fun d(tag: String, msg: String, tr: Throwable) = logger.d("$PREFIX$tag", msg, tr)

        @JvmStatic
        fun e(tag: String, msg: String, tr: Throwable) = logger.e("$PREFIX$tag", msg, tr)

        @JvmStatic
        fun i(tag: String, msg: String, tr: Throwable) = logger.i("$PREFIX$tag", msg, tr)

        @JvmStatic
        fun v(tag: String, msg: String, tr: Throwable) = logger.v("$PREFIX$tag", msg, tr)

        @JvmStatic
        fun w(tag: String, msg: String, tr: Throwable) = logger.w("$PREFIX$tag", msg, tr)
    }
}
