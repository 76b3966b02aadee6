/*
 * Registers an extension plugin named ReportPlugin whose initialization performs no work.
 */
package report.plugin

import com.zaltatro.qmethod.monitor.ext.base.IExtensionPlugin

object ReportPlugin : IExtensionPlugin {

    override fun getName(): String {
        return "ReportPlugin"
    }

    override fun init() {
        NoopReporter.noop()
    }

}
