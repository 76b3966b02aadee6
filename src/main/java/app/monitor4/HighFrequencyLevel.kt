/*
 * Defines named frequency limits, each allowing a count within a duration in milliseconds. The
 * limits are companion constants registered by name, so fromName can resolve a string. For
 * example, LOWER allows 2 within 86,400,000 ms, and HIGHER allows 60 within 10,000 ms.
 */
package app.monitor4

// HighFrequencyLevel: named limit of a count within a duration.
class HighFrequencyLevel(val name: String, val durationMillSecond: Long, val count: Int) {
        override fun toString(): String {
            return name
        }

    companion object {
        /**
         * The registry is declared ahead of the constants so it already exists when each one
         * registers itself, and a duplicate name would overwrite the earlier entry.
         */
        private val registry: MutableMap<String, HighFrequencyLevel> = mutableMapOf()

        @JvmField
        val LOWER = HighFrequencyLevel("LOWER", 24 * 60 * 60 * 1000L, 2).also { addToRegistry(it) }
        @JvmField
        val LOW = HighFrequencyLevel("LOW", 10 * 60 * 1000L, 20).also { addToRegistry(it) }
        @JvmField
        val MIDDLE = HighFrequencyLevel("MIDDLE", 60 * 1000L, 10).also { addToRegistry(it) }
        @JvmField
        val HIGH = HighFrequencyLevel("HIGH", 10 * 1000L, 10).also { addToRegistry(it) }
        @JvmField
        val HIGHER = HighFrequencyLevel("HIGHER", 10 * 1000L, 60).also { addToRegistry(it) }
        @JvmField
        val SCENE_CHECK_RATE = HighFrequencyLevel("SCENE_CHECK_RATE", 2 * 1000L, 2).also { addToRegistry(it) }

        private fun addToRegistry(instance: HighFrequencyLevel) {
            registry[instance.name] = instance
        }

        // Looks up a registered constant by its name.
        @JvmStatic
        fun fromName(name: String): HighFrequencyLevel = registry[name]
            ?: throw IllegalArgumentException("No HighFrequency constant '$name' found")
    }

}
