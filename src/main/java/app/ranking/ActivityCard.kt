/*
 * Builds an activity card from a TunedFeedActivityItem into a b1_2 container. The card has a cover
 * block sized from the column width, which holds the cover image and a block with the fixed text
 * 活动, then a body block with the item's title, subtitle and buttonTitle. Body spacing comes from
 * CardSliderPage.gapsFor(colW), and the button size scales with colW against a 340 reference.
 * buildCard is private, so other files reach it only through addCardWithClick, while addCard
 * appends a new CardSliderPage and runs the caller's init on it.
 */
package app.ranking

import app.homepage.TunedFeedActivityItem
import app.pager.BasePager
import d51.b1_2
import d51.u_2
import d51.w_2
import d51.y_2
import app.ui.layout.g0_2
import app.ui.layout.v5_2
import app.ui.layout.w0_2

// ── Activity card ──
private fun b1_2<*, *>.buildCard(currentPager: BasePager, pagerId: String, item: TunedFeedActivityItem, colW: Float, pageHeight: Float, onClick: () -> Unit) {
    // The cover takes the full column width as its size, so the body gets whatever height is left.
    val coverSize = colW
    // Clamped at zero, so a pageHeight below colW (for example 200 with colW 340) gives a body of
    // 0 rather than -140.
    val bodyHeight = (pageHeight - coverSize).coerceAtLeast(0f)
    val gaps = CardSliderPage.gapsFor(colW)
    // Scale is 1 at a 340 column. With colW 340 the button is min(190, 316) = 190 wide and 70
    // clamped to 40 high. With colW 170 it is min(95, 146) = 95 wide and 35 high. The width never
    // drops below 48, even when colW - 24 is smaller.
    val scale = colW / 340f
    val buttonWidth = kotlin.math.min(190f * scale, colW - 24f).coerceAtLeast(48f)
    val buttonHeight = (scale * 70f).coerceIn(34f, 40f)

    g0_2.a(this, {
        c1({
            L1(colW)
            e1(pageHeight)
            T1()
            s1(false)
        })
        // onClick is invoked from inside the nested B0 blocks on the outermost block, so it is
        // tied to the whole card and not only to the button block.
        B0({
            B0({
                onClick()
            })
        })

        g0_2.a(this, {
            c1({
                L1(colW)
                e1(coverSize)
                s1(false)
            })
            g0_2.a(this, {
                c1({ G0() })
            })

            w0_2.a(this, {
                c1({
                    G0()
                    src(item.coverUrl)
                    T1(e51.a_2.c.a("img_holder.png").a(pagerId))
                    V1()
                })
            })

            g0_2.a(this, {
                c1({
                    t1()
                    h1(8f)
                    D1(8f)
                    L1(30f)
                    e1(18f)
                    h2(5f)
                    i2(5f)
                    U0(3f)
                    P0(y_2(0x858585L).g(0.3f))
                    U1()
                    R1()
                })

                v5_2.a(this, {
                    c1({
                        g2("活动")
                        R1(10f)
                        S1()
                        O1(y_2.c.f())
                    })
                })
            })
        })

        g0_2.a(this, {
            c1({
                L1(colW)
                e1(bodyHeight)
                T1()
                h2(12f)
                i2(12f)
                // Every body spacing value comes from the gaps computed once from colW at the top.
                j2(gaps.coverToTitle)
                g2(gaps.bottomPadding)
            })

            g0_2.a(this, {
                c1({ T1() })

                v5_2.a(this, {
                    c1({
                        f2(1)
                        g2(item.title)
                        // The title, subtitle and button text sizes pass through
                        // currentPager.kgADWSupportH, while the 活动 label uses a raw 10f.
                        R1(currentPager.kgADWSupportH(14f))
                        T1()
                        O1(y_2.c.a())
                    })
                })

                v5_2.a(this, {
                    c1({
                        f2(1)
                        n1(gaps.titleToSubtitle)
                        g2(item.subtitle)
                        R1(currentPager.kgADWSupportH(11f))
                        S1()
                        O1(y_2.c.a().g(0.5f))
                    })
                })
            })

            g0_2.a(this, {
                c1({
                    U1()
                    Y1()
                    O1()
                    n1(gaps.subtitleToButton)
                })

                g0_2.a(this, {
                    c1({
                        L1(buttonWidth)
                        e1(buttonHeight)
                        U0(buttonHeight / 2f)
                        P0(y_2.c.f())
                        T0(u_2(1f, w_2.SOLID, y_2.c.a().g(0.3f)))
                        U1()
                        R1()
                    })
                    v5_2.a(this, {
                        c1({
                            g2(item.buttonTitle)
                            R1(currentPager.kgADWSupportH(13f))
                            S1()
                            O1(y_2.c.a().g(0.8f))
                        })
                    })
                })
            })
        })
    })
}

// ── DSL extensions ──
fun b1_2<*, *>.addCard(init: CardSliderPage.() -> Unit) {
    A1(CardSliderPage(), init)
}

// Builds an activity card from outside this file
fun b1_2<*, *>.addCardWithClick(
    currentPager: BasePager,
    pagerId: String,
    item: TunedFeedActivityItem,
    colW: Float,
    pageHeight: Float,
    onClick: () -> Unit
) {
    // Forwards every argument unchanged to the private buildCard.
    buildCard(currentPager, pagerId, item, colW, pageHeight, onClick)
}
