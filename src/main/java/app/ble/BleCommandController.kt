/*
 * Wraps a BLE GATT connection in a message-based command interface: callers connect, write
 * payloads and get results as Messages with what 101, passed to a MessageCallBack on the shared
 * BLE thread. Events from BleManager arrive as messages with what 100. The init callback switches
 * on their arg1 to drive connection setup (service discovery, characteristic reads, enabling or
 * disabling notifications and indications) and to forward data and errors, filtered by
 * characteristic UUID. Two timers guard the flow: a connect timeout on messageHandler, cancelled
 * when setup finishes or on disconnect, and a write timeout on its own thread, cancelled when a
 * response arrives.
 */
package app.ble

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import androidx.annotation.RequiresPermission
import app.ble.message.MessageFactory
import ble.uuid.BleService
import ble.uuid.Bounds
import ble.uuid.CharacteristicUuids
import ble.uuid.DeviceInfoUuids
import java.util.UUID
import jp.co.draratro.hes.device.comm.bluetoothlib.BleLogger
import jp.co.draratro.hes.device.comm.bluetoothlib.CommandCallback
import jp.co.draratro.hes.device.comm.bluetoothlib.MessageCallBack
import sdk.SdkLoadIndicator_548
import sdk.SdkMark

@SdkMark(code = 548)
class BleCommandController(context: Context) {
    /**
     * A getter with no backing field, read on each access, so it follows setBleLogger changes and
     * never touches gattController before that field is initialized.
     */
    private val logger get() = gattController.logger
    private val gattController = BleManager(context)

    /**
     * Every incoming event is matched against whatever config is set when the event arrives;
     * replaced wholesale by setUuidConfig.
     */
    private var uuidConfig = BleService()
    /**
     * Only isMaxAboveMin and max are read, on arg1 0 while connected, to choose between requesting
     * an MTU of max and calling notifyDisconnect.
     */
    private var commandState = Bounds()

    /**
     * Comes from the BleGattManager singleton, so every controller instance's messageHandler runs
     * on the same looper.
     */
    private val requireBleThread
    get() = BleGattManager.bleThread

    private var commandCallback: CommandCallback? = null
    private var messageCallback: MessageCallBack? = null

    /**
     * Logs arg1 and hands every message to messageCallback; returning true marks it handled. If no
     * callback is set, the message is only logged.
     */
    private val messageHandler = Handler(requireBleThread.looper) {
        logger?.debug("[BLE][<] EventType ${it.arg1}")
        messageCallback?.onMessage(it)
        true
    }

    /**
     * Started at construction so the write timeout is scheduled apart from the BLE looper's queue.
     */
    private val timeoutThread: HandlerThread = HandlerThread("commandTimeoutHandlerThread").apply {
        start()
    }

    private val timeoutHandler = Handler(timeoutThread.looper)

    /**
     * Posted by connect after the caller's timeout. It is removed by disconnect, by arg1 102, by
     * arg1 8 on the event UUID and in processPendingCharacteristic. If it still runs, it reports
     * code 101 and drops the GATT link.
     */
    private val connectTimeoutRunnable = object: Runnable {
        @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
        override fun run() {
            val msg = MessageFactory.createMessage(101, 101)
            messageHandler.sendMessageDelayed(msg, 0L)
            gattController.disconnectGatt()
        }
    }

    /**
     * Posted 3000 ms after each writePayload and removed when an arg1 12 event arrives for
     * responseUuid; otherwise it reports -15 to the message callback.
     */
    private val writeTimeoutRunnable = object: Runnable {
        override fun run() {
            val msg = MessageFactory.createMessage(101, -15)
            messageHandler.sendMessageDelayed(msg, 0L)
        }
    }

    /**
     * Handed to setBondableMode in processPendingCharacteristic; stays empty until
     * setPayloadBuffer is called.
     */
    private var payloadBuffer: ByteArray = byteArrayOf()

