package app.jalderel.performance

/** 渲染层回调给宿主的性能数据（onGetPerformanceData）。 */
class PerformanceData
