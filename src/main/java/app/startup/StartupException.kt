/*
 * Thrown when initialization fails, as an IllegalStateException whose message names the
 * StartupFailureType.
 */
package app.startup

/**
 * @ClassName StartupException
 * @Description 启动异常
 */
internal class StartupException(private val type: StartupFailureType) : IllegalStateException("初始化错误,类型:$type") {

    enum class StartupFailureType {
        PROTECTION,
        NETWORK,
        DYNAMIC_CONFIG,
        DELAY_MODE,
    }
}
