/*
 * Applies override settings given as a JSON string: updateConfigInner turns the string into an
 * FDParseResult with Gson, checks the sampling ratio, then copies every field onto the inherited
 * IFDConfig settings. Because FDParseResult starts from built-in defaults, a JSON of {} still
 * parses, and the sampling check then sees 1.0. If that check passes, every setting is reset to
 * the defaults below.
 */
package com.lordaren.ixvato.fd.config

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.lordaren.fd_core.IFDEvent
import com.lordaren.ixvato.lib.base.IxvaToLog
import com.lordaren.ixvato.lib.base.util.Utils
import java.util.Arrays

/**
 * Parses the same short keys as FDIxvatoConfig, but from a JSON string through Gson. Keys absent
 * from the JSON keep the FDParseResult defaults.
 */
class FDOverrideConfig(fdEvent: IFDEvent? = null) : IFDConfig<String>(fdEvent) {

    private val TAG = "FDOnlineConfig"

    /**
     * One Gson instance is created per config object and reused for every update.
     */
    private val fdGson = Gson()

    /**
     * Null or malformed JSON returns false before any setter runs. Being sampled out also applies
     * nothing. Unlike FDIxvatoConfig, pageSampleRate is passed through without the fallback to
     * 10.
     */
    override fun updateConfigInner(config: String?): Boolean {
        if (config == null) return false
        val parseResult: FDParseResult
        try {
            parseResult = fdGson.fromJson(config, FDParseResult::class.java)
        } catch (t: Throwable) {
            IxvaToLog.i(TAG, "updateConfigInner failed, bad config json format. $t")
            return false
        }
        return try {
            if (!Utils.sampleRatio(parseResult.enableSampleRatio)) {
                IxvaToLog.i(TAG, "parse result, not enable start plugin.")
                return false
            }
            debug = parseResult.debug
            method = parseResult.method
            stack = parseResult.stack
            hackMode = parseResult.hackMode
            stackSize = parseResult.stackSize
            stackSolution = parseResult.stackSolution
            javaStackMode = parseResult.javaStackMode
            ignoredThread = parseResult.ignoredThread
            ignoredFile = parseResult.ignoredFile
            fdCheckTimeConstraint = parseResult.fdCheckTimeConstraint
            potentialLeakTraceTimeConstraint = parseResult.potentialLeakTraceTimeConstraint
            enableDump = parseResult.enableDump
            timeFactor = parseResult.timeFactor
            collectDelayTime = parseResult.collectDelayTime
            pageSampleRate = parseResult.pageSampleRate
            true
        } catch (e: Exception) {
            IxvaToLog.e(TAG, "updateConfigInner failed, e=$e")
            false
        }
    }

    /**
     * FDParseResult has a no-argument constructor, so Gson creates it with the initializers below
     * as defaults. Each SerializedName must match the key FDIxvatoConfig reads.
     */
    class FDParseResult {

        /**
         * The default here is 1.0, where FDIxvatoConfig uses 0.0 for the same missing key.
         */
        @SerializedName("enable_s_r")
        var enableSampleRatio: Double = 1.0

        @SerializedName("d")
        var debug: Boolean = true

        /**
         * As a Long, 0xFFFFFFFF is 4294967295, with the low 32 bits set.
         */
        @SerializedName("m")
        var method: Long = 0xFFFFFFFF

        @SerializedName("s")
        var stack: Long = 0xFFFFFFFF

        @SerializedName("h_m")
        var hackMode: Long = 5

        @SerializedName("s_size")
        var stackSize: Int = 16

        @SerializedName("s_solu")
        var stackSolution: Long = 1

        @SerializedName("j_s_m")
        var javaStackMode: Long = 1

        /**
         * Here this is read as a JSON array of strings, whereas FDIxvatoConfig reads the same key
         * as one comma-separated string.
         */
        @SerializedName("i_arr")
        var ignoredThread: Array<String> = arrayOf()

        /**
         * Same shape as i_arr: a JSON array here, a comma-separated string in FDIxvatoConfig.
         */
        @SerializedName("i_file")
        var ignoredFile: Array<String> = arrayOf()

        @SerializedName("f_c_t")
        var fdCheckTimeConstraint: Int = 5

        @SerializedName("p_l_c")
        var potentialLeakTraceTimeConstraint: Int = 10

        @SerializedName("dump")
        var enableDump: Boolean = false

        @SerializedName("tf")
        var timeFactor: Int = 1000

        /**
         * 2 * 1000 evaluates to 2000.
         */
        @SerializedName("c_d_time")
        var collectDelayTime: Long = 2 * 1000

        /**
         * Matches the value FDIxvatoConfig falls back to for a non-positive p_s_r.
         */
        @SerializedName("p_s_r")
        var pageSampleRate: Int = 10

        /**
         * Arrays.toString prints the array contents rather than an identity string.
         * enableSampleRatio, debug, collectDelayTime and pageSampleRate are not included in the
         * output.
         */
        override fun toString(): String {
            return "FDParseResult(method=$method, stack=$stack, hackMode=$hackMode, stackSize=$stackSize, " +
                    "stackSolution=$stackSolution, javaStackMode=$javaStackMode, " +
                    "fdCheckTimeConstraint=$fdCheckTimeConstraint, " +
                    "potentialLeakTraceTimeConstraint=$potentialLeakTraceTimeConstraint, " +
                    "enableDump=$enableDump, timeFactor=$timeFactor, " +
                    "ignoredThread=${Arrays.toString(ignoredThread)}, " +
                    "ignoredFile=${Arrays.toString(ignoredFile)})"
        }
    }
}
