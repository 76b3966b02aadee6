/*
 * Generic response envelope whose JSON keys map to fields through Gson's SerializedName. Keys
 * missing from the JSON keep their defaults of 0 or null, and only the data payload has a getter.
 */
package network

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

data class CoinTaskInfoResponse<T>(
    @SerializedName("status")
    private val status: Int = 0,

    @SerializedName("errcode")
    private val errcode: Int = 0,

    @SerializedName("error")
    private val error: String? = null,

    @SerializedName("data")
    private val data: T? = null,
) {
    @Suppress("UNCHECKED_CAST")
    fun getData(): T? {
        // When switches2 is set and the proxy reports the call as supported, its result is
        // returned in place of the stored data.
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 192702299004946L)
            if (result.isSupported) {
                return result.result as T?
            }
        }
        return this.data
    }
}
