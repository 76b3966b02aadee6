/*
 * Sends download start and completion analytics events through StarlinkReporter, each tagged as
 * song content with the mix id, page identifier and file name. The two methods build identical
 * field sets and differ only in the event name.
 */
package com.lordaren.tuned.download

import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent

internal object DownloadEventReporter {

    fun reportDownloadStart(mixId: Long, pageSn: String, fileName: String) {
        // content_id is sent as the decimal string of mixId.
        StarlinkReporter.report(
            StarlinkEvent.create("download_start")
                .putField("content_type", "song")
                .putField("content_id", mixId.toString())
                .putField("page_sn", pageSn)
                .putField("name", fileName)
        )
    }

    fun reportDownloadComplete(mixId: Long, pageSn: String, fileName: String) {
        StarlinkReporter.report(
            StarlinkEvent.create("download_complete")
                .putField("content_type", "song")
                .putField("content_id", mixId.toString())
                .putField("page_sn", pageSn)
                .putField("name", fileName)
        )
    }
}
