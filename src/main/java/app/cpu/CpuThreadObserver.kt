/*
 * Samples the process's thread count when a page is hidden and reports it as a trace event.
 * Callers alternate notifyPageShow and notifyPageHide. The pageVisible flag lets a hide trigger
 * reportThreadCount only when it follows a show. reportThreadCount reads a config value as a
 * sampling rate and, on a hit, passes readThreadCount to TaskExecutor. readThreadCount parses
 * /proc/self/stat and sends the scene, page hash and thread count to EasyTraceReporter.
 */
package app.cpu

import app.realtime.ConfigManager2
import app.stats.EasyTraceReporter
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.zaltatro.page.IFragment
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import kotlin.random.Random

// 上报某些页面打开后，会起多少线程？
class CpuThreadObserver(
    private val scene: String,
    private val page: IFragment) {

    // 简单边界校验，防止出现
    // pageHide->pageHide或pageShow->pageShow
    private var pageVisible = false

    private val tag = "CpuThreadObserver"

    // 用hashcode区分页面名称相同的不同页面
    private val pageHash = page.hashCode()

    fun notifyPageHide() {
        if(!pageVisible) {
            DebugLog.logWarning(
                tag, "[$scene:$pageHash] notifyPageHide again " +
                        "when inner state is already: hiding. ignore this")
            return
        }
        // Cleared before reporting, so a second hide with no show in between is rejected by the
        // check above and is not reported twice.
        pageVisible = false
        DebugLog.logDebugPair(tag, "[$scene:$pageHash] notifyPageHide, stop curr page-period")
        reportThreadCount()
    }

    fun notifyPageShow() {
        if(pageVisible) {
            DebugLog.logWarning(
                tag, "[$scene:$pageHash] notifyPageShow again " +
                        "when inner state is already: showing. ignore this")
            return
        }
        pageVisible = true
        // 下次Hide时再触发上报
        DebugLog.logDebugPair(tag, "[$scene:$pageHash] notifyPageShow, start curr page-period")
    }

    private fun reportThreadCount() {
        // 只处理1..10000000的配置值, 过滤0(默认值)/负数和超大数值
        try {
            // The config value is a rate out of 10,000,000. The default 0 falls outside the
            // accepted range, so reporting stays off when the key is unset.
            val confVal = ConfigManager2.getInstance().getInt(
                KGConfigKeys.thread_number_statistics, 0
            )
            if(confVal in 1..10_000_000) {
                val min = 10_000_000
                // Example: confVal 10000 gives probability 0.001 and probabilityRange 1000, so
                // about one hide in 1000 is reported. confVal 10,000,000 gives range 1, so every
                // hide is reported.
                val probability = confVal.toFloat() / min
                // 中奖概率下的取值范围(分子为1)
                val probabilityRange = (1f / probability).toInt()
                DebugLog.logDebugPair(
                    tag, "reportCpuThreadCount 页面名称=$scene configNum=$confVal " +
                            "probability=$probability probabilityRange=$probabilityRange"
                )
                // The upper bound of nextInt is exclusive, so the draw runs over
                // 1..probabilityRange and exactly one of those values wins.
                if(Random.nextInt(1, probabilityRange + 1) == 1) {
                    TaskExecutor.execute {
                        // Inside this lambda this is still the observer; it is passed in so the
                        // read logs and reports this page's scene and pageHash.
                        readThreadCount(this)
                    }
                }
            }
        } catch(e: Exception) {
            // Any exception from the config read or the sampling is only logged, and no report is
            // sent.
            DebugLog.logErrorPair(tag, "reportCpuThreadCount error=${e.message}")
        }
    }

    private fun readThreadCount(observer: CpuThreadObserver) {
        val startTime = System.currentTimeMillis()
        try {
            val reader = BufferedReader(FileReader("/proc/self/stat"))
            // The stat file is a single line; splitting on runs of whitespace gives its fields,
            // and dropLastWhile removes empty trailing tokens.
            val statMatches = reader.readLine().split(Regex("\\s+")).dropLastWhile { it.isEmpty() }
            val stat = statMatches.toTypedArray()
            // thread count is stored at index 19
            val curThreadCount = stat[19].toInt()
            reader.close()
            val endTime = System.currentTimeMillis()
            DebugLog.logDebugPair(
                observer.tag,
                "reportCpuThreadCount 页面名称=${observer.scene} 哈希值=${observer.pageHash} " +
                        "当前进程的线程数量=$curThreadCount 读取线程数量耗时=${endTime - startTime}ms"
            )

            // The page hash goes into svar2 next to the scene, so two pages with the same scene
            // stay distinguishable in the report.
            EasyTraceReporter.reportDefault(
                FunctionTraceTask(EasyTraceCodes.CPU_THREAD_COUNT)
                    .setSvar1(observer.scene)
                    .setSvar2(observer.pageHash.toString())
                    .setAbsSvar3(curThreadCount.toString()))
        } catch (e: IOException) {
            // Only I/O errors from reading the stat file are caught here; in that case nothing is
            // reported.
            DebugLog.logErrorPair(observer.tag, "Error reading thread count: ${e.message}")
        }
    }
}
