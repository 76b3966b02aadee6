/*
 * Routes Litho component tracing to Android Trace sections once enableLithoTrace installs its
 * provider. Synchronous begin and end calls map straight to Trace, the async variants do nothing,
 * and a section with arguments drops every argument and opens a plain named section only when
 * flush runs.
 */
package com.tencent.tdf.trace

import android.os.Trace

import com.facebook.litho.ComponentsSystrace

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class LithoTrace {

    @SdkMark(code = 111)
    companion object {

        init {
            SdkLoadIndicator_111.trigger()
        }

        @SdkMark(code = 111)
        private class DefaultArgsBuilder(private val mName: String?) : ComponentsSystrace.ArgsBuilder {

            override fun arg(key: String?, value: Any?): ComponentsSystrace.ArgsBuilder {
                return this
            }

            override fun arg(key: String?, value: Int): ComponentsSystrace.ArgsBuilder {
                return this
            }

            override fun arg(key: String?, value: Double): ComponentsSystrace.ArgsBuilder {
                return this
            }

            override fun arg(key: String?, value: Long): ComponentsSystrace.ArgsBuilder {
                return this
            }

            override fun flush() {
                // Each flush opens one section, which the provider's endSection closes.
                mName?.let { Trace.beginSection(it) }
            }
        }

        fun enableLithoTrace() {

            ComponentsSystrace.provide(object : ComponentsSystrace.Systrace {
                // Reports tracing as active unconditionally, without checking whether a system
                // trace is being recorded.
                override fun isTracing(): Boolean = true
                override fun beginSection(name: String?) {
                    // A null name opens no section.
                    name?.let { Trace.beginSection(it) }
                }

                override fun endSection() {
                    Trace.endSection()
                }

                override fun beginSectionAsync(name: String?) {
                    // 不支持
                }

                override fun endSectionAsync(name: String?) {
                    // 不支持
                }

                override fun beginSectionAsync(name: String?, cookie: Int) {
                    // 不支持
                }

                override fun endSectionAsync(name: String?, cookie: Int) {
                    // 不支持
                }

                override fun beginSectionWithArgs(name: String?): ComponentsSystrace.ArgsBuilder {
                    return DefaultArgsBuilder(name)
                }

            })
        }
    }
}