    init {
        gattController.setCallback(object : MessageCallBack {
            @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
            override fun onMessage(message: Message) {
                // Only what 100 carries BleManager events; any other what is ignored.
                if (message.what != 100) return
                when (message.arg1) {
                    -12, -10 -> {
                        // Only report errors for characteristics this controller works with
                        val characterUuid = (message.obj as Bundle).getSerializable("bundle_characters_uuid_key") as UUID?
                        if (characterUuid == uuidConfig.serverUuid
                            || characterUuid == uuidConfig.commandUuid
                            || characterUuid == uuidConfig.responseUuid
                            || characterUuid == uuidConfig.eventUuid
                            || characterUuid == CharacteristicUuids.secondUuid
                            || characterUuid == CharacteristicUuids.thirdUuid
                        ) {
                            messageHandler.sendMessageDelayed(
                                MessageFactory.createMessage(
                                    101,
                                    message.arg1
                                ), 0L
                            )
                        }
                    }
                    -9, -8, -7, -6 -> {
                        // These codes are acted on only for the response or event characteristic:
                        // the code is forwarded and disconnect() runs, which also cancels the
                        // connect timeout.
                        val characterUuid = (message.obj as Bundle).getSerializable("bundle_characters_uuid_key") as UUID?
                        if (characterUuid == uuidConfig.responseUuid || characterUuid == uuidConfig.eventUuid) {
                            messageHandler.sendMessageDelayed(
                                MessageFactory.createMessage(
                                    101,
                                    message.arg1
                                ), 0L
                            )
                            disconnect()
                        }
                    }
                    -4 -> {
                        // Dropped when the link is already down, so no report follows a finished
                        // disconnect.
                        if (gattController.isConnected) {
                            messageHandler.sendMessageDelayed(
                                MessageFactory.createMessage(
                                    101,
                                    message.arg1
                                ), 0L
                            )
                        }
                    }
                    // While connected, either requests an MTU of commandState.max or, when max is
                    // not above min, calls notifyDisconnect. While not connected, notifyConnected
                    // is skipped when serverUuid equals BleGattManager's pending UUID. For
                    // example, if the pending UUID was first set to serverUuid, this branch does
                    // nothing.
                    0 -> {
                        if (gattController.isConnected) {
                            if (!commandState.isMaxAboveMin) {
                                gattController.notifyDisconnect()
                            } else {
                                val maxMtu = commandState.max
                                gattController.requestMtu(maxMtu)
                            }
                        }
                        else {
                            val sameDevice = uuidConfig.serverUuid == BleGattManager.getPendingUuid()
                            if (!sameDevice)
                                gattController.notifyConnected()
                        }
                    }
                    // The write timeout is cancelled for any response-UUID event, even with null
                    // data. Response data goes out as code 14, event data as 13, and other UUIDs
                    // are ignored.
                    12 -> {
                        val bundle = message.obj as Bundle
                        val rawData = bundle.getByteArray("bundle_raw_data_key")
                        val characterUuid = bundle.getSerializable("bundle_characters_uuid_key") as UUID?
                        if (characterUuid == uuidConfig.responseUuid) {
                            timeoutHandler.removeCallbacks(writeTimeoutRunnable)
                            if (rawData != null) {
                                val d = MessageFactory.createDataMessage(101, 14, MessageFactory.wrapRawData(rawData))
                                messageHandler.sendMessage(d)
                            }
                        }
                        else if (characterUuid == uuidConfig.eventUuid) {
                            if (rawData != null) {
                                val d = MessageFactory.createDataMessage(101, 13, MessageFactory.wrapRawData(rawData))
                                messageHandler.sendMessage(d)
                            }
                        }
                    }
                    // Same teardown as 51: closes GATT, then removeCallbacksAndMessages(null)
                    // clears every queued message and runnable on messageHandler, including the
                    // connect timeout.
                    100 -> {
                        gattController.disconnectGatt()
                        messageHandler.removeCallbacksAndMessages(null)
                    }
                    // Cancels the connect timeout before passing 102 on, so the timeout runnable
                    // cannot fire after this.
                    102 -> {
                        messageHandler.removeCallbacks(connectTimeoutRunnable)
                        val c = MessageFactory.createMessage(101, 102)
                        messageHandler.sendMessageDelayed(c, 0L)
                    }
                    50 -> {
                        val bundle = message.obj as Bundle
                        // The device may be absent from the bundle; whatever is read, null
                        // included, goes to connectDevice.
                        val device = bundle.getParcelable<BluetoothDevice>("bundle_bluetooth_device_key")
                        gattController.connectDevice(device)
                    }
                    51 -> {
                        gattController.disconnectGatt()
                        messageHandler.removeCallbacksAndMessages(null)
                    }
                    4 -> {
                        gattController.discoverServices(uuidConfig.serverUuid)
                    }
                    // With a write characteristic present, it is read when busy and otherwise
                    // reported straight away. Without one, the pending-characteristic step runs,
                    // and only if nothing is pending does the notification chain start on the
                    // response UUID.
                    5 -> {
                        val requestedChar = gattController.writeCharacteristic
                        if (requestedChar != null) {
                            val busy = gattController.isBusy
                            if (busy)
                                gattController.readCharacteristic(requestedChar)
                            else
                                gattController.notifyReadResult(requestedChar)
                        } else {
                            val hasPending = processPendingCharacteristic()
                            if (!hasPending) {
                                gattController.enableNotification(uuidConfig.serverUuid, uuidConfig.responseUuid)
                            }
                        }
                    }
                    // thirdUuid data is forwarded as 15. If a read was pending it is cleared and
                    // the same pending-or-notify step as arg1 5 follows. Software revision data is
                    // forwarded as 17.
                    15 -> {
                        val bundle = message.obj as Bundle
                        val rawData = bundle.getByteArray("bundle_raw_data_key")
                        val characterUuid = bundle.getSerializable("bundle_characters_uuid_key") as UUID?
                        if (characterUuid == CharacteristicUuids.thirdUuid) {
                            if (rawData != null) {
                                val c = MessageFactory.createDataMessage(101, 15, MessageFactory.wrapRawData(rawData))
                                messageHandler.sendMessage(c)
                            }

                            val isReading = gattController.isReadPending
                            if (isReading) {
                                gattController.clearReadPending()
                                val hasPending = processPendingCharacteristic()
                                if (!hasPending) {
                                    gattController.enableNotification(uuidConfig.serverUuid, uuidConfig.responseUuid)
                                }
                            }
                        }
                        else if (characterUuid == DeviceInfoUuids.softwareRevisionUuid) {
                            if (rawData != null) {
                                val d = MessageFactory.createDataMessage(101, 17, MessageFactory.wrapRawData(rawData))
                                messageHandler.sendMessage(d)
                            }
                        }
                    }
                    // After a secondUuid event the notification chain starts on the response UUID;
                    // other UUIDs are ignored.
                    10 -> {
                        val bundle = message.obj as Bundle
                        val characterUuid = bundle.getSerializable("bundle_characters_uuid_key") as UUID?
                        if (characterUuid == CharacteristicUuids.secondUuid)
                            gattController.enableNotification(uuidConfig.serverUuid, uuidConfig.responseUuid)
                    }
                    // Setup chain: enableNotification(response) yields 6 for response, then
                    // enableNotification(event) yields 6 for event, then
                    // enableIndication(response) leads on to the branch below.
                    6 -> {
                        val ch = (message.obj as Bundle).getSerializable("bundle_characters_uuid_key") as UUID?
                        if (ch == uuidConfig.responseUuid)
                            gattController.enableNotification(uuidConfig.serverUuid, uuidConfig.eventUuid)
                        else if (ch == uuidConfig.eventUuid)
                            gattController.enableIndication(uuidConfig.serverUuid, uuidConfig.responseUuid)
                    }
                    // 8 for response triggers enableIndication(event). 8 for event ends setup: the
                    // connect timeout is cancelled and code 0 is reported.
                    8 -> {
                        val ch = (message.obj as Bundle).getSerializable("bundle_characters_uuid_key") as UUID?
                        if (ch == uuidConfig.responseUuid) {
                            gattController.enableIndication(uuidConfig.serverUuid, uuidConfig.eventUuid)
                        } else if (ch == uuidConfig.eventUuid) {
                            messageHandler.removeCallbacks(connectTimeoutRunnable)
                            val msg = MessageFactory.createMessage(101, 0)
                            messageHandler.sendMessageDelayed(msg, 0L)
                        }
                    }
                    // Teardown mirrors setup: 7 for response leads to disableNotification(event),
                    // and 7 for event leads to disableIndication(response).
                    7 -> {
                        val ch = (message.obj as Bundle).getSerializable("bundle_characters_uuid_key") as UUID?
                        if (ch == uuidConfig.responseUuid)
                            gattController.disableNotification(uuidConfig.serverUuid, uuidConfig.eventUuid)
                        else if (ch == uuidConfig.eventUuid)
                            gattController.disableIndication(uuidConfig.serverUuid, uuidConfig.responseUuid)
                    }
                    // 9 for response leads to disableIndication(event). 9 for event ends the chain
                    // by closing GATT and clearing messageHandler's queue.
                    9 -> {
                        val ch = (message.obj as Bundle).getSerializable("bundle_characters_uuid_key") as UUID?
                        if (ch == uuidConfig.responseUuid) {
                            gattController.disableIndication(uuidConfig.serverUuid, uuidConfig.eventUuid)
                        } else if (ch == uuidConfig.eventUuid){
                            gattController.disconnectGatt()
                            messageHandler.removeCallbacksAndMessages(null)
                        }
                    }
                    else -> {
                        // Any other arg1 is passed to the message callback unchanged.
                        val c = MessageFactory.createMessage(101, message.arg1)
                        messageHandler.sendMessageDelayed(c, 0L)
                    }
                }
            }
        })
    }

