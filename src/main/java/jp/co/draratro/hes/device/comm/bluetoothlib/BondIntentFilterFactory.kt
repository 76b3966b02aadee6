/*
 * Supplies the bond-state IntentFilter as a function object, so it can be passed straight to
 * lazy().
 */
package jp.co.draratro.hes.device.comm.bluetoothlib

import android.bluetooth.BluetoothDevice
import android.content.IntentFilter
import sdk.SdkLoadIndicator_548
import sdk.SdkMark

@SdkMark(code = 548)
internal object BondIntentFilterFactory: () -> IntentFilter {

    init {
        SdkLoadIndicator_548.trigger()
    }

    override fun invoke(): IntentFilter {
        return IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            // A priority of 999 ranks this receiver early in ordered delivery, just below
            // SYSTEM_HIGH_PRIORITY.
            priority = 999
        }
    }


}
