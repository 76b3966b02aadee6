package com.norratra.ad.url

/**
 * 广告平台环境：正式环境 / 测试环境
 */
enum class EnvMode {
    PRODUCTION,
    TEST
}
