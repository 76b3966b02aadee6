package app.state.flags

/**
 * Holds an integer bit mask and tests a mode against it.
 */
class FlagHolder {
    var enabled = false

    private var flags = 0

    private val isAvailable: Boolean
        get() = true

    fun hasFlag(mode: Int): Boolean {
        // True when mode and flags share a bit and the result is positive.
        return isAvailable && (mode and flags) > 0
    }

    fun setFlags(flags: Int) {
        this.flags = flags
    }
}
