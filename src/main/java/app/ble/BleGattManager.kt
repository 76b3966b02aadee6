/*
 * A process-wide singleton holding at most one BluetoothGatt and fanning its callbacks out to
 * every registered BluetoothGattCallback. connect registers the caller's callback but opens an LE
 * connection only when no gatt exists, so later callers share the link and just receive its
 * events. clearState drops callbacks, the pending UUID, the gatt reference and the busy flag, and
 * a new connectGatt can only happen after it runs. bleThread is started eagerly and supplies the
 * looper for controller handlers.
 */
package app.ble

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import androidx.annotation.RequiresPermission
import java.util.UUID
import sdk.SdkLoadIndicator_548
import sdk.SdkMark

@SdkMark(code = 548)
object BleGattManager {
    init {
        SdkLoadIndicator_548.trigger()
    }

    private var gatt: BluetoothGatt? = null
    /**
     * Public and mutable. addCallback keeps duplicates out, and clearState empties it.
     */
    val callbacks = ArrayList<BluetoothGattCallback>(2)
    private var pendingUuid: UUID? = null
    /**
     * Reset to false by clearState; nothing else in this object writes it.
     */
    var isBusy: Boolean = false

    val bleThread: HandlerThread = HandlerThread("BleThread").apply {
        start()
    }

    // Forwards every GATT event to a snapshot of the registered callbacks
    private val gattCallback = object : BluetoothGattCallback() {
        override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
            // Iterating a copy lets a callback add or remove entries during dispatch without a
            // ConcurrentModificationException.
            ArrayList(callbacks).forEach { it.onCharacteristicChanged(gatt, characteristic) }
        }

        override fun onCharacteristicRead(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            ArrayList(callbacks).forEach { it.onCharacteristicRead(gatt, characteristic, status) }
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {
            ArrayList(callbacks).forEach { it.onCharacteristicWrite(gatt, characteristic, status) }
        }

        @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            ArrayList(callbacks).forEach { it.onConnectionStateChange(gatt, status, newState) }
        }

        override fun onDescriptorWrite(
            gatt: BluetoothGatt?,
            descriptor: BluetoothGattDescriptor?,
            status: Int
        ) {
            ArrayList(callbacks).forEach { it.onDescriptorWrite(gatt, descriptor, status) }
        }

        override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
            ArrayList(callbacks).forEach { it.onMtuChanged(gatt, mtu, status) }
        }

        @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            ArrayList(callbacks).forEach { it.onServicesDiscovered(gatt, status) }
        }
    }

    private fun addCallback(bluetoothGattCallback: BluetoothGattCallback) {
        if (!callbacks.contains(bluetoothGattCallback))
            callbacks.add(bluetoothGattCallback)
    }

    fun getBluetoothGatt() = gatt

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun connect(
        context: Context,
        bluetoothDevice: BluetoothDevice?,
        bluetoothGattCallback: BluetoothGattCallback,
        osHandler: Handler
    ): Boolean {
        addCallback(bluetoothGattCallback)
        // Returns true only when a connection attempt was made; with a null device, gatt stays
        // null and true is still returned.
        if (gatt == null) {
            // autoConnect is false, with LE transport on the 1M PHY, and GATT callbacks run on the
            // caller's osHandler.
            gatt = bluetoothDevice?.connectGatt(
                context, false, this@BleGattManager.gattCallback,
                BluetoothDevice.TRANSPORT_LE,
                BluetoothDevice.PHY_LE_1M_MASK,
                osHandler
            )
            return true
        }

        return false
    }

    fun clearState() {
        // Clearing callbacks means any registered listener must call connect again to receive
        // events.
        callbacks.clear()
        pendingUuid = null
        gatt = null
        isBusy = false
    }

    fun getPendingUuid() = pendingUuid

    // Keeps the first UUID that was set until clearState()
    fun setPendingUuid(uuid: UUID?) {
        // For example, setPendingUuid(A) then setPendingUuid(B) leaves A until clearState.
        if (pendingUuid == null)
        pendingUuid = uuid
    }
}
