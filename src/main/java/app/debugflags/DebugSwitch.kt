/*
 * Holds one process-wide flag, false until setEnabled changes it.
 */
package app.debugflags

object DebugSwitch {
    private var enabled: Boolean = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
