/*
 * Wraps one BleCommandController link to one Bluetooth device address, identified by a two-byte
 * client id, and turns the link's messages into listener callbacks. Factory.create validates the
 * address and id before the private constructor runs, and the constructor wires the link and
 * stores the id in ClientIdStore. connect starts the link and points the CommandPayloadQueue at
 * sendRaw. From then on, a successful connection queues the client-id command, incoming bytes are
 * parsed by PacketFactory and routed by type through AutoPlayDispatcher, and response timeouts
 * drive resends from the queue. Disconnect messages clear the queue and drop the client from
 * AutoPlayClientRegistry.
 */
package app.autoplay

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.util.Log
import app.ble.BleCommandController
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
import app.responses.GetSettingOnlyResponse
import app.responses.GetSingleHeaderResponse
import app.responses.GetStatusResponse
import app.responses.ParsedListResponse
import app.responses.PowerStatusResponse
import app.responses.SettingsResponse
import app.responses.SimpleResponse
import app.responses.StatusResponse
import ble.service.DefaultBleService
import bluetooth.scan.ResponseParser
import bytes.toHexString
import command.CommandBuilder
import command.CommandOptions
import jp.co.draratro.hes.device.comm.autoplaylib.listener.AutoPlayLoggerListener
import jp.co.draratro.hes.device.comm.autoplaylib.listener.AutoPlayServiceListener
import jp.co.draratro.hes.device.comm.autoplaylib.listener.ConnectionListener
import jp.co.draratro.hes.device.comm.autoplaylib.payload.CommandPayloadQueue
import jp.co.draratro.hes.device.comm.bluetoothlib.MessageCallBack
import kotlin.jvm.JvmStatic
import packet.PacketFactory
import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark
import state.ConnectState
import types.ConnectEvent
import types.ErrorCode

/**
 * The constructor is private, so instances come only from Factory.create, which has already
 * checked deviceAddress and clientId.
 */
