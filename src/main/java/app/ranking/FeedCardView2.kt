/*
 * Builds a feed section with a header cell and a horizontally scrolling row of song cards, one per
 * entry in editorPickItems. Each card stacks a square cover, with a gradient bar of play, like and
 * remix counts over its lower part, above a song title and an author row. The private getters
 * re-read D0() on every access, so the header and click handlers see the current title and
 * handlers rather than values captured once. Layout rules live in singleton function objects that
 * are passed to attr(...), so every card shares one instance per style.
 */
package app.ranking

import app.jalderel.gallery.enableSmallSlop
import app.ui.layout.FlexAlign
import app.ui.layout.FlexItemBase
import app.ui.layout.Image
import app.ui.layout.ImageAttr
import app.ui.layout.ImageView
import app.ui.layout.ItemAttr
import app.ui.layout.List
import app.ui.layout.Text
import app.ui.layout.View
import core.BaseHolder
import core.BoxAttr
import core.Color2
import core.ColorStop
import d51.BaseComponent
import core.GradientDirection
import core.PageScope
import core.ViewRef
import resource.ImageResources
import style.backgroundImage
import ui.binding.vforIndex

// ─────────────────────── FeedCardView2 ───────────────────────
// 标题栏 + 推荐单曲卡片横滑列表.

class FeedCardView2 : BaseComponent<EditorPickModel, BaseHolder>() {

    /**
     * Returns a fresh EditorPickModel each time it is called; the component is typed on this model
     * class.
     */
    override fun u0() = EditorPickModel()

    override fun v0(): BaseHolder = BaseHolder()

