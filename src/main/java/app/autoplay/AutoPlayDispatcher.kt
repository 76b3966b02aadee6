/*
 * Routes parsed device responses and notifications to an AutoPlayServiceListener, and connection
 * status messages to a ConnectionListener. Nearly every dispatch method follows the same path. It
 * asks the packet or response object to parse itself and reads the client id and payload from it.
 * When parsing succeeded and the required values are present, it forwards the payload to exactly
 * one listener callback. Before any success callback, the client id must pass
 * ClientIdStore.matches, and a mismatch returns silently. Failed parses or missing values go to
 * onError, sometimes with a diagnostic string built from describeClientId and formatBytes.
 */
package app.autoplay

import android.os.Message
import app.events.ChunkPacket
import app.events.DeviceTypePacket
import app.events.EntryListPacket
import app.events.ExtendedInfoPacket
import app.events.InfoPacket
import app.events.LengthPrefixedPacket
import app.events.ModeStatusPacket
import app.events.ObjectPacket
import app.events.PairPacket
import app.events.ResponseListPacket
import app.events.TwoPartPacket
import app.events.TypedPacket
import app.model.ConnectEvent
import app.model.ConnectionTarget
import app.model.ErrorCode
import app.responses.ByteArrayResponse
import app.responses.ConnectStatusResponse
import app.responses.CurrentTimeResponse
import app.responses.DeviceInfoResponse
import app.responses.DeviceNameResponse
import app.responses.GenericDataResponse
import app.responses.GetAlarmDetailResponse
import app.responses.GetAlarmListResponse
import app.responses.GetAlarmListStatusResponse
import app.responses.GetAlarmSettingResponse
import app.responses.GetByteBlocksResponse
import app.responses.GetDataBlocksResponse
import app.responses.GetInteractionModeResponse
import app.responses.GetInteractionResponse
import app.responses.GetNameResponse
import app.responses.GetSingleHeaderResponse
import app.responses.GetSettingOnlyResponse
import app.responses.GetStatusResponse
import app.responses.ParsedListResponse
import app.responses.PowerStatusResponse
import app.responses.SettingsResponse
import app.responses.SimpleResponse
import app.responses.StatusResponse
import jp.co.draratro.hes.device.comm.autoplaylib.listener.AutoPlayServiceListener
import jp.co.draratro.hes.device.comm.autoplaylib.listener.ConnectionListener
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * Stateless singleton with no fields of its own, so the only shared state these methods consult is
 * ClientIdStore; a null listener argument turns each dispatch into a parse with no callback.
 */
@SdkMark(code = 547)
object AutoPlayDispatcher {
    /**
     * Kotlin runs this initializer once, on first access to the object, so the trigger fires
     * before the first dispatch method body executes.
     */
    init {
        SdkLoadIndicator_547.trigger()
    }

    /**
     * Renders each byte as a two-digit uppercase hex token joined by commas, e.g. bytes 0x0A and
     * -1 give "0x0A,0xFF"; an empty array gives an empty string.
     */
    private fun formatBytes(bytes: ByteArray): String {
        // Masking with 0xFF turns a negative byte such as -1 into 255 first, so it prints as FF
        // instead of a sign-extended FFFFFFFF.
        return bytes.indices.map { index ->
            val value = bytes[index].toInt() and 0xFF
            "0x" + String.format("%02X", value)
        }.joinToString(",")
    }

    /**
     * Used only inside error messages, so a missing client id shows up as the literal text "null"
     * rather than throwing.
     */
    private fun describeClientId(clientId: ByteArray?): String {
        return clientId?.let { formatBytes(it) } ?: "null"
    }

