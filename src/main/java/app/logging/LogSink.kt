/*
 * Base type for log destinations, each choosing which priorities it accepts.
 */
package app.logging

abstract class LogSink {
    abstract fun isLoggable(priority: Int): Boolean
}
