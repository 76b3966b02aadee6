/*
 * Models the reply to an external asset submission as a plain Gson data class with no proxy
 * checks; only status and errmsg are public.
 */
package n20

import com.google.gson.annotations.SerializedName

data class SubmitExternalAssetsModel(
    @SerializedName("status")
    val status: Int,
    @SerializedName("errcode")
    private val errcode: Int,
    @SerializedName("errmsg")
    val errmsg: String,
    @SerializedName("data")
    private val data: Data
) {
    data class Data(
        @SerializedName("result")
        private val result: String
    )
}
