/*
 * Forwards reported exceptions with their extra text to a process-wide injector, which setInjector
 * must assign before any report.
 */
package app.pellenia

import com.zaltatro.pellenia.api.IPelleNiaInjector

object PelleNiaHolder {
    private lateinit var injector: IPelleNiaInjector

    fun setInjector(p: IPelleNiaInjector) {
        injector = p
    }

    fun reportException(e: Throwable, extra: String) {
        injector.reportException(e, extra)
    }
}
