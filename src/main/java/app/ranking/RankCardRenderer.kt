/*
 * Builds a tappable ranking card inside a page scope: a one-line description, a row of three cover
 * images, then three text rows that pair each of the first three ranked items with its title,
 * author and rank number. Cover sizes are derived from the column width, while paddings, the
 * avatar and the rank column stay fixed. The cover row and the text rows each render three slots
 * and read items by index, so a list with fewer than three items leaves blank slots instead of
 * failing. A separate extension adds a RankSliderPage child that the caller configures.
 */
package app.ranking

import app.homepage.FeedRankItem
import app.pager.BasePager
import app.ui.assets.ImageResources
import app.ui.core.Color2
import app.ui.core.PageScope
import app.ui.layout.Image
import app.ui.layout.Text
import app.ui.layout.View

/**
 * Creates a new RankSliderPage and passes it to addChild together with the init block, so the
 * block's receiver is that new child.
 */
fun PageScope<*, *>.configureView(init: RankSliderPage.() -> Unit) {
    addChild(RankSliderPage(), init)
}

internal fun PageScope<*, *>.buildCard(
    currentPager: BasePager,
    pagerId: String,
    item: FeedRankItem,
    colW: Float,
    slideH: Float,
    onClick: () -> Unit
) {
    val items = item.rankingList.items
    // Content width is the column minus the 15f padding on each side. It is clamped at zero, so a
    // column narrower than 30f yields zero-size covers rather than negative ones.
    val baseWidth = (colW - 30f).coerceAtLeast(0f)
    // Covers scale against a 144f reference width. With colW 174f the factor is 1, giving 46f side
    // covers, a 56f middle cover and a 2f overlap. With colW 102f the factor is 0.5 and every one
    // of these halves.
    val factor = baseWidth / 144f
    val rankTop3Size = factor * 46f
    val rankOtherSize = factor * 56f
    val rankSpace = factor * 2f
    val horizontalPadding = 15f
    val avatarSize = 13f
    View {
        attr {
            width(colW)
            height(slideH)
            flexDirectionColumn()
            overflow(false)
            paddingLeft(horizontalPadding)
            paddingRight(horizontalPadding)
            paddingTop(15f)
            paddingBottom(8f)
        }
        event {
            click { onClick() }
        }
        Text {
            attr {
                numberOfLines(1)
                text(item.desc)
                fontSize(currentPager.kgADWSupportH(14f))
                fontWeightMedium()
                color(Color2.foreground)
            }
        }
        // The row is exactly as tall as the middle cover and aligns children to its bottom edge,
        // so the smaller side covers sit flush with its base.
        View {
            attr {
                marginTop(12f)
                width(baseWidth)
                height(rankOtherSize)
                overflow(false)
                flexDirectionRow()
                alignItemsFlexEnd()
                justifyContentCenter()
            }
            // Slots are laid out left to right, so the item at index 1 takes the large centre
            // position and the item at index 0 sits on the left.
            for (i in 0..2) {
                val songItem = items.getOrNull(i)
                val (w, h) = if (i == 1) {
                    rankOtherSize to rankOtherSize
                } else {
                    rankTop3Size to rankTop3Size
                }
                View {
                    attr {
                        width(w)
                        height(h)
                        borderRadius(4f)
                        overflow(true)
                        // the larger middle cover overlaps its neighbours
                        if (i == 1) {
                            // At factor 1 the row needs 46 + 56 + 46 - 2 - 2 = 144f, which exactly
                            // matches baseWidth. The zIndex keeps the middle cover drawn above the
                            // covers it overlaps.
                            val overlap = -rankSpace
                            marginLeft(overlap)
                            marginRight(overlap)
                            zIndex(1)
                        }
                    }
                    // An empty slot keeps its rounded box but gets no image, so the cover row
                    // keeps its shape when items are missing.
                    if (songItem != null) {
                        Image {
                            attr {
                                absolutePositionAllZero()
                                src(songItem.songInfo.posterUrl)
                                placeholderImage(
                                    ImageResources.fromAssets("img_holder.png").toUrl(pagerId)
                                )
                                resize()
                            }
                        }
                    }
                }
            }
        }
        // A grow of 1 with a basis of 0 gives this column whatever height slideH leaves after the
        // header and cover row. Space-between spreads the three rows evenly over that height.
        View {
            attr {
                flexGrow(1f)
                flexBasis(0f)
                marginTop(12f)
                flexDirectionColumn()
                justifyContentSpaceBetween()
            }

            for (i in 0..2) {
                val songItem = items.getOrNull(i)
                View {
                    attr {
                        flexDirectionRow()
                        alignItemsCenter()
                    }

                    // This block grows into the width left beside the fixed 22f rank column and
                    // has shrinking turned off.
                    View {
                        attr {
                            flexGrow(1f)
                            flexDirectionColumn()
                            flexShrink(0f)
                            marginRight(4f)
                        }
                        Text {
                            attr {
                                numberOfLines(1)
                                text(songItem?.songInfo?.songTitle ?: "")
                                fontSize(currentPager.kgADWSupportH(12f))
                                fontWeightMedium()
                                color(Color2.foreground)
                            }
                        }
                        View {
                            attr {
                                marginTop(5f)
                                flexDirectionRow()
                                alignItemsCenter()
                            }
                            View {
                                attr {
                                    size(avatarSize, avatarSize)
                                    borderRadius(avatarSize / 2f)
                                    marginRight(3f)
                                    overflow(true)
                                }
                                // The avatar circle is always drawn, but the image is added only
                                // for an existing item with a non-empty avatar string. Otherwise
                                // the circle stays blank.
                                if (songItem != null && songItem.authorInfo.authorAvatar.length > 0) {
                                    Image {
                                        attr {
                                            absolutePositionAllZero()
                                            src(songItem.authorInfo.authorAvatar)
                                            placeholderImage(
                                                ImageResources.fromAssets("img_def_avatar.png")
                                                    .toUrl(pagerId)
                                            )
                                            resize()
                                        }
                                    }
                                }
                            }
                            Text {
                                attr {
                                    numberOfLines(1)
                                    flexGrow(1f)
                                    flexShrink(0f)
                                    text(songItem?.authorInfo?.authorName ?: "")
                                    fontSize(currentPager.kgADWSupportH(10f))
                                    fontWeightNormal()
                                    color(Color2.foreground.withAlpha(0.7f))
                                }
                            }
                        }
                    }
                    View {
                        attr {
                            width(22f)
                            alignItemsStretch()
                        }
                        Text {
                            attr {
                                numberOfLines(1)
                                text(
                                    if (songItem == null) "" else {
                                        // A non-empty rank string from the item is shown as is.
                                        // Otherwise the slot position is used, so the third slot
                                        // with an empty rank shows "3". A missing item shows no
                                        // number.
                                        if (songItem.rank.isNotEmpty()) songItem.rank else (i + 1).toString()
                                    }
                                )
                                fontSize(currentPager.kgADWSupportH(30f))
                                fontWeightBold()
                                color(Color2.foreground.withAlpha(0.1f))
                                // The line height stays at a fixed 30f, while the font size is
                                // passed through kgADWSupportH.
                                lineHeight(30f)
                                textAlignCenter()
                            }
                        }
                    }
                }
            }
        }
    }
}
