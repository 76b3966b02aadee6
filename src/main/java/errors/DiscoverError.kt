package errors

import sdk.SdkMark

/**
 * Why a headset discovery scan ended without (more) devices: the scan failed to start or run,
 * Bluetooth is off, or the scan ran its full duration.
 */
@SdkMark(code = 549)
enum class DiscoverError {
    DISCOVER_ERROR,
    BLUETOOTH_DISABLED,
    DISCOVER_TIMEOUT
}
