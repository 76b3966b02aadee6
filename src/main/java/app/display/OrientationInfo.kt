/*
 * Wraps the device orientation as one Gson-serialized string field, built from an Android
 * Configuration.
 */
package app.display

import android.content.res.Configuration
import com.google.gson.annotations.SerializedName

class OrientationInfo(@SerializedName("orientation") private val orientation: String) {

    companion object {
        @JvmStatic
        fun fromConfiguration(config: Configuration): OrientationInfo {
            // Any value other than ORIENTATION_LANDSCAPE, including undefined, yields "portrait".
            return OrientationInfo(if (Configuration.ORIENTATION_LANDSCAPE == config.orientation) "landscape" else "portrait")
        }
    }
}
