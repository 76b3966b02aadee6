package device

import sdk.SdkMark

/**
 * Whether Bluetooth standby is on, as the speaker status reports it.
 */
@SdkMark(code = 547)
enum class BtStandbyState {
    ON, OFF
}
