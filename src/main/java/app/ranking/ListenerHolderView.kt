/*
 * Every callback here is nullable and starts as null, so callers must null-check before invoking
 * one.
 */
package app.ranking

import app.homepage.EditorPickItem
import app.homepage.FeedRankItem
import app.homepage.SongDisplayInfo
import app.homepage.TunedFeedActivityItem
import d51.c0_2

/**
 * 通用 Listener holder：保存分页切换、条目变化与点击等回调。
 */
class ListenerHolderView : c0_2() {
    var onPageSelected: ((Int) -> Unit)? = null
    var onPageScrolled: ((Int) -> Unit)? = null
    /**
     * The two String parameters are unnamed, so their meaning is set by whoever invokes the
     * callback.
     */
    var onItemsChanged: ((EditorPickItem, List<SongDisplayInfo>, String, String) -> Unit)? = null
    var onItemClick: ((TunedFeedActivityItem) -> Unit)? = null
    var onItemRangeChanged: ((FeedRankItem, Int, Int) -> Unit)? = null
}
