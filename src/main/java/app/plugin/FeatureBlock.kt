/*
 * Holds one block's metadata and builds it from a JSONObject, where a missing key falls back to an
 * empty string, zero or false instead of throwing.
 */
package app.plugin

import org.json.JSONObject

/** 一个 feature block 的元信息。 */
data class FeatureBlock(
    val featureId: String,
    val md5: String,
    val size: Long,
    val preset: Boolean
) {
    companion object {
        fun fromJson(json: JSONObject): FeatureBlock = FeatureBlock(
            featureId = json.optString("featureId", ""),
            md5 = json.optString("md5", ""),
            size = json.optLong("size", 0L),
            preset = json.optBoolean("preset", false)
        )
    }
}
