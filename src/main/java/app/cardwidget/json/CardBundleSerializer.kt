/*
 * Copies card fields from a Bundle into a JSONObject, skipping absent strings and turning
 * widget_code into a cardId through getIdByWidgetCode. The object's init fires the SDK load
 * indicator on first use.
 */
package app.cardwidget.json

import android.os.Bundle
import com.oplus.cardwidget.util.getIdByWidgetCode
import org.json.JSONObject
import sdk.SdkLoadIndicator_86
import sdk.SdkMark

@SdkMark(code = 86)
object CardBundleSerializer {
    init {
        SdkLoadIndicator_86.trigger()
    }

    fun toJson(bundle: Bundle): JSONObject {
        return JSONObject().apply {
            val widgetCode = bundle.getString("widget_code")
            if (widgetCode != null){
                this.put("cardId", getIdByWidgetCode(widgetCode))
            }
            if (bundle.getString("data") != null){
                this.put("data",bundle.getString("data"))
            }
            if (bundle.getString("name") != null){
                this.put("name", bundle.getString("name"))
            }
            // These two keys are written even when they are missing from the bundle, so compress
            // falls back to 0 and forceChangeCardUI to false. Note that the bundle key is
            // forceChange.
            this.put("compress", bundle.getInt("compress"))
            this.put("forceChangeCardUI", bundle.getBoolean("forceChange"))
            if (bundle.getString("layoutName") != null){
                this.put("layoutName", bundle.getString("layoutName"))
            }
        }
    }
}
