package com.tencent.kg.hippy.loader.data

/**
 * The performance report of one Evvivo page load, handed to the first-frame and data-ready report
 * adapters: the report type (10/20 first frame), project and js version, whole load time, whether
 * the engine was preloaded or the page server-rendered, and the timed steps by name
 * (createEngineTime, downloadBundleTime, firstLoadBundleTime, createViewTime, firstFrameTime,
 * showDataTime).
 */
class HippyLoaderPerformanceReportData(
    var reportType: Int = 0,
    var projectName: String = "",
    var jsVersion: String = "",
    var totalTime: Long = 0L,
    var isPreload: Boolean = false,
    var isSSR: Boolean = false,
    val loaderEvent: HashMap<String, HippyLoaderMonitorEvent> = HashMap()
)
