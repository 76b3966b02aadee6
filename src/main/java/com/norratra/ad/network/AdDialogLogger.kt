package com.norratra.ad.network

import com.norratra.ad.log3.CoreLog

/**
 * One info line of two labelled values under the tag: the first label, the first value, the
 * second label, the second value ("onExposeBanner, firstPosition:3, lastPosition:5").
 */
object AdDialogLogger {

    @JvmStatic
    fun log(firstLabel: String, first: Any?, secondLabel: String, second: Any?, tag: String) {
        CoreLog.logInfo(tag, StringBuilder(firstLabel).append(first).append(secondLabel).append(second).toString())
    }

    @JvmStatic
    fun logTwoInts(firstLabel: String, first: Int, secondLabel: String, second: Int, tag: String) =
        log(firstLabel, first, secondLabel, second, tag)
}
