/*
 * Holds the switches and thresholds for ANR, FPS, scroll FPS, slow method and IdleHandler tracing,
 * with built-in defaults in private fields. Getters expose those fields, and every enable getter
 * is OR'ed with the debug flag, so a debug build turns all of them on. updateConfig overwrites the
 * fields from a JSON object and turns each sample ratio into an on or off flag through
 * Utils.sampleRatio. Members are open so a subclass can override getters such as
 * getCurrentActivity or fluencyReporter, which return null here.
 */
package com.lordaren.ixvato.trace

import android.app.Activity
import com.lordaren.ixvato.fluency.dependence.IFluencyReporter
import com.lordaren.ixvato.lib.base.IxvaTo
import com.lordaren.ixvato.lib.base.IxvaToLog
import com.lordaren.ixvato.lib.base.plugin.IDynamicConfig
import com.lordaren.ixvato.lib.base.util.Utils
import org.json.JSONObject

open class TraceConfig : IDynamicConfig {

    companion object{
        private const val TAG = "TracePlugin.TraceConfig"
    }

    private var defaultAnrEnable = false

    private var defaultFpsEnable = false

    private var defaultScrollFpsEnable = false

    private var defaultFPSReportSampleRate:Double = 1.0 // fps上报采样率，默认100%

    private var defaultScrollFPSReportSampleRate:Double = 1.0 // scroll fps上报采样率，默认100%

    private var defaultMethodTraceEnable = false

    /**
     * updateConfig only ever raises this value, so 700 ms is a floor.
     */
    private var defaultEvilMethodThreshold = 700L //慢函数阈值配置，默认700ms

    open val idleHandlerLagThreshold = 2000L //idleHandler堵塞阈值配置，默认2000ms

    /**
     * Like the slow method threshold, updateConfig only replaces this when the new value is above
     * 300.
     */
    private var defaultTraceConsumeThreshold = 300L

    private var defaultFpsTraceEnable = false

    /**
     * updateConfig overwrites this with optInt, which gives 0 when fps_time_slice is absent, so
     * the 60000 default lasts only until the first non-null config.
     */
    private var defaultFpsTimeSliceAliveMs = 60000

    private var defaultSuspendDurationThresholdMs = 200L

    private var defaultIdleHandlerTraceEnable = false

    /**
     * The flag set here lasts only until the next updateConfig, which replaces it with a sampled
     * value.
     */
    open fun enableAnrTrace(enable:Boolean){
        defaultAnrEnable = enable
    }

    open fun getCurrentActivity(): Activity? {
        return null
    }

    open val evilMethodThreshold: Long
        get(){
            return defaultEvilMethodThreshold
        }

    open fun getFPSReportSampleRate(): Double {
        return defaultFPSReportSampleRate
    }

    open val suspendDurationThresholdMs: Long
        get() {
            return defaultSuspendDurationThresholdMs
        }

    open val fpsTimeSliceAliveMs: Int
        get(){
            return defaultFpsTimeSliceAliveMs
        }

    open val scrollFPSReportSampleRate: Double
        get(){
            return defaultScrollFPSReportSampleRate
        }

    /**
     * Read from IxvaTo on each access rather than cached, so every enable getter follows the
     * current debug state.
     */
    open val isDebug: Boolean
        get() {
            return IxvaTo.with().isDebug
        }

    open val isAnrTraceEnable: Boolean
        get() {
            return defaultAnrEnable || isDebug
        }

    open val isFPSEnable: Boolean
        get() {
            return defaultFpsEnable || isDebug
        }

    open val isScrollFPSEnable: Boolean
        get() {
            return defaultScrollFpsEnable || isDebug
        }

    open val isEvilMethodTraceEnable: Boolean
        get() {
            return defaultMethodTraceEnable || isDebug
        }

    open val isIdleHandlerTraceEnable: Boolean
        get() {
            return defaultIdleHandlerTraceEnable || isDebug
        }

    open val fluencyReporter: IFluencyReporter?
        get() {
            return null
        }

    open val traceConsumeThreshold: Long
        get() {
            return defaultTraceConsumeThreshold
        }

    open val isFpsTraceEnable: Boolean
        get() {
            return defaultFpsTraceEnable || isDebug
        }

    override fun updateConfig(cfg: JSONObject?) {
        if(cfg != null){
            // optDouble returns NaN for a missing key, and that NaN is what sampleRatio receives.
            defaultAnrEnable = Utils.sampleRatio(cfg.optDouble("anr_sample_ratio"))
            defaultFpsEnable = Utils.sampleRatio(cfg.optDouble("fps_sample_ratio"))
            defaultScrollFpsEnable = Utils.sampleRatio(cfg.optDouble("scroll_fps_sample_ratio"))
            defaultMethodTraceEnable = Utils.sampleRatio(cfg.optDouble("lag_sample_ratio"))
            // A missing key falls back to 700. For example, 500 or 700 leave the threshold
            // unchanged, while 1000 replaces it.
            val evilMethodThreshold = cfg.optLong("lag_threshold",700)
            if (evilMethodThreshold > 700) {
                defaultEvilMethodThreshold = evilMethodThreshold
            }
            defaultFpsTimeSliceAliveMs = cfg.optInt("fps_time_slice")
            // No default is given here, so a missing key reads as 0 and fails the check below,
            // keeping the current value.
            val traceComValue = cfg.optLong("trace_consume_threshold")
            if(traceComValue>300){
                defaultTraceConsumeThreshold = traceComValue
            }
            // No floor is applied here. A missing key resets this to 200, and any smaller value is
            // taken as is.
            defaultSuspendDurationThresholdMs = cfg.optLong("suspend_duration_threshold_ms",200)
            defaultFPSReportSampleRate = cfg.optDouble("fps_report_sample_ratio",1.0)
            defaultScrollFPSReportSampleRate = cfg.optDouble("scroll_fps_report_sample_ratio",1.0)

            defaultIdleHandlerTraceEnable = Utils.sampleRatio(cfg.optDouble("idle_handler_sample_ratio"))
            IxvaToLog.i(
                TAG,
                "anrEnable:$defaultAnrEnable,fpsEnable:$defaultFpsEnable,defaultScrollFpsEnable:$defaultScrollFpsEnable,"+
                    " fpsReportSampleRate:$defaultFPSReportSampleRate,defaultScrollFPSReportSampleRate:$defaultScrollFPSReportSampleRate,"+
                    "defaultFpsTimeSliceAMs:$defaultFpsTimeSliceAliveMs,defaultEvilMethodThreshold:$defaultEvilMethodThreshold"
            )
        }
    }
}
