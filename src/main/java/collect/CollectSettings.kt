/*
 * Global reporting settings: the upload interval in milliseconds, the app key and a label for each
 * type code.
 */
package collect

import app.logger.Logger2

/**
 * 日志上报配置
 */
object CollectSettings {

    /** 上报间隔 */
    var timeoutInterval: Int = if (Logger2.isDebug()) 10 * 1000 else 60 * 1000
        /**
         * Only this object can change the interval, which starts at 10,000 ms when
         * Logger2.isDebug() is true and 60,000 ms otherwise.
         */
        private set

    /** AppKey */
    var appKey: String = "10116"

    /**
     * Any code other than "1", "2" or "5" maps to "未知" (unknown).
     */
    fun String.typeName(): String {
        return when(this) {
            "1" -> "bi"
            "2" -> "apm"
            "5" -> "cylevel"
            else -> "未知"
        }
    }
}
