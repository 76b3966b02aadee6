package app.ranking

import app.homepage.EditorPickItem
import d51.b0_2

/**
 * Slider 条目属性。
 */
class SliderItemState : b0_2() {
    /** 条目数据 */
    lateinit var item: EditorPickItem

    /** 返回布尔值的回调 */
    var enabledCheck: (() -> Boolean)? = null
}
