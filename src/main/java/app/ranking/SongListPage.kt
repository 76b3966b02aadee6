/*
 * Renders a horizontal, scrollable list of song cards from an observable list of EditorPickItem,
 * with a header cell above it. The three private getters re-read their value through D0() on each
 * access, so click handlers and builders see whatever is current when they run. a2 returns a
 * builder lambda that sets the root attributes, then calls buildHeaderSection and buildSongList in
 * that order. Clicks from the header and from each card go to the same onItemClick callback with a
 * SongDisplayInfo.
 */
package app.ranking

import app.homepage.EditorPickItem
import app.homepage.SongDisplayInfo
import app.jalderel.gallery.enableSmallSlop
import app.resources.ImageResources
import app.ui.binding.vforIndex
import app.ui.image.backgroundImage
import app.ui.layout.FlexAlign
import app.ui.layout.ImageFactory
import app.ui.layout.List
import app.ui.layout.ListView
import app.ui.layout.TextAttr
import app.ui.layout.TextFactory
import app.ui.layout.ViewFactory
import app.jalderel.dsl.BaseHolder
import app.jalderel.dsl.Color2
import app.jalderel.dsl.GradientDirection
import app.jalderel.dsl.GradientStop
import d51.BaseComponent
import app.jalderel.dsl.PageScope
import com.tencent.kuikly.core.reactive.collection.ObservableList

/**
 * 音乐列表页面
 *
 * ### 页面结构
 * - 页头：页面标题，点击时以第一首作品触发 [SongListState.onItemClick]
 * - 作品列表：vforIndex 列表，每项包含：
 *   - 封面图 + 封面标签文字（点击整项触发 [SongListState.onItemClick]）
 *   - 歌曲标题
 *   - 作者头像 + 作者名称
 */
class SongListPage: BaseComponent<SongListState, BaseHolder>() {

    /** 音乐作品数据列表（来自 state.featuredSongItems） */
    private val songItems: List<EditorPickItem>
        get() = D0().featuredSongItems

    /** 作品点击回调（来自 state.onItemClick）*/
    private val onItemClick: ((SongDisplayInfo) -> Unit)?
        get() = D0().onItemClick

    /** 页面标题（来自 state.title）*/
    private val title: String
        get() = D0().title

    /**
     * 页面构建函数
     *
     * 依次构建：页头 → 作品列表。
     */
    override fun a2(): PageScope<*, *>.() -> Unit {
        // The builder adds children in this order, so the header cell always comes before the song
        // list.
        return {
            attr {
                padding(30f)
                minHeight(230f)
                overflow(true)
                visibility(false)
            }
            addCell {
                buildHeaderSection(this)
            }
            List {
                buildSongList(this)
            }
        }
    }

    // ===== 页头区域 =====

    /**
     * 构建页头区域，标题文案为当前页面 title。
     *
     * @param view 页头视图
     */
    private fun buildHeaderSection(view: PlayBarView) = view.run {
        // The label is copied from the page's title getter when attr runs, not bound to later
        // changes of title.
        attr {
            title = this@SongListPage.title
            isVisible = false
            isSelected = false
        }
        event {
            // firstOrNull makes this a no-op on an empty list. With items [A, B] it passes
            // A.songInfo. If onItemClick is null, nothing is called.
            onSecondaryClick = {
                // 携带第一首歌曲信息通知外部
                songItems.firstOrNull()?.let { onItemClick?.invoke(it.songInfo) }
            }
        }
    }

    // ===== 作品列表区域 =====

