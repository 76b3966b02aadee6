/*
 * Contract for storing report data, updating a stored row's status by database id, and removing
 * it.
 */
package com.zaltatro.qmethod.monitor.report.base.reporter

import reportdata.BackgroundHandler
import reportdb.BatchPhase

interface IReportCache {
    fun cache(reportData: BackgroundHandler)
    fun setReporter(reporter: IReporter)
    fun updateDataStatus(dbId: Int, dataStatus: BatchPhase)
    fun remove(reportData: BackgroundHandler)
}
