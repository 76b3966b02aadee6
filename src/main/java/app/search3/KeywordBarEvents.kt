/*
 * Two setters pass handlers to the inherited M0 under the keys "onKeywordClick" and "onDeleteAll",
 * each cast unchecked to (Any?) -> Unit, so callers must supply the declared parameter type.
 */
package app.search3

import d51.c0_2
import app.jalderel.events.ClickParams as c_2

/**
 * 搜索历史页面事件处理器集合
 */
internal class KeywordBarEvents : c0_2() {
    companion object {
    }
    
    /**
     * 关键词点击事件
     */
    @Suppress("UNCHECKED_CAST")
    fun setOnKeywordClickHandler(handler: (SearchKeyword) -> Unit) {
        M0("onKeywordClick", handler as (Any?) -> Unit)
    }
    /**
     * 删除所有事件
     */
    @Suppress("UNCHECKED_CAST")
    fun setOnDeleteAllHandler(handler: (c_2) -> Unit) {
        M0("onDeleteAll", handler as (Any?) -> Unit)
    }
}
