/*
 * Gson model of an error code and message, defaulting to -1 and empty.
 */
package app.config

import com.google.gson.annotations.SerializedName

data class NetworkError(
    @SerializedName("code")
    val code: Int = -1,

    @SerializedName("message")
    val message: String = "",
) {

    companion object {}
}
