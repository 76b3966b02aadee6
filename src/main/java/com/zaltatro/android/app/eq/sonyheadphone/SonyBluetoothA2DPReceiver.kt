/*
 * Watches A2DP connection-state broadcasts. When an audio device connects and the foreground
 * service isn't running, it asks the Bluetooth adapter for an A2DP profile proxy, which arrives
 * asynchronously in profileListener. The listener walks the connecting and connected devices,
 * starts SonyForegroundService for the first one with the primary UUID, posts a UUID fetch for one
 * with the secondary UUID, and otherwise broadcasts the support-device action; then it closes the
 * proxy. Construction schedules the same proxy request once on an IO thread, so devices that are
 * already connected get checked. Every method first offers its call to SwordProxy when
 * SwordSwitches.switches2 is set, and returns the proxy's result instead when it reports support.
 */
package com.zaltatro.android.app.eq.sonyheadphone

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import app.context2.AppState
import app.broadcast.BroadcastUtils

import com.zaltatro.common.permission.KGPermission
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import java.util.NoSuchElementException

class SonyBluetoothA2DPReceiver : BroadcastReceiver() {

    /**
     * Starts as the application context from AppState; onReceive replaces it with the broadcast's
     * context before requesting a proxy, and the listener starts the service with whichever value
     * is current.
     */
    private var context: Context = AppState.getContext()

    companion object {
        // Runs from the delayed init task; it requests the proxy only after the permission check
        // passes, and does nothing if no adapter can be resolved.
        private fun initProfileProxy(receiver: SonyBluetoothA2DPReceiver) {
            if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(receiver, null, 143417548548631L).isSupported
            ) {
                return
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logChunked("sony_headphone_receiver", "BluetoothA2DPReceiver init")
            }
            if (receiver.checkBluetoothPermission()) {
                receiver.resolveAdapter()?.getProfileProxy(
                    receiver.context, receiver.profileListener, BluetoothProfile.A2DP
                )
            }
        }

