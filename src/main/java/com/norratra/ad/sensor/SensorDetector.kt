/*
 * Collects gravity, accelerometer and gyroscope readings into one nine-slot array and pushes it to
 * a SensorListener at a throttled rate. The constructor resolves the default sensors and raises
 * the sampling delay to at least 20000. start registers the sensors chosen by the SENSOR_* bit
 * flags on a private HandlerThread, onSensorChanged filters and scales each reading into its slots
 * and then reports, and stop unregisters and quits the thread. destroy marks the detector dead so
 * later events are ignored, posts stop to the main thread and drops the listener and sensor
 * references. The rotation-vector branch only adds up orientation angles and logs them; they never
 * reach the listener.
 */
package com.norratra.ad.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import com.norratra.ad.log3.CoreLog
import org.json.JSONException
import rounding.MathUtils2

/**
 * Sensor Detector 用来采集传感器数据。
 *
 * <p>用法： 1. 创建 SensorDetector(context, listener, sensorTypes, samplingFrequency)
 * sensorTypes：SENSOR_GYRO / SENSOR_ACC / SENSOR_GRAVITY listener：SensorDetector.SensorListener,要实现 2
 * 个回调：onMotion 和 onError 2. 开始采集 sensorDetector.start() 3. 停止采集 sensorDetector.stop()
 */
