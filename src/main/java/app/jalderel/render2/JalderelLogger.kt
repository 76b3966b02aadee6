/*
 * Forwards info, error and debug messages to CallbackRegistry's log adapter, dropping them
 * silently when none is set.
 */
package app.jalderel.render2

object JalderelLogger {

    fun info(tag: String, msg: String) {
        CallbackRegistry.getLogAdapter()?.i(tag, msg)
    }

    fun error(tag: String, msg: String) {
        CallbackRegistry.getLogAdapter()?.e(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        CallbackRegistry.getLogAdapter()?.d(tag, msg)
    }

}
