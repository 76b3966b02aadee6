/*
 * Immutable record of one device's reported data: identity, supported sensors and features,
 * service versions, connection states and two connected device names. Only uniqueId and
 * autoplayServiceConnectable are public, though equality and toString cover all ten fields.
 */
package device.extra

import bletypes.ConnectState
import bletypes.WearFeature as DeviceFeature
import bletypes.SensorType as DeviceSensor

import sdk.SdkLoadIndicator_549
import sdk.SdkMark

/** 设备信息 */
@SdkMark(code = 549)
data class DeviceExtraData(
    /** 数据格式版本 */
    private val formatVersion: Byte,
    /** 唯一id */
    val uniqueId: String,
    /** 设备支持的传感器 */
    private val supportedSensor: Set<DeviceSensor>,
    /** 设备支持的功能项 */
    private val supportedFeature: Set<DeviceFeature>,
    /** 传感器服务版本 */
    private val sensorServiceVersion: String,
    /** autoplay 服务版本 */
    private val autoplayServiceVersion: String,
    /** 传感器服务的连接状态 */
    private val sensorServiceConnectable: ConnectState,
    /** autoplay 服务的连接状态 */
    val autoplayServiceConnectable: ConnectState,
    /** 已连接的设备名1 */
    private val connectedDeviceName1: String,
    /** 已连接的设备名2 */
    private val connectedDeviceName2: String
) {
    companion object {
        /**
         * Runs when the class is first initialized and calls SdkLoadIndicator_549.trigger().
         */
        init {
            SdkLoadIndicator_549.trigger()
        }
    }
}
