package app.jalderel.performance

/** 宿主向渲染层申请的性能监控类型（performanceMonitorTypes）。 */
enum class PerformanceMonitorType {
    /** 页面启动耗时，结果经 onGetLaunchData 回调。 */
    LAUNCH
}