    /**
     * Returns a builder lambda rather than building immediately, so the view tree is created only
     * when the caller runs it with a PageScope receiver.
     */
    override fun a2(): PageScope<*, *>.() -> Unit {
        return {
            attr(SectionStyle)
            // 标题区域
            addCell {
                attr {
                    // The label is needed because inside this attr block an unqualified title
                    // would resolve to the receiver's own property, not to the component's getter.
                    title = this@FeedCardView2.title
                    isSelected = true
                    isVisible = true
                }
                event {
                    onPrimaryClick = { onTap?.invoke() }
                    // Passes the first item's songInfo, so the list must hold at least one item
                    // when this fires, since first() throws on an empty list.
                    onSecondaryClick = { onItemClick?.invoke(items.first().songInfo) }
                }
            }
            // 第二段：列表
            List {
                attr(ListStyle)
                // The list source is given as a lambda instead of a value, so the binding reads
                // editorPickItems itself whenever it evaluates it; only the item parameter is
                // used.
                vforIndex({ this@FeedCardView2.D0().editorPickItems }) { item, _, _ ->
                    var coverRef: ViewRef<ImageView>? = null
                    View {
                        attr(CardStyle)
                        // Tapping anywhere on the card reports that card's own songInfo, unlike
                        // the header's secondary click, which always reports the first item.
                        event { click { onItemClick?.invoke(item.songInfo) } }
                        // 封面区域
                        View {
                            // This 145 by 145 view is the cover frame; its background image shows
                            // until the poster loads, and the Image inside fills it through
                            // flex(1f).
                            attr(placeholderStyle)
                            Image {
                                ref { coverRef = it }
                                attr {
                                    resizeCover()
                                    src(item.songInfo.posterUrl)
                                    flex(1f)
                                }
                            }
                            View {
                                // GradientBar is absolutely positioned, so it overlays the bottom
                                // 65 of the cover's 145 points instead of pushing the title down.
                                attr(GradientBar)
                                // 播放量
                                View {
                                    attr(StatsRow)
                                    Image { attr(PlayIcon) }
                                    Text {
                                        attr {
                                            lines(1)
                                            // Each count pair takes 13 for the icon, 1 for the
                                            // margin and 32 for the label, 46 points in all, and
                                            // lines(1) keeps long counts to a single line.
                                            width(32f)
                                            marginLeft(1f)
                                            text(item.songInfo.playCntText)
                                            fontSize(10f)
                                            color(Color2.WHITE.withAlpha(0.8f))
                                        }
                                    }
                                    Image { attr(LikeIcon) }
                                    Text {
                                        attr {
                                            lines(1)
                                            width(32f)
                                            marginLeft(1f)
                                            text(item.songInfo.likeCntText)
                                            fontSize(10f)
                                            color(Color2.WHITE.withAlpha(0.8f))
                                        }
                                    }
                                    // Remix 数
                                    Image { attr(RemixIcon) }
                                    Text {
                                        attr {
                                            lines(1)
                                            width(32f)
                                            marginLeft(1f)
                                            text(item.songInfo.adaptionCntText)
                                            fontSize(10f)
                                            color(Color2.WHITE.withAlpha(0.8f))
                                        }
                                    }
                                }
                            }
                        }
                        // 歌曲标题
                        Text {
                            attr {
                                // The cap of 145 matches the cover width, so a long title stays
                                // within the card's column.
                                maxWidth(145f)
                                marginTop(10f)
                                lines(1)
                                text(item.songInfo.songTitle)
                                color(Color2.BLACK)
                                fontSize(15f)
                                fontWeightBold()
                            }
                        }
                        // 作者信息
                        View {
                            attr(AuthorRow)
                            View {
                                // A 14 by 14 box with a radius of 7 is drawn as a circle, and the
                                // default avatar background stays visible beneath the author
                                // image.
                                attr(avatar)
                                Image {
                                    attr {
                                        size(14f, 14f)
                                        src(item.authorInfo.authorAvatar)
                                    }
                                }
                            }
                            Text {
                                attr {
                                    // flex(1f) lets the name take the row's remaining space, while
                                    // maxWidth(120f) caps it.
                                    maxWidth(120f)
                                    lines(1)
                                    flex(1f)
                                    text(item.authorInfo.authorName)
                                    color(Color2.BLACK.withAlpha(0.7f))
                                    fontSize(13f)
                                    fontWeightNormal()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // ── 数据访问器 ────────────────────────────────────────────────────────
    private val items get() = D0().editorPickItems
    /**
     * Like the other accessors, each read calls D0() again, so a handler replaced later is the one
     * that gets invoked.
     */
    private val onTap get() = D0().refreshHandler
    private val onItemClick get() = D0().itemClickHandler
    private val title get() = D0().title

    /**
     * Applied to the whole section; the 230 minimum height leaves room for the 200-point list plus
     * the header.
     */
    object SectionStyle : (BoxAttr) -> Unit {
        override fun invoke(p1: BoxAttr) {
            with(p1) {
                marginTop(30f)
                minHeight(230f)
                visibility(true)
                overflow(false)
            }
        }
    }

    /**
     * A row-direction list gives the horizontal scroll; its 200-point height equals CardStyle's
     * height, so cards fill it vertically. The scroll indicator and bouncing are turned off, and
     * nestedScroll receives SELF_FIRST for both of its arguments.
     */
    object ListStyle : (FlexItemBase) -> Unit {
        override fun invoke(p1: FlexItemBase) {
            with(p1) {
                showScrollerIndicator(false)
                bouncesEnable(false)
                overflow(false)
                flexDirectionRow()
                flex(1f)
                height(200f)
                alignItemsCenter()
                nestedScroll(FlexAlign.SELF_FIRST, FlexAlign.SELF_FIRST)
                enableSmallSlop(true)
            }
        }
    }
    /**
     * The 10-point right margin is the gap between adjacent cards in the row.
     */
    object CardStyle : (ItemAttr) -> Unit {
        override fun invoke(p1: ItemAttr) {
            with(p1) {
                height(200f)
                marginRight(10f)
            }
        }
    }

    /**
     * The bar is anchored to the cover's bottom-left at the cover's width of 145.
     * alignItemsFlexEnd pushes the stats row to the bottom edge, 4 points above it because of the
     * bottom padding. The gradient runs from transparent at the top to 50% black at the bottom, so
     * the white count text stays readable over bright posters.
     */
    object GradientBar : (ItemAttr) -> Unit {
        override fun invoke(p1: ItemAttr) {
            with(p1) {
                positionAbsolute()
                left(0f)
                bottom(0f)
                height(65f)
                width(145f)
                paddingRight(10f)
                paddingBottom(4f)
                paddingLeft(10f)
                flexDirectionRow()
                justifyContentSpaceBetween()
                alignItemsFlexEnd()
                backgroundLinearGradient(
                    GradientDirection.TO_BOTTOM,
                    ColorStop(Color2.BLACK.withAlpha(0f), 0f),
                    ColorStop(Color2.BLACK.withAlpha(0.5f), 1f))
            }
        }
    }
    object AuthorRow : (ItemAttr) -> Unit {
        override fun invoke(p1: ItemAttr) {
            with(p1) {
                flexDirectionRow()
                alignItemsCenter()
                marginTop(4f)
            }
        }
    }
    /**
     * pagerId comes from the receiver scope and is passed to toUrl to turn the asset into a
     * background image URL.
     */
    object avatar : (ItemAttr) -> Unit {
        override fun invoke(p1: ItemAttr) {
            with(p1) {
                size(14f, 14f)
                borderRadius(7f)
                marginRight(4f)
                backgroundImage(ImageResources.fromAsset("img_def_avatar.png").toUrl(pagerId))
            }

        }
    }

    /**
     * flex(1f) lets the row take the bar's width after its 10-point side paddings, and the
     * 13-point height matches the icons.
     */
    object StatsRow : (ItemAttr) -> Unit {
        override fun invoke(p1: ItemAttr) {
            with(p1) {
                flexDirectionRow()
                flex(1f)
                height(13f)
                alignItemsCenter()
            }

        }
    }
    /**
     * Only this icon gets a white tint; the like and remix icons are drawn with their asset
     * colours.
     */
    object PlayIcon : (ImageAttr) -> Unit {
        override fun invoke(p1: ImageAttr) {
            with(p1) {
                size(13f, 13f)
                src(ImageResources.fromAsset("icon_play_lite_light_3x.png"))
                tintColor(Color2.WHITE)
            }
        }
    }
    object LikeIcon : (ImageAttr) -> Unit {
        override fun invoke(p1: ImageAttr) {
            with(p1) {
                size(13f, 13f)
                src(ImageResources.fromAsset("icon_like_lite_3x.png"))
            }
        }
    }
    object RemixIcon : (ImageAttr) -> Unit {
        override fun invoke(p1: ImageAttr) {
            with(p1) {
                size(13f, 13f)
                src(ImageResources.fromAsset("icon_remix_light_3x.png"))
            }
        }
    }
    /**
     * The fixed 145-point size sets each card's width, since the title and author row are capped
     * at or below it.
     */
    object placeholderStyle : (ItemAttr) -> Unit {
        override fun invoke(p1: ItemAttr) {
            with(p1) {
                width(145f)
                height(145f)
                borderRadius(15f)
                backgroundImage(ImageResources.fromAsset("img_holder.png").toUrl(pagerId))
            }
        }
    }
}
