/*
 * Internal helper that hands A1 a new RankingListPage together with the caller's init block.
 */
package app.ranking

import d51.b1_2

/** 向容器添加 RankingListPage 子视图 */
internal fun b1_2<*, *>.addChildView(init: RankingListPage.() -> Unit) {
    A1(RankingListPage(), init)
}
