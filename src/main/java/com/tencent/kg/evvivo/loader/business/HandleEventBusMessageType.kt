/*
 * Holds the string constants that name event-bus message types, with comments noting which side
 * sends to which.
 */
package com.tencent.kg.evvivo.loader.business

/**
 * Evvivo eventBus消息类型
 */
class HandleEventBusMessageType {

    /**
     * Kept in the companion object, so callers reference them through the class name without
     * creating an instance.
     */
    companion object {
        const val NATIVE_EVVIVO_MESSAGE_TYPE = "NativeEvvivoMessage"//用于把Native数据传给指定Component Native-->Component(可携带回调,可监听)
        const val NATIVE_EVVIVO_MESSAGE_TYPE_PARAM_EVENT_NAME = "NativeEvvivoMessageEventName"
        const val EVVIVO_BRIDGE_TYPE = "EvvivoBridge"//Component-->Component
        const val PERFORMACE_REPORT_SMOOTH_SCORE = "PerformanceReportSmoothScore"//Component-->Native
        const val PERFORMANCE_REPORT_DATA_READY = "PerformanceReportDataReady"//Component-->Native
        const val INSTANCE_MESSAGE_TYPE = "InstanceMessage"//不关联页面的单页面单例线程
        const val EVVIVO_FAMILY_MESSAGE_TYPE = "EvvivoFamilyMessage"//不关联页面的公共线程
        const val HPM_UPDATE_BUNDLE = "HPMUpdateBundle"
    }

}