class SensorDetector(context: Context, listener: SensorListener?, sensorTypes: Int, samplingFrequency: Int) :
    SensorEventListener {

    /**
     * Bitmask of SENSOR_GYRO, SENSOR_ACC and SENSOR_GRAVITY, tested bit by bit in start.
     */
    private val sensorTypes: Int // 要检测的sensor type

    private var listener: SensorListener? // 回调
    private var samplingDelay: Int
    private val filteredAccel = FloatArray(3) // 低通滤波器 加速度计
    private val filteredGyro = FloatArray(3) // 低通滤波器 陀螺仪
    /**
     * Slots 0 to 2 hold gravity in units of g, 3 to 5 the filtered accelerometer and 6 to 8 the
     * filtered gyroscope. The same array goes to onMotion each time, so the listener sees values
     * that later events overwrite.
     */
    private val motionData = DoubleArray(9) // 采集的数据
    private var destroyed: Boolean = false

    private val rotationMatrix = FloatArray(9)
    /**
     * Previous rotation matrix; null until the first rotation-vector event, which only seeds it.
     */
    private var lastRotationMatrix: FloatArray? = null
    private val angleChange = FloatArray(3)
    /**
     * Running total of rotation in degrees since the first rotation-vector event; never reset.
     */
    private val orientationAngles = FloatArray(3)

    /**
     * Calls come on the sensor handler thread; onMotion gets motionData and the event timestamp in
     * nanoseconds, and a throw from it is caught and turned into onError.
     */
    interface SensorListener {
        @Throws(JSONException::class)
        fun onMotion(transformedDataArray: DoubleArray, eventTimeStamp: Long)
        fun onError(msg: String)
    }

    /**
     * Readings are multiplied by this before MathUtils2.roundDouble and divided by it afterwards.
     */
    private val scale = 100.0
    /**
     * Number of report windows dropped after each start before onMotion is first called; reset to
     * 3 in start.
     */
    private var skipCount = 3
    /**
     * Zero means no gyroscope event has been seen; stop does not reset it, so only the first gyro
     * event since construction is skipped.
     */
    private var lastGyroTime: Long = 0

    /**
     * Written by start and stop and read on the sensor thread, hence volatile.
     */
    @Volatile
    private var running: Boolean = false

    private var sensorManager: SensorManager? = null
    private var accelSensor: Sensor? = null
    private var gyroSensor: Sensor? = null
    private val rotationVectorSensor: Sensor?
    private var gravitySensor: Sensor? = null // 重力传感器

    private var sensorThread: HandlerThread? = null
    private var sensorHandler: Handler? = null

    private var lastReportTime: Long = 0

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    /**
     * Runs on the sensor thread; every event updates only its own slots, then any event, whatever
     * its type, may trigger a report of the whole array.
     */
    override fun onSensorChanged(event: SensorEvent) {
        if (destroyed) {
            return
        }

        try {
            // Copied so the X negation below does not change the event's own array.
            val eventValues = event.values.clone()

            when (event.sensor.type) {
                Sensor.TYPE_ACCELEROMETER -> {
                    // X 方向取反
                    eventValues[0] = -eventValues[0]

                    for (i in eventValues.indices) {
                        val data = eventValues[i]
                        // Works out to the new reading minus 0.08 of the previous filtered value;
                        // e.g. with previous 0 a reading of 1 gives 1, and a second reading of 1
                        // gives 0.92.
                        filteredAccel[i] = (data - filteredAccel[i]) * 0.08f + data * 0.92f
                    }
                    motionData[3] = MathUtils2.roundDouble(filteredAccel[0] * scale) / scale
                    motionData[4] = MathUtils2.roundDouble(filteredAccel[1] * scale) / scale
                    motionData[5] = MathUtils2.roundDouble(filteredAccel[2] * scale) / scale
                }
                Sensor.TYPE_GYROSCOPE -> {
                    // 第一条数据不采集
                    if (lastGyroTime != 0L) {
                        for (i in eventValues.indices) {
                            val data = eventValues[i]
                            filteredGyro[i] = (data - filteredGyro[i]) * 0.08f + data * 0.92f
                        }

                        motionData[6] = MathUtils2.roundDouble(filteredGyro[0] * scale) / scale
                        motionData[7] = MathUtils2.roundDouble(filteredGyro[1] * scale) / scale
                        motionData[8] = MathUtils2.roundDouble(filteredGyro[2] * scale) / scale
                    }
                    lastGyroTime = event.timestamp
                }
                Sensor.TYPE_ROTATION_VECTOR -> {
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, eventValues)
                    // The first event stores a zeroed matrix and is then replaced by a clone of
                    // the current one, so no angle is added until the second event.
                    if (lastRotationMatrix == null) {
                        lastRotationMatrix = FloatArray(9)
                    } else {
                        SensorManager.getAngleChange(angleChange, rotationMatrix, lastRotationMatrix!!)
                        // getAngleChange yields radians; converted to degrees before adding.
                        orientationAngles[0] += (angleChange[0] * 180 / Math.PI).toFloat()
                        orientationAngles[1] += (angleChange[1] * 180 / Math.PI).toFloat()
                        orientationAngles[2] += (angleChange[2] * 180 / Math.PI).toFloat()
                    }
                    lastRotationMatrix = rotationMatrix.clone()
                    CoreLog.d(TAG, orientationAngles.contentToString())
                }
                Sensor.TYPE_GRAVITY -> {
                    // Negated and divided by 9.81 to express gravity in g; a z reading of 9.81
                    // gives -100 going into roundDouble, then divided by scale.
                    motionData[0] = MathUtils2.roundDouble(-eventValues[0] * scale / 9.81) / scale
                    motionData[1] = MathUtils2.roundDouble(-eventValues[1] * scale / 9.81) / scale
                    motionData[2] = MathUtils2.roundDouble(-eventValues[2] * scale / 9.81) / scale
                }
                else -> {}
            }

            val currentTime = SystemClock.elapsedRealtime()
            // With the minimum delay of 20000 µs this allows one report per 20 ms; e.g. events
            // every 5 ms report roughly every fourth one. lastReportTime moves even while stopped
            // or skipping, so skipped reports use up windows.
            if (currentTime - lastReportTime >= samplingDelay / 1000) {
                lastReportTime = currentTime
                if (running) {
                    if (skipCount <= 0) {
                        listener?.let {
                            it.onMotion(motionData, event.timestamp)
                        }
                    } else {
                        skipCount--
                    }
                }
            }
        } catch (e: Throwable) {
            // Covers filter errors and anything thrown by onMotion; the listener is told through
            // onError and later events keep being processed.
            CoreLog.printErrStackTrace(TAG, "onSensorChanged error", e)
            listener?.let {
                it.onError("onSensorChanged error")
            }
        }
    }

    fun destroy() {
        try {
            CoreLog.i(TAG, "destroy")
            // Set first so events already queued on the sensor thread return early before stop has
            // run.
            destroyed = true
            // stop() 在主线程执行
            Handler(Looper.getMainLooper()).post {
                stop()
            }

            // Cleared right away, so no callback fires after destroy even though stop runs later
            // on the main thread.
            listener = null
            sensorManager = null
            accelSensor = null
            gyroSensor = null
            gravitySensor = null
        } catch (e: Throwable) {
            CoreLog.printErrStackTrace(TAG, "destroy error", e)
        }
    }

    init {
        this.listener = listener
        this.sensorTypes = sensorTypes
        this.samplingDelay = samplingFrequency

        // Delays below 20000 µs are raised; e.g. a requested 5000 becomes 20000.
        if (this.samplingDelay < 1000 * 20) {
            this.samplingDelay = 1000 * 20
        }
        sensorManager =
                context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        gyroSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        rotationVectorSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        gravitySensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GRAVITY)

        var error: String? = null
        // A missing sensor is only logged; construction still succeeds, and start makes a similar
        // check and returns early.
        if (sensorManager == null) {
            error = "sensorManager is null."
        } else if (accelSensor == null) {
            error = "accSensor is null."
        } else if (gyroSensor == null) {
            error = "gyroSensor is null."
        } else if (gravitySensor == null) {
            error = "gravity Sensor is null"
        }
        if (error != null) {
            CoreLog.w(TAG, "sensor error:$error")
        }
    }

    /**
     * Reuses the current HandlerThread while it is alive, otherwise starts a new one named after
     * this object's identity hash.
     */
    private fun obtainHandler(): Handler? {
        if (sensorThread == null || !sensorThread!!.isAlive) {
            sensorThread = HandlerThread(System.identityHashCode(this).toString() + "")
            sensorThread!!.start()
        }

        val looper = sensorThread?.looper
        if (looper != null) {
            // A new Handler is made only when the thread, and so its looper, has changed.
            if (sensorHandler == null || looper != sensorHandler!!.looper) {
                sensorHandler = Handler(looper)
            }
            return sensorHandler
        } else {
            // A null handler here makes registerListener deliver events on the main thread.
            return null
        }
    }

    /**
     * Each call resets the skip counter, so reports resume only after three more windows.
     */
    fun start() {
        try {
            skipCount = 3
            CoreLog.i(TAG, "start")

            // Returns without calling onError, so the listener is not told that nothing was
            // registered.
            if (sensorManager == null ||
                            accelSensor == null ||
                            rotationVectorSensor == null ||
                            gravitySensor == null
            ) {
                CoreLog.w(TAG, "startError, sensor invalid.")
                return
            }

            // Flags are tested with and; e.g. sensorTypes 3 registers gyroscope and accelerometer
            // and leaves gravity unregistered.
            if (sensorTypes and SENSOR_GYRO == SENSOR_GYRO && gyroSensor != null) {
                sensorManager?.registerListener(this, gyroSensor, samplingDelay, obtainHandler())
            }
            if (sensorTypes and SENSOR_ACC == SENSOR_ACC) {
                sensorManager?.registerListener(this, accelSensor, samplingDelay, obtainHandler())
            }

            if (sensorTypes and SENSOR_GRAVITY == SENSOR_GRAVITY && gravitySensor != null) {
                sensorManager?.registerListener(this, gravitySensor, samplingDelay, obtainHandler())
            }
            // Set even when the flags select no sensor, in which case no events arrive.
            running = true
        } catch (e: Throwable) {
            CoreLog.printErrStackTrace(TAG, "start error", e)
            listener?.onError("start error")
        }
    }

    fun stop() {
        try {

            CoreLog.i(TAG, "stop")
            running = false
            // Unregisters this listener from all sensors at once.
            sensorManager?.unregisterListener(this)
            if (sensorThread != null && sensorThread!!.isAlive) {
                // quitSafely lets already queued events finish; the fields are then cleared so the
                // next start builds a fresh thread and handler.
                sensorThread!!.quitSafely()
            }
            sensorThread = null
            sensorHandler = null
        } catch (e: Throwable) {
            CoreLog.printErrStackTrace(TAG, "stop error", e)
        }
    }

    companion object {

        private const val TAG = "TMESensorDetector"

        /**
         * Distinct bits, combined with or to form the sensorTypes argument.
         */
        const val SENSOR_GYRO = 1 shl 0
        const val SENSOR_ACC = 1 shl 1
        const val SENSOR_GRAVITY = 1 shl 2 // 重力传感器
    }
}
