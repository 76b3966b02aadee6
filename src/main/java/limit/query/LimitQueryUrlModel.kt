/*
 * Gson maps a JSON reply onto a numeric status and error code, plus an optional data block. That
 * block holds retry times, a message, primary and backup URLs, an extension name and a size, all
 * as nullable strings.
 */
package limit.query

import com.google.gson.annotations.SerializedName

data class LimitQueryUrlModel(
    @SerializedName("status")
    val status: Int,
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("data")
    val `data`: Data?
) {
    data class Data(
        @SerializedName("next_retry_utc")
        val nextRetryUtc: String?,
        @SerializedName("next_retry_server")
        val nextRetryServer: String?,
        @SerializedName("msg")
        val msg: String?,
        @SerializedName("url")
        val url: String?,
        @SerializedName("backup_url")
        val backupUrl: String?,
        @SerializedName("extName")
        val extName: String?,
        @SerializedName("fileSize")
        val fileSize: String?
    )
}
