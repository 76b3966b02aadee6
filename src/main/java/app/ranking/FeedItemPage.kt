/*
 * Builds one editor-pick feed card. The card has a cover image with a bottom overlay showing a
 * like icon and play count, then a title area with an optional description and an author row with
 * avatar and name. Every size comes from TunedHomeWfContainView.helper applied to the value stored
 * in FeedItemData.height, which a2 treats as a width. The cover, the title block and the author
 * row each invoke the same onItemClick callback from the ActionCallbackHolder returned by E0.
 * FeedItemData.pick must be assigned before the layout lambda runs, since it is lateinit.
 */
package app.ranking

import app.pager.BasePager
import d51.a0_2
import d51.b1_2
import d51.e0_2
import d51.j0_2
import d51.y_2
import ui.binding.vif
import app.ui.layout.Image
import app.ui.layout.Text
import app.ui.layout.View

class FeedItemPage : e0_2<FeedItemData, ActionCallbackHolder>() {

    companion object {
        /**
         * Fixed ratio used by iconWidth; for a 170-wide column, iconWidth gives about 65.
         */
        private val iconScale = 0.38235295f

        // item 卡片高度缩放比（相对于原型设计稿高度）
        private fun heightRatio(contentHeight: Float): Float =
            contentHeight / TunedHomeWfContainView.helper.tabItemHeight

        // 封面底部渐变层高度（按列宽比例）
        fun iconWidth(width: Float): Float =
            width * iconScale

        // 描述为空时需从卡片高度中扣除的高度
        fun nameHeight(description: String, height: Float): Float =
            if (description.isNotEmpty())
                /**
                 * A non-empty description adds nothing. An empty one returns 15 plus seven scaled
                 * units, which a2 subtracts from the card height because the description Text is
                 * then not shown.
                 */
                0.0f
            else 7.0f * heightRatio(
                TunedHomeWfContainView.helper.itemWidth(height) -
                    TunedHomeWfContainView.helper.halfColumnWidth(height)
            ) + 15.0f
    }

    override fun u0(): FeedItemData = FeedItemData()

    override fun v0(): ActionCallbackHolder = ActionCallbackHolder()

