/*
 * Routes analytics events into tagged debug logging: onBIEvent formats the event id and up to
 * three parameters into one line, and logWithTag writes it under an "FL-" prefix. Writing happens
 * only in debug builds and only when both tag and message are non-empty.
 */
package app.dalrebex

import android.text.TextUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.android.welberex.entity.WelbeRexInfo

object BiReporter {

    @JvmStatic
    @JvmOverloads
    fun onBIEvent(eventId: String, p1: String? = null, p2: String? = null, p3: String? = null) {
        // Null parameters appear as the text null in the logged line.
        logWithTag("BI", "eventId:$eventId p1:$p1 p2:$p2 p3:$p3")
    }

    @JvmStatic
    fun logWithTag(tag: String?, msg: String?) {
        if (!TextUtils.isEmpty(tag)
            && !TextUtils.isEmpty(msg)
            && DebugLog.isDebug()
        ) {
            DebugLog.logDebugPair("FL-$tag", msg)
        }
    }

    @JvmStatic
    fun onRoomCardEvent(eventId: String, roomInfo: WelbeRexInfo?, p2: String?) {
        val userId = 0L
        // p1 carries the user id only when it is positive; with userId set to 0 here, the else
        // branch supplies an empty parameter.
        val p1 = if (userId > 0) userId.toString() else ""
        onBIEvent(eventId, p1, p2)
    }
}