    // Returns true when a pending characteristic was found and handled
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private fun processPendingCharacteristic(): Boolean {
        // Returns true whenever a pending characteristic exists, whatever happens next, so callers
        // skip starting the notification chain.
        val characteristic = gattController.pendingCharacteristic
        if (characteristic != null) {
            val ready = gattController.isReady
            if (ready) {
                // A false result swaps the connect timeout for a code 102 message delayed by 2 *
                // 1000 = 2000 ms. That message goes to the message callback, not back into the
                // init switch.
                var flag = gattController.setBondableMode(characteristic, payloadBuffer)
                if (!flag) {
                    val connectDelay: Long = (2 * 1000).toLong()
                    messageHandler.removeCallbacks(connectTimeoutRunnable)
                    val cParam1: Int = 102
                    val mAdbConnectTimeout: Message = MessageFactory.createMessage(101, cParam1)
                    messageHandler.sendMessageDelayed(mAdbConnectTimeout, connectDelay)
                }
            } else {
                // When not ready, the pending characteristic is reported as written instead of
                // going through setBondableMode.
                gattController.notifyWriteResult(characteristic)
            }
            return true
        }
        return false
    }

    fun connect(deviceBluetoothAddress: String, connectTimeout: Long) {
        logger?.info("[BLE][>] connect")
        // The timeout is posted right after the connect request. Each call posts another copy, and
        // removeCallbacks in disconnect clears all of them.
        gattController.connect(deviceBluetoothAddress)
        messageHandler.postDelayed(connectTimeoutRunnable, connectTimeout)
    }

