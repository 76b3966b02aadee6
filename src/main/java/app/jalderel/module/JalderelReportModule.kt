/*
 * Module that answers every call with null and acts only on "reportBI", which parses the params
 * JSON; null params skip the parsing.
 */
package app.jalderel.module

import com.tencent.kuikly.core.render.android.export.a_2
import org.json.JSONObject

class JalderelReportModule : a_2() {

    override fun b(method: String, params: String?, callback: ((Any?) -> Unit)?): Any? {
        when (method) {
            "reportBI" -> {
                reportBi(params)
            }
        }
        return null
    }

    private fun reportBi(params: String?) {
        params ?: return

        // Malformed JSON throws here, and nothing in this module catches it.
        val json = JSONObject(params)

        // The fields are read but not reported anywhere
        val name = json.optString("name")
        val p1 = json.optString("p1")
        val p2 = json.optString("p2")
        val p3json = json.optJSONObject("params")
    }
}
