/*
 * Exposes start, stop and vibrate functions to a VectorLayout script and feeds sensor readings
 * back to it. start keeps the script object passed as its first argument, creates one
 * TMESensorDetector and starts it. Each delivered reading is launched on that object's script
 * context and passed to its update function as nine numbers. stop halts the detector and releases
 * the script object, after which pending updates return without calling it.
 */
package com.norratra.ad.dynamic.vl.base

import android.os.Build
import androidx.annotation.RequiresApi
import com.tencent.vectorlayout.easyscript.EasyScript
import com.tencent.vectorlayout.scripting.ScriptContext
import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler
import com.norratra.ad.device.VibratorHelper
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log3.CoreLog

class TMESensorModuleImpl : IScriptInterfaceHandler {

    companion object {
        const val MODULE_NAME_OF_SENSOR: String = "sensor"
        private const val TAG = "TMESensorModuleImpl"
    }

    private var sensorDetector: TMESensorDetector? = null
    private var vibrator: VibratorHelper? = null
    /**
     * Set by onStart; it stays set after onStop releases it, which is why updateDegrees checks
     * isReleased.
     */
    internal var scriptValueObj: ScriptValue? = null

    /** The script object given to start (null before it), for the update task run on its context (SensorValuesTask). */
    fun currentScriptValue(): ScriptValue? = scriptValueObj

    override fun registerApi(sv: ScriptValue?) {
        sv?.registerFunction("start") { callback, args -> onStart(callback, args) }
        sv?.registerFunction("stop") { callback, args -> onStop(callback, args) }
        sv?.registerFunction("vibrate") { callback, args -> onVibrate(callback, args) }
    }

    private fun onStart(@Suppress("UNUSED_PARAMETER") callback: ScriptValue, args: ScriptValue) {
        try {
            // A first argument that is not a ScriptValue throws, and the catch below drops the
            // error without logging, so the detector is not started.
            scriptValueObj = args.getScriptValue(0) as ScriptValue
            if (EasyScript.isObject(scriptValueObj)) {
                CoreLog.d(TAG, "sensor start")
                // Created once and reused across starts; its listener reaches the current script
                // object through scriptValueObj.
                if (sensorDetector == null) {
                    sensorDetector = TMESensorDetector(SdkEnv.getContext(), DegreeListener(this))
                }
                sensorDetector?.start()
            }
        } catch (e: Throwable) {
        }
    }

    private fun onStop(@Suppress("UNUSED_PARAMETER") callback: ScriptValue, @Suppress("UNUSED_PARAMETER") args: ScriptValue) {
        CoreLog.d(TAG, "sensor stop")
        sensorDetector?.stop()
        scriptValueObj?.release()
    }

    private fun onVibrate(@Suppress("UNUSED_PARAMETER") callback: ScriptValue, args: ScriptValue) {
        try {
            if (vibrator == null) {
                vibrator = VibratorHelper(SdkEnv.getContext())
            }
            // The duration is the script's first argument, read as an integer and widened to long.
            val duration = args.getInteger(0)
            CoreLog.d(TAG, "vibrate start $duration")
            vibrator?.vibrate(duration.toLong())
        } catch (e: Exception) {
            CoreLog.logError(TAG, e.message.toString())
        }
    }

    private class DegreeListener(private val impl: TMESensorModuleImpl) : TMESensorDetector.RotateChangeListener {

        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        override fun onDegreeChanged(degree: DoubleArray) {
            // The update is launched on the script object's own context rather than called
            // directly from the sensor callback.
            impl.scriptValueObj?.context?.launch(false) { context -> updateDegrees(impl, degree, context) }
        }

        private fun updateDegrees(impl: TMESensorModuleImpl, degree: DoubleArray, @Suppress("UNUSED_PARAMETER") context: ScriptContext) {
            try {
                if (impl.scriptValueObj!!.isReleased) {
                    return
                }
                // Arguments follow resultArray's order: gravity x, y, z, then accelerometer x, y,
                // z, then gyroscope angles x, y, z.
                impl.scriptValueObj?.executeVoidFunction(
                    "update",
                    degree[0], degree[1], degree[2],
                    degree[3], degree[4], degree[5],
                    degree[6], degree[7], degree[8]
                )
            } catch (e: Throwable) {
                CoreLog.logError(TAG, e.message.toString())
            }
        }
    }
}
