package com.norratra.ad.thread

/**
 * SDK线程池类型，[threadName] 为该池线程名的前缀
 */
enum class ExecutorType(val threadName: String) {
    /** 串行执行 */
    SERIAL("TMEAd-serial"),

    /** 空闲时执行的低优先级任务 */
    IDLE("TMEAd-idle"),

    /** 读写文件、网络等IO任务 */
    IO("TMEAd-io"),

    /** 后台计算任务 */
    RBG("TMEAd-rbg"),

    /** 需要尽快执行的任务 */
    URGENT("TMEAd-urgent"),

    /** 次要任务 */
    SECONDARY("TMEAd-secondary"),

    /** 广告请求 */
    AD_REQ("TMEAd-adreq")
}
