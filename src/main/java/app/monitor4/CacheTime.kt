/*
 * Defines named cache durations in milliseconds as companion constants. Each registers itself by
 * name as it initializes, so fromName can resolve a string to its instance. ALWAYS carries zero
 * milliseconds.
 */
package app.monitor4

// CacheTime: named cache duration in milliseconds.
class CacheTime(val name: String, val cacheTime: Long) {
        override fun toString(): String = name

    companion object {
        /**
         * This must be declared before the constants, because their also blocks write into it
         * during companion initialization. The linked map keeps declaration order, and a repeated
         * name would replace the earlier entry.
         */
        private val registry: MutableMap<String, CacheTime> = linkedMapOf()

        @JvmField
        val ONE_MINUTE = CacheTime("ONE_MINUTE", 60 * 1000).also { addToRegistry(it) }
        @JvmField
        val FIVE_MINUTES = CacheTime("FIVE_MINUTES", 5 * 60 * 1000).also { addToRegistry(it) }
        @JvmField
        val QUARTER_HOUR = CacheTime("QUARTER_HOUR", 15 * 60 * 1000).also { addToRegistry(it) }
        @JvmField
        val ONE_HOUR = CacheTime("ONE_HOUR", 60 * 60 * 1000).also { addToRegistry(it) }
        @JvmField
        val ONE_DAY = CacheTime("ONE_DAY", 24 * 60 * 60 * 1000).also { addToRegistry(it) }
        @JvmField
        val ALWAYS = CacheTime("ALWAYS", 0).also { addToRegistry(it) }

        private fun addToRegistry(instance: CacheTime) {
            registry[instance.name] = instance
        }

        // Looks up a registered constant by its name.
        @JvmStatic
        fun fromName(name: String): CacheTime = registry[name]
            ?: throw IllegalArgumentException("No CacheTime constant '$name' found")
    }
}
