/*
 * Declares the callbacks an auto play service delivers to its client, covering connection state,
 * Bluetooth addresses, QA services, alarms, battery, speaker, headphone and interaction events.
 * onCommand is the only member without a body, so every implementer must supply it. All other
 * members default to doing nothing and can be overridden selectively. The mode parameters are
 * typed as InteractionMode, imported under the alias AlarmData.
 */
package jp.co.draratro.hes.device.comm.autoplaylib.listener

import app.data2.BatteryStatusData
import app.data2.CapabilitiesData
import app.data2.ClearRingingAlarmData
import app.data2.CurrentTimeData
import app.data2.GetAlarmSettingResponseData
import app.data2.HeadphoneStatusData
import app.data2.PowerOffData
import app.data2.RingingAlarmData
import app.data2.SetAlarmSettingResponseData
import app.data2.SpeakerStatusData
import interaction.InteractionMode as AlarmData
import autoplaytypes.AlarmPayload
import autoplaytypes.ErrorCode
import autoplaytypes.InteractionData
import sdk.SdkMark

/**
 * AutoPlayServiceListener
 * 功能：自动播放服务的监听器，接收服务回调事件；除 onCommand 外均有空的默认实现。
 */
@SdkMark(code = 547)
interface AutoPlayServiceListener {

    fun onSpeechDetectionChanged(isSpeechDetectionEnabled: Boolean) {}

    fun onResultReceived(success: Boolean) {}

    fun onClientId(clientId: ByteArray) {}

    fun onDisconnected() {}

    fun onBluetoothAddress(bluetoothAddress: String) {}

    fun onStopped() {}

    fun onSuccessResult(success: Boolean) {}

    fun onReady() {}

    fun onAborted() {}

    fun onCommand(command: ByteArray)

    fun onError(communicationError: ErrorCode, errorDetail: String? = null) {}

    fun onTargetAddressResult(result: Boolean, targetBDAddress: String) {}

    fun onQaServicesResolved(qaAssignedServices: ByteArray) {}

    fun onKeyEvent(qaServiceId: ByteArray) {}

    fun onSpeakerStatus(speakerStatus: SpeakerStatusData) {}

    fun onQaServicesAssigned(qaAssignedServices: ByteArray) {}

    fun onQaServicesUpdated(qaAssignedServices: ByteArray) {}

    fun onCapabilities(capabilitiesData: CapabilitiesData) {}

    fun onBatteryStatus(batteryStatus: BatteryStatusData) {}

    fun onPowerOffResponse(powerOffResponseData: PowerOffData) {}

    /**
     * onResponse takes GetAlarmSettingResponseData and onCustomResponse takes
     * SetAlarmSettingResponseData. The same Get type also arrives through
     * onAlarmSettingChangedEvent.
     */
    fun onResponse(responseData: GetAlarmSettingResponseData) {}

    fun onCustomResponse(responseData: SetAlarmSettingResponseData) {}

    fun onModeResult(success: Boolean, mode: AlarmData) {}

    fun onCurrentTime(currentTime: CurrentTimeData) {}

    fun onMode(mode: AlarmData) {}

    /**
     * Receives an AlarmPayload reason together with the InteractionMode value, unlike onMode,
     * which carries the mode alone.
     */
    fun onReasonWithMode(
        reason: AlarmPayload,
        mode: AlarmData
    ) {
    }

    fun onSpeakerStatusChangedEvent(speakerStatus: SpeakerStatusData) {}

    fun onHeadphoneStatusUpdateEvent(headphoneStatusData: HeadphoneStatusData) {}

    fun onRingingAlarmChangedEvent(ringingAlarmData: RingingAlarmData) {}

    fun onRingingAlarm(ringingAlarmData: RingingAlarmData) {}

    fun onClearRingingAlarm(clearRingingAlarmData: ClearRingingAlarmData) {}

    fun onAlarmSettingChangedEvent(responseData: GetAlarmSettingResponseData) {}

    fun onBatteryStatusChangedEvent(batteryStatus: BatteryStatusData) {}

    fun onInteractionEvent(type: InteractionData) {}
}
