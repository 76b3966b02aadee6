/*
 * Supplies the adapter-state IntentFilter as a function object, which BleStatusManager passes to
 * lazy().
 */
package jp.co.draratro.hes.device.comm.bluetoothlib

import android.bluetooth.BluetoothAdapter
import android.content.IntentFilter
import sdk.SdkLoadIndicator_548
import sdk.SdkMark

@SdkMark(code = 548)
internal object StatusIntentFilterFactory: () -> IntentFilter {

    init {
        SdkLoadIndicator_548.trigger()
    }

    override fun invoke(): IntentFilter {
        return IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            // A priority of 999 ranks the receiver early among the ordered receivers of this
            // action.
            priority = 999
        }
    }


}
