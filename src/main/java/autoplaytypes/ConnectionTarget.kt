package autoplaytypes

import sdk.SdkMark

/**
 * Which link went down (ConnectionListener.onDisconnected): the BLE GATT connection or the
 * client session over it.
 */
@SdkMark(code = 547)
enum class ConnectionTarget {
    GATT,
    CLIENT
}
