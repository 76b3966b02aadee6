// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): the main-looper ANR tracer; no monitor engine here, so starting it traces nothing and reports nothing.
package com.lordaren.ixvato.trace.tracer

import com.lordaren.ixvato.trace.TraceConfig

class LooperAnrTracer(val config: TraceConfig) {
    var isTracing = false
        private set

    fun onStartTrace() {
        isTracing = true
    }

    fun onCloseTrace() {
        isTracing = false
    }

    fun onForeground(isForeground: Boolean) {
    }
}
