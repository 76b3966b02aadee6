package autoplaytypes

import sdk.SdkMark

/**
 * Why a connection attempt failed (ConnectionListener.onConnectionError): the connection failed
 * or timed out, service discovery or the MTU request failed, or the headset's sound AR is off.
 */
@SdkMark(code = 547)
enum class ConnectEvent {
    CONNECT_FAIL,
    CONNECT_TIMEOUT,
    DISCOVER_SERVICE_ERROR,
    MTU_REQUEST_ERROR,
    SOUNDAROFF
}
