package app.bridge.modules

/**
 * Level of a log line sent to the native KKLogModule; value is the level number the module's
 * LogDispatcher takes (1 = debug, 4 = error; 1 to 5 map to d, i, w, e, wtf).
 */
enum class LogLevel(val value: Int) {
    DEBUG(1),
    ERROR(4),
}
