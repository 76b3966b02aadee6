// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): the fluency (frame) framework; no frame monitor engine here, so install answers false and start/stop do nothing.
package com.lordaren.ixvato.trace.fluency

import com.lordaren.ixvato.trace.TraceConfig
import com.lordaren.ixvato.trace.tracer.FPSTracer

object TraceFluencyFramework {
    fun install(config: TraceConfig, fpsTracer: FPSTracer): Boolean = false

    fun start() {
    }

    fun stop() {
    }
}
