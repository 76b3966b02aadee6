/*
 * Reads the accelerometer, gravity and gyroscope sensors and packs their readings into one
 * nine-slot array for a RotateChangeListener. The constructor looks up the sensors, and start
 * registers this object with them at a 40 ms sampling period. Each onSensorChanged call writes one
 * sensor's slots into resultArray, and then a time gate decides whether to deliver the array.
 * Delivery needs isStart set by start, more than 40 ms since the last gate pass, and the
 * three-pass warm-up in discardPreviousData used up. stop unregisters the listener, and destroy
 * marks the object dead so further events are ignored, then drops its references.
 */
package com.norratra.ad.dynamic.vl.base

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.log3.CoreLog

class TMESensorDetector(context: Context, private var listener: RotateChangeListener?) : SensorEventListener {

    companion object {
        private const val TAG = "TMESensorDetector"
        private const val ALPHA = 0.08f
        /**
         * Writes each output slot from the matching input value and that slot's previous value,
         * weighted by ALPHA. It returns output, or the input itself when output is null; the
         * caller uses only the in-place writes.
         */
        private fun lowPassFilter(input: FloatArray, output: DoubleArray?): Any {
            output ?: return input
            for (i in input.indices) {
                output[i] = (input[i] - output[i]) * ALPHA + (1 - ALPHA) * input[i]
            }
            return output
        }
    }

    interface RotateChangeListener {
        fun onDegreeChanged(degree: DoubleArray)
    }

    private var lastRotationMatrix: FloatArray? = null
    private var lastTimestamp: Long = 0
    private var lastValueChangeTS: Long = 0
    private var accelerometerValues: DoubleArray = DoubleArray(3) { 0.0 }
    private var magneticFieldValues: DoubleArray = DoubleArray(3) { 0.0 }
    private var gyroFieldValues: DoubleArray = DoubleArray(3) { 0.0 }
    private var gravityFieldValues: DoubleArray = DoubleArray(3) { 0.0 }
    /**
     * Slots 0–2 hold gravity, negated and divided by 9.81. Slots 3–5 hold the filtered
     * accelerometer with x negated, and slots 6–8 the gyroscope angles summed in degrees. The same
     * instance goes to the listener on every delivery, so later events overwrite what it holds.
     */
    private var resultArray: DoubleArray = DoubleArray(9) { 0.0 }

    // 旋转角度
    private val currentRationMatrix: FloatArray = FloatArray(9)
    private val angleChange: FloatArray = FloatArray(3)
    private val angleChangeSum: DoubleArray = DoubleArray(3)
    /**
     * Running gyroscope angle per axis in degrees; neither start nor stop resets it.
     */
    private var angleChange2: DoubleArray = DoubleArray(3)
    /**
     * Scratch copy of at most three values of the current event, so sign flips never touch
     * event.values.
     */
    private val tempValues: FloatArray = FloatArray(3)
    /**
     * SensorEvent timestamps are in nanoseconds; multiplying by this gives seconds.
     */
    private val NS2S = 1.0f / 1000000000.0f
    private val HZ_25 = 40

    private val precision: Double = 100.0

    /**
     * Number of gate passes dropped after each start before the listener is called.
     */
    private var discardPreviousData = 3
    /**
     * Converts radians to degrees (180/π).
     */
    private val RADIUS_TO_ANGLE = 57.29579143313326
    @Volatile
    private var isStart: Boolean = false
    private var destroy: Boolean = false

    private var sensorManager: SensorManager? = null

    // 加速度传感器
    private var accSensor: Sensor? = null
    private var gyroSensor: Sensor? = null
    // 旋转矢量传感器
    private var rotateVec: Sensor? = null
    // 重力传感器
    private var gravitySensor: Sensor? = null

    init {
        this.sensorManager = context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // 加速度传感器
        this.accSensor = this.sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        gyroSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE)

