package device

import sdk.SdkMark

/**
 * A connection flag of the speaker status (A2DP, LE audio, multipoint...).
 */
@SdkMark(code = 547)
enum class ConnectionState {
    CONNECTED, DISCONNECTED
}
