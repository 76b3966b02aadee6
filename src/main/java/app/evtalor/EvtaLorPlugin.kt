/*
 * Plugin named "EvtaLorPlugin" that hands its work to EvtaLorMonitor.
 */
package app.evtalor

import com.zaltatro.qmethod.monitor.ext.base.IExtensionPlugin
import com.zaltatro.qmethod.monitor.ext.evtalor.IEvtaLorPlugin
import report.PairKey

object EvtaLorPlugin : IExtensionPlugin, IEvtaLorPlugin {

    override fun init() {
        // Starts the monitor when the plugin framework initializes it.
        EvtaLorMonitor.init()
    }

    override fun start() {
        super.start()
    }

    override fun updateReportStrategy(reportStrategy: PairKey) {
        // Each new strategy is passed straight on.
        EvtaLorMonitor.report(reportStrategy)
    }

    override fun getName() = "EvtaLorPlugin"
}
