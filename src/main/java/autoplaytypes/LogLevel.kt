package autoplaytypes

import sdk.SdkMark

/**
 * Level of a line the autoplay library hands to AutoPlayLoggerListener.log: D for debug output,
 * I for info (AutoPlayLogger's debug and info).
 */
@SdkMark(code = 547)
enum class LogLevel {
    D, I
}
