package com.zaltatro.pellenia.api

/**
 * Supplied by the app to PelleNiaHolder: where the module's caught exceptions are reported.
 */
interface IPelleNiaInjector {

    fun reportException(e: Throwable, extra: String)
}
