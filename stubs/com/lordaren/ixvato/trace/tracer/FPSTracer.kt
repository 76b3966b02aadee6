// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): the frame-rate tracer; no frame monitor engine here, so no frame is counted and nothing is reported. It keeps only which scenes are being monitored.
package com.lordaren.ixvato.trace.tracer

import com.lordaren.ixvato.trace.TraceConfig

class FPSTracer(val config: TraceConfig) {
    var isTracing = false
        private set
    private val scenes = HashSet<String>()

    fun onStartTrace() {
        isTracing = true
    }

    fun onCloseTrace() {
        isTracing = false
    }

    fun onForeground(isForeground: Boolean) {
    }

    @Synchronized
    fun startFpsMonitor(scene: String) {
        scenes.add(scene)
    }

    @Synchronized
    fun stopFpsMonitor(scene: String) {
        scenes.remove(scene)
    }

    /** Scroll state 0 (idle) stops the scene's monitor, any other state starts it. */
    fun autoScrollFpsMonitor(scrollState: Int, scene: String) {
        if (scrollState == 0) stopFpsMonitor(scene) else startFpsMonitor(scene)
    }
}
