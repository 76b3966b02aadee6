package reportdata

/**
 * One entry of the privacy monitor's report data: what IReporter.report sends and IReportCache
 * caches or removes. No caller in the tree reads a member of it, so it declares none.
 */
open class BackgroundHandler