    fun disconnect() {
        logger?.info("[BLE][>] disconnect")
        // Cancelling only the connect timeout: a pending write timeout on timeoutHandler is left
        // in place.
        gattController.disconnect()
        messageHandler.removeCallbacks(connectTimeoutRunnable)
    }

    fun setCommandCallback(commandCallback: CommandCallback) {
        this.commandCallback = commandCallback
    }

    fun setMessageCallback(messageCallBack: MessageCallBack) {
        this.messageCallback = messageCallBack
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun writePayload(payload: ByteArray) {
        // Writes to commandUuid under serverUuid. The response is expected as an arg1 12 event on
        // responseUuid, which cancels the 3000 ms timeout posted next.
        gattController.sendAdbCommand(uuidConfig.serverUuid, uuidConfig.commandUuid, payload)
        timeoutHandler.postDelayed(writeTimeoutRunnable, 3000)
    }

    fun setPayloadBuffer(buffer: ByteArray) {
        this.payloadBuffer = buffer
    }

    fun setUuidConfig(uuidConfig: BleService) {
        this.uuidConfig = uuidConfig
    }

    fun setBleLogger(bleLogger: BleLogger) {
        // Stored in gattController, which is where the logger getter reads it.
        this.gattController.setLogger(bleLogger)
    }

    companion object {
        init {
            // Runs once, when the class is first initialized.
            SdkLoadIndicator_548.trigger()
        }
    }
}
