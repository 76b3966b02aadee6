/*
 * Holds one immutable snapshot of FD monitoring settings, built from mutable defaults kept in the
 * companion object. Callers chain the companion setters, each returning the companion through
 * apply, then call build(), which copies the current companion values into a new instance. Later
 * setter calls leave instances already built unchanged but affect every later build(). Because the
 * companion is shared by the whole process, values set by one caller carry over into configs built
 * by any other.
 */
package app.fd

import com.lordaren.fd_core.IFDEvent

/**
 * FD监控配置
 */
class NorraRoConfig private constructor(
    // 是否debug
    val isDebug: Boolean,
    // 时间单位，ms
    val timeFactor: Int,
    // 开启fd监控的方式
    val hackMode: Long,
    // 开启java栈捕获的方式
    val javaStackMode: Long,
    // fd检查的间隔时间，second
    val fdCheckTimeConstraint: Int,
    // fd泄露的阈值
    val potentialLeakTraceTimeConstraint: Int,
    // 开启native栈捕获的方式
    val stackSolution: Long,
    // 单个堆栈的捕获层数
    val stackSize: Int,
    val dumpFilePath: String,
    // 忽略的线程名
    val ignoredThread: Array<String>,
    // 忽略的文件名
    val ignoredFileName: Array<String>,
    // 首次采集时延
    val collectDelay: Long,
    // 页面采样率
    val pageSampleRate: Int,
    // 全局IFDEvent监听
    val fdEvent: IFDEvent?
) {
    /**
     * These vars are the builder state; their initial values are what build() uses for any setting
     * that was never set.
     */
    companion object {
        /**
         * Becomes the isDebug property in build(), and is changed through setEnabled.
         */
        private var enabled = false
        private var globalEvent: IFDEvent? = null
        private var hackMode : Long = 7L
        private var javaStackMode : Long = 2L
        private var fdCheckTimeConstraint: Int = 10
        private var potentialLeakTraceTimeConstraint: Int = 5
        private var stackSolution: Long = 2L
        // 默认开启捕获16层堆栈
        private var stackSize: Int = 16
        /**
         * Stays empty unless setDumpFilePath is called.
         */
        private var dumpFilePath = ""
        // 默认不忽略任何异常线程
        private var ignoredThread: Array<String> = arrayOf()
        // 默认不忽略任何异常文件
        private var ignoredFileName: Array<String> = arrayOf()
        // 默认单位为second
        private var timeFactor = 1000
        // 默认收集delay为2s
        private var collectDelay: Long = 1000L * 2
        /**
         * Passed through unchanged; nothing here checks its range.
         */
        private var pageSampleRate: Int = 10

        /**
         * All arguments are positional, so their order must match the constructor exactly; several
         * neighbours share a type (Int or Long), and swapping two of them would still compile but
         * would put values in the wrong fields.
         */
        fun build() = NorraRoConfig(
            enabled,
            timeFactor,
            hackMode,
            javaStackMode,
            fdCheckTimeConstraint,
            potentialLeakTraceTimeConstraint,
            stackSolution,
            stackSize,
            dumpFilePath,
            ignoredThread,
            ignoredFileName,
            collectDelay,
            pageSampleRate,
            globalEvent
        )

        /**
         * The default of 1000L * 2 = 2000 is described above as 2s, so the value is expected in
         * milliseconds.
         */
        fun setCollectDelay(time: Long) = apply { collectDelay = time }
        /**
         * The parameter is stored as enabled and ends up in isDebug, so this switches debug mode
         * rather than monitoring itself.
         */
        fun setEnabled(debug: Boolean) = apply { enabled = debug }
        fun setDumpFilePath(path: String) = apply { dumpFilePath = path }
        fun setFdCheckTimeConstraint(time: Int) = apply { fdCheckTimeConstraint = time }
        fun setGlobalEvent(event: IFDEvent) = apply { globalEvent = event }
        fun setHackMode(mode: Long) = apply { hackMode = mode }
        /**
         * The array reference is stored and later passed to build() as is, so each config built
         * afterwards shares it.
         */
        fun setIgnoredFileNames(name: Array<String>) = apply { ignoredFileName = name }
        fun setIgnoredThreads(thread: Array<String>) = apply { ignoredThread = thread }
        fun setStackSolution(solution: Long) = apply { stackSolution = solution }
        fun setPageSampleRate(rate: Int) = apply { pageSampleRate = rate }
        fun setPotentialLeakTraceTimeConstraint(time: Int) = apply { potentialLeakTraceTimeConstraint = time }
        fun setStackSize(size: Int) = apply { stackSize = size }
        // 设置Java堆栈获取方式
        fun setJavaStackMode(mode: Long) = apply { javaStackMode = mode }
        // 设置时间单位
        fun setTimeFactor(factor: Int) = apply { timeFactor = factor }
    }

    /**
     * Prints only some of the fields; the arrays go through contentToString so their elements
     * appear instead of the array identity.
     */
    override fun toString(): String {
        return "NorraRoConfig(isDebug=$isDebug, hackMode=$hackMode, stackSolution=$stackSolution, stackSize=$stackSize, " +
                "dumpFilePath='$dumpFilePath', ignoredThread=${ignoredThread.contentToString()}, ignoredFileName=${ignoredFileName.contentToString()})"
    }
}
