package app.ranking

import d51.PageScope

/**
 * Adds a [SongListPage] child to this container and configures it with [init].
 */
fun PageScope<*, *>.addChild(
    init: SongListPage.() -> Unit,
) {
    // A new SongListPage is built on every call; none is reused.
    A1(SongListPage(), init)
}
