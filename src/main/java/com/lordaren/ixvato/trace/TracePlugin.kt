/*
 * Manages the trace plugin's lifecycle: init builds the ANR, FPS and slow method tracers from one
 * TraceConfig, and may start main-thread stack sampling and install the fluency framework. enable
 * and disable then start or stop each tracer on the main thread, gated by the config flags as read
 * at that moment. updateConfig only changes the config values, so a flag can differ between enable
 * and disable. Calls made before init find null tracers, and the safe calls make them do nothing.
 */
package com.lordaren.ixvato.trace

import android.app.Application
import android.os.Build
import android.os.Looper
import com.tencent.tmachine.trace.provider.stacktrace.StackTraceConfig
import com.tencent.tmachine.trace.provider.stacktrace.StackTraceMonitor
import com.lordaren.ixvato.lib.base.IxvaToLog
import com.lordaren.ixvato.lib.base.plugin.Plugin
import com.lordaren.ixvato.lib.base.util.thread.ThreadUtil
import com.lordaren.ixvato.trace.fluency.TraceFluencyFramework
import com.lordaren.ixvato.trace.tracer.EvilMethodTracer
import com.lordaren.ixvato.trace.tracer.FPSTracer
import com.lordaren.ixvato.trace.tracer.IdleHandlerLagTracer
import com.lordaren.ixvato.trace.tracer.LooperAnrTracer
import org.json.JSONObject

/**
 *  Trace 插件，管理 ANR、FPS、慢函数与 IdleHandler 追踪
 */
class TracePlugin(pConfig: TraceConfig? = null) : Plugin() {

    companion object{
        private const val TAG = "TracePlugin"
        private const val PLUGIN_TYPE_NAME = "TracePlugin"

        /**
         * Returned by enable when at least one tracing type is on.
         */
        const val PLUGIN_TYPE_TRACE = "14"
    }

    /**
     * The tracers get this instance at construction, so assigning a new config after init does not
     * reach them.
     */
    var config:TraceConfig = pConfig ?: TraceConfig()

    private var looperAnrTracer: LooperAnrTracer? = null

    private var fpsTracer:FPSTracer? = null

    private var evilMethodTracer: EvilMethodTracer? = null

    private var idleHandlerLagTracer: IdleHandlerLagTracer? = null

    /**
     * The flags in the return check are read on the calling thread, which can be before the posted
     * task runs.
     */
    override fun enable(): MutableList<String?>? {
        IxvaToLog.i(TAG,"enable!")
        val enableTask = Runnable{
            if(config.isAnrTraceEnable){
                looperAnrTracer?.onStartTrace()
            }

            // With both FPS and scroll FPS on, onStartTrace is called twice on the same fpsTracer.
            if(config.isFPSEnable){
                fpsTracer?.onStartTrace()
            }

            if(config.isScrollFPSEnable){
                fpsTracer?.onStartTrace()
            }
            if(config.isEvilMethodTraceEnable) {
                evilMethodTracer?.onStartTrace()
            }
            if(config.isIdleHandlerTraceEnable){
                // This tracer is created here rather than in init, so it stays null until enable
                // runs with the IdleHandler flag on.
                idleHandlerLagTracer = IdleHandlerLagTracer(config)
                idleHandlerLagTracer?.onStartTrace()
            }

            if(config.isFPSEnable){
                TraceFluencyFramework.start()
            }
        }

        // On the main thread the task runs inline. From any other thread it is posted, so the
        // tracers start after enable has returned.
        if(Thread.currentThread() == Looper.getMainLooper().thread){
            enableTask.run()
        }else{
            IxvaToLog.w(TAG, "enable TracePlugin in Thread[${Thread.currentThread().id}],post runOnUIThread")
            ThreadUtil.runOnUIThread(enableTask)
        }

        if(config.isAnrTraceEnable || config.isFPSEnable || config.isScrollFPSEnable || config.isEvilMethodTraceEnable || config.isIdleHandlerTraceEnable){
            return mutableListOf(PLUGIN_TYPE_TRACE)
        }

        return null
    }

