package flags

/**
 * Whether the image-exposure detection is on for this process, as VelvoRixUtil decides it once.
 */
object ImageDetectFlags {
    @Volatile
    var isEnabled: Boolean = false
        private set

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }
}
