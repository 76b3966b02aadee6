/*
 * Helpers that combine JSON data for reporting, plus a conversion of playback statistics.
 * mergeJson and mergeJsonString copy top-level keys so that values from the second object replace
 * the first's. deepMerge recurses into nested objects and replaces arrays in place. All three
 * catch and log failures instead of throwing them. toSeeData copies a possibly null VideoSeeInfo
 * field by field into a VideoSeeInfo2.
 */
package com.norratra.ad.report

import android.os.Build
import androidx.annotation.RequiresApi
import com.norratra.ad.adapter.common.stat.VideoSeeInfo
import com.norratra.ad.hybridcache.ErrorReporter
import com.norratra.ad.log3.CoreLog
import org.json.JSONArray
import org.json.JSONObject

/**
 * Shallow merge into the receiver, which is changed and returned: a receiver {a:1,b:2} merged with
 * {b:3} becomes {a:1,b:3}. A key whose put fails is logged and skipped, and the remaining keys are
 * still copied.
 */
fun JSONObject.mergeJson(json: JSONObject): JSONObject {
    val dst = this
    try {
        val it = json.keys()
        while (it.hasNext()) {
            val key: String? = it.next()
            try {
                val value = json.opt(key)
                if (key != null) {
                    dst.put(key, value)
                }
            } catch (e: Throwable) {
                CoreLog.e(
                    "mergeJsonStr",
                    "merge key:$key fail, error:${e.message}",
                    e
                )
            }
        }
    } catch (e: Throwable) {
        CoreLog.e("mergeJsonStr", "merge fail, error:${e.message}", e)
    }
    return dst
}

/**
 * A blank extra returns the receiver untouched, while a null extra still parses and re-serializes
 * it. If either string is not valid JSON, the original receiver is returned. For example, {"a":1}
 * merged with {"b":2} gives {"a":1,"b":2}.
 */
fun String.mergeJsonString(extra: String?): String {
    if (extra != null && extra.isBlank()) {
        return this
    }
    var out = this
    try {
        val obj = JSONObject(this)
        if (extra != null) {
            val extraJson = JSONObject(extra)
            val it = extraJson.keys()
            while (it.hasNext()) {
                val key: String? = it.next()
                try {
                    obj.put(key, extraJson.opt(key))
                } catch (e: Throwable) {
                    CoreLog.d("mergeJsonStr", "merge key:$key fail, error:${e.message}")
                }
            }
        }
        out = obj.toString()
    } catch (e: Throwable) {
        ErrorReporter.logError(e, StringBuilder("merge fail, error:"), "mergeJsonStr")
    }
    return out
}

/**
 * Changes and returns the receiver: nested objects merge key by key, arrays are replaced, and any
 * other value overwrites. JSONArray.remove, used below, is only available from API 19.
 */
@RequiresApi(Build.VERSION_CODES.KITKAT)
fun JSONObject.deepMerge(
    source: JSONObject
): JSONObject {
    val target = this
    try {
        for (key in source.keys()) {
            val value = source[key]
            when (value) {
                is JSONObject -> {
                    if (target.has(key)) {
                        // If the target holds a non-object under this key, the cast throws. The
                        // outer catch then ends the whole merge, so later keys are not copied.
                        val valueTarget = target[key]
                        target.put(
                            key,
                            (valueTarget as JSONObject).deepMerge(
                                value
                            )
                        )
                    } else {
                        target.put(key, value)
                    }
                }
                is JSONArray -> {
                    if (target.has(key)) {
                        val targetArray = target[key] as JSONArray
                        val sourceArray = value
                        // The target array is emptied and refilled rather than appended to, so
                        // target [1,2,3] with source [4] becomes [4]. Any other holder of that
                        // array sees the change.
                        try {
                            // 清空
                            while (targetArray.length() > 0) {
                                targetArray.remove(0)
                            }
                            for (i in 0 until sourceArray.length()) {
                                targetArray.put(sourceArray[i])
                            }
                        } catch (e: Throwable) {
                            CoreLog.e("mergeJsonArray", "merge json array failed", e)
                        }
                    } else {
                        target.put(key, value)
                    }
                }
                else -> {
                    target.put(key, value)
                }
            }
        }
    } catch (e: Throwable) {
        CoreLog.e("deepMerge", "deep merge failed", e)
    }
    return target
}

/**
 * A null receiver yields a VideoSeeInfo2 whose fields are all null.
 */
fun VideoSeeInfo?.toSeeData(): VideoSeeInfo2 {
    val info = this
    return VideoSeeInfo2(
        videoBeginTime = info?.videoBeginTime,
        videoEndTime = info?.videoEndTime,
        videoBeginFrame = info?.videoBeginFrame,
        videoEndFrame = info?.videoEndFrame,
        videoPlayPosition = info?.videoPlayPosition,
        videoPlayType = info?.videoPlayType,
        videoEndType = info?.videoEndType,
        videoPlayError = info?.videoPlayError,
        videoDuration = info?.videoDuration,
        videoPlayDuration = info?.videoPlayDuration,
        videoReplayCount =info?.videoReplayCount
    )
}
