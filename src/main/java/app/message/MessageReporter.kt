/*
 * Reports a click on a message-center avatar as an "element_click" analytics event on
 * "message_page". The event carries the creator id and a JSON text with the entity's tag, message
 * type and message.
 */
package app.message

import com.zaltatro.common.utils.DebugLog
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import app.msgcenter4.MsgCenterEntity
import org.json.JSONObject

object MessageReporter {

    @JvmStatic
    private fun toJson(entity: MsgCenterEntity?): String {
        // A null entity yields an empty string rather than a JSON object.
        if (entity == null) return ""
        val json = JSONObject()
        try {
            json.put("tag", entity.tag)
            json.put("msgtype", entity.msgType)
            json.put("message", entity.message)
        } catch (e: Exception) {
            DebugLog.logThrowable(e)
        }
        return json.toString()
    }

    @JvmStatic
    fun reportIconClick(entity: MsgCenterEntity?) {
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("page_sn", "message_page")
                .putField("element_id", "icon_avatar")
                .putField("creator_id", entity?.userId?.toString())
                .putField("ex5", toJson(entity))
        )
    }
}
