/*
 * Fixed display settings read by FooterRefreshView: trigger offset, scroll content size, per-state
 * texts, footer height and whether auto-preload stops after a failed load.
 */
package kg.footer.refresh

import base.BaseAttr
import base.FloatSize

/**
 * 底部刷新/加载更多视图的属性定义
 */
class FooterRefreshAttr : BaseAttr() {
    val loadMoreOffset: Float = 200f // 距离底部多远时触发刷新
    val contentSize: FloatSize = FloatSize(0f, 0f)
    val idleText: String = ""
    val loadingText: String = "正在加载..." // 刷新加载时提示
    val noMoreDataText: String = "无更多数据" // 全量数据显示完的文案
    val failedText: String = "加载失败，请点击重试" // 加载失败时的文案
    val footerHeight: Float = 42f // 整个footer的高度
    val disablePreloadAfterFailed: Boolean = true // 加载更多失败后是否禁用自动预加载
}
