/*
 * Models the reply of a check for whether external assets exist: a status envelope whose Data
 * holds a single has_asset value. Both data and hasAsset consult SwordProxy before returning the
 * stored field. Both toString overrides print the raw fields.
 */
package n20

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

data class QueryHasExternalAssetModel(
    @SerializedName("status")
    val status: Int,
    @SerializedName("errcode")
    private val errcode: Int,
    @SerializedName("errmsg")
    private val errmsg: String,
    @SerializedName("data")
    private val rawData: Data
) {
    // Sword hotfix hook: a patch may supply the value instead of the stored field.
    val data: Data
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 20027432799246L)
                if (result.isSupported) {
                    return result.result as Data
                }
            }
            return rawData
        }

    override fun toString(): String =
        "QueryHasExternalAssetModel(status=$status, errcode=$errcode, errmsg=$errmsg, data=$rawData)"

    data class Data(
        @SerializedName("has_asset")
        private val rawHasAsset: Int
    ) {
        /**
         * The raw Int from the JSON is returned without conversion to Boolean, so callers decide
         * which values mean that assets exist.
         */
        val hasAsset: Int
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 19847044170252L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return rawHasAsset
            }

        override fun toString(): String = "Data(hasAsset=$rawHasAsset)"
    }
}
