/*
 * Reads a screen's pixel width, height and density from a JSON object into a ScreenSize, returning
 * null when no object is supplied.
 */
package display

import json.JsonObject2

class ScreenSize(

    // ------------------------------------------------------------------
    // Size & Density
    // ------------------------------------------------------------------

    /** 屏幕宽度（像素） */
    private var width: Int,
    /** 屏幕高度（像素） */
    private var height: Int,
    /** 像素密度 */
    private var density: Float
) {

    companion object {

        // ------------------------------------------------------------------
        // Factory
        // ------------------------------------------------------------------

        /**
         * 从 JSON 反序列化 ScreenSize。
         * json 为 null 时返回 null。
         */
        fun fromJson(json: JsonObject2?): ScreenSize? {
            // Callers must handle null; no default size exists.
            if (json == null) return null

            val width = json.getInt("width_pixels")
            val height = json.getInt("height_pixels")
            // Density is read as a double and narrowed to Float, so precision beyond Float is
            // lost.
            val density = json.getDouble("density").toFloat()

            return ScreenSize(width, height, density)
        }
    }
}
