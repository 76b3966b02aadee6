/*
 * Extension that passes a new SearchHistoryView and its init block to A1.
 */
package app.search3

import d51.b1_2

/**
 * 动态添加 SearchHistoryView 的扩展函数
 */
fun b1_2<*, *>.addView(init: SearchHistoryView.() -> Unit) {
    A1(SearchHistoryView(), init)
}
