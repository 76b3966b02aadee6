package app.ranking

import app.homepage.TunedFeedActivityItem
import d51.b0_2

/** 轮播卡片属性 */
class CardSliderState : b0_2() {
    /** 列宽 */
    var colWidth: Float = 0f

    /** 当前数据列表 */
    var items: List<TunedFeedActivityItem> = emptyList()
}
