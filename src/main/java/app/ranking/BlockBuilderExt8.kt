package app.ranking

import app.blocks.PageScope

// Adds a new block to the page and runs init on it.
fun PageScope<*, *>.addSongItemView(init: SongItemView2.() -> Unit) {
    // The name says SongItemView, but every call builds a new SongItemView2.
    addBlock(SongItemView2(), init)
}