@SdkMark(code = 547)
class AutoPlayClient private constructor(
    private val context: Context,
    private val deviceAddress: String,
    private val clientId: ByteArray,
) {

    /**
     * Every connect, disconnect and write goes through this controller, and the message callback
     * installed in init feeds all the handling below.
     */
    private val link = BleCommandController(context)

    /**
     * Holds outgoing command payloads. It is cleared on disconnect codes and before each
     * reconnect, so queued commands are not carried onto a new link.
     */
    private val payloadQueue = CommandPayloadQueue()

    /**
     * One slot per listener kind: connectionListener gets link state and errors, and
     * serviceListener gets parsed events and responses. Both may be null, and every dispatch
     * passes the nullable value on.
     */
    private var connectionListener: ConnectionListener? = null
    private var serviceListener: AutoPlayServiceListener? = null

    /**
     * Reconnect budget for the failure codes below, set by connect and zeroed by reset. For
     * example, connect(2) gives two silent reconnects, and the third failure reaches the listener.
     */
    private var connectRetries = 0

    /**
     * Timeout budget for the command at the head of the queue. It is restored to 5 whenever a
     * response arrives or the budget runs out.
     */
    private var responseRetries = 5

    init {
        link.setUuidConfig(DefaultBleService())
        link.setCommandCallback(CommandOptions.DEFAULT)
        link.setMessageCallback(object : MessageCallBack {
            override fun onMessage(message: Message) {
                // Messages with any other what value are ignored without logging; arg1 selects the
                // case.
                if (message.what != 101) return
                when (message.arg1) {
                    // The listener is told first; then sendCommand queues the command built from
                    // this client's clientId.
                    0 -> {
                        AutoPlayDispatcher.instance.dispatchConnectionMessage(connectionListener, message)
                        sendCommand()
                    }
                    // These codes end the session: queued commands are discarded and the registry
                    // entry is removed, so a later AutoPlayClientRegistry.getOrCreate for this
                    // address builds a new client instead of returning this one.
                    1, 2, 3 -> {
                        payloadQueue.clear()
                        AutoPlayDispatcher.instance.dispatchConnectionMessage(connectionListener, message)
                        AutoPlayClientRegistry.remove(deviceAddress)
                    }
                    // Connection failures: reconnect while retries remain
                    101, 102, 133, 257 -> {
                        // With no budget left, the failure goes to the listener. Otherwise the
                        // listener hears nothing and the link reconnects with the same 60_000L
                        // argument that connect uses.
                        if (connectRetries <= 0) {
                            AutoPlayDispatcher.instance.dispatchConnectionMessage(connectionListener, message)
                        } else {
                            payloadQueue.clear()
                            connectRetries--
                            link.connect(deviceAddress, 60_000L)
                        }
                    }
                    // The raw bytes under bundle_raw_data_key go through
                    // PacketFactory.parseMessage to dispatchEvent; a missing array is ignored.
                    13 -> {
                        (message.obj as Bundle).let { bundle ->
                            val payload = bundle.getByteArray("bundle_raw_data_key")
                            payload?.let { bytes -> dispatchEvent(PacketFactory.parseMessage(bytes)) }
                        }
                    }
                    14 -> {
                        (message.obj as Bundle).let { bundle ->
                            val payload = bundle.getByteArray("bundle_raw_data_key")
                            // A received response counts as the answer to the head command: the
                            // timeout budget is restored and dispatchHead runs on the queue before
                            // the response is parsed and dispatched.
                            payload?.let { bytes ->
                                responseRetries = 5
                                payloadQueue.dispatchHead()
                                dispatchResponse(PacketFactory.parseExtended(bytes))
                            }
                        }
                    }
                    15 -> {
                        (message.obj as Bundle).let { bundle ->
                            val parser = ResponseParser(null, bundle.getByteArray("bundle_raw_data_key"))
                            parser.parse()
                            val state = parser.parsed?.autoplayServiceConnectable
                            state?.let {
                                when (it) {
                                    ConnectState.NOT_CONNECTABLE_SOUND_AR_OFF -> {
                                        connectionListener?.onConnectionError(ConnectEvent.SOUNDAROFF, 15)
                                        link.disconnect()
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                    // Response timeout: resend the pending command until retries run out
                    -15 -> {
                        // Trace from 5: four timeouts resend the head (4, 3, 2 and 1 left). The
                        // fifth brings the budget to 0, which resets it, hands the queue to
                        // dispatchPending and reports RESPONSE_TIMEOUT.
                        responseRetries -= 1
                        if (responseRetries <= 0) {
                            responseRetries = 5
                            payloadQueue.dispatchPending()
                            connectionListener?.onCommunicationError(ErrorCode.RESPONSE_TIMEOUT)
                        } else {
                            payloadQueue.resendHead()
                        }
                    }
                    else -> {
                        // Any other arg1 is forwarded unchanged to the dispatcher.
                        AutoPlayDispatcher.instance.dispatchConnectionMessage(connectionListener, message)
                    }
                }
            }
        })
        link.setBleLogger(AutoPlayLogger)
        // The id goes to the link and is also saved in the process-wide ClientIdStore, so
        // ClientIdStore.matches compares against the id of the most recently constructed client.
        link.setPayloadBuffer(clientId)
        ClientIdStore.setSavedClientId(clientId)
    }

    /**
     * Stores the listener in the slot matching its type, and ignores an object of any other type.
     * An object implementing both interfaces fills only connectionListener, because the first
     * matching branch wins.
     */
    fun setListener(listener: Any) {
        when (listener) {
            is ConnectionListener -> this.connectionListener = listener
            is AutoPlayServiceListener -> this.serviceListener = listener
        }
    }

    /**
     * Clears the slot for the argument's type, whether or not that exact instance was the one
     * registered.
     */
    fun removeListener(listener: Any) {
        when (listener) {
            is ConnectionListener -> this.connectionListener = null
            is AutoPlayServiceListener -> this.serviceListener = null
        }
    }

    /**
     * Called by the queue listener installed in connect. It writes the bytes to the link and logs
     * them as hex under the outgoing [->] tag.
     */
    private fun sendRaw(payload: ByteArray) {
        link.writePayload(payload)
        AutoPlayLogger.info("[Link][Autoplay][Common][->] " + payload.toHexString())
    }

    /**
     * Nothing reaches the link from here directly; the queue calls back into sendRaw when it emits
     * a payload.
     */
    private fun enqueue(payload: ByteArray) {
        payloadQueue.enqueue(payload)
    }

    /**
     * Null parse results are dropped. The first matching type picks the dispatcher method, and a
     * packet matching no type is not dispatched but is still logged under the [<] tag.
     */
    private fun dispatchEvent(dataModel: RawPacket?) {
        dataModel ?: return
        when (dataModel) {
            is ExtendedInfoPacket -> AutoPlayDispatcher.instance.dispatchRingingAlarmEvent(serviceListener, dataModel)
            is TwoPartPacket -> AutoPlayDispatcher.instance.dispatchRawDataEvent(serviceListener, dataModel)
            is ObjectPacket -> AutoPlayDispatcher.instance.dispatchHeadphoneStatusEvent(serviceListener, dataModel)
            is ModeStatusPacket -> AutoPlayDispatcher.instance.dispatchAlarmNotify(serviceListener, dataModel)
            is TypedPacket -> AutoPlayDispatcher.instance.dispatchInteractionEvent(serviceListener, dataModel)
            is LengthPrefixedPacket -> AutoPlayDispatcher.instance.dispatchReportEvent(serviceListener, dataModel)
            is ChunkPacket -> AutoPlayDispatcher.instance.dispatchKeyEvent(serviceListener, dataModel)
            is PairPacket -> AutoPlayDispatcher.instance.dispatchButtonEvent(serviceListener, dataModel)
            is DeviceTypePacket -> AutoPlayDispatcher.instance.dispatchBatteryStatusChanged(serviceListener, dataModel)
            is InfoPacket -> AutoPlayDispatcher.instance.dispatchSpeakerStatusChanged(serviceListener, dataModel)
            is EntryListPacket -> AutoPlayDispatcher.instance.dispatchAlarmSettingChanged(serviceListener, dataModel)
            is ResponseListPacket -> AutoPlayDispatcher.instance.dispatchRingingAlarmChanged(serviceListener, dataModel)
        }
        AutoPlayLogger.info("[Link][Autoplay][Common][<] " + dataModel.toLogString())
    }

    /**
     * Follows the same pattern as dispatchEvent, for results of parseExtended logged under the
     * [<-] tag; an unmatched type reaches no listener.
     */
    private fun dispatchResponse(dataModel: RawPacket?) {
        dataModel ?: return
        when (dataModel) {
            is SettingsResponse -> AutoPlayDispatcher.instance.dispatchSetRingingAlarmResponse(serviceListener, dataModel)
            is GenericDataResponse -> AutoPlayDispatcher.instance.dispatchActionResponse(serviceListener, dataModel)
            is CurrentTimeResponse -> AutoPlayDispatcher.instance.dispatchSetCurrentTimeResponse(serviceListener, dataModel)
            is GetAlarmDetailResponse -> AutoPlayDispatcher.instance.dispatchHeadphoneStatus(serviceListener, dataModel)
            is GetAlarmListResponse -> AutoPlayDispatcher.instance.dispatchGetRingingAlarmResponse(serviceListener, dataModel)
            is DeviceNameResponse -> AutoPlayDispatcher.instance.dispatchGetDeviceInfoResponse(serviceListener, dataModel)
            is ParsedListResponse -> AutoPlayDispatcher.instance.dispatchClearRingingAlarmResponse(serviceListener, dataModel)
            is GetInteractionModeResponse -> AutoPlayDispatcher.instance.dispatchGetSettingResponse(serviceListener, dataModel)
            is GetInteractionResponse -> AutoPlayDispatcher.instance.dispatchNotifyData(serviceListener, dataModel)
            is StatusResponse -> AutoPlayDispatcher.instance.dispatchSettingResponse(serviceListener, dataModel)
            is GetNameResponse -> AutoPlayDispatcher.instance.dispatchSetStringSettingResponse(serviceListener, dataModel)
            is GetAlarmSettingResponse -> AutoPlayDispatcher.instance.dispatchGetAlarmSettingResponse(serviceListener, dataModel)
            is GetAlarmListStatusResponse -> AutoPlayDispatcher.instance.dispatchSetAlarmSettingResponse(serviceListener, dataModel)
            is GetSettingOnlyResponse -> AutoPlayDispatcher.instance.dispatchGetSpeakerStatusResponse(serviceListener, dataModel)
            is DeviceInfoResponse -> AutoPlayDispatcher.instance.dispatchGetBatteryStatusResponse(serviceListener, dataModel)
            is GetByteBlocksResponse -> AutoPlayDispatcher.instance.dispatchAckEvent(serviceListener, dataModel)
            is GetDataBlocksResponse -> AutoPlayDispatcher.instance.dispatchDataEvent(serviceListener, dataModel)
            is SimpleResponse -> AutoPlayDispatcher.instance.dispatchVoidResponse(serviceListener, dataModel)
            is ConnectStatusResponse -> AutoPlayDispatcher.instance.dispatchGetDeviceModeResponse(serviceListener, dataModel)
            is ByteArrayResponse -> AutoPlayDispatcher.instance.dispatchDeviceActionResponse(serviceListener, dataModel)
            is PowerStatusResponse -> AutoPlayDispatcher.instance.dispatchGetAlarmResponse(serviceListener, dataModel)
            is GetSingleHeaderResponse -> AutoPlayDispatcher.instance.dispatchSimpleResponse(serviceListener, dataModel)
            is GetStatusResponse -> AutoPlayDispatcher.instance.dispatchPowerControlResponse(serviceListener, dataModel)
        }
        AutoPlayLogger.info("[Link][Autoplay][Common][<-] " + dataModel.toLogString())
    }

    /**
     * Sets the reconnect budget before starting the link, then points the queue at sendRaw. Each
     * call replaces the queue listener with a new one; the default allows five reconnects.
     */
    fun connect(connectRetry: Int = 5) {
        connectRetries = connectRetry
        link.connect(deviceAddress, 60_000L)
        payloadQueue.setListener(object : CommandPayloadQueue.Listener {
            override fun onMessage(payload: ByteArray) {
                sendRaw(payload)
            }
        })
    }

    /**
     * Zeroing the budget makes the next connection failure go straight to the listener, even in
     * the middle of a retry sequence.
     */
    fun reset() {
        connectRetries = 0
    }

    /**
     * Builds the command from a client id, this client's by default, and queues it. It also runs
     * automatically on arg1 0.
     */
    fun sendCommand(connectClientId: ByteArray = clientId) {
        enqueue(CommandBuilder.build(connectClientId))
    }

    /**
     * Both settings live in the shared AutoPlayLogger, so they apply to every client. A null
     * listener keeps the one already set.
     */
    fun setLogger(logOutput: Boolean, autoPlayLoggerListener: AutoPlayLoggerListener?) {
        AutoPlayLogger.setLogOutput(logOutput)
        autoPlayLoggerListener?.apply { AutoPlayLogger.setListener(this) }
    }

    @SdkMark(code = 547)
    companion object Factory {

        /**
         * Runs once, when the companion is first used, before create can run.
         */
        init {
            SdkLoadIndicator_547.trigger()
        }

        /**
         * True only for exactly two bytes, for example byteArrayOf(0x12, 0x34).
         */
        private fun isTwoBytes(clientId: ByteArray): Boolean {
            return clientId.isNotEmpty() && clientId.size == 2
        }

        /**
         * The address is uppercased first, so lowercase hex such as "aa:bb:cc:dd:ee:ff" passes the
         * platform's format check.
         */
        private fun isValidAddress(deviceBluetoothAddress: String) =
            BluetoothAdapter.checkBluetoothAddress(deviceBluetoothAddress.uppercase())

        // 0x0000 and 0xFFFF are reserved client ids
        private fun isUsableClientId(clientId: ByteArray): Boolean {
            return !clientId.contentEquals(byteArrayOf(0, 0)) && !clientId.contentEquals(byteArrayOf(-1, -1))
        }

        @JvmStatic
        fun create(
            context: Context,
            deviceBluetoothAddress: String,
            clientId: ByteArray,
        ): AutoPlayClient? {
            // All three checks must pass. For example, a valid address with byteArrayOf(0, 0), or
            // with a three-byte id, yields null and an error log, so callers must handle null.
            return if (isValidAddress(deviceBluetoothAddress) && isTwoBytes(clientId) && isUsableClientId(clientId)) {
                AutoPlayClient(context, deviceBluetoothAddress, clientId)
            } else {
                Log.e("AutoPlayService", "Failed to generate AutoPlayService")
                null
            }
        }
    }
}
