package jp.co.draratro.hes.device.comm.autoplaylib.listener

import autoplaytypes.ConnectEvent
import autoplaytypes.ConnectionTarget
import autoplaytypes.ErrorCode
import sdk.SdkMark

/**
 * ConnectionListener
 * 功能：连接监听器，处理通信连接和断开事件。
 */
@SdkMark(code = 547)
interface ConnectionListener {
    /**
     * No method here has a default body, so every implementer must provide all four, even ones it
     * leaves empty.
     */
    fun onConnected()

    /**
     * @param disconnectReason 断开原因
     */
    fun onDisconnected(disconnectReason: ConnectionTarget)

    /**
     * @param connectionError 连接错误
     * @param bleEventType BLE 事件类型
     */
    fun onConnectionError(
        connectionError: ConnectEvent,
        bleEventType: Int
    )

    /**
     * @param communicationError 通信错误
     */
    fun onCommunicationError(communicationError: ErrorCode)
}
