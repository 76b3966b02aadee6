/*
 * Sends trace events about a source operation, its size change and the first non-zero size seen,
 * each tagged with the sourcePath given at construction. The hasTrace flag makes reportOnce fire
 * at most once per instance until setHasTrace resets it.
 */
package app.account3

import account.UserAccountInfo
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys
import app.stats.EasyTraceReporter

/**
 * 来源统计上报
 */
class SourceStatsReporter(private val sourcePath: String) {

    /**
     * Once true, reportOnce does nothing; setHasTrace can set or clear it from outside.
     */
    private var hasTrace = false

    fun setHasTrace(hasTrace: Boolean) {
        this.hasTrace = hasTrace
    }

    /**
     * 来源类型映射
     */
    fun getSourceName(user: UserAccountInfo): String {
        // Any login type not listed, including null, falls through to "手机".
        return when (user.loginType) {
            "0" -> "账号"
            "2" -> "微信"
            "3" -> "QQ"
            "5" -> "微博"
            "6" -> "扫一扫"
            else -> "手机"
        }
    }

    /**
     * reportTrace 上报：操作与数量
     */
    fun reportTrace(svar1: String, svar2: String?, size: Int) {
        val task = FunctionTraceTask(EasyTraceKeys.SOURCE_OPERATION)
        task.setSvar1(svar1)
        // svar2 is left unset rather than set to an empty value when nothing is given.
        if (!svar2.isNullOrEmpty()) {
            task.setSvar2(svar2)
        }
        task.setIvar1(size.toString())
        task.setFo(sourcePath)
        EasyTraceReporter.reportDefault(task)
    }

    /**
     * reportCompression 上报：处理前后的数量
     */
    fun reportCompression(user: UserAccountInfo, oriSize: Int, afterSize: Int) {
        val task = FunctionTraceTask(EasyTraceKeys.SOURCE_SIZE_CHANGE)
        task.setSvar1(getSourceName(user))
        // Sizes go out as one string, so 120 before and 80 after becomes "120:80".
        task.setSvar2("$oriSize:$afterSize")
        task.setFo(sourcePath)
        EasyTraceReporter.reportDefault(task)
    }

    /**
     * reportOnce 上报：仅记录一次
     */
    fun reportOnce(size: Int, source: String) {
        if (hasTrace) return
        // A zero size returns before the flag is set, so a later non-zero size can still be
        // reported.
        if (size == 0) return

        val task = FunctionTraceTask(EasyTraceKeys.SOURCE_FIRST_SIZE)
        task.setSvar1(size.toString())
        task.setSvar2(source)
        task.setFo(sourcePath)
        EasyTraceReporter.reportDefault(task)

        hasTrace = true
    }
}
