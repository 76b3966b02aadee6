package device

import sdk.SdkMark

/**
 * Kind of headset a battery report is for: byte 3 of the report is 1 for earbuds with a case, anything else a headband.
 */
@SdkMark(code = 547)
enum class DeviceType {
    EARBUDS_WITH_CASE, HEADBAND
}
