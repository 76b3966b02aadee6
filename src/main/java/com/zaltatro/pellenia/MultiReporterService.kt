/*
 * Forwards the injector and each exception report, with its extra text, straight to
 * PelleNiaHolder, and keeps no state of its own.
 */
package com.zaltatro.pellenia

import app.pellenia.PelleNiaHolder
import com.zaltatro.pellenia.api.IPelleNiaInjector
import com.zaltatro.pellenia.api.IMultiReporter
import com.lordaren.newbee.annotation.HiveImplFace

@HiveImplFace(shoot = IMultiReporter::class)
class MultiReporterService : IMultiReporter {
    override fun attach(injector: IPelleNiaInjector) {
        PelleNiaHolder.setInjector(injector)
    }

    override fun reportException(e: Throwable, extra: String) {
        PelleNiaHolder.reportException(e, extra)
    }
}
