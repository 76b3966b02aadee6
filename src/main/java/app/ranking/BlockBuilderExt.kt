package app.ranking

import app.blocks.PageScope

// Adds a new block to the page and runs init on it.
fun PageScope<*, *>.addBannerSliderView(init: BannerSliderView.() -> Unit) {
    addBlock(BannerSliderView(), init)
}

/**
 * Each call builds a fresh CoverCard, so no two blocks share an instance.
 */
fun PageScope<*, *>.addCoverCard(init: CoverCard.() -> Unit) {
    addBlock(CoverCard(), init)
}
