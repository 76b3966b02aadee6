/*
 * Builds a themed navigation bar: an outer view padded by the status bar height, a 44f-high
 * centered row, an optional close icon and a single-line title. buildBody reads customThemeAttr
 * once and passes it as r through every builder. When r is present, it supplies the background and
 * a fixed tint for both icon and title; otherwise both follow the skin through titleColor.
 * Clicking the icon closes the page when the pager is a BasePager.
 */
package syvitia

import app.jalderel.events.ClickParams
import app.pager.BasePager
import app.ui.layout.ContainerView
import app.ui.layout.EventBuilder
import app.ui.layout.ItemAttr
import app.ui.layout.TextAttr
import app.ui.layout.View
import base.BaseHolder
import base.BaseNode
import base.PageScope
import ui.binding.ChannelHelper
import ui.binding.vif

class SkinNavBar : BaseNode<SkinNavBarAttr, BaseHolder>() {

    private fun buildRoot(r: TintBackgroundStyle?, b: PageScope<*, *>) {
        b.View { buildContainer(r, this) }
    }

    private fun buildContainer(r: TintBackgroundStyle?, view: ContainerView) {
        view.attr { applyContainerAttrs(r, this) }
        // The inner row is a child of the padded view, so it starts below the status bar height.
        view.View { buildContent(r, this) }
    }

    private fun applyContainerAttrs(r: TintBackgroundStyle?, attr: ItemAttr) {
        attr.paddingTop(pagerData.statusBarHeight)
        r?.let { attr.backgroundColor(it.backgroundColor) }
    }

    private fun buildContent(r: TintBackgroundStyle?, view: ContainerView) {
        view.attr { applyTitleAttrs(r, this) }
        // The icon branch is built only while hideIcon is false.
        view.vif(
            { isIconVisible() },
            { buildIconBranch(r, this) }
        )
        view.addSkinText(attr.titleColor, null) { buildTitleText(r, this) }
    }

    private fun applyTitleAttrs(r: TintBackgroundStyle?, attr: ItemAttr) {
        attr.height(44f)
        attr.allCenter()
        r?.let { attr.backgroundColor(it.backgroundColor) }
    }

    private fun buildTitleText(r: TintBackgroundStyle?, text: SkinText) {
        text.attr { applyTitleTextAttrs(r, text, this) }
    }

    private fun applyTitleTextAttrs(r: TintBackgroundStyle?, text: SkinText, attr: TextAttr) {
        // this.attr is the nav bar's own attribute; the TextAttr parameter shadows the name attr.
        attr.text(this.attr.title)
        attr.fontSize(18f)
        attr.lines(1)
        attr.margin(0f, 60f, 0f, 60f)
        // Setting customColor here makes SkinText use this fixed color instead of the theme color.
        r?.let { text.customColor = it.tintColor }
    }

    private fun isIconVisible(): Boolean = !attr.hideIcon

    private fun buildIconBranch(r: TintBackgroundStyle?, channel: ChannelHelper) {
        channel.View { buildIconView(r, this) }
    }

    private fun buildIconView(r: TintBackgroundStyle?, view: ContainerView) {
        // Compact mode narrows the icon area from 64f to 44f and changes the image margins to
        // match.
        val compact = view.getPager().pageData.isCompactMode
        view.attr { applyIconAttrs(compact, this) }
        view.event { buildIconEvent(this) }
        view.addSkinImage { buildIconImage(compact, r, this) }
    }

    private fun applyIconAttrs(compact: Boolean, attr: ItemAttr) {
        attr.absolutePosition(0f, 0f, 0f)
        attr.width(if (compact) 44f else 64f)
        attr.justifyContentCenter()
        attr.alignItemsCenter()
    }

    private fun buildIconEvent(event: EventBuilder) {
        event.click { onIconClick(event, it) }
    }

    private fun onIconClick(event: EventBuilder, clickParams: ClickParams) {
        val pager = event.getPager()
        // Clicks from any other pager type do nothing.
        if (pager is BasePager) {
            pager.closePage()
        }
    }

    private fun buildIconImage(compact: Boolean, r: TintBackgroundStyle?, image: SkinImage) {
        image.attr { applyIconImageAttrs(compact, r, this) }
    }

    private fun applyIconImageAttrs(compact: Boolean, r: TintBackgroundStyle?, attr: SkinImageAttr) {
        // The margins plus the 18f image fill the icon area: compact 11 + 18 + 15 = 44, otherwise
        // 13 + 18 + 33 = 64, and vertically 13 + 18 + 13 = 44 matches the row height.
        if (compact) {
            attr.margin(13f, 11f, 13f, 15f)
        } else {
            attr.margin(13f, 13f, 13f, 33f)
        }
        attr.size(18f, 18f)
        attr.src(
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADMAAAAzCAYAAAA6oTAqAAAAAXNSR0IArs4c6QAAAERlWElmTU0AKgAAAAgAAYdpAAQAAAABAAAAGgAAAAAAA6ABAAMAAAABAAEAAKACAAQAAAABAAAAM6ADAAQAAAABAAAAMwAAAADPDU1YAAACCUlEQVRoBe2avyuFURjHXb9/lIjIHSQDg8XAYmExsTDZTJjYbBSDMlAGZVCUMihFioRMFgvKYjAYblFKSelGXJ9T99TTk3/g+3Lq23mee5bv55x73ve855yCgv/yR3sgl8u1oAmUlu4CALrQCwrlRhYG8z3oNVDky7UkDOZ70VseIlTPqFMOBtP96B3F8kTQoQgygPFspKDOoHZFkCGMfxiQB+JWRZARjH8akHviZkWQUYx/GZA7Yr13CqbH0bcBuSVuVByRSQdyRV6vCDJtRiOEl6hWEWTGgVyQVyuCLDiQc/IqRZAlB3JMXiEFguEUWnUgB+RlaiCFmF53ILvkJWogRZjeciDb5EVqIMWY3nEgm+SFaiClmN5zIGvkKTWQckwfOpAVKYhgFoBKdOpAFuVA8jBHDmReFaTBgZxIgkTTwJw4oLnYJlcDEubMmQPSnDOh9wEJTzM/d/SeZvGvBEx4z+wjW/TeMwbotxXABnRaKwADlIy1mQFKxqrZACXjeyYChZr5smyfCMR6X5oOKBl7ABGKEZl1I6S5O2OAfts3q4ntcjWjM+VGKOxo1smBRMOYT8ZeswEaBUr/FMAAJeN8xgANM0L6J2cGaBCgLIolQ9AW2+VqzPvT5kd+0zttjj2P+T6kfw/AAPkbGjexTbJmdLpRvDujed3E9jwwaTSGmuzv//Ff6oEfCEv6WtVyiDMAAAAASUVORK5CYII=",
            false
        )
        // Exactly one of customColor or colorType is set here, which SkinImage needs because
        // colorType is lateinit.
        r?.let { attr.customColor = it.tintColor } ?: run {
            attr.colorType = this@SkinNavBar.attr.titleColor
        }
    }

    override fun buildBody(): PageScope<*, *>.() -> Unit {
        // Captured once when the body is built; the builders receive this value rather than
        // reading the attribute again.
        val r = attr.customThemeAttr
        return { buildRoot(r, this) }
    }

    override fun createAttr(): SkinNavBarAttr = SkinNavBarAttr()

    override fun createEvent(): BaseHolder = BaseHolder()
}