    override fun a2(): b1_2<*, *>.() -> Unit {
        // The pager must be a BasePager, otherwise this cast throws ClassCastException; it
        // supplies scaledFontSize for every Text.
        val pagerData = o() as BasePager
        // Captured because inside the returned lambda, this refers to the b1_2 receiver, not the
        // page.
        val ctx = this
        return {
            // The stored height field is used as the width input for every helper call below.
            val width = ctx.D0().height
            val helper = TunedHomeWfContainView.helper
            val containerWidth = helper.columnWidth(width)
            val coverHeight = helper.halfColumnWidth(width)
            val item = ctx.D0().pick
            // Full card height: itemWidth reduced by nameHeight when there is no description.
            val songWidth = helper.itemWidth(width) - nameHeight(item.songInfo.description, width)
            // Height left under the cover. For example, 250 minus 170 gives 80, while a songWidth
            // below coverHeight is clamped to 0 instead of going negative.
            val bottomHeight = (songWidth - coverHeight).coerceAtLeast(0f)
            // Scale factor for the text area: the space below the cover divided by tabItemHeight.
            // A ratio of 0.5 yields iconH 5 and iconV 3.5.
            val radius = heightRatio(helper.itemWidth(width) - coverHeight)
            val iconH = radius * 10f
            val iconV = radius * 7f
            val imageW = iconWidth(containerWidth)
            View {
                attr {
                    L1(containerWidth)
                    e1(songWidth)
                    T1()
                    U0(8f)
                    P0(y_2.f())
                    s1(false)
                }
                // 主图区域
                View {
                    attr {
                        L1(containerWidth)
                        e1(coverHeight)
                        V0(8f, 8f, 0f, 0f)
                        s1(false)
                    }
                    // Tapping the cover calls onItemClick only when one is set; with a null
                    // callback the tap does nothing.
                    event {
                        B0 {
                            ctx.E0().onItemClick?.invoke()
                        }
                    }
                    Image {
                        attr {
                            b1(1f)
                            L1(containerWidth)
                            e1(coverHeight)
                            b(item.songInfo.posterUrl)
                            T1(e51.a_2.a("img_holder.png").a(ctx.a()))
                            V1()
                        }
                    }
                    // 封面底部渐变层
                    View {
                        attr {
                            t1()
                            h1(0f)
                            X0(0f)
                            L1(containerWidth)
                            // The overlay gets imageW, about 0.38 of the column width, rather than
                            // coverHeight.
                            e1(imageW)
                            g2(8f)
                            U1()
                            P1()
                            // The gradient runs TO_BOTTOM between two y_2.a() stops at positions 0
                            // and 1, passed through g with 0 and 0.3.
                            Q0(
                                j0_2.TO_BOTTOM,
                                a0_2(y_2.a().g(0f), 0f),
                                a0_2(y_2.a().g(0.3f), 1f)
                            )
                        }
                        View {
                            attr {
                                U1()
                                O1()
                                h2(8f)
                            }
                            // 图标
                            Image {
                                attr {
                                    C1(16f, 16f)
                                    a(e51.a_2.a("icon_like_lite_3x.png"))
                                }
                            }
                            Text {
                                attr {
                                    f2(1)
                                    o1(120f)
                                    l1(1f)
                                    g2(item.songInfo.playCount)
                                    // Font sizes go through the pager's scaledFontSize, so each
                                    // size here is a base value before scaling.
                                    R1(pagerData.scaledFontSize(11f))
                                    O1(y_2.f().g(0.9f))
                                }
                            }
                        }
                    }
                }
                // 底部：歌曲标题区域
                View {
                    attr {
                        L1(containerWidth)
                        e1(bottomHeight)
                        h2(12f)
                        i2(12f)
                        // iconH is applied here and again on the author row, tying both to the
                        // same scaled value.
                        j2(iconH)
                        T1()
                    }
                    View {
                        attr {
                            T1()
                        }
                        event {
                            B0 {
                                ctx.E0().onItemClick?.invoke()
                            }
                        }
                        // 歌曲标题
                        Text {
                            attr {
                                f2(1)
                                g2(item.songInfo.songTitle)
                                R1(pagerData.scaledFontSize(14f))
                                T1()
                                O1(y_2.a())
                            }
                        }
                        // 描述不为空时显示
                        vif({ item.songInfo.description.length > 0 }) {
                            Text {
                                attr {
                                    f2(1)
                                    n1(iconV)
                                    g2(item.songInfo.description)
                                    R1(pagerData.scaledFontSize(11f))
                                    O1(y_2.a().g(0.55f))
                                }
                            }
                        }
                    }
                    // Author row; a tap here triggers the same onItemClick as the cover and title.
                    View {
                        attr {
                            U1()
                            O1()
                            n1(iconH)
                        }
                        event {
                            B0 {
                                ctx.E0().onItemClick?.invoke()
                            }
                        }
                        // 头像
                        View {
                            attr {
                                C1(13f, 13f)
                                // 6.5 is half of the 13 side used for both the avatar box and its
                                // image.
                                U0(6.5f)
                                m1(3f)
                                s1(true)
                            }
                            Image {
                                attr {
                                    C1(13f, 13f)
                                    U0(6.5f)
                                    b(item.authorInfo.authorAvatar)
                                    T1(e51.a_2.a("img_def_avatar.png").a(ctx.a()))
                                    V1()
                                }
                            }
                        }
                        // 昵称
                        Text {
                            attr {
                                f2(1)
                                b1(1f)
                                g2(item.authorInfo.authorName)
                                R1(pagerData.scaledFontSize(12f))
                                O1(y_2.a().g(0.7f))
                            }
                        }
                    }
                }
            }
        }
    }
}
