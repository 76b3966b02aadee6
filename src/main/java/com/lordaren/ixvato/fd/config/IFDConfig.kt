/*
 * Holds fd-monitoring settings as protected fields with defaults, which a subclass overwrites from
 * its own config type T. updateConfig calls updateConfigInner first and, only when that returns
 * true, builds a NorraRoConfig from the current field values through genHackConfig and stores it
 * for the config getter. clean drops the built config and resets most fields to their defaults.
 * The getters and clean synchronize on the instance.
 */
package com.lordaren.ixvato.fd.config

import com.lordaren.fd_core.IFDEvent
import com.lordaren.ixvato.lib.base.IxvaToLog
import com.lordaren.ixvato.lib.base.Global
import app.fd.NorraRoConfig
import java.io.File

/**
 * Subclasses parse T into the protected fields in updateConfigInner; updateConfig then freezes
 * those fields into an NorraRoConfig.
 */
abstract class IFDConfig<T>(private val fdEvent: IFDEvent? = null) {
    /**
     * String keys for subclasses or callers to use when reading values out of T; this class never
     * reads them itself.
     */
    companion object {
        const val KEY_DEBUG = "d"
        const val KEY_METHOD = "m"
        const val KEY_STACK = "s"
        const val KEY_HACK_MODE = "h_m"
        const val KEY_STACK_SIZE = "s_size"
        const val KEY_STACK_SOLUTION = "s_solu"
        const val KEY_JAVA_STACK_MODE = "j_s_m"
        const val KEY_IGNORE_THREAD = "i_arr"
        const val KEY_IGNORE_FILE = "i_file"
        const val KEY_FD_CHECK_TIME_CONSTRAINT = "f_c_t"
        const val KEY_POTENTIAL_LEAK_TRACE_TIME_CONSTRAINT = "p_l_c"
        const val KEY_ENABLE_DUMP = "dump"
        const val KEY_TIME_FACTOR = "tf"
        const val KEY_COLLECT_DELAY_TIME = "c_d_time"
        const val KEY_PAGE_SAMPLE_RATE = "p_s_r"
        const val KEY_ENABLE_SAMPLE_RATIO = "enable_s_r"

        private const val TAG = "IFDConfig"
    }

    /**
     * These start values stay in effect when updateConfigInner leaves a field unchanged, and clean
     * writes most of them back.
     */
    protected var debug = true
    protected var pageSampleRate = 10
    protected var method = 0L
    protected var stack = 0L
    protected var hackMode = 5L
    protected var stackSize = 16
    protected var stackSolution = 2L
    protected var javaStackMode = 1L
    protected var ignoredThread = arrayOf<String>()
    protected var ignoredFile = arrayOf<String>()
    protected var fdCheckTimeConstraint = 5
    protected var potentialLeakTraceTimeConstraint = 10
    protected var enableDump = false
    protected var timeFactor = 1000
    protected var collectDelayTime = 2000L

    /**
     * The last successfully built config. It is null until updateConfig succeeds, and null again
     * after clean.
     */
    private var norraRoConfig: NorraRoConfig? = null

    /**
     * Returning false makes updateConfig log an error and keep the previously built config
     * untouched.
     */
    abstract fun updateConfigInner(config: T?): Boolean

    val config: NorraRoConfig?
        @Synchronized get() = norraRoConfig

    /**
     * method and stack are never passed to genHackConfig, so these getters are the only way their
     * parsed values leave this class.
     */
    val hackerMethod: Long
        @Synchronized get() = method

    val hackerStack: Long
        @Synchronized get() = stack

    /**
     * Copies every protected field except method and stack into the builder, with debug becoming
     * the enabled flag, then adds the optional dump path and event.
     */
    private fun genHackConfig(): NorraRoConfig {
        val hackConfig = NorraRoConfig.Companion
            .setEnabled(debug)
            .setStackSolution(stackSolution)
            .setJavaStackMode(javaStackMode)
            .setStackSize(stackSize)
            .setHackMode(hackMode)
            .setFdCheckTimeConstraint(fdCheckTimeConstraint)
            .setPotentialLeakTraceTimeConstraint(potentialLeakTraceTimeConstraint)
            .setIgnoredThreads(ignoredThread)
            .setIgnoredFileNames(ignoredFile)
            .setTimeFactor(timeFactor)
            .setCollectDelay(collectDelayTime)
            .setPageSampleRate(pageSampleRate)
        // With dumping on, any leftover fd_dump file in the app cache directory is deleted so the
        // run starts from a fresh file. If Global.app is null, no dump path is set at all.
        if (enableDump) {
            val file = Global.app?.cacheDir
            if (file != null) {
                val dumpFile = File(file, "fd_dump")
                if (dumpFile.exists()) {
                    dumpFile.delete()
                }
                hackConfig.setDumpFilePath(dumpFile.absolutePath)
            }
        }
        // The event given to the constructor is attached only when one was supplied.
        if (fdEvent != null) {
            hackConfig.setGlobalEvent(fdEvent)
        }
        return hackConfig.build()
    }

    @Synchronized
    fun clean() {
        norraRoConfig = null
        debug = true
        method = 0L
        stack = 0L
        hackMode = 5L
        stackSize = 16
        stackSolution = 2L
        javaStackMode = 1L
        ignoredThread = arrayOf()
        ignoredFile = arrayOf()
        fdCheckTimeConstraint = 5
        potentialLeakTraceTimeConstraint = 10
        enableDump = false
        timeFactor = 1000
    }

    /**
     * For example, if updateConfigInner returns false, the error is logged and config still
     * returns the previous build, or null if none exists.
     */
    fun updateConfig(config: T?): Boolean {
        if (!updateConfigInner(config)) {
            IxvaToLog.e(TAG, "updateConfig failed, updateConfigInner return false")
            return false
        }
        norraRoConfig = genHackConfig()
        return true
    }
}
