/*
 * Parses a JSON array string into FeatureBlocks, with a map keyed by featureId.
 */
package app.plugin

import org.json.JSONArray
import org.json.JSONException

/** feature blocks 元信息列表，可按 featureId 索引。 */
data class FeatureBlocksInventory(
    val blocks: List<FeatureBlock>
) {
    /**
     * Rebuilt on each access, and when featureIds repeat the later block wins.
     */
    val blocksById: Map<String, FeatureBlock> get() = blocks.associateBy { it.featureId }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun fromJsonArray(arrayStr: String): FeatureBlocksInventory {
            val arr = JSONArray(arrayStr)
            val blocks = ArrayList<FeatureBlock>()
            // A non-object element makes getJSONObject throw, which aborts the whole parse.
            for (i in 0 until arr.length()) {
                blocks += FeatureBlock.fromJson(arr.getJSONObject(i))
            }
            return FeatureBlocksInventory(blocks)
        }
    }
}
