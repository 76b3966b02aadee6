/*
 * Serializes the current display metrics and screen orientation to JSON with Gson and puts each
 * into the given map under display_metric and screen_orientation.
 */
package device.screen

import android.content.Context
import android.content.res.Configuration
import app.display.OrientationInfo
import app.display.ScreenInfo
import app.util2.GsonHolder
import jalderel.log.JalderelLogger

/**
 * 设备屏幕信息

 */
object ScreenInfoReporter {

    fun putDisplayMetric(context: Context, params: MutableMap<String, String>) {
        val displayMetric = ScreenInfo.fromContext(context)
        val jsonStr = try {
            GsonHolder.plainGson.toJson(displayMetric)
        } catch (e: Exception) {
            JalderelLogger.errorWithThrowable("JSON", "toJson failed!", e)
            null
        }

        // A failed serialization is logged and stored as an empty string, so the key is always
        // written.
        params["display_metric"] = jsonStr ?: ""
    }

    fun putScreenOrientation(config: Configuration, params: MutableMap<String, String>) {
        val orientation = OrientationInfo.fromConfiguration(config)
        val orientationStr = try {
            GsonHolder.plainGson.toJson(orientation)
        } catch (e: Exception) {
            JalderelLogger.errorWithThrowable("JSON", "toJson failed!", e)
            null
        }
        // Uses the same empty-string fallback as display_metric.
        params["screen_orientation"] = orientationStr ?: ""
    }

}
