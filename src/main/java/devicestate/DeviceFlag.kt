package devicestate

import sdk.SdkMark

/**
 * One on/off flag of a headset status bitfield (StatusParser: a set bit gives ACTIVE).
 */
@SdkMark(code = 547)
enum class DeviceFlag {
    ACTIVE, INACTIVE
}
