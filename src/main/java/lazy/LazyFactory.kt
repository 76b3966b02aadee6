package lazy

/**
 * Values made on first access (synchronized), for the `by LazyFactory.create { }` properties of
 * the registries and managers.
 */
object LazyFactory {
    @JvmStatic
    fun <T> create(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)
}
