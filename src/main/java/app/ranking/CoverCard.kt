/*
 * Renders one BannerItem as a cover card whose size comes from the BannerView state's bannerWidth
 * and bannerHeight. The root's B0 handler passes the item to onItemClick and is skipped when that
 * callback is null. An image layer shows posterUrl over a fixed background colour. When the item's
 * title is non-empty, a gradient strip 0.305 of the height tall and a text view holding the title
 * are added. All data is read through the private getters, which call D0() each time.
 */
package app.ranking

import app.homepage.BannerItem
import app.pager.BasePager
import ui.binding.vif
import app.ui.layout.Image
import app.ui.layout.Text
import app.ui.layout.View
import d51.a0_2
import d51.b1_2
import d51.c0_2
import d51.e0_2
import d51.j0_2
import d51.y_2
import ui.binding.i_2
import app.ui.layout.d0_2
import app.ui.layout.f0_2
import app.ui.layout.q5_2
import app.ui.layout.r0_2
import app.ui.layout.u5_2
import app.ui.layout.v0_2

/** 图片卡片（Jalderel 版）。 */
class CoverCard : e0_2<BannerView, c0_2>() {

    /** DSL 构建入口。 */
    override fun a2(): b1_2<*, *>.() -> Unit {
        // This throws ClassCastException if o() is not a BasePager; the pager is needed later for
        // the title's text size.
        val basePager = o() as BasePager
        
        // Inside the returned lambda, this refers to the b1_2 receiver, so the card is captured
        // first.
        val capturedThis = this
        return { buildCoverRoot(capturedThis, basePager, this) }
    }

    /** 创建属性 */
    override fun u0(): BannerView = BannerView()

    /** 创建事件 */
    override fun v0(): c0_2 = c0_2()

    /**
     * 构建卡片
     *
     * - 封面图
     * - 标题非空时：底部渐变 + 标题
     */
    private fun buildCoverRoot(cover: CoverCard, basePager: BasePager, scope: b1_2<*, *>) {
        scope.attr {
            g1(true)
            L1(cover.getCoverWidth())
            e1(cover.getCoverHeight())
        }

        scope.event {
            B0 {
                // This passes the same BannerItem the card shows, read when the handler runs, and
                // does nothing if onItemClick is null.
                cover.getCoverAction()?.invoke(cover.getCoverItem())
            }
        }

        // ---------- 封面 ----------
        scope.View { buildCoverView(cover, this) }

        // ---------- 标题非空时 ----------
        scope.vif({ hasCoverUrl(cover) }) {
            buildCoverBranch(cover, basePager, this)
        }
    }

    private fun buildCoverView(cover: CoverCard, container: f0_2) {
        container.attr {
            styleCoverContainer(cover)
        }
        container.Image {
            buildCoverImage(cover, this)
        }
    }

    private fun d0_2.styleCoverContainer(cover: CoverCard) {
        l1(20f)
        m1(20f)
        U0(15f)

        // 图片尺寸
        L1(cover.getCoverWidth())
        e1(cover.getCoverHeight())

        // 背景色
        P0(y_2(0xFFE8E9F7L))
    }

    private fun buildCoverImage(cover: CoverCard, it: v0_2) {
        it.attr {
            styleCoverImage(cover)
        }
    }

    private fun r0_2.styleCoverImage(cover: CoverCard) {
        V1()
        // The image source is the item's posterUrl, while the width and height repeat the
        // container's.
        b(cover.getCoverItem().posterUrl)

        // 图片尺寸
        L1(cover.getCoverWidth())
        e1(cover.getCoverHeight())
    }

    private fun hasCoverUrl(cover: CoverCard): Boolean {
        // Despite the name, this checks the title, not the poster URL. An empty title skips both
        // the gradient and the text.
        return cover.getCoverItem().title.isNotEmpty()
    }

    /**
     * 构建标题分支
     *
     * @param cover 卡片
     * @param basePager 基础数据
     * @param vif 条件渲染结构构造器
     */
    private fun buildCoverBranch(cover: CoverCard, basePager: BasePager, vif: i_2) {
        // ---------- 背景 ----------
        vif.View { buildCoverGradient(cover, this) }

        // ---------- 标题 ----------
        vif.Text { buildCoverText(cover, basePager, this) }
    }

    private fun buildCoverGradient(cover: CoverCard, container: f0_2) {
        container.attr {
            styleCoverGradient(cover)
        }
    }

    private fun d0_2.styleCoverGradient(cover: CoverCard) {
        // Only the last two corners get 15f, which equals the U0(15f) value used on the image
        // container.
        V0(0f, 0f, 15f, 15f)

        t1()

        h1(20f)

        X0(0f)

        // 设置渐变
        L1(cover.getCoverWidth())
        // The strip is 0.305 of the card height, so a 200f card gets 61f, graded from the first
        // colour at 0f to the second at 1f.
        e1(cover.getCoverHeight() * 0.305f)
        Q0(
            j0_2.TO_BOTTOM,
            a0_2(y_2(0x00120E14L), 0f),
            a0_2(y_2(0x33000000L), 1f),
        )
    }

    /**
     * 构建标题
     *
     * @param cover 卡片
     * @param basePager 基础数据
     * @param text 文本视图
     */
    private fun buildCoverText(cover: CoverCard, basePager: BasePager, text: u5_2) {
        text.attr {
            styleCoverText(cover, basePager)
        }
    }

    private fun q5_2.styleCoverText(cover: CoverCard, basePager: BasePager) {
        f2(1)
        t1()
        h1(20f)

        X0(8f)

        // The title is allowed 0.7 of the card width, so a 300f card gives 210f.
        o1(cover.getCoverWidth() * 0.7f)

        l1(12f)
        m1(20f)

        g2(cover.getCoverItem().title)

        // 设置文字颜色
        O1(y_2.c.f())

        // The 12f value goes through the pager's kgADWSupportH rather than being used directly.
        R1(basePager.kgADWSupportH(12f))

        T1()
        e2(20f)
    }

    /** 获取元素数据 */
    private fun getCoverItem(): BannerItem = this@CoverCard.D0().bannerItem

    /** 图片宽度 */
    private fun getCoverWidth() = this@CoverCard.D0().bannerWidth

    /** 图片高度 */
    private fun getCoverHeight() = this@CoverCard.D0().bannerHeight

    /** 点击事件 */
    private fun getCoverAction() = this@CoverCard.D0().onItemClick
}
