/*
 * Passes a click handler to the inherited M0 under the key "onItemClick", after an unchecked cast
 * to (Any?) -> Unit.
 */
package app.search3

import d51.c0_2
import app.jalderel.events.ClickParams as c_2

/**
 * 歌曲项事件处理器集合
 */
internal class ItemEvents : c0_2() {
    companion object {
    }
    
    /**
     * item 点击事件
     */
    @Suppress("UNCHECKED_CAST")
    fun setOnItemClickHandler(handler: (c_2) -> Unit) {
        M0("onItemClick", handler as (Any?) -> Unit)
    }
}
