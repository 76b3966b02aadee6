package com.lordaren.lib_webbridge.api.tmebase.device

/**
 * Message of the device orientation event (tmebaseScreenApionDeviceOrientationChange): value
 * "landscape" or "portrait".
 */
class OnDeviceOrientationChangeRspEventMsg {
    var value: String? = null
}
