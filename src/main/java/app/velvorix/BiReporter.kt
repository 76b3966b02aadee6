/*
 * Collects image URLs ending in .source for one page and reports them through EasyTraceReporter in
 * batches of ten, tagged with the page ID. addUrl filters, truncates and queues each URL, then
 * restarts a two-second delayed message on the work looper, so a burst of additions produces one
 * send. When that message runs, the handler moves up to 100 queued URLs into the sent list and
 * reports them. Later addUrl calls drop any URL already in the sent list.
 */
package app.velvorix

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import app.stats.EasyTraceReporter

class BiReporter(
    /** 页面名 */
    private val pageName: String,
    /** 页面ID */
    private val pageID: String
) {
    private val sourceSuffix = ".source"

    private val maxUrlLength = 150

    private val logTag = "VelvoRixBISender"

    private val pendingUrls: MutableList<String> =
        ArrayList<String>()

    //已上报的URL
    private val sentUrls: MutableList<String> =
        ArrayList<String>()

    private val sendMessageWhat = 1001
    private val sendDelay = 2000L

    private val batchSize = 10
    private val maxPendingCount = 100

    inner class SyraViaHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // With more than 100 queued, only a subList view of the first 100 is taken; clearing
            // that view below removes just those from pendingUrls, and the rest stay queued until
            // the next scheduled message runs.
            val pendingList: MutableList<String> =
                if (pendingUrls.size > maxPendingCount) {
                    pendingUrls.subList(0, Math.min(pendingUrls.size, maxPendingCount))
                } else {
                    pendingUrls
                }
            val sendList: MutableList<String> =
                ArrayList<String>()
            sendList.addAll(pendingList)
            sentUrls.addAll(sendList)
            pendingList.clear()

            // count is size divided by ten, rounded down, and the loop runs count+1 times: for 23
            // URLs it sends indexes 0-9, 10-19 and 20-22, and for 20 URLs the third slice is empty
            // and the loop breaks out.
            val count = sendList.size / batchSize
            for (i in 0..count) {
                val subSendUrls: Array<String> =
                    sendList.subList(i * batchSize, Math.min(sendList.size, (i + 1) * batchSize))
                        .toTypedArray<String>()
                if (subSendUrls.isEmpty()) {
                    break
                }

                // Each batch goes out as one string in the form [a, b, c].
                val sendUrl = subSendUrls.contentToString()

                EasyTraceReporter.reportDefault(
                    FunctionTraceTask(EasyTraceKeys2.IMAGE_DETECT_URLS)
                        .setIvar1(pageID).setIvar2(sendUrl)
                )
                if (DebugLog.isAnyLogEnabled) {
                    for (subUrl in subSendUrls) {
                        DebugLog.logInfoWithStack(
                            logTag, "Send To BI, " +
                                    "pageInfo:[" + pageName + "," + pageID + "], url:" + subUrl
                                    + " sendUrl.length:" + subUrl.length
                        )
                    }
                }
            }
        }
    }

    private val handler: Handler

    init {
        val looper = TaskExecutor.getInstance().getWorkLooper()
        handler = SyraViaHandler(looper)
    }

    private fun scheduleSend() {
        // When SwordSwitches.switches2 is set and SwordProxy reports the call as supported, the
        // method returns here without doing its own work; the same guard opens every method in
        // these classes.
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 186715114505232L)
            if (proxy.isSupported) {
                return
            }
        }
        // Removing the pending message before posting again debounces sends, so each addUrl pushes
        // the send to two seconds after the latest call.
        handler.removeMessages(sendMessageWhat)
        handler.sendEmptyMessageDelayed(sendMessageWhat, sendDelay)
    }

    fun addUrl(url: String) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(url, this, 186710819537431L)
            if (proxy.isSupported) {
                return
            }
        }
        // Only non-empty URLs ending in .source are kept; the suffix test runs on the full URL,
        // before truncation.
        if (url.isEmpty() || !url.endsWith(sourceSuffix)) {
            return
        }
        var truncated = url
        // Stored URLs are capped at 150 characters, so the dedup test compares truncated forms,
        // and two long URLs that share their first 150 characters count as one.
        if (truncated.length > maxUrlLength) {
            truncated = truncated.substring(0, maxUrlLength)
        }
        if (sentUrls.contains(truncated)) {
            return
        }
        pendingUrls.add(truncated)
        scheduleSend()
    }
}