        rotateVec = sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        // 重力传感器
        gravitySensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GRAVITY)

        // Only the first missing sensor in this order is logged, and rotateVec is not checked
        // here.
        val debug = when {
            this.sensorManager == null -> "sensorManager is null."
            this.accSensor == null -> "accSensor is null."
            this.gyroSensor == null -> "gyroSensor is null."
            gravitySensor == null -> "gravity Sensor is null"
            else -> null
        }

        debug?.let { CoreLog.logWarn(TAG, "sensor error:$it") }
    }

    /**
     * Passes when more than HZ_25 ms of elapsed realtime have gone by since the last pass, and
     * moves the mark only then. For example, after a pass at 1000 ms an event at 1030 fails and
     * one at 1041 passes. Because lastValueChangeTS starts at 0, the first call passes.
     */
    private fun frequencyControl(): Boolean {
        var isPass = false
        val nowTime = SystemClock.elapsedRealtime()
        if ((nowTime - lastValueChangeTS) > HZ_25) {
            isPass = true
            this.lastValueChangeTS = nowTime
        }
        return isPass
    }

    fun destroy() {
        try {
            CoreLog.logInfo(TAG, "destroy")
            // Set first so that any event arriving before the posted stop runs returns at once in
            // onSensorChanged.
            destroy = true
            Handler(Looper.getMainLooper()).post {
                stop()
            }
            listener = null
            sensorManager = null
            accSensor = null
            gyroSensor = null
            gravitySensor = null
        } catch (e: Throwable) {
            CoreLog.logException(TAG, "destroy error", e)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }

    override fun onSensorChanged(event: SensorEvent) {
        if (destroy) return
        try {
            event.apply {
                // Rotation-vector events can carry more than three values; only the first three
                // are copied.
                val len = Math.min(this.values.size, tempValues.size)
                System.arraycopy(this.values, 0, tempValues, 0, len)
                when (this.sensor.type) {
                // 加速度
                    Sensor.TYPE_ACCELEROMETER -> {
                        tempValues[0] = -tempValues[0]
                        lowPassFilter(tempValues, accelerometerValues)
                        resultArray[3] = accelerometerValues[0]
                        resultArray[4] = accelerometerValues[1]
                        resultArray[5] = accelerometerValues[2]
                    }
                // 重力
                    Sensor.TYPE_GRAVITY -> {
                        // Dividing by 9.81 turns m/s² into multiples of g; a device lying flat
                        // with gravity z 9.81 gives resultArray[2] = -1.0.
                        resultArray[0] = -tempValues[0] / 9.81
                        resultArray[1] = -tempValues[1] / 9.81
                        resultArray[2] = -tempValues[2] / 9.81
                    }
                // 陀螺仪
                    Sensor.TYPE_GYROSCOPE -> {
                        // The first gyroscope event has no interval yet, so it only records its
                        // timestamp.
                        if (lastTimestamp != 0L) {
                            val dT = (event.timestamp - lastTimestamp) * NS2S
                            // The gyroscope reports rad/s, so 0.5 rad/s over dT 0.04 s adds 0.02
                            // rad × 57.2958 ≈ 1.15°.
                            angleChange2[0] += tempValues[0] * dT * RADIUS_TO_ANGLE
                            angleChange2[1] += tempValues[1] * dT * RADIUS_TO_ANGLE
                            angleChange2[2] += tempValues[2] * dT * RADIUS_TO_ANGLE
                            resultArray[6] = angleChange2[0]
                            resultArray[7] = angleChange2[1]
                            resultArray[8] = angleChange2[2]
                            if (AdSdkCore.isTestEnv()) {
                                CoreLog.d(TAG, "resultArray[6]:${resultArray[6]}, resultArray[7]:${resultArray[7]}, resultArray[8]:${resultArray[8]}")
                            }
                        }
                        lastTimestamp = event.timestamp
                    }
                // 旋转矩阵
                    Sensor.TYPE_ROTATION_VECTOR -> {
                        SensorManager.getRotationMatrixFromVector(currentRationMatrix, tempValues)
                        // The first rotation-vector event has no previous matrix and only stores
                        // one; later events add the angle change, in degrees, into angleChangeSum.
                        if (lastRotationMatrix == null) {
                            lastRotationMatrix = FloatArray(9)
                        } else {
                            SensorManager.getAngleChange(angleChange, currentRationMatrix, lastRotationMatrix)
                            angleChangeSum[0] += RADIUS_TO_ANGLE * angleChange[0]
                            angleChangeSum[1] += RADIUS_TO_ANGLE * angleChange[1]
                            angleChangeSum[2] += RADIUS_TO_ANGLE * angleChange[2]
                        }
                        // Cloned so that the next getRotationMatrixFromVector call does not
                        // overwrite the stored previous matrix.
                        lastRotationMatrix = currentRationMatrix.clone()
                    }
                }
            }
            // frequencyControl is evaluated before isStart, so the gate mark advances even while
            // stopped.
            if (frequencyControl() && isStart) {
                // After start, passes one to three count 3→0 and the fourth pass delivers.
                if (this.discardPreviousData <= 0) {
                    listener?.onDegreeChanged(resultArray)
                } else {
                    this.discardPreviousData -= 1
                }
            }
        } catch (e: Throwable) {
            CoreLog.logException(TAG, "onSensorChanged error", e)
        }
    }

    fun start() {
        try {
            // Reset here so each start drops three passes, even when the check below fails.
            this.discardPreviousData = 3
            CoreLog.logInfo(TAG, "start")
            // gyroSensor is optional; the other three must all be present.
            if (sensorManager == null || accSensor == null || rotateVec == null || gravitySensor == null) {
                CoreLog.logWarn(TAG, "startError, sensor invalid.")
                return
            }

            // The sampling period is in microseconds: 40 × 1000 = 40000 µs, or 25 Hz.
            sensorManager?.registerListener(this, accSensor, HZ_25 * 1000)
            gyroSensor?.let { sensorManager?.registerListener(this, it, HZ_25 * 1000) }
            gravitySensor?.let { sensorManager?.registerListener(this, it, HZ_25 * 1000) }
            isStart = true
        } catch (e: Throwable) {
            CoreLog.logException(TAG, "start error", e)
        }
    }

    fun stop() {
        try {
            CoreLog.logInfo(TAG, "stop")
            // Cleared before unregistering so events already queued are not delivered.
            isStart = false
            sensorManager?.unregisterListener(this)
        } catch (e: Throwable) {
            CoreLog.logException(TAG, "stop error", e)
        }
    }
}
