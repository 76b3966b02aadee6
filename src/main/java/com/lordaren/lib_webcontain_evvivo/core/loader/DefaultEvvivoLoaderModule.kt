/*
 * Fills one EvvivoLoaderOption with this module's settings and then hands that same object to
 * EvvivoApi.applyOptions. The settings cover the application context, engine and cache limits,
 * debug behaviour, and the reporting, download, prefetch, preload, patch, SSR, remote-debug and
 * bundle-config adapters. They also set a thread pool and a log proxy. Each call builds new
 * adapter instances and a new executor, so calling it twice gives EvvivoApi a second, separate
 * set.
 */
package com.lordaren.lib_webcontain_evvivo.core.loader

import android.util.Log
import androidx.annotation.Keep
import com.tencent.kg.hippy.loader.EvvivoLoaderModule
import com.tencent.kg.hippy.loader.EvvivoLoaderOption
import com.tencent.kg.evvivo.loader.util.LogUtil
import com.lordaren.lib_webcontain_base.base.Global
import com.lordaren.lib_webcontain_evvivo.EvvivoApi
import com.lordaren.lib_webcontain_evvivo.core.adapter.DefaultBundleConfigAdapter
import com.lordaren.lib_webcontain_evvivo.core.adapter.DefaultEvvivoBundleDownloadAdapter
import com.lordaren.lib_webcontain_evvivo.core.adapter.DefaultEvvivoEngineInitAdapter
import com.lordaren.lib_webcontain_evvivo.core.adapter.DefaultEvvivoEngineModeAdapter
import com.lordaren.lib_webcontain_evvivo.core.adapter.DefaultReportDataReadyPerformanceAdapter
import com.lordaren.lib_webcontain_evvivo.core.adapter.DefaultReportFirstFramePerformanceAdapter
import com.lordaren.lib_webcontain_evvivo.core.adapter.DefaultReportLeakAdapter
import com.lordaren.lib_webcontain_evvivo.core.adapter.DefaultReportLoadResultAdapter
import com.lordaren.lib_webcontain_evvivo.core.adapter.DefaultReportSmoothScoreAdapter
import com.lordaren.lib_webcontain_evvivo.core.adapter.EvvivoPatchDownloadAdapter
import com.lordaren.lib_webcontain_evvivo.core.adapter.EvvivoPreFetchDataAdapter
import com.lordaren.lib_webcontain_evvivo.core.adapter.EvvivoPreloadJsAdapter
import com.lordaren.lib_webcontain_evvivo.core.remotedebug.EvvivoRemoteDebugAdapter
import com.lordaren.lib_webcontain_evvivo.core.ssr.EvvivoSSRAdapter
import java.net.URLEncoder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

