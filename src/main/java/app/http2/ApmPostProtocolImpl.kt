/*
 * Compresses an optional payload, encrypts it with the shared CryptManager and posts it with
 * signed query parameters, then parses the reply into an ApiResponse for the caller. postData
 * decides on compression and works out the raw length. sendEncrypted encrypts, builds the
 * parameter map and starts the request. The file-private buildRequest and handleResponse
 * extensions set up the request and turn the response string into the callback value.
 */
package app.http2

import api.ApiResponse
import api.SignatureBuilder
import app.crypt.CryptManager
import app.device2.AppInfo2
import app.device2.Compress
import app.http.client.rebuildRequest as HttpRequester
import app.http.client.RequestBuilder
import app.logger.Logger2
import com.lordaren.ixvanex.lib.base.net.ApmPostProtocol

class ApmPostProtocolImpl(
    private val cryptManager: CryptManager,
) : ApmPostProtocol {
    override fun postData(
        postDataRaw: ByteArray?,
        zip: Boolean,
        lastPostTime: Int,
        callback: (ApiResponse) -> Unit,
    ) {
        Logger2.info("kmm-http", "ApmPostProtocolImpl start PostData")
        var pd = postDataRaw
        // Compression happens only when there is a payload and zip is set; otherwise the bytes go
        // on unchanged.
        if (postDataRaw != null && zip) {
            val length = postDataRaw.size
            pd = Compress.compress(postDataRaw)
            Logger2.info(
                "kmm-http",
                "zip length before=$length after=${pd?.size}",
            )
            // length reports the size before compression, so a 1000-byte payload that is zipped is
            // sent with length=1000.
            sendEncrypted(inputPostData = pd, postDataRawSize = length, lastPostTime = lastPostTime, callback = callback)
        } else {
            // An uncompressed or null payload always reports length 0.
            sendEncrypted(inputPostData = pd, postDataRawSize = 0, lastPostTime = lastPostTime, callback = callback)
        }
    }

    private fun sendEncrypted(
        inputPostData: ByteArray?,
        postDataRawSize: Int,
        lastPostTime: Int,
        callback: (ApiResponse) -> Unit
    ) {
        // Encryption applies to the already compressed bytes, so the receiver must decrypt before
        // it decompresses.
        val pd = cryptManager.encryptData(source = inputPostData)
        Logger2.info(
            "kmm-http",
            "ApmPostProtocolImpl encryptData length=${pd?.size}",
        )

        val paramsMap =
            buildMap<String, Any> {
                put("uuid", AppInfo2.getPlatformName())
                put("ver", AppInfo2.getBuildNumber())
                put("cookie", cryptManager.getDynamicKeyText())
                put("length", postDataRawSize)
                // t2 is left out entirely when lastPostTime is zero or negative.
                if (lastPostTime > 0) put("t2", lastPostTime)
            }
        HttpRequester { buildRequest(paramsMap, pd) }.post { it.handleResponse(callback) }
    }
}

/**
 * The signature covers both the parameter map and the same encrypted bytes that become the body,
 * so the two must match.
 */
private fun RequestBuilder.buildRequest(
    paramsMap: Map<String, Any>,
    pd: ByteArray?
) {
    url = "https://rt-m.service.example/v2/post"
    params = SignatureBuilder.buildSignedParams(paramsMap, pd)
    body = pd
}

/**
 * A new ApiResponse is filled from the raw response string and handed to the callback.
 */
private fun String.handleResponse(
    callback: (ApiResponse) -> Unit,
) {
    val apiResponse = ApiResponse()
    apiResponse.parse(this)
    callback(apiResponse)
}
