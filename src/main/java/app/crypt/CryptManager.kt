/*
 * Wraps the cypher plugin for encryption, dynamic-key fetching and server-time estimation. The key
 * fetched over HTTP is stored back into the cypher. The cypher's cipher then supplies the recorded
 * server and local times that are used to correct the local clock.
 */
package app.crypt

import api.RequestState
import app.device2.AppInfo2
import com.lordaren.ixvanex.common.plugin.CypherInterface
import com.lordaren.ixvanex.lib.core.net.HttpRequestInterface
import app.logging.Logger2

class CryptManager(
    private val mCypher: CypherInterface,
    private val mHttpRequest: HttpRequestInterface
) {
    fun encryptData(source: ByteArray?): ByteArray? {
        return try {
            mCypher.encrypt(source)
        } catch (e: Exception) {
            Logger2.error("CryptManager", "encryptData failed")
            null
        }
    }

    fun fetchDynamicKey(callback: (Boolean) -> Unit) {
        Logger2.debug("CryptManager", "fetchDynamicKeyAsync() called")
        mHttpRequest.createGenProtocol().requestEncoded(getDynamicKey(0)) { t ->
            onKeyFetched(callback, t)
        }
    }

    private fun onKeyFetched(callback: (Boolean) -> Unit, t: RequestState) {
        val s = t.downloadUrl
        // The response's downloadUrl field is what gets stored, and the callback reports true
        // without checking it.
        mCypher.store(s)
        callback(true)
    }

    private fun getDynamicKey(devId: Int): String {
        val keyForDevice = mCypher.getKeyForDevice(devId)
        return keyForDevice
    }

    fun getServerTimeSeconds(): Int {
        val serverTime = AppInfo2.getCurrentTimeMillis()
        val cipher = mCypher.getCipher()

        var base = 0
        var jitter = 0
        if (cipher != null) {
            base = cipher.getServerTime()
            jitter = cipher.getLocalTime()
        }
        // Example: a local clock of 1,000,000 ms is 1000 s; with a recorded local time of 900 and
        // server time of 950, the result is 1000 - 900 + 950 = 1050.
        if (base > 0 || jitter > 0) {
            // shift the local time by the recorded server offset
            return ((serverTime / 1000) - jitter + base).toInt()
        }
        // no offset recorded: local time
        return (serverTime / 1000).toInt()
    }

    fun getDynamicKeyText(): String {
        // Returns an empty string while the cypher has no cipher.
        val keyText: String = mCypher.getCipher()?.getKeyText() ?: ""
        return keyText
    }

    val isDynamicKeyReady: Boolean
        get() = mCypher.isAvailable

}