@Keep
class DefaultEvvivoLoaderModule : EvvivoLoaderModule() {
    /**
     * Sets every loader option, then passes the finished option to EvvivoApi.
     */
    override fun applyOptions(option: EvvivoLoaderOption) {
        // Inside apply, this and option are the same object, so bare assignments such as
        // application and the option-prefixed ones write to the same fields. The debug jump link
        // percent-encodes the inner web address so its colon, slashes and question mark stay
        // inside the url query value; the one-argument URLEncoder.encode uses the platform default
        // charset. The executor has 2 core and 2 maximum threads with an unbounded
        // LinkedBlockingQueue, so it never grows past two threads and extra tasks wait in the
        // queue; the one-minute keep-alive only affects threads above the core size.
        option.apply {
            application = Global.getApplication()
            //下载bundle验证的公钥
            option.publicKey = ""

            //最大缓存hippy引擎数
            option.maxEvvivoEngineNumber = 1

            //一个进程中最大hippy引擎数
            option.maxSingleEvvivoEngineNumber = 1

            //hippy缓存目录
            option.evvivoBundleCachePath = "evvivo_7.0"

            //evvivo custom配置文件名
            option.customConfigFileName = "nativeConfig.json"

            //允许做Base Bundle支持的模块列表
            option.customBaseProject = emptyList()

            //监听后台，是否需要重置Engine
            option.reloadEvvivoEngine = true

            //是否支持调试模式
            option.supportDebug = true

            //调试模式下跳转链接
            option.debugJumpScheme =
                "demoapp://app.example?action=webview&url=" + URLEncoder.encode(
                    "http://web.example?"
                )

            //hippy引擎模式策略适配器
            option.evvivoEngineModeAdapter = DefaultEvvivoEngineModeAdapter()

            //上报hippy首屏信息
            option.reportFirstFramePerformanceAdapter = DefaultReportFirstFramePerformanceAdapter()

            //上报hippy数据处理结果。
            option.reportDataReadyPerformanceAdapter = DefaultReportDataReadyPerformanceAdapter()

            //fps统计上报
            option.reportSmoothScoreAdapter = DefaultReportSmoothScoreAdapter()

            //扩展：接入方可以自行定制initEvvivoEngineParams对于engine一些初始化参数
            option.evvivoEngineInitAdapter = DefaultEvvivoEngineInitAdapter()

            //扩展：bundle下载适配器
            option.downloadAdapter = DefaultEvvivoBundleDownloadAdapter()

            //扩展：sdk支持业务接管首次请求数据的预加载，业务可以提前加载数据并通过此接口提供给sdk
            option.preFetchDataAdapter = EvvivoPreFetchDataAdapter()

            //扩展：更新hippyEngine模式下，可以提前new engine并执行jsBundle通过此接口获取
            option.preloadJsAdapter = EvvivoPreloadJsAdapter()

            //扩展：sdk结果上报回调
            option.reportLoadResultAdapter = DefaultReportLoadResultAdapter()

            //扩展：业务方hippy bundle增量包与增量合并管理器，一般配套使用
            option.patchDownloadAdapter = EvvivoPatchDownloadAdapter

            //扩展：evvivo support leak
            option.reportLeakAdapter = DefaultReportLeakAdapter()

            //扩展：evvivo ssr
            option.evvivoSSR = EvvivoSSRAdapter()

            //扩展：evvivo remote debug
            option.evvivoRemoteDebug = EvvivoRemoteDebugAdapter()

            //ThreadPoolExecutor threadPoolExecutor, 业务如果有自己的线程池可以配置，否则使用内部的线程池
            option.executorService =
                ThreadPoolExecutor(2, 2, 1L, TimeUnit.MINUTES, LinkedBlockingQueue())

            // The proxy has two sets of overloads. The ones that also take a project name do
            // nothing. The two-argument ones write to android.util.Log.
            option.logProxy = object : LogUtil.LogProxy {
                // The d, e, i, v and w overloads that take projectName have empty bodies, so any
                // message sent through them is dropped.
                override fun d(tag: String?, projectName: String?, msg: String?) {
                }

                override fun e(tag: String?, projectName: String?, msg: String?) {
                }

                override fun i(tag: String?, projectName: String?, msg: String?) {
                }

                override fun v(tag: String?, projectName: String?, msg: String?) {
                }

                override fun w(tag: String?, projectName: String?, msg: String?) {
                }

                // The two-argument overloads each map to the Log method of the same level, and a
                // null message is replaced by an empty string.
                override fun d(tag: String?, message: String?) {
                    Log.d(tag, message ?: "")
                }

                override fun e(tag: String?, message: String?) {
                    Log.e(tag, message ?: "")
                }

                override fun i(tag: String?, message: String?) {
                    Log.i(tag, message ?: "")
                }

                override fun v(tag: String?, message: String?) {
                    Log.v(tag, message ?: "")
                }

                override fun w(tag: String?, message: String?) {
                    Log.w(tag, message ?: "")
                }

                // flush does nothing because this proxy holds no buffer; every message it keeps is
                // passed straight to Log.
                override fun flush() {
                }
            }
            //扩展：bundle config
            option.bundleConfigAdapter = DefaultBundleConfigAdapter()
        }
        // This must stay after the apply block so EvvivoApi sees every field already set.
        EvvivoApi.applyOptions(option)
    }
}
