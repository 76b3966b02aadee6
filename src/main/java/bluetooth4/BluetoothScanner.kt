/*
 * Looks up the Bluetooth adapter through the system BluetoothManager and exposes its LE scanner
 * and enabled state. The scanner is captured once at construction, while the enabled flag is
 * re-read on every access.
 */
package bluetooth4

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context
import sdk.SdkLoadIndicator_549
import sdk.SdkMark

@SdkMark(code = 549)
class BluetoothScanner(private val context: Context)
{

    private val adapter: Lazy<BluetoothAdapter?> = lazy(LazyThreadSafetyMode.PUBLICATION) {
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    }

    private val bluetoothAdapter get() = adapter.value

    /**
     * Set only in init, which forces the lazy adapter lookup right away; null whenever the adapter
     * is null.
     */
    val scanner: BluetoothLeScanner?

    init
    {
        scanner = bluetoothAdapter?.bluetoothLeScanner
    }

    /**
     * Null when the device has no adapter rather than false.
     */
    val isBluetoothEnabled: Boolean? get() = bluetoothAdapter?.isEnabled


    companion object
    {
        init
        {
            SdkLoadIndicator_549.trigger()
        }
    }
}
