package com.zaltatro.pellenia.api

import com.lordaren.newbee.annotation.HiveApiFace

/**
 * The exception-report feature (MultiReporterService): attach hands it the injector it reports
 * through, reportException sends one caught exception with a short note on where it happened.
 */
@HiveApiFace
interface IMultiReporter {
    fun attach(injector: IPelleNiaInjector)

    fun reportException(e: Throwable, extra: String)
}
