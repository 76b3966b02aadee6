package reportdb

/**
 * The status of a report entry stored in the monitor's report cache, set through
 * IReportCache.updateDataStatus by the entry's dbId. No caller in the tree names a status yet.
 */
enum class BatchPhase