    /**
     * Both data and client id must be non-null after a successful parse; any gap gives a bare
     * RESPONSE_ERROR with no detail text, and a matching client receives the data through
     * onQaServicesResolved.
     */
    fun dispatchDataEvent(listener: AutoPlayServiceListener?, dataModel: GetDataBlocksResponse) {
        val isSuccessFlag = dataModel.parse()
        val data = dataModel.getData()
        val clientId = dataModel.getClientId()
        if (isSuccessFlag && data != null && clientId != null) {
            // A response for another client is dropped here without calling onError, so the
            // listener hears nothing; because this check comes after the null checks, a missing
            // client id is still reported as an error.
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onQaServicesResolved(data)
        } else {
            listener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * Only the parse result and client id gate this path, so whatever getParsed returns is
     * forwarded to onRingingAlarm as is, without its own null check.
     */
    fun dispatchGetRingingAlarmResponse(listener: AutoPlayServiceListener?, dataModel: GetAlarmListResponse) {
        val isSuccessFlag = dataModel.parse()
        val clientId = dataModel.getClientId()
        val ringingAlarmData = dataModel.getParsed()
        if (isSuccessFlag && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onRingingAlarm(ringingAlarmData)
        } else {
            // The detail string is built by concatenation, so a failed parse with no client id and
            // no data reads " GetRingingAlarmResponse success:false clientId:null
            // ringingAlarmData:null", including the leading space.
            listener?.onError(
                ErrorCode.RESPONSE_ERROR,
                " GetRingingAlarmResponse success:" + isSuccessFlag + " clientId:" + describeClientId(clientId) + " ringingAlarmData:" + ringingAlarmData
            )
        }
    }

    /**
     * Same gate as the ringing alarm response, but the payload comes from getSummary and goes to
     * onRingingAlarmChangedEvent; failures carry a detail string using the payload's string form.
     */
    fun dispatchRingingAlarmChanged(listener: AutoPlayServiceListener?, dataModel: ResponseListPacket) {
        val isSuccessFlag = dataModel.parse()
        val clientId = dataModel.getClientId()
        val ringingAlarmData = dataModel.getSummary()
        if (isSuccessFlag && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onRingingAlarmChangedEvent(ringingAlarmData)
        } else {
            listener?.onError(
                ErrorCode.RESPONSE_ERROR,
                " RingingAlarmChangedEvent success:" + isSuccessFlag + " clientId:" + describeClientId(clientId) + " ringingAlarmData:" + ringingAlarmData
            )
        }
    }

    /**
     * Unlike the other dispatchers, all error checks run before the client-id match. A response
     * for a different client whose value is null or "" therefore still produces onError instead of
     * being silently dropped.
     */
    fun dispatchSetStringSettingResponse(settingListener: AutoPlayServiceListener?, dataSettingModel: GetNameResponse) {
        val isSuccessFlag = dataSettingModel.parse()
        val clientId = dataSettingModel.getClientId()
        val settingValue = dataSettingModel.getStringValue()
        if (!isSuccessFlag || clientId == null) {
            settingListener?.onError(ErrorCode.RESPONSE_ERROR)
            return
        }
        // An empty string counts as a failure just like null, so onTargetAddressResult only ever
        // receives a value of length at least 1.
        if (settingValue == null || settingValue.length == 0) {
            settingListener?.onError(ErrorCode.RESPONSE_ERROR)
            return
        }
        if (!ClientIdStore.matches(clientId)) {
            return
        }
        // The enabled flag is read from the model only at this point, after all checks pass, and
        // is passed alongside the string value.
        settingListener?.onTargetAddressResult(dataSettingModel.isEnabled(), settingValue)
    }

    /**
     * Carries no payload: a successful parse with a matching client id only signals onAborted.
     */
    fun dispatchSimpleResponse(listener: AutoPlayServiceListener?, dataModel: GetSingleHeaderResponse) {
        val isSuccessFlag = dataModel.parse()
        val clientId = dataModel.getClientId()
        if (isSuccessFlag && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onAborted()
        } else {
            listener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * The summary is forwarded to onCustomResponse without a null check of its own; only the parse
     * result and client id decide between success and the detailed error.
     */
    fun dispatchSetAlarmSettingResponse(settingListener: AutoPlayServiceListener?, dataSettingModel: GetAlarmListStatusResponse) {
        val isSuccessFlag = dataSettingModel.parse()
        val clientId = dataSettingModel.getClientId()
        val setAlarmSettingResponseData = dataSettingModel.getSummary()
        if (isSuccessFlag && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            settingListener?.onCustomResponse(setAlarmSettingResponseData)
        } else {
            settingListener?.onError(
                ErrorCode.RESPONSE_ERROR,
                " SetAlarmSettingResponse success:" + isSuccessFlag + " clientId:" + describeClientId(clientId) + " setAlarmSettingResponseData:" + setAlarmSettingResponseData
            )
        }
    }

    /**
     * Reads a precomputed success flag instead of calling a parse method, so it relies on the
     * model already holding its parse result.
     */
    fun dispatchNotifyData(listener: AutoPlayServiceListener?, dataModel: GetInteractionResponse) {
        val isSuccessFlag = dataModel.isSuccessFlag()
        val alarmData = dataModel.getAlarmData()
        val clientId = dataModel.getClientId()
        if (isSuccessFlag && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            // Checked after the client match, so missing alarm data is reported as
            // NOTIFY_DATA_INVALID only for this client's notifications, distinct from the
            // RESPONSE_ERROR used for a failed parse.
            if (alarmData == null) {
                listener?.onError(ErrorCode.NOTIFY_DATA_INVALID)
            } else {
                listener?.onModeResult(dataModel.isEnabled(), alarmData)
            }
        } else {
            listener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * Both the alarm data and the alarm payload must be present; if either is null the listener
     * gets NOTIFY_DATA_INVALID. Note that onReasonWithMode takes the payload first and the data
     * second.
     */
    fun dispatchAlarmNotify(listener: AutoPlayServiceListener?, dataModel: ModeStatusPacket) {
        val isSuccessFlag = dataModel.parse()
        val alarmData = dataModel.getAlarmData()
        val alarmPayload = dataModel.getAlarmPayload()
        val clientId = dataModel.getClientId()
        if (isSuccessFlag && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            if (alarmData == null || alarmPayload == null) {
                listener?.onError(ErrorCode.NOTIFY_DATA_INVALID)
            } else {
                listener?.onReasonWithMode(alarmPayload, alarmData)
            }
        } else {
            listener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * The speaker status is part of the gate here, so a null status takes the error branch with
     * the detail string rather than reaching onSpeakerStatus.
     */
    fun dispatchGetSpeakerStatusResponse(listener: AutoPlayServiceListener?, dataModel: GetSettingOnlyResponse) {
        val isSuccessFlag = dataModel.parse()
        val clientId = dataModel.getClientId()
        val speakerStatusData = dataModel.getSetting()
        if (isSuccessFlag && clientId != null && speakerStatusData != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onSpeakerStatus(speakerStatusData)
        } else {
            listener?.onError(
                ErrorCode.RESPONSE_ERROR,
                " GetSpeakerStatusResponse success:" + isSuccessFlag + " clientId:" + describeClientId(clientId) + " speakerStatusData:" + speakerStatusData
            )
        }
    }

    /**
     * Mirrors the speaker status response for the unsolicited change event, with the payload taken
     * from getInfo.
     */
    fun dispatchSpeakerStatusChanged(listener: AutoPlayServiceListener?, dataModel: InfoPacket) {
        val isSuccessFlag = dataModel.parse()
        val clientId = dataModel.getClientId()
        val speakerStatusData = dataModel.getInfo()
        if (isSuccessFlag && clientId != null && speakerStatusData != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onSpeakerStatusChangedEvent(speakerStatusData)
        } else {
            listener?.onError(
                ErrorCode.RESPONSE_ERROR,
                " SpeakerStatusChangedEvent success:" + isSuccessFlag + " clientId:" + describeClientId(clientId) + " speakerStatusData:" + speakerStatusData
            )
        }
    }

    /**
     * Forwards only the boolean from isEnabled to onSpeechDetectionChanged; there is no payload to
     * validate beyond the parse and client id.
     */
    fun dispatchSettingResponse(settingListener: AutoPlayServiceListener?, dataSettingModel: StatusResponse) {
        val isSuccessFlag = dataSettingModel.parse()
        val clientId = dataSettingModel.getClientId()
        if (isSuccessFlag && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            settingListener?.onSpeechDetectionChanged(dataSettingModel.isEnabled())
        } else {
            settingListener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * Completion-only response: onComplete carries no data.
     */
    fun dispatchVoidResponse(listener: AutoPlayServiceListener?, dataModel: SimpleResponse) {
        val isSuccessFlag = dataModel.parse()
        val clientId = dataModel.getClientId()
        if (isSuccessFlag && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onComplete()
        } else {
            listener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * The header from the entry list is forwarded ungated to onAlarmSettingChangedEvent, and its
     * string form appears in the failure detail.
     */
    fun dispatchAlarmSettingChanged(listener: AutoPlayServiceListener?, dataModel: EntryListPacket) {
        val isSuccessFlag = dataModel.parse()
        val clientId = dataModel.getClientId()
        val alarmSettingResponseData = dataModel.getHeader()
        if (isSuccessFlag && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onAlarmSettingChangedEvent(alarmSettingResponseData)
        } else {
            listener?.onError(
                ErrorCode.RESPONSE_ERROR,
                " AlarmSettingChangedEvent success:" + isSuccessFlag + " clientId:" + describeClientId(clientId) + " alarmSettingResponseData:" + alarmSettingResponseData
            )
        }
    }

    /**
     * Uses parseHeader rather than a full parse, so only header-level success and the client id
     * decide whether onStopped fires.
     */
    fun dispatchActionResponse(autoPlayServiceListener: AutoPlayServiceListener?, dataModel: GenericDataResponse) {
        val isSuccessFlag = dataModel.parseHeader()
        val clientId = dataModel.getClientId()
        if (isSuccessFlag && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            autoPlayServiceListener?.onStopped()
        } else {
            autoPlayServiceListener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * The client id here comes from computePrimary rather than getClientId. After the match, a
     * null or zero-length data array gives NOTIFY_DATA_INVALID, and any non-empty array goes to
     * onCommand.
     */
    fun dispatchRawDataEvent(autoPlayServiceListener: AutoPlayServiceListener?, dataModel: TwoPartPacket) {
        val isSuccessFlag = dataModel.parse()
        val data = dataModel.getData()
        val clientId = dataModel.computePrimary()
        if (isSuccessFlag && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            if (data == null || data.size == 0) {
                autoPlayServiceListener?.onError(ErrorCode.NOTIFY_DATA_INVALID)
            } else {
                autoPlayServiceListener?.onCommand(data)
            }
        } else {
            autoPlayServiceListener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * The value read by getDeviceName is what reaches onBluetoothAddress; a null name is folded
     * into the generic RESPONSE_ERROR branch.
     */
    fun dispatchGetDeviceInfoResponse(listener: AutoPlayServiceListener?, dataModel: DeviceNameResponse) {
        val isSuccessFlag = dataModel.parseDeviceName()
        val deviceName = dataModel.getDeviceName()
        val clientId = dataModel.getClientId()
        if (isSuccessFlag && deviceName != null && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onBluetoothAddress(deviceName)
        } else {
            listener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * Battery status from getDeviceInfo must be non-null to reach onBatteryStatus; otherwise a
     * plain RESPONSE_ERROR with no detail is sent.
     */
    fun dispatchGetBatteryStatusResponse(listener: AutoPlayServiceListener?, dataModel: DeviceInfoResponse) {
        val isSuccessFlag = dataModel.parseDeviceInfo()
        val clientId = dataModel.getClientId()
        val batteryStatusData = dataModel.getDeviceInfo()
        if (isSuccessFlag && clientId != null && batteryStatusData != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onBatteryStatus(batteryStatusData)
        } else {
            listener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * Same rules as the battery status response, for the change event, delivered through
     * onBatteryStatusChangedEvent.
     */
    fun dispatchBatteryStatusChanged(listener: AutoPlayServiceListener?, dataModel: DeviceTypePacket) {
        val isSuccessFlag = dataModel.parse()
        val clientId = dataModel.getClientId()
        val batteryStatusData = dataModel.getDeviceInfo()
        if (isSuccessFlag && clientId != null && batteryStatusData != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onBatteryStatusChangedEvent(batteryStatusData)
        } else {
            listener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * Settings read after parseSettings are delivered through onCapabilities, the same callback
     * used by dispatchRingingAlarmEvent. A null value after a client match gives
     * NOTIFY_DATA_INVALID.
     */
    fun dispatchSetRingingAlarmResponse(autoPlayServiceListener: AutoPlayServiceListener?, dataModel: SettingsResponse) {
        val isSuccessFlag = dataModel.parseSettings()
        val capabilitiesData = dataModel.getSettings()
        val clientId = dataModel.getClientId()
        if (isSuccessFlag && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            if (capabilitiesData == null) {
                autoPlayServiceListener?.onError(ErrorCode.NOTIFY_DATA_INVALID)
            } else {
                autoPlayServiceListener?.onCapabilities(capabilitiesData)
            }
        } else {
            autoPlayServiceListener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * Shares onCapabilities with dispatchSetRingingAlarmResponse, so a listener cannot tell from
     * the callback alone which of the two produced the data.
     */
    fun dispatchRingingAlarmEvent(autoPlayServiceListener: AutoPlayServiceListener?, dataModel: ExtendedInfoPacket) {
        val isSuccessFlag = dataModel.parse()
        val capabilitiesData = dataModel.getCapabilities()
        val clientId = dataModel.getClientId()
        if (isSuccessFlag && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            if (capabilitiesData == null) {
                autoPlayServiceListener?.onError(ErrorCode.NOTIFY_DATA_INVALID)
            } else {
                autoPlayServiceListener?.onCapabilities(capabilitiesData)
            }
        } else {
            autoPlayServiceListener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * The parsed data is part of the gate, so a null result takes the detailed error branch rather
     * than reaching onClearRingingAlarm.
     */
    fun dispatchClearRingingAlarmResponse(listener: AutoPlayServiceListener?, dataModel: ParsedListResponse) {
        val isSuccessFlag = dataModel.parse()
        val clientId = dataModel.getClientId()
        val clearRingingAlarmData = dataModel.getParsed()
        if (isSuccessFlag && clientId != null && clearRingingAlarmData != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onClearRingingAlarm(clearRingingAlarmData)
        } else {
            listener?.onError(
                ErrorCode.RESPONSE_ERROR,
                " ClearRingingAlarmResponse success:" + isSuccessFlag + " clientId:" + describeClientId(clientId) + " clearRingingAlarmData:" + clearRingingAlarmData
            )
        }
    }

    /**
     * Header-only parse; on success it calls the service listener's onDisconnected, which is
     * separate from ConnectionListener.onDisconnected used in dispatchConnectionMessage.
     */
    fun dispatchDeviceActionResponse(listener: AutoPlayServiceListener?, dataModel: ByteArrayResponse) {
        val isSuccessFlag = dataModel.parseHeader()
        val clientId = dataModel.getClientId()
        if (isSuccessFlag && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onDisconnected()
        } else {
            listener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * PairPacket data must be non-null and is delivered through onClientId; a missing value and a
     * failed parse produce the same RESPONSE_ERROR.
     */
    fun dispatchButtonEvent(listener: AutoPlayServiceListener?, dataModel: PairPacket) {
        val isSuccessFlag = dataModel.parse()
        val clientId = dataModel.getClientId()
        val data = dataModel.getData()
        if (isSuccessFlag && clientId != null && data != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onClientId(data)
        } else {
            listener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * The boolean from isPowerOn is read only after the parse and client checks pass, and goes to
     * onSuccessResult.
     */
    fun dispatchGetAlarmResponse(listener: AutoPlayServiceListener?, dataModel: PowerStatusResponse) {
        val isSuccessFlag = dataModel.parseStatus()
        val clientId = dataModel.getClientId()
        if (isSuccessFlag && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onSuccessResult(dataModel.isPowerOn())
        } else {
            listener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * Current time data must be present alongside a successful parse; otherwise the detailed error
     * string includes the null value.
     */
    fun dispatchSetCurrentTimeResponse(listener: AutoPlayServiceListener?, dataModel: CurrentTimeResponse) {
        val isSuccessFlag = dataModel.parseCurrentTime()
        val clientId = dataModel.getClientId()
        val currentTimeData = dataModel.getCurrentTime()
        if (isSuccessFlag && clientId != null && currentTimeData != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onCurrentTime(currentTimeData)
        } else {
            listener?.onError(
                ErrorCode.RESPONSE_ERROR,
                " SetCurrentTimeResponse success:" + isSuccessFlag + " clientId:" + describeClientId(clientId) + " currentTimeData:" + currentTimeData
            )
        }
    }

    /**
     * Only the boolean from isConnected is forwarded, to onResultReceived.
     */
    fun dispatchGetDeviceModeResponse(listener: AutoPlayServiceListener?, dataModel: ConnectStatusResponse) {
        val isSuccessFlag = dataModel.parseStatus()
        val clientId = dataModel.getClientId()
        if (isSuccessFlag && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onResultReceived(dataModel.isConnected())
        } else {
            listener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * The summary goes to onResponse without its own null check; failure detail follows the same
     * concatenated format as the other alarm responses.
     */
    fun dispatchGetAlarmSettingResponse(settingListener: AutoPlayServiceListener?, dataSettingModel: GetAlarmSettingResponse) {
        val isSuccessFlag = dataSettingModel.parse()
        val clientId = dataSettingModel.getClientId()
        val getAlarmSettingResponseData = dataSettingModel.getSummary()
        if (isSuccessFlag && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            settingListener?.onResponse(getAlarmSettingResponseData)
        } else {
            settingListener?.onError(
                ErrorCode.RESPONSE_ERROR,
                " GetAlarmSettingResponse success:" + isSuccessFlag + " clientId:" + describeClientId(clientId) + " getAlarmSettingResponseData:" + getAlarmSettingResponseData
            )
        }
    }

    /**
     * Alarm data is part of the gate here, unlike dispatchNotifyData, so a null value yields
     * RESPONSE_ERROR rather than NOTIFY_DATA_INVALID.
     */
    fun dispatchGetSettingResponse(listener: AutoPlayServiceListener?, dataModel: GetInteractionModeResponse) {
        val isSuccessFlag = dataModel.parse()
        val alarmData = dataModel.getAlarmData()
        val clientId = dataModel.getClientId()
        if (isSuccessFlag && alarmData != null && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onMode(alarmData)
        } else {
            listener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * Length-prefixed data must be non-null to reach onQaServicesUpdated.
     */
    fun dispatchReportEvent(listener: AutoPlayServiceListener?, dataModel: LengthPrefixedPacket) {
        val isSuccessFlag = dataModel.parse()
        val data = dataModel.getData()
        val clientId = dataModel.getClientId()
        if (isSuccessFlag && data != null && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onQaServicesUpdated(data)
        } else {
            listener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * After a client match, a null headphone status gives NOTIFY_DATA_INVALID; a present one goes
     * to onHeadphoneStatusUpdateEvent, the same callback as dispatchHeadphoneStatusEvent.
     */
    fun dispatchHeadphoneStatus(updateListener: AutoPlayServiceListener?, dataModel: GetAlarmDetailResponse) {
        val isSuccessFlag = dataModel.parse()
        val headphoneStatusData = dataModel.getHeadphoneStatus()
        val clientId = dataModel.getClientId()
        if (isSuccessFlag && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            if (headphoneStatusData == null) {
                updateListener?.onError(ErrorCode.NOTIFY_DATA_INVALID)
            } else {
                updateListener?.onHeadphoneStatusUpdateEvent(headphoneStatusData)
            }
        } else {
            updateListener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * Identical flow to dispatchHeadphoneStatus, but for an ObjectPacket, so both sources reach
     * the listener through one callback.
     */
    fun dispatchHeadphoneStatusEvent(updateListener: AutoPlayServiceListener?, dataModel: ObjectPacket) {
        val isSuccessFlag = dataModel.parse()
        val headphoneStatusData = dataModel.getHeadphoneStatus()
        val clientId = dataModel.getClientId()
        if (isSuccessFlag && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            if (headphoneStatusData == null) {
                updateListener?.onError(ErrorCode.NOTIFY_DATA_INVALID)
            } else {
                updateListener?.onHeadphoneStatusUpdateEvent(headphoneStatusData)
            }
        } else {
            updateListener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * Every failure here, including a failed parse, is reported as NOTIFY_DATA_INVALID rather than
     * RESPONSE_ERROR.
     */
    fun dispatchInteractionEvent(listener: AutoPlayServiceListener?, dataModel: TypedPacket) {
        val isSuccessFlag = dataModel.parse()
        val interactionData = dataModel.getInteractionData()
        val clientId = dataModel.getClientId()
        if (isSuccessFlag && interactionData != null && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onInteractionEvent(interactionData)
        } else {
            listener?.onError(ErrorCode.NOTIFY_DATA_INVALID)
        }
    }

    /**
     * Only message.arg1 is inspected, and the other Message fields are ignored.
     */
    fun dispatchConnectionMessage(listener: ConnectionListener?, message: Message) {
        // The when has no else branch, so any arg1 value not listed below produces no callback at
        // all.
        when (message.arg1) {
            -4 -> {
                // Connection errors forward the raw arg1 as well, so the listener can tell apart
                // codes that share one ConnectEvent.
                listener?.onConnectionError(ConnectEvent.MTU_REQUEST_ERROR, message.arg1)
            }
            -5 -> {
                listener?.onConnectionError(ConnectEvent.DISCOVER_SERVICE_ERROR, message.arg1)
            }
            // Codes 2 and 3 both report a GATT-level disconnect.
            2, 3 -> {
                listener?.onDisconnected(ConnectionTarget.GATT)
            }
            -10 -> {
                // Communication errors pass only an ErrorCode; the raw arg1 is not forwarded on
                // this path.
                listener?.onCommunicationError(ErrorCode.COMMAND_SEND_FAILED)
            }
            -12 -> {
                listener?.onCommunicationError(ErrorCode.NOTIFY_DATA_INVALID)
            }
            // Zero is the only code that reports a successful connection.
            0 -> {
                listener?.onConnected()
            }
            // Code 1 reports a disconnect of the client target, as opposed to the GATT target used
            // for 2 and 3.
            1 -> {
                listener?.onDisconnected(ConnectionTarget.CLIENT)
            }
            101 -> {
                listener?.onConnectionError(ConnectEvent.CONNECT_TIMEOUT, message.arg1)
            }
            -6, -7, -8, -9, 102, 133, 257 -> {
                listener?.onConnectionError(ConnectEvent.CONNECT_FAIL, message.arg1)
            }
        }
    }

    /**
     * The status from getStatus is forwarded ungated to onPowerOffResponse. The failure detail
     * labels it "responseData" rather than using the variable name.
     */
    fun dispatchPowerControlResponse(listener: AutoPlayServiceListener?, dataModel: GetStatusResponse) {
        val isSuccessFlag = dataModel.parse()
        val clientId = dataModel.getClientId()
        val powerOffData = dataModel.getStatus()
        if (isSuccessFlag && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onPowerOffResponse(powerOffData)
        } else {
            listener?.onError(
                ErrorCode.RESPONSE_ERROR,
                " PowerControlResponse success:" + isSuccessFlag + " clientId:" + describeClientId(clientId) + " responseData:" + powerOffData
            )
        }
    }

    /**
     * Chunk data must be non-null to reach onKeyEvent; a failed parse or missing client id gives
     * plain RESPONSE_ERROR.
     */
    fun dispatchKeyEvent(listener: AutoPlayServiceListener?, dataModel: ChunkPacket) {
        val isSuccessFlag = dataModel.parse()
        val data = dataModel.getData()
        val clientId = dataModel.getClientId()
        if (isSuccessFlag && data != null && clientId != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onKeyEvent(data)
        } else {
            listener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }

    /**
     * Byte block data must be non-null after a successful parse; matching clients receive it
     * through onQaServicesAssigned.
     */
    fun dispatchAckEvent(listener: AutoPlayServiceListener?, dataModel: GetByteBlocksResponse) {
        val isSuccessFlag = dataModel.parse()
        val data = dataModel.getData()
        val clientId = dataModel.getClientId()
        if (isSuccessFlag && clientId != null && data != null) {
            if (!ClientIdStore.matches(clientId)) {
                return
            }
            listener?.onQaServicesAssigned(data)
        } else {
            listener?.onError(ErrorCode.RESPONSE_ERROR)
        }
    }
}
