package com.tencent.kg.hippy.loader.data

/**
 * One timed step of an Evvivo page load (engine creation, bundle download, first bundle load,
 * view creation, first frame, data shown), as the performance report keys them: its total time
 * in milliseconds.
 */
class HippyLoaderMonitorEvent(
    var totalTime: Long = 0L
)
