package capability

import sdk.SdkMark

/**
 * Whether the headset supports one capability; BaseDeviceInfo sets SUPPORTED for each set bit of the capability bytes.
 */
@SdkMark(code = 547)
enum class SupportFlag {
    SUPPORTED, NOT_SUPPORTED
}
