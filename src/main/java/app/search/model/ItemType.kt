package app.search.model

/**
 * What a search result row came from: unknown, or a singer result.
 */
enum class ItemType {
    UNKNOWN,
    SINGER
}
