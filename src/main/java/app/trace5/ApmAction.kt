/*
 * Holds one performance event as mutable fields and serializes them to a JSON string with
 * JsonObject2.
 */
package app.trace5

import json.JsonObject2

/**
 * 性能分析line 事件
 */
open class ApmAction constructor(
    var type: String = "",
    var subType: String = "",
    var success: Boolean = false,
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var fs: String = "",
    var te: String = "",
    var realtime1: Any? = null,
    var realtime2: Any? = null,
    var realtime3: Any? = null,
) {


    /**
     * Each field is stored under a key equal to its name. success goes through putBoolean, and the
     * three realtime values are passed as-is, even when null.
     */
    fun describe(): String {
        return JsonObject2().apply {
            put("type", type)
            put("subType", subType)
            putBoolean("success", success)
            put("startTime", startTime)
            put("endTime", endTime)
            put("fs", fs)
            put("te", te)
            put("realtime1", realtime1)
            put("realtime2", realtime2)
            put("realtime3", realtime3)
        }.toString()
    }

}
