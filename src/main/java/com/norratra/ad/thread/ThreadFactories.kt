package com.norratra.ad.thread

internal object ThreadFactories {

    /**
     * Every factory made here uses normal priority; only the name prefix differs.
     */
    @JvmStatic
    fun create(name: String) =
        NamedThreadFactory(Thread.NORM_PRIORITY, name)

}
