/*
 * Turns a JSON card request into a CardAction, combining cardType, cardId and hostId into one
 * widget id and copying the optional param object as string pairs.
 */
package app.cardwidget.json

import app.card3.CardAction
import com.oplus.cardwidget.util.getWidgetId
import org.json.JSONObject
import sdk.SdkLoadIndicator_86
import sdk.SdkMark

@SdkMark(code = 86)
object CardRequestParser {
    init {
        SdkLoadIndicator_86.trigger()
    }

    fun parse(obj: JSONObject): CardAction {
        // getInt throws JSONException if any of these four fields is missing.
        val cardId = obj.getInt("cardId")
        val hostId = obj.getInt("hostId")
        val action = obj.getInt("action")
        val cardType = obj.getInt("cardType")
        val param = if(obj.has("param")) obj.getJSONObject("param") else JSONObject()
        // String 的类型固定好
        var map: HashMap<String, String>? = null
        param.keySet().forEach {
            if (map == null) map = HashMap()
            map!![it] = param.getString(it)
        }

        return CardAction(
            getWidgetId(cardType, cardId, hostId),
            action, map)
    }
}
