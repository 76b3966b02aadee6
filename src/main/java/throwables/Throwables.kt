package throwables

/**
 * A throwable with its stack trace (and causes) as text, for log lines.
 */
fun throwableToString(throwable: Throwable?): String =
    throwable?.stackTraceToString() ?: "null"
