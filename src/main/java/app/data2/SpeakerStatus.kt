/*
 * Immutable snapshot of a speaker's state across eleven fields, compared field by field as a data
 * class.
 */
package app.data2

import device.BtStandbyState
import device.ConnectionState
import devicestate.DeviceBusyState
import devicestate.DeviceFlag
import device.FirstConnectState

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * Unlike HeadphoneStatusData, five connection-related fields here are typed ConnectionState, and
 * standby and first-connect have their own types, so same-named values from the two classes don't
 * transfer directly.
 */
@SdkMark(code = 547) data class SpeakerStatus(
    private val isDeviceBusy: DeviceBusyState,
    private val isMediaPlayingFromOtherDevice: DeviceFlag,
    private val isA2DPConnected: ConnectionState,
    private val isANCSOccupiedByOtherDevice: ConnectionState,
    private val isMultipointOff: ConnectionState,
    private val isBTStandbyOn: BtStandbyState,
    private val isFirstTimeConnect: FirstConnectState,
    private val isMediaPlaying: DeviceFlag,
    private val isCalling: DeviceFlag,
    private val isLeAudioConnected: ConnectionState,
    private val isLeAudioEnabled: ConnectionState
) {
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
