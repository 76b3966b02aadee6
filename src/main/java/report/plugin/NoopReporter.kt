/*
 * Holds an empty operation that ReportPlugin.init() calls; it does nothing.
 */
package report.plugin

internal object NoopReporter {

    fun noop() {
        // no-op
    }
}
