package app.monitor4

// SilenceLevel: named quiet period in milliseconds after a user interaction.
class SilenceLevel(val name: String, val silenceTime: Long) {
    override fun toString(): String = name

    companion object {
        @JvmField
        val FIVE_SECOND = SilenceLevel("FIVE_SECOND", 5 * 1000L)
    }
}
