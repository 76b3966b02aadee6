/*
 * Holds banner items, which must be assigned before any read, plus optional item callbacks that
 * stay null until set.
 */
package app.ranking

import app.homepage.BannerItem
import base.BaseState

class BannerBlock : BaseState() {
    lateinit var bannerItems: List<BannerItem>

    var onItemClick: ((BannerItem) -> Unit)? = null
    var onItemChecked: ((BannerItem, Boolean) -> Unit)? = null
}
