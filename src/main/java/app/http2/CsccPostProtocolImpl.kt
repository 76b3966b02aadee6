/*
 * Collects and uploads a batch payload in the same way as the APM poster: optional compression,
 * encryption with the shared CryptManager, signed parameters and a parsed ApiResponse passed to
 * the callback. On top of that it sends the caller's package-line map and the last update index.
 * Each call also records the server time in sequence before the request starts.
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
import com.lordaren.ixvanex.lib.base.net.CsccPostProtocol

class CsccPostProtocolImpl(
    private val cryptManager: CryptManager,
) : CsccPostProtocol {
    private var sequence: Int = 0

    companion object {
        private const val TAG = "CsccPostProtocolImpl"
    }

    override fun postData(
        postData: ByteArray?,
        zip: Boolean,
        thisPostTime: Int,
        lastPostTime: Int,
        packageLineNumMap: Map<String, String>?,
        lastUpdateIndex: Int,
        callback: (ApiResponse) -> Unit,
    ) {
        // Declared without a value and set exactly once in each branch below, which lets it stay a
        // val.
        val rawDataSize: Int

        val pd =
            if (postData != null && zip) {
                // Holds the pre-compression size only in the zipped branch; the other branch uses
                // 0.
                rawDataSize = postData.size
                val zippedData = Compress.compress(postData)
                Logger2.info(
                    TAG,
                    "zip length before=$rawDataSize after=${zippedData?.size}",
                )
                zippedData
            } else {
                rawDataSize = 0
                postData
            }
        sendEncrypted(pd, rawDataSize, lastPostTime, packageLineNumMap, lastUpdateIndex, callback)
    }

    private fun sendEncrypted(
        inputPostData: ByteArray?,
        postDataRawSize: Int,
        lastPostTime: Int,
        packageLineNumMap: Map<String, String>?,
        lastUpdateIndex: Int,
        callback: (ApiResponse) -> Unit,
    ) {
        val pd = cryptManager.encryptData(source = inputPostData)
        // Created before the request and passed through to handleResponse, which fills it and
        // gives it to the callback.
        val apiResponse = ApiResponse()
        val paramsMap =
            buildMap<String, Any> {
                // The caller's entries go in first, so a key such as "uuid" or "length" in
                // packageLineNumMap is overwritten by the fixed values below; a null map adds
                // nothing.
                putAll(packageLineNumMap ?: emptyMap())
                put("uuid", AppInfo2.getPlatformName())
                put("ver", AppInfo2.getBuildNumber())
                // pkid carries lastUpdateIndex as given, with no range check.
                put("pkid", lastUpdateIndex)
                put("cookie", cryptManager.getDynamicKeyText())
                put("length", postDataRawSize)
                // As with the APM post, t2 is sent only for a positive lastPostTime.
                if (lastPostTime > 0) put("t2", lastPostTime)
            }
        sequence = cryptManager.getServerTimeSeconds()
        HttpRequester {
            buildRequest(paramsMap, pd)
        }.post {
            it.handleResponse(apiResponse, callback)
        }
    }
}

/**
 * The parameters are signed together with the encrypted body, which is the exact byte array that
 * is sent.
 */
private fun RequestBuilder.buildRequest(paramsMap: Map<String, Any>, pd: ByteArray?) {
    url = "https://nbcollect.service.example/v3/post"
    val signedParams = SignatureBuilder.buildSignedParams(paramsMap, pd)
    params = signedParams
    body = pd
}

/**
 * Parses the response text into the ApiResponse that was made earlier and passes it to the
 * callback.
 */
private fun String.handleResponse(apiResponse: ApiResponse, callback: (ApiResponse) -> Unit) {
    apiResponse.parse(this)
    callback(apiResponse)
}
