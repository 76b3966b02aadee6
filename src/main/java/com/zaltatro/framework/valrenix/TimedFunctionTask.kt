/*
 * Trace task that adds a start time and a bitrate code to the base event's key-value list during
 * assembly.
 */
package com.zaltatro.framework.valrenix

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent

class TimedFunctionTask(functionItem: EasyTraceEvent, time: Long) : FunctionTraceTask(functionItem) {
    var bitrateCode = "0"
    val startTime: Long = time

    /**
     * The base assembly runs first, then "at" and "sbr" are added. bitrateCode stays "0" unless it
     * is set before this runs.
     */
    override fun assembleKeyValueList() {
        super.assembleKeyValueList()
        mKeyValueList.putString("at", startTime.toString())
        mKeyValueList.putString("sbr", bitrateCode)
    }
}
