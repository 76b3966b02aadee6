/*
 * Builds one MV card for a ranking feed list. The companion CardMetrics turns the list column
 * width into card, cover and text-area sizes through fixed ratios, and buildBody reads the card
 * state (colWidth, pick) to lay out a cover block above a text block. A card whose MV has an empty
 * description is made shorter by a derived amount. Taps on the cover, the title block and the
 * author row all call the optional onClick in the card data. createState and createData supply
 * those objects to the base card.
 */
package app.ranking

import app.pager.BasePager
import app.ui.layout.ImageFactory
import app.ui.layout.TextFactory
import app.ui.layout.ViewFactory
import assets.ImageResources
import uikit.BWFlowListCardView
import uikit.Color2
import uikit.ColorStop
import uikit.GradientDirection
import uikit.IViewContainer
import ui.binding.ActivityFragments

/**
 * Feed card for an MV item.
 *
 * It renders:
 * - cover image with an "MV" badge and a like count over a gradient
 * - title, optional description and author row
 *
 * UI taps are forwarded to [ItemClickHolder.onClick] when provided.
 */
class FeedCardView : BWFlowListCardView<RankPickState, ItemClickHolder>() {

    /**
     * Every size here is a fixed multiple of the card width, so the layout scales evenly. For a
     * 170 card width, titleWidth gives 310.5, descriptionWidth gives 225 and avatarWidth gives 65.
     */
    companion object CardMetrics {
        private val titleWidthRatio = 1.8264706f
        private val descWidthRatio = 90f / 68f
        private val avatarWidthRatio = 26f / 68f
        /**
         * 85.5 is the unit for normalizeHeight. For a 170 card width, titleWidth minus
         * descriptionWidth is also exactly 85.5.
         */
        private val cardBaseHeight = 114f * 0.75f

        /**
         * Divides by baseHeight, so 85.5 maps to 1.0. buildBody uses the result as its font and
         * margin scale.
         */
        private fun normalizeHeight(contentHeight: Float): Float = contentHeight / baseHeight()

        fun titleWidth(colW: Float): Float = colW * titleWidthRatio

        fun descriptionWidth(colW: Float): Float = colW * descWidthRatio

        fun baseHeight(): Float = cardBaseHeight

        fun avatarWidth(colW: Float): Float = colW * avatarWidthRatio

        // 无描述时卡片需要减去的高度
        fun descriptionHeight(description: String, listWidth: Float): Float {
            // A non-empty description keeps the full height, so the result is 0 and nothing is
            // subtracted.
            return if (description.isNotEmpty()) {
                0f
            } else {
                // The list width is first resolved to a card width, the same way buildBody
                // resolves colWidth. This keeps the two results consistent.
                val colW = TunedHomeWfContainView.helper.cardWidth(listWidth)
                val diff = normalizeHeight(titleWidth(colW) - descriptionWidth(colW))
                // The result equals 7 × the normalized gap plus 15. For a 170 card width, the gap
                // is 310.5 − 225 = 85.5, which normalizes to 1.0, so 22 is subtracted.
                diff * 7f + 15f
            }
        }

        /**
         * Uses the same formula as the outer card height in buildBody. For a 170 card width, it
         * returns 310.5 with a description and 288.5 without.
         */
        fun remainingWidth(listWidth: Float, description: String): Float {
            return titleWidth(TunedHomeWfContainView.helper.cardWidth(listWidth)) - descriptionHeight(description, listWidth)
        }
    }

