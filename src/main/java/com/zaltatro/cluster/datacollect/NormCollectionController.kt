/*
 * Takes a one-off snapshot of device state on a background task and hands it to a callback.
 * collect schedules doCollect, which reads Wi-Fi RSSI, runs the SensorRecorder's orientation
 * collection and release, copies its readings into a NormCollectionBean through fillSensorData,
 * then stamps timing and the caller's source. It unregisters the battery receiver before calling
 * onCollected. Any Throwable ends the run silently, and then the callback is never called.
 */
package com.zaltatro.cluster.datacollect

import android.annotation.SuppressLint
import android.content.Context
import app.context2.AppState
import com.zaltatro.common.utils.SecretAccess
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskExecutor
import app.user.CommonEnvManager
import sensor.SensorRecorder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 采集环境数据逻辑类
 */
class NormCollectionController {
    interface ICollectionCallback {
        fun onCollected(bean: NormCollectionBean)
    }

    companion object {

        @JvmStatic
        fun collect(context: Context, from: Int, iCollectionCallback: ICollectionCallback) {
            // Returns at once; the bean reaches the callback later, from doCollect.
            TaskExecutor.execute { doCollect(from, iCollectionCallback) }
        }

        /**
         * Must run after nsel.release() so the recorder's readings are final; most lists are
         * copied into new CopyOnWriteArrayList snapshots, but lightValue takes the recorder's own
         * list.
         */
        private fun fillSensorData(ncb: NormCollectionBean, nsel: SensorRecorder) {
            ncb.linear_acceleration = nsel.hasLinearAccel
            ncb.linear_accelerationValue = CopyOnWriteArrayList(nsel.linearAccelSamples)
            ncb.gravity = nsel.isGravityAvailable
            ncb.gravityValue = CopyOnWriteArrayList(nsel.gravitySamples)
            ncb.gyroscope = nsel.isGyroscopeAvailable
            ncb.gyroscopeValue = CopyOnWriteArrayList(nsel.gyroSamples)
            ncb.light = nsel.isLightAvailable
            ncb.lightValue = nsel.lightSamples
            ncb.magnetic = nsel.isMagnetometerAvailable
            ncb.magneticValue = CopyOnWriteArrayList(nsel.magnetSamples)
            ncb.step_counter = nsel.isStepCounterAvailable
            ncb.step_counterValue = nsel.stepCount
            ncb.orientation_valueList = CopyOnWriteArrayList(nsel.orientations)
            ncb.batteryLevel = nsel.batteryLevel
            ncb.batteryStatus = nsel.batteryStatus
            ncb.bluetoothName = nsel.info
            ncb.netWorkType = mapNetworkType(AppState.getContext())
            ncb.wifiBssid = nsel.tag
            ncb.wifiSsid = nsel.label
            // Set after sensor collection has ended, so recordTime is never earlier than
            // endSensorCollectionTime.
            ncb.recordTime = System.currentTimeMillis()
        }

        private fun doCollect(pageFrom: Int, callback: ICollectionCallback) {
            try {
                val ncb = NormCollectionBean()
                //wifi 强度
                ncb.wifiSignalStrength = wifiRssi

                val nsel = SensorRecorder()

                // 采集传感器数据并记录耗时区间
                val startTime = System.currentTimeMillis()
                nsel.collectOrientation()
                nsel.release()
                val endTime = System.currentTimeMillis()

                fillSensorData(ncb, nsel)
                ncb.startSensorCollectionTime = startTime
                ncb.endSensorCollectionTime = endTime

                ncb.vhBlueToothName = CommonEnvManager.getVoiceHistoryId()

                ncb.from = pageFrom
                nsel.unregisterBatteryReceiver()
                callback.onCollected(ncb)
            } catch (e: Throwable) {
            }

        }

        /**
         * 获取Wifi信号强度
         *
         * @return RSSI,接收信号强度指示
         */
        @JvmStatic
        private val wifiRssi: Int
            /**
             * Gives the RSSI of the current connection, or 0 when no info is returned or reading
             * it throws.
             */
            private get() {
                try {
                    val info = SecretAccess.getWifiConnectionInfo()
                    if (info != null) {
                        return info.rssi
                    }
                } catch (e: Exception) {
                }

                return 0
            }

        fun mapNetworkType(context: Context?): Int {
            // Case-sensitive match: "wifi" gives 2, "3G" and "4G" both give 3, "2G" gives 4,
            // anything else (for example "WIFI" or "5G") gives 0.
            return when (getNetworkType3(context)) {
                "wifi" -> 2
                "2G" -> 4
                "3G" -> 3
                "4G" -> 3
                else -> 0
            }
        }

        /**
         * Delegates to SystemUtils.getNetworkType with the lint permission check suppressed.
         */
        @SuppressLint("MissingPermission")
        fun getNetworkType3(context: Context?): String {
            return SystemUtils.getNetworkType(context)
        }

    }
}
