/*
 * Keeps at most one AutoPlayClient per address string, locking the map so that lookup and
 * insertion happen as one step. Clients remove themselves on disconnect codes.
 */
package app.autoplay

import android.content.Context
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
object AutoPlayClientRegistry {

    init {
        SdkLoadIndicator_547.trigger()
    }

    private val clients = HashMap<String, AutoPlayClient>()

    fun getOrCreate(
        context: Context,
        deviceBluetoothAddress: String,
        clientId: ByteArray,
    ): AutoPlayClient? {
        synchronized(clients) {
            // An existing entry is returned as is, even if context or clientId differ. Keys are
            // not uppercased, so differently cased spellings of one address get separate clients.
            if (clients.containsKey(deviceBluetoothAddress)) {
                return clients[deviceBluetoothAddress]
            }
            val client = AutoPlayClient.create(context, deviceBluetoothAddress, clientId)
            if (client != null && deviceBluetoothAddress.isNotEmpty()) {
                clients[deviceBluetoothAddress] = client
            }
            return client
        }
    }

    fun remove(deviceBluetoothAddress: String) {
        synchronized(clients) { clients.remove(deviceBluetoothAddress) }
    }
}
