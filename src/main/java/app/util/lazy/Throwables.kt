package app.util.lazy

/**
 * The full stack trace (class, message, frames, causes) as text, for log lines.
 */
val Throwable.stackTraceString: String
    get() = stackTraceToString()
