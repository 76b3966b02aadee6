/*
 * Carries a click's x, y, pageX and pageY, read as doubles from a JsonObject2 and narrowed to
 * Float, plus the raw params. Other input is read as an empty JsonObject2, but params keeps the
 * original value.
 */
package app.jalderel.events

import json.JsonObject2

data class ClickParams(
    val x: Float,
    val y: Float,
    val pageX: Float,
    val pageY: Float,
    val params: Any?
) {
    companion object {
        fun fromParams(params: Any?): ClickParams {
            val json = when (params) {
                is JsonObject2 -> params
                else -> JsonObject2()
            }
            val x = json.getDouble("x").toFloat()
            val y = json.getDouble("y").toFloat()
            val pageX = json.getDouble("pageX").toFloat()
            val pageY = json.getDouble("pageY").toFloat()
            return ClickParams(x, y, pageX, pageY, params)
        }
    }
}
