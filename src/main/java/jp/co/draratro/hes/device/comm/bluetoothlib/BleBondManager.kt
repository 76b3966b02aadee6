/*
 * Watches bond-state broadcasts so that a listener learns when a Bluetooth device has become
 * bonded. The manager builds its filter lazily from BondIntentFilterFactory, and unregisterPairing
 * removes the held receiver from the context if there is one. When bonding succeeds, the receiver
 * cancels its pending timeout task on its handler and then calls onBonded, unless its completed
 * flag is already set.
 */
package jp.co.draratro.hes.device.comm.bluetoothlib

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import java.util.concurrent.atomic.AtomicBoolean
import sdk.SdkLoadIndicator_548
import sdk.SdkMark

@SdkMark(code = 548)
class BleBondManager {


    private val bondFilter: IntentFilter by lazy(BondIntentFilterFactory)

    private var pairingReceiver: PairingBroadcastReceiver? = null



    fun unregisterPairing(context: Context) {
        // A null receiver means there is nothing to unregister, so the call returns quietly.
        val backup = pairingReceiver ?: return
        context.unregisterReceiver(backup)
    }



    @SdkMark(code = 548)
    class PairingBroadcastReceiver: BroadcastReceiver(){



        /**
         * These lateinit fields must be assigned before a bonding broadcast arrives, because
         * reading an unassigned one throws UninitializedPropertyAccessException.
         */
        private lateinit var listener: Listener

        private lateinit var completed: AtomicBoolean

        private lateinit var handler: Handler

        private var timeoutTask: Runnable? = null

        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            if (intent.action == BluetoothDevice.ACTION_BOND_STATE_CHANGED) {
                val bondState = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    ?.bondState
                    val timeoutobj = timeoutTask
                    // Only BOND_BONDED acts; BOND_BONDING, BOND_NONE or a missing device extra (a
                    // null state) all fall through untouched.
                    if (bondState == BluetoothDevice.BOND_BONDED) {
                        if (timeoutobj != null) {
                        handler.removeCallbacks(timeoutobj)                   }
                        // When completed is true the timeout is still cancelled, but onBonded is
                        // skipped.
                        if (!completed.get()) {
                            listener.onBonded()
                        }
                    }
                // The guard sets a result only on ordered deliveries, because Android does not
                // accept a result code for a normal broadcast.
                if (isOrderedBroadcast) {
                    resultCode = Activity.RESULT_OK
                }
            }
        }

        @SdkMark(code = 548)
        interface Listener {

            fun onBonded()
        }

        companion object {
            init {
                SdkLoadIndicator_548.trigger()
            }
        }
    }

    companion object {
        init {
            SdkLoadIndicator_548.trigger()
        }
    }
}
