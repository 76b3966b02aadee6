package com.zaltatro.qmethod.monitor.utils

/**
 * 黑白名单策略、禁用开关
 */
interface Strategy {

    /**
     * 禁用隐私合规API开关，默认为false，不禁用
     * @param key K.PRIVACY_ID_XX
     * @see isBlocked
     * @see exceedsLimit
     */
    fun isEnabled(key: String): Boolean = false

    /**
     * 拒绝策略黑/白名单，返回true，黑名单；false，白名单
     * @param key K.PRIVACY_ID_XX
     * @see exceedsLimit
     * @see isEnabled
     */
    fun isBlocked(key: String): Boolean

    /**
     * @param key K.PRIVACY_ID_XX
     * @param limitCount 调用次数
     * @see isBlocked
     * @see isEnabled
     */
    fun exceedsLimit(key: String, limitCount: Int): Boolean
}
