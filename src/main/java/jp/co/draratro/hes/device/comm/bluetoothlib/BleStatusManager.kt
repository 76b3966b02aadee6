/*
 * Reports Bluetooth adapter power transitions to a listener. startListening registers one receiver
 * with a filter built once from StatusIntentFilterFactory. stopListening unregisters that receiver
 * and clears the field, so listening can start again. The receiver turns adapter state broadcasts
 * into onStateChanged calls.
 */
package jp.co.draratro.hes.device.comm.bluetoothlib

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import sdk.SdkLoadIndicator_548
import sdk.SdkMark

@SdkMark(code = 548)
class BleStatusManager {

    private val filterLazy = lazy(StatusIntentFilterFactory)

    private val filter by filterLazy

    private var receiver: BleTurningBroadcastReceiver? = null


    fun startListening(context: Context, listener: BleTurningBroadcastReceiver.Listener) {
        // A second start while a receiver is registered is ignored, so the first listener stays in
        // place.
        if (receiver != null) return
        val newReceiver = BleTurningBroadcastReceiver(listener)
        context.registerReceiver(newReceiver, filter)
        receiver = newReceiver
    }

    fun stopListening(context: Context) {
        val self = receiver ?: return
        context.unregisterReceiver(self)
        receiver = null
    }

    @SdkMark(code = 548)
    class BleTurningBroadcastReceiver(private val listener: Listener): BroadcastReceiver() {


        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return

            val action = intent.action

            when(action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // Int.MIN_VALUE is the fallback when the extra is absent; it matches no state,
                    // so nothing is reported.
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Int.MIN_VALUE)
                    // Only the turning phases are mapped: TURNING_ON gives true and TURNING_OFF
                    // gives false, while STATE_ON and STATE_OFF are ignored.
                    when(state){
                        BluetoothAdapter.STATE_TURNING_OFF -> listener.onStateChanged(false)
                        BluetoothAdapter.STATE_TURNING_ON -> listener.onStateChanged(true)
                    }
                }

            }
            if (isOrderedBroadcast) resultCode = Activity.RESULT_OK

        }

        @SdkMark(code = 548)
        interface Listener {

            fun onStateChanged(enable: Boolean)
        }


    }

    companion object {
        init {
            SdkLoadIndicator_548.trigger()
        }
    }
}
