/*
 * Sends a Base64 string as a signed GET request and turns the JSON reply into a RequestState for
 * the callback. The file-private buildRequest signs the single "s" parameter with no body.
 * handleResponse reads the status, errCode and data fields.
 */
package app.http2

import api.RequestState
import api.SignatureBuilder
import app.http.client.rebuildRequest as HttpRequester
import app.http.client.RequestBuilder
import app.logger.Logger2
import com.lordaren.ixvanex.lib.base.net.CsccGenProtocol
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class ServerRandomKeyProtocol : CsccGenProtocol {
    override fun requestEncoded(
        encodedBase64S: String,
        callback: (RequestState) -> Unit
    ) {
        Logger2.info("kmm-http", "getServerRandomKeyAsync() called with: encodedBase64S = $encodedBase64S")

        val urlParams =
            buildMap<String, Any> {
                put("s", encodedBase64S)
            }
        // The request is a GET, unlike the two post protocols, so only the signed URL parameters
        // are sent.
        HttpRequester { buildRequest(urlParams) }.get { it.handleResponse(callback) }
    }
}

private fun RequestBuilder.buildRequest(urlParams: Map<String, Any>) {
    url = "https://d.service.example/v2/gen"
    val signedParams = SignatureBuilder.buildSignedParams(urlParams)
    params = signedParams
}

/**
 * Missing status or errCode fields default to 0, and a missing data field leaves downloadUrl null.
 * For example {"status":1,"errCode":5,"data":"x"} gives progress 1, total 5 and downloadUrl "x".
 * If parsing throws, for instance on invalid JSON or on a non-primitive field, the error is logged
 * and the callback still gets whatever values were set up to that point.
 */
private fun String.handleResponse(callback: (RequestState) -> Unit) {
    val requestState = RequestState()
    try {
        val json = Json.parseToJsonElement(this).jsonObject
        val status = json["status"]?.jsonPrimitive?.int ?: 0
        requestState.setProgress(status)
        val errCode = json["errCode"]?.jsonPrimitive?.int ?: 0
        requestState.setTotal(errCode)
        val data = json["data"]?.jsonPrimitive?.content
        requestState.downloadUrl = data
        Logger2.info("kmm-http", "getServerRandomKeyAsync() response=$this")
    } catch (e: Exception) {
        Logger2.error("kmm-http", "getServerRandomKeyAsync() error=$e")
    }
    callback(requestState)
}