    /**
     * 构建音乐作品列表。
     *
     * ### 结构
     * ```
     * RecyclerHost (列表)
     *  └─ vforIndex
     *      └─ View (列表项，点击整项回调)
     *          ├─ View (封面图容器，145×145)
     *          │   ├─ Image (封面图)
     *          │   └─ View (渐变标签容器)
     *          │       └─ Text (封面标签文字)
     *          ├─ Text (歌曲标题)
     *          └─ View (作者行)
     *              ├─ View (头像容器 14×14 圆角)
     *              │   └─ Image (头像)
     *              └─ Text (作者名称)
     * ```
     *
     * @param list 作品列表的列表主机
     */
    private fun buildSongList(list: ListView) = list.run {
        // The list lays its cards out in a row. Its 200 height equals each card's 200 height, so a
        // card fills the list vertically.
        attr {
            s2(false)
            showScrollerIndicator(false)
            visibility(false)
            flexRow()
            opacity(1f)
            height(200f)
            alignCenter()
            nestedScroll(FlexAlign.SELF_FIRST, FlexAlign.SELF_FIRST)
            enableSmallSlop(true)
        }
        // The source is passed as a lambda, so the list is read through getSongSource each time
        // vforIndex evaluates it rather than captured once.
        vforIndex({ getSongSource() }) { item, index, _ ->

            // 列表项：整项容器，点击触发 onItemClick 回调
            ViewFactory.addView(this) {
                // This 200 height matches the list height set above. Changing one without the
                // other will clip cards or leave empty space.
                attr {
                    height(200f)
                    margin(10f)
                }

                event {
                    // Each card captures its own item, so tapping the third card passes the third
                    // item's songInfo. A null callback makes the tap do nothing.
                    onClick {
                        onItemClick?.invoke(item.songInfo)
                    }
                }

                // 封面图容器
                ViewFactory.addView(this) {
                    // The placeholder asset is a background, so it shows until the poster image
                    // covering it has loaded.
                    attr {
                        width(145f)
                        height(145f)
                        cornerRadius(15f)
                        backgroundImage(ImageResources.asset("img_holder.png").toUrl(pagerId))
                    }

                    // scaleToFill stretches the poster to the full 145×145 container.
                    ImageFactory.addImage(this) {

                        attr {
                            scaleToFill()
                            src(item.songInfo.posterUrl)
                            opacity(1f)
                        }
                    }

                    // 渐变标签容器（自上而下渐变：透明 → 50%）
                    ViewFactory.addView(this) {
                        // The label band spans the 145 cover width and is 55 high. Its gradient
                        // runs top to bottom from the base color at alpha 0 to alpha 0.5, which
                        // darkens the part behind the text.
                        attr {
                            val palette = Color2.palette
                            clipToBounds()
                            top(0f)
                            left(0f)
                            width(145f)
                            height(55f)
                            marginTop(10f)
                            marginBottom(10f)
                            justifyCenter()
                            flexColumn()
                            backgroundGradient(
                                GradientDirection.TO_BOTTOM,
                                GradientStop(palette.base().alpha(0.0f), 0f),
                                GradientStop(palette.base().alpha(0.5f), 1f)
                            )
                        }

                        // 封面标签文字（位于渐变背景上）
                        TextFactory.addText(this) {
                            // The 125 max width is 20 less than the 145 band. One line with
                            // ellipsis cuts a long subtitle instead of wrapping it.
                            attr {
                                maxWidth(125f)
                                lines(1)
                                text(item.subtitle)
                                ellipsis()
                                color(Color2.palette.accent().alpha(0.9f))
                                font(11f)
                            }
                        }
                    }
                }

                // 歌曲标题
                TextFactory.addText(this) {
                    // The title is capped at the 145 cover width and kept to one line, so cards
                    // keep the same height.
                    attr {
                        maxWidth(145f)
                        padding(10f)
                        lines(1)
                        text(item.songInfo.songTitle)
                        color(Color2.palette.base())
                        font(15f)
                        bold()
                    }
                }

                // 作者行
                ViewFactory.addView(this) {
                    attr {
                        flexRow()
                        alignCenter()
                        padding(4f)
                    }

                    // A corner radius of 7 is half of the 14 side, which turns the avatar
                    // container into a circle. The default avatar is its background in case the
                    // image fails to load.
                    ViewFactory.addView(this) {
                        attr {
                            size(14f, 14f)
                            cornerRadius(7f)
                            margin(4f)
                            backgroundImage(ImageResources.asset("img_def_avatar.png").toUrl(pagerId))
                        }

                        // 作者头像
                        ImageFactory.addImage(this) {
                            attr {
                                size(14f, 14f)
                                src(item.authorInfo.authorAvatar)
                            }
                        }
                    }

                    // 作者名称
                    TextFactory.addText(this) {
                        attr {
                            // Capped at 120 and one line, so a long author name cannot widen the
                            // row beyond the card.
                            maxWidth(120f)
                            lines(1)
                            opacity(1f)
                            text(item.authorInfo.authorName)
                            color(Color2.palette.base().alpha(0.7f))
                            font(13f)
                            underline()
                        }
                    }
                }
            }
        }
    }

    /**
     * A new SongListState is created on each call. Nothing is shared between calls.
     */
    override fun u0() = SongListState()

    /**
     * A new BaseHolder is created on each call.
     */
    override fun v0() = BaseHolder()

    /**
     * This reads the same list as the songItems getter.
     */
    private fun getSongSource(): ObservableList<EditorPickItem> {
        return this@SongListPage.D0().featuredSongItems
    }
}
