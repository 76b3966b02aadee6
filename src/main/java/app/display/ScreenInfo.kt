/*
 * Captures the current display's pixel width, pixel height and density from a Context's resources
 * into a Gson-serializable snapshot, and gives it a compact text form.
 */
package app.display

import android.content.Context
import com.google.gson.annotations.SerializedName

class ScreenInfo(
    @SerializedName("width_pixels") private var widthPixels: Int,
    @SerializedName("height_pixels") private var heightPixels: Int,
    @SerializedName("density") private var density: Float
) {

    companion object {
        @JvmStatic
        fun fromContext(context: Context): ScreenInfo {
            val displayMetrics = context.getResources().getDisplayMetrics()
            return ScreenInfo(displayMetrics.widthPixels, displayMetrics.heightPixels, displayMetrics.density)
        }
    }

    override fun toString(): String {
        // Example: a 1080 by 2340 display at density 3.0 prints as "w:1080, h:2340, density:3.0".
        return "w:$widthPixels, h:$heightPixels, density:$density"
    }
}
