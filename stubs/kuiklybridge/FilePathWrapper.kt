// Stand-in for the Kuikly UI framework's page event sender (kuiklybridge, shrunk/renamed; no registry serves
// it): sends a named event with JSON data to the Kuikly page hosted in a render context. Without the Kuikly
// render engine no page is hosted, so no page receives the event.
package kuiklybridge

import android.content.Context
import org.json.JSONObject

object FilePathWrapper {
    @JvmStatic
    fun sendEvent(context: Context, event: String, data: JSONObject) {
    }
}
