/*
 * Holds one immutable snapshot of a headphone's reported state: an EarSide for each ear, a
 * first-wear Boolean, a DeviceBusyState and eighteen DeviceFlag indicators. As a data class, its
 * equals, hashCode and toString cover all twenty-two constructor fields, so two snapshots are
 * equal only when every field matches.
 */
package app.data2

import devicestate.DeviceBusyState
import devicestate.DeviceFlag
import devicestate.EarSide

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547) data class HeadphoneStatusData(
    private val isWearRight: EarSide,
    private val isWearLeft: EarSide,
    private val isFirstTimeWear: Boolean,
    private val isSpeechState: DeviceFlag,
    private val isMediaPlaying: DeviceFlag,
    private val isCalling: DeviceFlag,
    private val isVoiceAssistantActive: DeviceFlag,
    private val isQuickAttention: DeviceFlag,
    private val isDeviceBusy: DeviceBusyState,
    private val isMediaPlayingFromOtherDevice: DeviceFlag,
    private val isGoogleAssistantAssigned: DeviceFlag,
    private val isAdaptiveSoundControlActive: DeviceFlag,
    private val isSensorOccupiedByOtherDevice: DeviceFlag,
    private val isA2DPConnected: DeviceFlag,
    private val isANCSOccupiedByOtherDevice: DeviceFlag,
    private val isAVRCPPlaying: DeviceFlag,
    private val isMultipointOff: DeviceFlag,
    private val isPCConnected: DeviceFlag,
    private val isHeadgestureEnabled: DeviceFlag,
    private val isLeAudioConnected: DeviceFlag,
    private val isLeAudioEnabled: DeviceFlag,
    private val isAutoSwitchEnabled: DeviceFlag
) {
    /**
     * The companion's init runs once, when the class is first initialized and before any instance
     * exists, so trigger() fires at that point.
     */
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
