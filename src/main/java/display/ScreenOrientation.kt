/*
 * Builds ScreenOrientation values, either read from a JSON object's orientation string or falling
 * back to a portrait default when no JSON is given.
 */
package display

import json.JsonObject2

class ScreenOrientation(

    /** 屏幕方向 */
    private val orientation: String

) {

    companion object {

        // ------------------------------------------------------------------
        // Factory
        // ------------------------------------------------------------------

        /**
         * 从 JSON 反序列化 ScreenOrientation。
         * json 为 null 时返回默认竖屏。
         */
        fun fromJson(json: JsonObject2?): ScreenOrientation {
            // A missing object yields the portrait default rather than null, unlike
            // ScreenSize.fromJson.
            if (json == null) return getPORTRAIT()

            val orientation = json.getString("orientation")

            return ScreenOrientation(orientation)
        }

        // ------------------------------------------------------------------
        // Predefined orientations
        // ------------------------------------------------------------------

        /** 默认竖屏 */
        fun getPORTRAIT(): ScreenOrientation {
            // Returns a new instance on each call.
            return ScreenOrientation("portrait")
        }
    }
}
