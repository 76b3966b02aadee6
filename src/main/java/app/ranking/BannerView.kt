package app.ranking

import app.homepage.BannerItem
import d51.b0_2

class BannerView : b0_2() {
    /** banner item 数据 */
    lateinit var bannerItem: BannerItem

    /** 点击回调 */
    var onItemClick: ((BannerItem) -> Unit)? = null
    /** banner 渲染尺寸 */
    var bannerWidth = 300f
    /**
     * The default render size of 300 by 105 is a 20:7 aspect ratio.
     */
    var bannerHeight = 105f
}
