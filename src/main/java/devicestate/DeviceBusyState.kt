package devicestate

import sdk.SdkMark

/**
 * Whether the headset reports itself busy (StatusParser: bit 0 of the first status byte).
 */
@SdkMark(code = 547)
enum class DeviceBusyState {
    BUSY, NOT_BUSY
}
