/*
 * Carries the finish, attr and animationKey values of an animation-complete event. fromParams
 * reads them from a JsonObject2 and treats any other input, null included, as an empty one.
 */
package app.jalderel.events

import json.JsonObject2

data class AnimationCompletionParams(
    val finish: Int,
    val attr: String,
    val animationKey: String
) {
    companion object {
        fun fromParams(params: Any?): AnimationCompletionParams {
            val json = when (params) {
                is JsonObject2 -> params
                else -> JsonObject2()
            }
            val finish = json.getInt("finish")
            val attr = json.getString("attr")
            val animationKey = json.getString("animationKey")
            return AnimationCompletionParams(finish, attr, animationKey)
        }
    }
}
