package app.util.lazy

import java.util.concurrent.ConcurrentHashMap

/**
 * Factories that classes register for their own instances (AdConfigStorage registers its
 * create function from its companion), kept by the class they make; a later register of the
 * same class replaces the earlier factory.
 */
object LazyFactory {
    @PublishedApi
    internal val factories = ConcurrentHashMap<Class<*>, () -> Any>()

    inline fun <reified T : Any> register(noinline factory: () -> T) {
        factories[T::class.java] = factory
    }
}