    override fun disable() {
        IxvaToLog.i(TAG,"disable!")

        val disableTask = Runnable {
            // The flags are re-read when this task runs, so a tracer is closed only if its flag is
            // still on at that point.
            if(config.isAnrTraceEnable){
                looperAnrTracer?.onCloseTrace()
            }

            if(config.isFPSEnable){
                fpsTracer?.onCloseTrace()
            }

            if(config.isScrollFPSEnable){
                fpsTracer?.onCloseTrace()
            }

            if(config.isEvilMethodTraceEnable) {
                evilMethodTracer?.onCloseTrace()
            }
            // No flag check here, because this tracer exists only if an earlier enable created it.
            idleHandlerLagTracer?.onCloseTrace()

            if(config.isFPSEnable){
                TraceFluencyFramework.stop()
            }
        }

        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            disableTask.run()
        } else {
            IxvaToLog.w(TAG, "disable TracePlugin in Thread[${Thread.currentThread().id}],post runOnUIThread")
            ThreadUtil.runOnUIThread(disableTask)
        }
    }

    override fun destroy() {

    }

    override fun init(app: Application) {
        super.init(app)
        IxvaToLog.i(
            TAG,
            "trace plugin init, isAnrTraceEnable " + config.isAnrTraceEnable
        )

        looperAnrTracer = LooperAnrTracer(config)

        fpsTracer = FPSTracer(config)

        evilMethodTracer = EvilMethodTracer(config)

        // Stack sampling of the main looper thread is set up once per process, guarded by
        // isInitialized. It is driven by three flags, and isFpsTraceEnable is used here instead of
        // isFPSEnable.
        if(config.isAnrTraceEnable || config.isEvilMethodTraceEnable || config.isFpsTraceEnable){
            if(!StackTraceMonitor.isInitialized){
                StackTraceMonitor.init(StackTraceConfig().setEnableFullStackCollect(true))
                val looperThread: Thread = Looper.getMainLooper().thread
                StackTraceMonitor.startStackTracing(looperThread)
            }
        }

        if(config.isFPSEnable){
            // fpsTracer was assigned a few lines above, so the non-null assertion holds here.
            val installFramework = TraceFluencyFramework.install(config, fpsTracer!!)
            IxvaToLog.i(TAG,"FluencyFramework install status: $installFramework")
        }
    }

    /**
     * Android 14 的三星机型不支持
     */
    override fun isSupport(): Boolean {
       // The manufacturer match ignores case, so "Samsung" on API 34 also makes the plugin
       // unsupported.
       val isAndroid14Samsung = Build.VERSION.SDK_INT == 34 && Build.MANUFACTURER.equals("samsung",true)
       IxvaToLog.i(TAG,"[isSupport] isAndroid14Samsung=$isAndroid14Samsung")
       return !isAndroid14Samsung
    }

    override fun pluginName(): String {
        return PLUGIN_TYPE_NAME
    }

    /**
     * The IdleHandler tracer is not sent foreground changes.
     */
    override fun onForeground(isForeground: Boolean) {
        super.onForeground(isForeground)
        looperAnrTracer?.onForeground(isForeground)
        fpsTracer?.onForeground(isForeground)
        evilMethodTracer?.onForeground(isForeground)
    }

    /* ===================================== FPS 使用方 API =========================================== */
    /**
     * 外部接口方法，启动fps监控
     */
    fun startFpsMonitor(scene:String){
        // These FPS calls delegate to fpsTracer and do nothing before init has created it.
        fpsTracer?.startFpsMonitor(scene)
    }

    /**
     * 外部接口方法，停止fps监控
     */
    fun stopFpsMonitor(scene:String){
        fpsTracer?.stopFpsMonitor(scene)
    }

    /**
     * 根据滑动状态自动进行fps监控
     */
    fun autoScrollFpsMonitor(scrollState: Int, scene: String) {
        fpsTracer?.autoScrollFpsMonitor(scrollState,scene)
    }

    fun getFPSTracer(): FPSTracer? {
        return fpsTracer
    }
    /**
     * Running tracers are neither started nor stopped here. The new values apply to flags read
     * from then on, for example at the next enable or disable.
     */
    override fun updateConfig(configJson: JSONObject?) {
        IxvaToLog.i(TAG, "updateConfig $configJson")
        config.updateConfig(configJson)
    }
}
