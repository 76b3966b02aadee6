/*
 * Routes audio through Bluetooth SCO and reports when the link comes up or drops. connect stores
 * the callbacks, starts a HandlerThread the first time, and queues two messages on it. The first
 * message records whether SCO was already on. The second either reports success at once or
 * registers a receiver for SCO state broadcasts and calls startBluetoothSco. release stops SCO
 * only if this helper turned it on, then unregisters the receiver. The handler thread and the
 * receiver write originScoState and hasConnectSco, and release reads them on the caller's thread.
 */
package com.zaltatro.android.app.eq.accompany

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Log
import app.broadcast.BroadcastUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.util.PlayerLogger
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class BluetoothScoHelper(private val context: Context) {

    private val tag = "accompany_record_BluetoothSco"
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * True when SCO was already on before this helper tried to start it; it decides both the
     * shortcut in checkStartBluetoothSco and whether release stops SCO.
     */
    private var originScoState: Boolean = false
    private var receiverRegistered: Boolean = false
    private var checkingSco: Boolean = false
    private var receiver: BroadcastReceiver? = null
    /**
     * Set only when a connected broadcast arrives, so release knows this helper turned SCO on.
     */
    private var hasConnectSco = false
    private val lock: Lock = ReentrantLock()
    private val condition: Condition = lock.newCondition()
    private var onConnected: (() -> Unit)? = null
    private var onDisconnected: (() -> Unit)? = null

    private val MSG_CHECK_SCO = 1
    private val MSG_START_SCO_TIMEOUT = 2

    private val handlerThread = HandlerThread("BluetoothScoHelper")
    private var handler: Handler? = null

    private fun checkBluetoothScoState() {
        try {
            checkingSco = true
            // If this call throws, originScoState keeps its earlier value (false on first use),
            // and the start attempt still follows.
            originScoState = audioManager.isBluetoothScoOn
        } catch (e: Exception) {
            PlayerLogger.logPlayerEvent(
                tag,
                "check isBluetoothScoOn stack ${Log.getStackTraceString(e)} "
            )
        } finally {
            PlayerLogger.logDebug(tag, "BluetoothStateManager, originScoState: $originScoState")
        }
        checkingSco = false
    }

    private fun checkStartBluetoothSco(
        onConnected: (() -> Unit)?,
        onDisconnected: (() -> Unit)?,
    ) {
        val sdkInt = Build.VERSION.SDK_INT
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                tag, "checkStartBluetoothSco: originScoState $originScoState, sdkInt $sdkInt"
            )
        }
        // SCO was already on, so this reports connected without registering a receiver or starting
        // SCO, and release leaves it running.
        if (originScoState) {
            onConnected?.invoke()
            return
        }

        val intentFilter = IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val bluetoothScoOn = audioManager.isBluetoothScoOn
                PlayerLogger.logDebug(
                    tag, "onReceive: bluetoothScoOn1 $bluetoothScoOn, " +
                            "state ${intent?.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)}"
                )
                // A missing extra reads as -1; states other than connected and disconnected are
                // ignored.
                intent?.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)?.let { state ->
                    if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                        PlayerLogger.logDebug(tag, "SCO 已连接")
                        audioManager.isBluetoothScoOn = true
                        hasConnectSco = true
                        onConnected?.invoke()
                    } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                        PlayerLogger.logDebug(tag, "SCO 连接失败或断开")
                        onDisconnected?.invoke()
                    }
                }
            }
        }
        if (!receiverRegistered) {
            BroadcastUtils.registerGlobalReceiver(receiver, intentFilter)
            receiverRegistered = true
        }
        audioManager.startBluetoothSco()
        PlayerLogger.logDebug(tag, "正在启动 startBluetoothSco() ...")
    }


    fun connect(onConnected: (() -> Unit)?,
                onDisconnected: (() -> Unit)?
    ) {
        this.onConnected = onConnected
        this.onDisconnected = onDisconnected
        // The thread and handler are created once, on the first connect.
        if (handler == null) {
            handlerThread.start()
            handler = object : Handler(handlerThread.looper) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    when(msg.what) {
                        MSG_CHECK_SCO -> {
                            checkBluetoothScoState()
                        }
                        MSG_START_SCO_TIMEOUT -> {
                            // onConnected is read from the field when the message runs, so the
                            // latest connect's callback is used, while onDisconnected is the
                            // parameter captured by the connect call that created the handler.
                            checkStartBluetoothSco(this@BluetoothScoHelper.onConnected,
                                onDisconnected
                            )
                        }
                    }
                }
            }
        }
        handler?.apply {
            this.sendEmptyMessage(MSG_CHECK_SCO)
            // The delay puts the start attempt after the state check on the same thread, so
            // originScoState is set before it is read.
            this.sendEmptyMessageDelayed(MSG_START_SCO_TIMEOUT, 10L)
        }
    }

    fun release() {
        PlayerLogger.logDebug(
            tag, "尝试 停止 Bluetooth SCO originScoState " +
                    "$originScoState, hasConnectSco $hasConnectSco"
        )
        if (!originScoState && hasConnectSco) {
            audioManager.stopBluetoothSco()
            audioManager.isBluetoothScoOn = false
        }
        try {
            if (receiverRegistered) {
                // The flag is cleared before unregistering, so a throwing unregister is logged and
                // not retried on a later release.
                receiverRegistered = false
                BroadcastUtils.unregisterGlobalReceiver(receiver)
            }
        } catch (e: java.lang.Exception) {
            PlayerLogger.logDebug(tag, "Receiver 反注册失败  : " + e.message)
        }
    }
}
