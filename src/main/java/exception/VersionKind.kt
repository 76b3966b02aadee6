package exception

/**
 * The kind of a version: language, compiler or API.
 */
@SinceKotlin("1.2")
enum class VersionKind {
    /**
     * ordinal and values() follow this declaration order.
     */
    LANGUAGE_VERSION,
    COMPILER_VERSION,
    API_VERSION
}
