/*
 * Scans BLE advertisements and reports devices whose parsed unique id equals the short SHA-1 of a
 * requested address. startScanForAddresses resets the seen-device cache and the allowed set,
 * checks the adapter, starts the scan and may post a timeout on a dedicated handler thread.
 * scanCallback filters each result and reports only new or changed data. stopScanTask and stopScan
 * both end the scan, and errors as well as the timeout arrive through onDiscoverError.
 */
package jp.co.draratro.hes.device.comm.discoverylib

import android.Manifest
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import androidx.annotation.RequiresPermission
import bluetooth4.BluetoothScanner
import device.extra.DeviceExtraData
import app.hash2.Sha1Hasher
import bluetooth.scan.ResponseParser
import settings.ScanSettingsHolder
import errors.DiscoverError
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import sdk.SdkLoadIndicator_549
import sdk.SdkMark

@SdkMark(code = 549)
class DeviceDiscoverer(private val context: Context, private val listener: Listener) {

    /**
     * Read by scanCallback and replaced by each startScanForAddresses before the scan begins.
     */
    private var allowedAddresses: Set<String> = setOf()

    @SdkMark(code = 549)
    interface Listener {

        fun onDeviceFound(
            bluetoothAddress: String,
            deviceExtraData: DeviceExtraData
        )

        fun onDiscoverError(discoverErrorType: DiscoverError)
    }

    private val adapter = BluetoothScanner(context)

    private val scanThread = HandlerThread("DeviceDiscovererThread").apply { start() }

    private val scanHandler = Handler(scanThread.looper)

    /**
     * Holds the last data reported for each Bluetooth address, so an unchanged advertisement is
     * not reported again.
     */
    private val devices = ConcurrentHashMap<String, DeviceExtraData>()

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    private val scanCallback = object : ScanCallback() {
        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)

            listener.onDiscoverError(DiscoverError.DISCOVER_ERROR)
        }

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            result ?: return

            // Results that fail to parse, or that yield no parsed data, are dropped without an
            // error.
            val data = ResponseParser(result, null).let { parser ->
                if (!parser.parse()) return
                parser.parsed ?: return
            }

            val btAddress = result.device?.address ?: return

            var match = false
            // Compares the short SHA-1 of each allowed address with the advertised id; with an
            // empty allowed set nothing matches and every result is dropped.
            allowedAddresses.forEach { address ->
                if (Sha1Hasher.getShortSha1(address) == data.uniqueId) match = true
            }
            if (!match) return

            // Equality comes from DeviceExtraData, so a device is reported again only when its
            // data differs; a second identical advertisement is skipped.
            val oldData = devices[btAddress]
            if (oldData != null && oldData == data) {
                return
            }

            devices[btAddress] = data

            listener.onDeviceFound(
                bluetoothAddress = btAddress,
                deviceExtraData = data
            )
        }
    }

    private fun checkBluetoothEnabled(): Boolean {
        // A null enabled state returns false without reporting anything, while false reports
        // BLUETOOTH_DISABLED.
        val isEnabled = adapter.isBluetoothEnabled ?: return false
        if (!isEnabled) {
            listener.onDiscoverError(DiscoverError.BLUETOOTH_DISABLED)

            return false
        }

        return true
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    @JvmOverloads
    fun startScan(bluetoothA2DPAddress: String, durationMs: Long) =
        startScanForAddresses(setOf(bluetoothA2DPAddress), durationMs)

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    @JvmOverloads
    fun startScanForAddresses(bluetoothA2DPAddressArray: Set<String>, durationMs: Long) {
        // Cleared first so that devices seen in an earlier scan are reported again.
        devices.clear()
        allowedAddresses = bluetoothA2DPAddressArray

        if (!checkBluetoothEnabled()) return

        adapter.scanner?.also { scanner ->
            scanner.startScan(
                ScanSettingsHolder.filters,
                ScanSettingsHolder.settings,
                scanCallback
            )
        }

        // A durationMs of zero or less means no timeout; 10000, for example, runs stopScanTask
        // about ten seconds later on the scan thread.
        if (durationMs > 0) scanHandler.postDelayed(stopScanTask, durationMs)
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    private val stopScanTask: Runnable = Runnable {
        if (!checkBluetoothEnabled()) return@Runnable

        adapter.scanner?.also { scanner ->
            scanner
                .stopScan(scanCallback)
        }

        // DISCOVER_TIMEOUT is reported after stopping, which sets an elapsed duration apart from a
        // manual stopScan, since that sends no timeout error.
        listener.onDiscoverError(DiscoverError.DISCOVER_TIMEOUT)
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    fun stopScan() {
        // Cancels any pending timeout first, so it cannot fire after a manual stop.
        scanHandler.removeCallbacks(stopScanTask)

        if (!checkBluetoothEnabled()) return

        adapter.scanner?.also { scanner ->
            scanner
                .stopScan(scanCallback)
        }
    }

    companion object {

        init {
            SdkLoadIndicator_549.trigger()
        }

        @JvmStatic
        fun create(context: Context, listener: Listener): DeviceDiscoverer =
            DeviceDiscoverer(context, listener)
    }
}
