/*
 * Contract for sending one report, with an optional callback that is told of success, error or
 * caching, identified by the data's database id.
 */
package com.zaltatro.qmethod.monitor.report.base.reporter

import reportdata.BackgroundHandler

interface IReporter {

    /**
     * 上报数据
     * @param reportData 将要上报的数据
     */
    fun report(reportData: BackgroundHandler, callback: ReportCallback?): Boolean

    interface ReportCallback {

        fun onError(
            errorCode: Int,
            errorMsg: String,
            dbId: Int
        )

        fun onSuccess(dbId: Int)
        fun onCached() {}
    }
}
