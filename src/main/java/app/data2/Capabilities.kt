package app.data2

import capability.SupportFlag
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 *
 * @param [supportedSpeechDetection] Speech Detection
 * @param [supportedQuickAccess] Quick Access
 * @param [supportedCustomPlayback] Custom Playback
 * @param [supportedConnectionHandover] Connection Handover
 * @param [supportedScenario] Scenario
 * @param [supportedAppLaunch] App Launch
 * @param [supportedBatteryStatus] Battery Status
 * @param [supportedInteractionMode] Interaction mode
 * @param [supportedAppLinkage] App linkage
 * @param [supportedHeadsetStatus] Headset Status
 * @param [supportedBdAddr] BdAddr
 * @param [supportedConnection] Connection
 * @param [supportedSpeakerStatus] Speaker Status
 * @param [supportedLinkPod] Link Pod
 * @param [supportedTimer] Timer
 * @param [supportedPowerControl] Power Control
 * @param [supportedInteractionModeYesNoOnly] Interaction mode, yes/no only
 * @param [supportedAfterWorkSupported] After Work
 * @param [supportedXimalayaSupported] Ximalaya
 * @param [supportedHeadgestureSupported] Head Gesture
 * @param [supportedNewQuickAccessWithoutFOTASupported] New Quick Access without FOTA
 * @param [supportedAmazonMusicSupported] Amazon Music
 * @param [supportedLEAudioSupported] LE Audio
 * @param [supportedAutoSwitchSupported] Auto-Switch
 */
@SdkMark(code = 547)
data class Capabilities(
    val supportedSpeechDetection               : SupportFlag,
    val supportedQuickAccess                   : SupportFlag,
    val supportedCustomPlayback                : SupportFlag,
    val supportedConnectionHandover            : SupportFlag,
    val supportedScenario                      : SupportFlag,
    val supportedAppLaunch                     : SupportFlag,
    val supportedBatteryStatus                 : SupportFlag,
    val supportedInteractionMode               : SupportFlag,
    val supportedAppLinkage                    : SupportFlag,
    val supportedHeadsetStatus                 : SupportFlag,
    val supportedBdAddr                        : SupportFlag,
    val supportedConnection                    : SupportFlag,
    val supportedSpeakerStatus                 : SupportFlag,
    val supportedLinkPod                       : SupportFlag,
    val supportedTimer                         : SupportFlag,
    val supportedPowerControl                  : SupportFlag,
    val supportedInteractionModeYesNoOnly      : SupportFlag,
    val supportedAfterWorkSupported            : SupportFlag,
    val supportedXimalayaSupported             : SupportFlag,
    val supportedHeadgestureSupported          : SupportFlag,
    val supportedNewQuickAccessWithoutFOTASupported : SupportFlag,
    val supportedAmazonMusicSupported    : SupportFlag,
    val supportedLEAudioSupported        : SupportFlag,
    val supportedAutoSwitchSupported     : SupportFlag
) {
    /**
     * All 24 flags share the SupportFlag type, so two swapped positional arguments still compile;
     * pass them by name. This block runs once, when the class is first initialized, not per
     * instance.
     */
    companion object {
        init {
            // Any use of Capabilities, even reading one flag, calls trigger first, as the other
            // code 547 classes do.
            SdkLoadIndicator_547.trigger()
        }
    }
}