        // Backs the lazy adapter field by reading the adapter from the system BluetoothManager,
        // giving null when the manager or its adapter is absent.
        private fun createAdapter(receiver: SonyBluetoothA2DPReceiver): BluetoothAdapter? {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(receiver, null, 143413253581334L)
                if (result.isSupported) {
                    return result.result as BluetoothAdapter?
                }
            }
            return (receiver.context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
        }
    }

    /**
     * PUBLICATION mode lets concurrent first reads, such as the IO-thread init and a main-thread
     * onReceive, each run createAdapter; the first value stored is then kept for all later reads.
     */
    private val adapter: BluetoothAdapter? by lazy(LazyThreadSafetyMode.PUBLICATION) { createAdapter(this) }

    /**
     * Shared by both proxy requests; each onServiceConnected call handles one proxy and closes it
     * at the end.
     */
    private var profileListener = object : BluetoothProfile.ServiceListener {
        @SuppressLint("LongLogTag")
        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
            if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(profile, proxy, this, 143507742863380L).isSupported
            ) {
                return
            }
            if (profile != BluetoothProfile.A2DP) {
                return
            }

            // Includes CONNECTING so that a headset still finishing its connection is matched too.
            val connectedStates = intArrayOf(BluetoothProfile.STATE_CONNECTING, BluetoothProfile.STATE_CONNECTED)
            // getDevicesMatchingConnectionStates needs BLUETOOTH_CONNECT on Android 12 and later,
            // so the query waits for the same check used before requesting the proxy.
            if (!checkBluetoothPermission()) {
                return
            }

            val devices = proxy?.getDevicesMatchingConnectionStates(connectedStates)
            val targetContext = this@SonyBluetoothA2DPReceiver.context
            // A null or empty device list skips both the search and the broadcast, but the proxy
            // is still closed below.
            if (devices != null && devices.size > 0) {
                // 没有匹配到可处理的设备时才发送支持设备广播
                run search@{
                    // Only the first device in list order that matches is handled, and only while
                    // the service's running flag is set; a primary-UUID match starts the service
                    // directly.
                    for (device in devices) {
                        if (SonyForegroundService.isRunningFlag() && SonyForegroundService.hasPrimaryUuid(device)) {
                            SonyForegroundService.startService(targetContext, device)
                            return@search
                        }
                        // A device with the secondary UUID gets its SDP records fetched first; the
                        // callback logs a timeout and then starts the service for that device.
                        if (SonyForegroundService.isRunningFlag() && SonyForegroundService.hasSecondaryUuid(
                                device
                            )
                        ) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logChunked("sony_headphone_receiver", "start fetchSdp...")
                            }
                            SonyForegroundService.postFetchUuids(device, true) {
                                if (SwordSwitches.switches2 != null
                                    && SwordProxy.proxy2Arg(targetContext, device, null, 143516332797974L).isSupported
                                ) {
                                    return@postFetchUuids
                                }
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logChunked("sony_headphone_receiver", "fetchSdp timeout...")
                                }
                                SonyForegroundService.startService(targetContext, device)
                            }
                            return@search
                        }
                    }
                    // Reached only when the loop left no match, so the support-device action is
                    // sent from a worker thread.
                    ThreadUtils2.runOnWorkerThread {
                        if (SwordSwitches.switches2 != null
                            && SwordProxy.proxy0Arg(null, 143520627765271L).isSupported
                        ) {
                            return@runOnWorkerThread
                        }
                        val intent = Intent("com.zaltatro.android.support_device_action")
                        BroadcastUtils.sendBroadcast(intent)
                    }
                }
            }
            // Runs after every A2DP proxy that passed the permission check, whether or not a
            // device matched; a NoSuchElementException from closing is caught so it does not
            // escape the callback.
            try {
                resolveAdapter()?.closeProfileProxy(BluetoothProfile.A2DP, proxy)
            } catch (e: NoSuchElementException) {
                // 关闭代理失败时忽略
            }
        }

        override fun onServiceDisconnected(profile: Int) {
            if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(profile, this, 143512037830677L).isSupported
            ) {
                return
            }
        }
    }

    /**
     * All adapter access goes through here, so a SwordProxy result can take the place of the lazy
     * adapter.
     */
    private fun resolveAdapter(): BluetoothAdapter? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 143400368679443L)
            if (result.isSupported) {
                return result.result as BluetoothAdapter?
            }
        }
        return adapter
    }

    /**
     * On Android 12 (API 31, S) and later, both BLUETOOTH_SCAN and BLUETOOTH_CONNECT must be
     * granted; earlier versions return true because these runtime permissions don't exist there.
     */
    private fun checkBluetoothPermission(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 143404663646740L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            KGPermission.hasPermissions(
                AppState.getContext(),
                *arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            )
        } else {
            true
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy2Arg(context, intent, this, 143408958614037L).isSupported
        ) {
            return
        }
        if (context == null || intent == null) {
            return
        }
        val action = intent.action
        if (action != BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED) {
            return
        }
        // A missing extra defaults to 0, which is STATE_DISCONNECTED, so it is ignored like any
        // other state that isn't CONNECTED.
        val connectionState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0)
        if (connectionState == BluetoothProfile.STATE_CONNECTED) {
            if (DebugLog.anyLogEnabled) DebugLog.logChunked("sony_headphone_receiver", "BluetoothProfile STATE_CONNECTED")
            // When the service is already running, no profile query is made for this connection.
            if (SonyForegroundService.isServiceRunning()) {
                return
            }
            // Stored so that the listener starts the service with this broadcast's context.
            this.context = context
            if (checkBluetoothPermission()) {
                resolveAdapter()?.getProfileProxy(context, profileListener, BluetoothProfile.A2DP)
            }
        }
    }

    init {
        // Schedules initProfileProxy 1000 ms after construction on an IO thread, so devices
        // connected before any broadcast are checked once.
        ThreadUtils2.runOnIoAfterDelay({ initProfileProxy(this) }, 1000L)
    }
}
