/*
 * Remembers the client id last saved by an AutoPlayClient constructor. matches is false until an
 * id is saved, then true for that id or byteArrayOf(-1, -1).
 */
package app.autoplay

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
object ClientIdStore {

    init {
        SdkLoadIndicator_547.trigger()
    }

    private val placeholderId = byteArrayOf(-1, -1)

    private var savedClientId: ByteArray? = null

    fun matches(clientId: ByteArray): Boolean {
        val saved = savedClientId ?: return false
        return clientId.contentEquals(saved) || clientId.contentEquals(placeholderId)
    }

    fun setSavedClientId(clientId: ByteArray?) {
        savedClientId = clientId
    }
}
