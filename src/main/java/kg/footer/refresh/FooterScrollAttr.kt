/*
 * Settings for the bottom-refresh scroll container: trigger distance, minimum content size and
 * bounce. The setters are private, so the values change only through the setter functions that
 * FooterRefreshView calls inside attr blocks.
 */
package kg.footer.refresh

import base.BoxAttr
import base.FloatSize

/**
 * 底部刷新容器的属性
 */
class FooterScrollAttr : BoxAttr() {
    var distance: Float = 100f // 距离底部多远时触发刷新
        private set
    var contentSize: FloatSize = FloatSize(0f, 0f)
        private set
    var bouncesEnable: Boolean = true // 是否允许回弹效果
        private set

    fun bouncesEnable(bouncesEnable: Boolean) {
        this.bouncesEnable = bouncesEnable
    }

    /**
     * 设置滚动内容区域最小尺寸
     */
    fun setContentSize(minContentWidth: Float, minContentHeight: Float) {
        contentSize = FloatSize(minContentWidth, minContentHeight)
    }

    fun distance(distance: Float) {
        this.distance = distance
    }
}
