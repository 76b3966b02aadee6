/*
 * Builds a ranking card sized from the column width. A single item is drawn alone, while two or
 * more get an auto-playing slider, a row of indicator dots and an 8-unit gap. Column width and
 * items come from D0(), and each item's content comes from E0().builder, called with the item and
 * its index. The slider's page-change event writes currentPageIndex, which the indicator reads to
 * pick the wide, brighter dot. With an empty list neither branch builds anything, so only the
 * styled container remains.
 */
package app.ranking

import app.homepage.FeedRankItem
import app.jalderel.gallery.SlidePage
import app.jalderel.gallery.slidePage
import app.pager.BasePager
import d51.b1_2
import d51.e0_2
import d51.g_2
import d51.y_2
import ui.binding.i_2
import ui.binding.vif
import p51.f_2
import r51.d_2
import t51.a_2
import app.ui.layout.a
import app.ui.layout.f0_2
import app.ui.layout.p2_2

/**
 * 排行榜卡片页：单项居中，多项展示轮播指示器（圆点）。
 */
class RankSliderPage : e0_2<RankSliderState, ItemBuilderHolder>() {

    /** 当前页码 */
    private var currentPageIndex: Int by a_2.a(this, d_2.a.a(), 0)

    override fun u0(): RankSliderState = RankSliderState()
    override fun v0(): ItemBuilderHolder = ItemBuilderHolder()

    /**
     * The cast throws ClassCastException if o() is not a BasePager. It runs once here, and the
     * returned lambda reuses that pager.
     */
    override fun a2(): b1_2<*, *>.() -> Unit {
        val pager = o() as BasePager
        return {
            buildRoot(this@RankSliderPage, pager, this)
        }
    }

    companion object {
        // 与列宽相乘得到卡片高度的比例
        private val itemRatio = 1.7176471f

        /** 根布局内容构建 */
        private fun buildRoot(page: RankSliderPage, pager: BasePager, root: b1_2<*, *>) {
            val colWidth = page.D0().colWidth
            val list = page.D0().rankItems

            // Worked example with colWidth 170: raw height is 170 × 1.7176471 − 19 = 273, so one
            // item gives a 273-unit card and several give 292, the extra 19 holding the dots and
            // gap.
            val cardHeight = computeSliderWidth(colWidth, list.size)
            val itemHeight = computeRawWidth(colWidth)

            root.a(fun f0_2.() {
                buildCard(colWidth, cardHeight, list, pager, page, itemHeight, this)
            })
        }

        /** 卡片容器 */
        private fun buildCard(
            colWidth: Float,
            cardHeight: Float,
            list: List<FeedRankItem>,
            pager: BasePager,
            page: RankSliderPage,
            itemHeight: Float,
            content: f0_2
        ) {

            content.c1 {
                L1(colWidth)
                e1(cardHeight)
                U0(8f)
                P0(y_2.c.f())
                s1(true)
                T1()
            }

            // The conditions size == 1 and size > 1 never both hold, so at most one branch builds.
            content.vif({
                list.size == 1
            }) {
                buildSingleItem(pager, page, list, colWidth, itemHeight, this)
            }

            content.vif({
                list.size > 1
            }) {
                // 单项：单项居中
                // 多项：【滑动内容】【指示器圆点】【间隙】

                // 滑动组件
                a(fun f0_2.() {
                    buildSliderContainer(itemHeight, colWidth, list, pager, page, this)
                })

                // 指示器圆点
                a(fun f0_2.() {
                    buildIndicator(list, page, this)
                })

                // 指示器、滑动组件间隙
                a(fun f0_2.() {
                    c1 {
                        e1(8f)
                    }
                })
            }
        }

        /** 单项卡片 */
        private fun buildSingleItem(
            pager: BasePager,
            page: RankSliderPage,
            list: List<FeedRankItem>,
            colWidth: Float,
            itemHeight: Float,
            content: i_2
        ) {
            // The single item uses index 0; with a null builder, the card's block does nothing.
            content.buildCard(pager, page.a(), list[0], colWidth, itemHeight) {
                page.E0().builder?.invoke(list[0], 0)
            }
        }

        private fun buildSliderContainer(
            itemHeight: Float,
            colWidth: Float,
            list: List<FeedRankItem>,
            pager: BasePager,
            page: RankSliderPage,
            content: f0_2
        ) {

            // 第一步：设置样式
            content.c1 {
                e1(itemHeight)
                L1(colWidth)
                s1(false)
            }

            // 轮播配置
            content.slidePage {
                slider(
                    this,
                    pager,
                    page,
                    colWidth,
                    itemHeight,
                    list,
                )
            }
        }

        /**
         * 轮播配置
         */
        private fun slider(
            sliderPage: SlidePage,
            pager: BasePager,
            page: RankSliderPage,
            colWidth: Float,
            itemHeight: Float,
            list: List<FeedRankItem>
        ) {
            // 配置
            sliderPage.c1 {
                // Starts at page 0, the same value currentPageIndex is initialised with, so the
                // first dot starts as the wide one.
                currentIndex(0)
                s1(true)
                autoPlay = true
                leadingSpace = colWidth
                trailingSpace = itemHeight
                b1(1f)
                bindItems(list) { rankItem ->
                    buildSliderItem(list, this, colWidth, itemHeight, page, pager, rankItem)
                }
            }

            // 页码变化事件
            sliderPage.B0 {
                onPageIndexChanged {
                    // The event payload is cast to f_2 and its index stored; a payload of another
                    // type throws ClassCastException.
                    page.currentPageIndex = (it as f_2).optInt("index")
                }
            }
        }

        private fun buildSliderItem(
            list: List<FeedRankItem>,
            itemView: p2_2<*, *>,
            colWidth: Float,
            itemHeight: Float,
            page: RankSliderPage,
            pager: BasePager,
            rankItem: FeedRankItem
        ) {
            // indexOf returns the first equal element, so items that compare equal all get the
            // index of the earliest one, and each lookup scans the list.
            val index = list.indexOf(rankItem)
            itemView.buildCard(pager, page.a(), rankItem, colWidth, itemHeight) {
                page.E0().builder?.invoke(rankItem, index)
            }
        }

        /**
         * 指示器（圆点）
         */
        private fun buildIndicator(list: List<FeedRankItem>, page: RankSliderPage, content: f0_2) {

            // 配置
            content.c1 {
                n1(2f)
                e1(3f)
                U1()
                R1()
            }

            // One dot per item. With three items and page 0, the row is 6 + 3 + 3 wide plus gaps
            // of 4 and 4, 20 units in all.
            list.forEachIndexed { idx, item ->
                content.a(fun f0_2.() {
                    c1 {
                        N0(g_2.i.h(0.28f), page.currentPageIndex)

                        if (idx == page.currentPageIndex) {
                            L1(6f)
                            e1(3f)
                            U0(1.5f)
                            P0(y_2.c.a().g(0.5f))
                        } else {
                            L1(3f)
                            e1(3f)
                            U0(1.5f)
                            P0(y_2.c.a().g(0.1f))
                        }

                        // 间隙
                        l1(if (idx == 0) 0f else 4f)
                    }
                })
            }
        }

        private fun sliderIndicatorInset(): Float = 19f

        private fun computeRawWidth(colW: Float): Float =
            colW * itemRatio - sliderIndicatorInset()

        /**
         * Used as the card height: it adds the 19-unit inset back only when more than one item
         * needs the indicator.
         */
        fun computeSliderWidth(colW: Float, itemCount: Int): Float =
            computeRawWidth(colW) + if (itemCount > 1) sliderIndicatorInset() else 0f
    }
}
