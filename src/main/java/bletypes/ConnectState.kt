package bletypes

import sdk.SdkMark

/**
 * Whether a headset service can be connected, as its BLE advertisement reports it (one byte:
 * 0x00 connectable, 0x01 connectable with calibration not completed, 0xFD sound AR off, 0xFE
 * unsupported side, anything else unsupported; ResponseParser maps the byte).
 */
@SdkMark(code = 549)
enum class ConnectState {
    CONNECTABLE,
    CONNECTABLE_CALIBRATION_NOT_COMPLETED,
    NOT_CONNECTABLE_SOUND_AR_OFF,
    NOT_CONNECTABLE_UNSUPPORTED_SIDE,
    NOT_CONNECTABLE_UNSUPPORTED
}
