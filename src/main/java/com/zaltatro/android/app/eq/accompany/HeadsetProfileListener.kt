/*
 * Receives the bound Bluetooth HEADSET profile proxy requested by BluetoothUtils, turns its
 * connected devices into a yes/no answer for the callback, and then releases the proxy. Both
 * service callbacks first defer to SwordProxy when SwordSwitches.switches2 is set.
 */
package com.zaltatro.android.app.eq.accompany

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.util.PlayerLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class HeadsetProfileListener(
    private val callback: ((Boolean) -> Unit)?,
    private val adapter: BluetoothAdapter
) : BluetoothProfile.ServiceListener {

    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(profile, proxy, this, 140806208393751L)
            if (result.isSupported) return
        }

        // Other profiles are ignored, so the callback fires only for HEADSET.
        if (profile == BluetoothProfile.HEADSET) {
            val headsets = BluetoothUtils.getConnectedEarphones(proxy.connectedDevices)
            // Only the first list, the recognized headphones, matters; devices in the second list
            // never make this true.
            val isHeadset = !headsets.first.isEmpty()
            PlayerLogger.logSimple(
                "accompany_record",
                "isBluetoothHeadsetConnected：isHeadset ${isHeadset}, fist ${headsets.first}, second ${headsets.second}"
            )
            callback?.invoke(isHeadset)
            try {
                // The callback runs before the proxy is closed, and a failure while closing is
                // reported without changing the answer already delivered.
                adapter.closeProfileProxy(profile, proxy)
            } catch (e: Throwable) {
                DebugLog.reportException(e)
            }
        }
    }

    override fun onServiceDisconnected(profile: Int) {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(profile, this, 140810503361552L)
            if (result.isSupported) return
        }

        if (profile == BluetoothProfile.HEADSET) {
            // A dropped service reports false, so over the listener's life the callback may be
            // invoked more than once.
            callback?.invoke(false)
        }
    }
}
