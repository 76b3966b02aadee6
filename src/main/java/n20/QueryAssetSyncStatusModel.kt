/*
 * Holds the parsed reply of an asset sync status query: a top-level status, error code and
 * message, plus a list of per-item progress records. Gson fills the private raw constructor fields
 * from the JSON keys named in each @SerializedName, while callers read the public getters. Each
 * getter makes the same checks in a fixed order: switch test, proxy call, support test, then the
 * stored value. The toString overrides print the raw fields directly, so logging never goes
 * through the proxy.
 */
package n20

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The data-class equals, hashCode and copy use the constructor properties, that is the raw values.
 * Two models that compare equal can still return different data while the proxy supplies a value.
 */
data class QueryAssetSyncStatusModel(
    @SerializedName("status")
    val status: Int,
    @SerializedName("errcode")
    private val errcode: Int,
    @SerializedName("errmsg")
    private val errmsg: String,
    @SerializedName("data")
    private val rawData: List<DataItem>
) {
    // Sword hotfix hook: a patch may supply the value instead of the stored field.
    val data: List<DataItem>
        get() {
            // When SwordSwitches.switches1 is null the proxy is never consulted and the getter
            // returns rawData unchanged.
            if (SwordSwitches.switches1 != null) {
                // Each getter passes this together with a long constant that differs from the one
                // in every other getter in these files.
                val result = SwordProxy.proxy0Arg(this, 19988778093069L)
                if (result.isSupported) {
                    // The cast is unchecked because of generic erasure. A list with the wrong
                    // element type passes here and fails only when one of its elements is read as
                    // a DataItem.
                    return result.result as List<n20.QueryAssetSyncStatusModel.DataItem>
                }
            }
            return rawData
        }

    /**
     * Reads rawData rather than data, so printing shows the stored JSON values and makes no proxy
     * call.
     */
    override fun toString(): String =
        "QueryAssetSyncStatusModel(status=$status, errcode=$errcode, errmsg=$errmsg, data=$rawData)"

    /**
     * One per-item progress record. totalCount, successCount and failCount have no getter, so
     * outside the class they appear only in toString and in the data-class equals and hashCode.
     * status is public and is read without the proxy check.
     */
    data class DataItem(
        @SerializedName("total_count")
        private val totalCount: Int,
        @SerializedName("success_count")
        private val successCount: Int,
        @SerializedName("fail_count")
        private val failCount: Int,
        @SerializedName("status")
        val status: Int,
        @SerializedName("channel")
        private val rawChannel: Int,
        @SerializedName("voice_count")
        private val rawVoiceCount: Int,
        @SerializedName("make_song_count")
        private val rawMakeSongCount: Int,
        @SerializedName("sing_count")
        private val rawSingCount: Int,
        @SerializedName("account_name")
        private val rawAccountName: String,
        @SerializedName("voice_total")
        private val rawVoiceTotal: Int,
        @SerializedName("make_song_total")
        private val rawMakeSongTotal: Int,
        @SerializedName("sing_total")
        private val rawSingTotal: Int,
        @SerializedName("percent")
        private val rawPercent: Int,
        @SerializedName("create_time")
        private val rawCreateTime: Long
    ) {
        val accountName: String
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 20091857309709L)
                    if (result.isSupported) {
                        // If the proxy returns null or a non-String, this cast throws instead of
                        // falling back to rawAccountName.
                        return result.result as String
                    }
                }
                return rawAccountName
            }

        val channel: Int
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 20074677440521L)
                    if (result.isSupported) {
                        // The cast unboxes the proxy result to Int, so a null result throws rather
                        // than returning rawChannel.
                        return result.result as Int
                    }
                }
                return rawChannel
            }

        val createTime: Long
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 20113332146698L)
                    if (result.isSupported) {
                        // The proxy result must be a boxed Long. An Integer from the proxy throws
                        // ClassCastException here, even when its numeric value would fit.
                        return result.result as Long
                    }
                }
                return rawCreateTime
            }

        val makeSongCount: Int
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 20083267375115L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return rawMakeSongCount
            }

        val makeSongTotal: Int
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 20100447244303L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return rawMakeSongTotal
            }

        /**
         * Returned as stored: the getter neither clamps it nor derives it from the count and total
         * fields.
         */
        val percent: Int
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 20109037179401L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return rawPercent
            }

        val singCount: Int
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 20087562342412L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return rawSingCount
            }

        val singTotal: Int
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 20104742212104L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return rawSingTotal
            }

        val voiceCount: Int
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 20078972407818L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return rawVoiceCount
            }

        val voiceTotal: Int
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 20096152277006L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return rawVoiceTotal
            }

        /**
         * Prints every constructor field from its raw value, including the three counts that have
         * no getter, so the output reflects the parsed JSON whatever the proxy returns.
         */
        override fun toString(): String =
            "DataItem(totalCount=$totalCount, successCount=$successCount, failCount=$failCount, status=$status" +
                ", channel=$rawChannel, voiceCount=$rawVoiceCount, makeSongCount=$rawMakeSongCount, singCount=$rawSingCount" +
                ", accountName=$rawAccountName, voiceTotal=$rawVoiceTotal, makeSongTotal=$rawMakeSongTotal, singTotal=$rawSingTotal" +
                ", percent=$rawPercent, createTime=$rawCreateTime)"
    }
}