    /**
     * Computes every size once, outside the returned builder lambda. The nested views then read
     * these captured values.
     */
    override fun buildBody(): IViewContainer<*, *>.() -> Unit {
        // The cast throws ClassCastException if the hosting pager is not a BasePager. The cast is
        // needed for scaledFontSize.
        val pager = pager as BasePager
        // Inside the builder lambdas, this is the container being filled, so the card is captured
        // here. Through it the code reaches state, data and resourceBase.
        val card = this
        return {
            val colWidth = card.state.colWidth
            val width = TunedHomeWfContainView.helper.cardWidth(colWidth)
            val descriptionWidth = descriptionWidth(width)
            val item = card.state.pick
            // The pick must carry a non-null mvInfo. Otherwise the !! throws before any view is
            // added.
            val mv = item.mvInfo!!
            // A missing description is treated the same as an empty one. Both shrink the card and
            // hide the description line.
            val description = item.mvInfo?.desc ?: ""
            // This is the outer card height. With a 170 card width, it is 310.5, or 288.5 when the
            // description is empty.
            val remainingWidth = titleWidth(width) - descriptionHeight(description, colWidth)
            // This is the height of the text block below the cover: 85.5 or 63.5 for a 170 card
            // width. It is clamped so a tall cover can never make it negative.
            val titleWidth = (remainingWidth - descriptionWidth).coerceAtLeast(0f)
            // The scale ignores the description, so it stays 1.0 for a 170 card width whether or
            // not a description exists.
            val scale = normalizeHeight(titleWidth(width) - descriptionWidth)

            val borderRadius = 8f
            // With scale 1.0, fontSize2 is 10 and is used for the text block's top padding and the
            // author row's indent. fontSize3 is 7 and is used for the description indent.
            val fontSize2 = scale * 10f
            val fontSize3 = scale * 7f
            // Despite the name, this value sets the height of the gradient strip over the cover:
            // 65 for a 170 card width.
            val avatarSize = avatarWidth(width)

            ViewFactory.addView(this) {
                attr {
                    width(width)
                    // The card is white, has a corner radius of 8, and stacks the cover and text
                    // blocks vertically.
                    height(remainingWidth)
                    column()
                    cornerRadius(borderRadius)
                    backgroundColor(Color2.white())
                    clip(false)
                }

                ViewFactory.addView(this) {
                    attr {
                        width(width)
                        // The cover is descriptionWidth tall, which is 225 for a 170 card width.
                        // Only its top corners are rounded, so it joins the text block squarely.
                        height(descriptionWidth)
                        cornerRadii(borderRadius, borderRadius, 0f, 0f)
                        clip(false)
                    }

                    event {
                        click {
                            // Does nothing when no onClick was set in the card data.
                            card.data.onClick?.invoke()
                        }
                    }

                    ImageFactory.addImage(this) {
                        attr {
                            opacity(1f)
                            width(width)
                            height(descriptionWidth)
                            src(mv.coverPic)
                            // The placeholder is resolved against the card's resource base, so it
                            // shows while the cover loads or when coverPic is missing.
                            placeholder(ImageResources.asset("mv_img_holder.png").withBase(card.resourceBase()))
                            contentModeFill()
                        }
                    }

                    // "MV" 圆角标签
                    ViewFactory.addView(this) {
                        attr {
                            positionAbsolute()
                            top(4f * 2f)
                            bottom(4f * 2f)
                            width(25f)
                            height(18f)
                            paddingLeft(5f)
                            paddingRight(5f)
                            cornerRadius(3f)
                            // The badge is a translucent grey chip. zIndexTop keeps it above the
                            // cover image and the gradient.
                            backgroundColor(Color2(0x858585L).withAlpha(0.3f))
                            alignCenter()
                            zIndexTop()
                        }

                        TextFactory.addText(this) {
                            attr {
                                text("MV")
                                font(10f)
                                bold()
                                textColor(Color2.white())
                            }
                        }
                    }

                    // 渐变蒙版 + 点赞数
                    ViewFactory.addView(this) {
                        // This is the fixed right margin of the like count text.
                        val df = 120f
                        attr {
                            positionAbsolute()
                            top(0f)
                            left(0f)
                            width(width)
                            height(avatarSize)
                            borderRadius(8f)
                            alignCenter()
                            overflowHidden()
                            // The gradient runs from fully clear at the top to 30% black at the
                            // bottom, which keeps the white like count readable over bright
                            // covers.
                            backgroundGradient(
                                GradientDirection.TO_BOTTOM,
                                ColorStop(Color2.black().withAlpha(0f), 0f),
                                ColorStop(Color2.black().withAlpha(0.3f), 1f),
                            )
                        }

                        ViewFactory.addView(this) {
                            attr {
                                alignCenter()
                                justifyCenter()
                                paddingLeft(2f * 4f)
                            }

                            ImageFactory.addImage(this) {
                                attr {
                                    size(16f, 16f)
                                    src(ImageResources.asset("icon_like_lite_3x.png"))
                                }
                            }

                            TextFactory.addText(this) {
                                attr {
                                    lines(1)
                                    marginRight(df)
                                    lineHeight(1f)
                                    // Shows an empty label when stats or likeCount is null.
                                    text(mv.stats?.likeCount ?: "")
                                    font(pager.scaledFontSize(11f))
                                    textColor(Color2.white().withAlpha(0.9f))
                                }
                            }
                        }

                    }
                }

                ViewFactory.addView(this) {
                    attr {
                        width(width)
                        // The remaining card height below the cover, clamped at zero.
                        height(titleWidth)
                        // The padding is 12 on each side (6 × 4 / 2) and applies to the title,
                        // description and author rows alike.
                        paddingLeft(6f * 4f / 2f)
                        paddingRight(6f * 4f / 2f)
                        // The top padding follows the scale, so it grows with the card width (10
                        // at scale 1.0).
                        paddingTop(fontSize2)
                        column()
                    }

                    // 标题 + 描述
                    ViewFactory.addView(this) {
                        attr {
                            column()
                        }

                        event {
                            click {
                                card.data.onClick?.invoke()
                            }
                        }

                        TextFactory.addText(this) {
                            attr {
                                lines(1)
                                text(mv.name)
                                font(pager.scaledFontSize(14f))
                                ellipsize()
                                textColor(Color2.black())
                            }
                        }

                        // The description is added only when non-empty. This matches the height
                        // that descriptionHeight subtracts from the card.
                        ActivityFragments.showIf(this, { description.isNotEmpty() }) {
                            TextFactory.addText(this) {
                                attr {
                                    lines(1)
                                    marginLeft(fontSize3)
                                    text(description)
                                    font(pager.scaledFontSize(11f))
                                    textColor(Color2.black().withAlpha(0.55f))
                                }
                            }
                        }
                    }

                    // 作者头像 + 昵称
                    ViewFactory.addView(this) {
                        attr {
                            alignCenter()
                            justifyCenter()
                            // The author row is indented by the scaled spacing, 10 at a 170 card
                            // width.
                            marginLeft(fontSize2)
                        }

                        event {
                            click {
                                card.data.onClick?.invoke()
                            }
                        }

                        ViewFactory.addView(this) {
                            attr {
                                size(13f, 13f)
                                // A radius of half the 13 size, together with clipping, makes the
                                // avatar round.
                                cornerRadius(6.5f)
                                marginRight(3f)
                                clip(true)
                            }

                            ImageFactory.addImage(this) {
                                attr {
                                    size(13f, 13f)
                                    cornerRadius(6.5f)
                                    src(item.authorInfo.avatar)
                                    placeholder(ImageResources.asset("img_def_avatar.png").withBase(card.resourceBase()))
                                    contentModeFill()
                                }
                            }
                        }

                        TextFactory.addText(this) {
                            attr {
                                lines(1)
                                opacity(1f)
                                text(item.authorInfo.nickname)
                                font(pager.scaledFontSize(12f))
                                textColor(Color2.black().withAlpha(0.7f))
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Fresh state and data objects for the base card. buildBody reads colWidth and pick from the
     * state and onClick from the data.
     */
    override fun createState(): RankPickState = RankPickState()
    override fun createData(): ItemClickHolder = ItemClickHolder()
}
