/*
 * Builds a notice page from nested layout lambdas. buildPageView hands the page scope to
 * buildPage, which attaches one container and fills it through the build* helpers in a fixed
 * order; each helper passes an apply* function to c1 for its attributes. readPageParams fills two
 * fields from the page parameters, and isHostApp, one of them, picks between a single action
 * button and a pair. Every tap handler, on the close icon and on each button, calls closePage on
 * the bridge module with the same two arguments. Before closing, the primary button also asks a
 * module looked up by name to open another page.
 */
package app.underage

import d51.BoxAttr
import d51.j0_2
import d51.Color2
import d51.PageScope
import d51.a0_2
import e51.ImageResources
import app.jalderel.events.ClickParams
import app.bridge.modules.FxModule
import app.ui.layout.ImageAttr
import app.ui.layout.ImageFactory
import app.ui.layout.ImageView
import app.ui.layout.ContainerView
import app.ui.layout.ItemAttr
import app.ui.layout.TextAttr
import app.ui.layout.TextFactory
import app.ui.layout.TextView2
import app.ui.layout.ViewFactory
import app.pager.BasePager
import app.pager.getBridgeModule2
import d51.ViewEvent2
import y61.Button
import y61.ButtonAttr
import y61.ButtonEvent

class StarKingNoticePage : BasePager() {

    /**
     * Defaults to empty and stays empty when the page has no params or the key is absent.
     */
    private var nickName = ""

    /**
     * Stays false unless the params carry true under its key; buildActionButtons reads it to
     * choose one button or two.
     */
    private var isHostApp = false

    /**
     * Shared attribute function for the page scope's c1. At call time it reads s0().j() from the
     * same attr and passes that value to L1, then calls Z1.
     */
    private object SizeFitter : (BoxAttr) -> Unit {
        override fun invoke(attr: BoxAttr) {
            attr.L1(attr.s0().j())
            attr.Z1()
        }
    }

    /**
     * Captures this page and returns a lambda whose receiver is the page scope, so buildPage
     * receives both the page and the scope.
     */
    override fun buildPageView(): PageScope<*, *>.() -> Unit {
        val page = this
        return { page.buildPage(page, this) }
    }

    override fun readPageParams() {
        super.readPageParams()
        // Returns early when there is no page info or no params, so both fields keep their
        // defaults. Each opt* call falls back to the given default when its key is missing.
        val json = getPageInfo()?.params ?: return
        nickName = json.optString("nickName", "")
        isHostApp = json.optBoolean("isKugou", false)
    }

    private fun buildPage(page: StarKingNoticePage, scope: PageScope<*, *>) {
        val pageScope: PageScope<*, *> = scope
        // SizeFitter is applied to the page scope before its single child container is created.
        pageScope.c1(SizeFitter)
        ViewFactory.a(pageScope) {
            page.buildPageContent(page, this)
        }
    }

    private fun buildPageContent(page: StarKingNoticePage, view: ContainerView) {
        val contentView = view
        contentView.c1 {
            this.l1(15.0f)
            this.m1(15.0f)
            this.k1(15.0f)
            this.O1()
        }
        // Children are created in this order: footer row, decoration image, close icon, title,
        // reward banner, rule list and action row.
        ViewFactory.a(contentView) {
            page.buildFooterRow(this)
        }
        ImageFactory.a(contentView) {
            page.buildDecorationImage(this)
        }
        ImageFactory.a(contentView) {
            page.buildCloseButton(this)
        }
        TextFactory.a(contentView) {
            page.buildTitleLabel(this)
        }
        ViewFactory.a(contentView) {
            page.buildRewardBanner(this)
        }
        ViewFactory.a(contentView) {
            page.buildRuleList(this)
        }
        ViewFactory.a(contentView) {
            page.buildActionButtons(page, this)
        }
    }

    private fun buildTitleLabel(textView: TextView2) {
        textView.c1 { applyTitleAttr(this) }
    }

    private fun applyTitleAttr(attr: TextAttr) {
        attr.W1()
        // The title colors run TO_RIGHT through three stops, at positions 0, 0.5 and 1.
        attr.Q0(
            j0_2.TO_RIGHT,
            a0_2(Color2(0xFFE6CFA1), 0.0f),
            a0_2(Color2(0xFFFFFFFF), 0.5f),
            a0_2(Color2(0xFFD79C7F), 1.0f),
        )
        attr.n1(34.0f)
        attr.l1(20.0f)
        attr.m1(20.0f)
        attr.R1(18.0f)
        // Passes s0().j() less 70, so a value of 375 gives 305.
        attr.L1(attr.s0().j() - 70.0f)
        attr.i2()
        attr.g2("恭喜获得“星钻王者”")
    }

    private fun buildRewardBanner(view: ContainerView) {
        val bannerRow = view
        // The banner row holds one badge image followed by one text view.
        bannerRow.c1 { applyIconLayout(this) }
        ImageFactory.a(bannerRow) { buildIconImage(this) }
        TextFactory.a(bannerRow) { buildBannerText(this) }
    }

    private fun applyIconLayout(attr: ItemAttr) {
        attr.n1(11.0f)
        attr.l1(24.0f)
        attr.m1(24.0f)
    }

    private fun buildIconImage(image: ImageView) {
        image.c1 { applyBadgeImageAttr(this) }
    }

    private fun applyBadgeImageAttr(attr: ImageAttr) {
        attr.t1()
        attr.h1(0.0f)
        attr.x1(0.0f)
        attr.D1(0.0f)
        attr.X0(0.0f)
        attr.W1()
        // The android host is chosen when s0().o() is false and the ios host otherwise. Both hosts
        // serve the same file name, and the rule icon and decoration image repeat this choice with
        // their own files.
        val isAndroid = !attr.s0().o()
        val imageUrl = if (isAndroid) {
            "https://android.cdn.example/5ebfbe61bf966d582f8732ec1b2fe260.png"
        } else {
            "https://ios.cdn.example/5ebfbe61bf966d582f8732ec1b2fe260.png"
        }
        attr.b(imageUrl)
    }

    private fun buildBannerText(textView: TextView2) {
        textView.c1 { applyBannerMessageStyle(this) }
    }

    private fun applyBannerMessageStyle(attr: TextAttr) {
        attr.n1(11.0f)
        attr.l1(11.0f)
        attr.m1(11.0f)
        attr.k1(15.0f)
        attr.R1(14.0f)
        attr.O1(Color2.f())
        attr.g2("恭喜您为星钻上月榜第一名，荣登本月“星钻王者”！")
    }

    /**
     * Adds one icon, then four text views in two title-and-detail pairs, one pair for each
     * privilege.
     */
    private fun buildRuleList(view: ContainerView) {
        val ruleContainer = view
        ruleContainer.c1 { applyRuleIconLayout(this) }
        ImageFactory.a(ruleContainer) { buildRuleIcon(this) }
        TextFactory.a(ruleContainer) { buildRuleOneTitle(this) }
        TextFactory.a(ruleContainer) { buildRuleOneDetail(this) }
        TextFactory.a(ruleContainer) { buildRuleTwoTitle(this) }
        TextFactory.a(ruleContainer) { buildRuleTwoDetail(this) }
    }

    private fun applyRuleIconLayout(attr: ItemAttr) {
        attr.n1(5.0f)
        attr.l1(24.0f)
        attr.m1(24.0f)
    }

    private fun buildRuleIcon(image: ImageView) {
        image.c1 { applyRuleIconImageAttr(this) }
    }

    private fun applyRuleIconImageAttr(attr: ImageAttr) {
        attr.t1()
        attr.h1(0.0f)
        attr.x1(0.0f)
        attr.D1(0.0f)
        attr.X0(0.0f)
        attr.W1()
        val isAndroid = !attr.s0().o()
        val imageUrl = if (isAndroid) {
            "https://android.cdn.example/9740db25b15bcf077207f1e9a9c2e52b.png"
        } else {
            "https://ios.cdn.example/9740db25b15bcf077207f1e9a9c2e52b.png"
        }
        attr.b(imageUrl)
    }

    private fun buildRuleOneTitle(textView: TextView2) {
        textView.c1 { applyRuleOneTitleStyle(this) }
    }

    private fun applyRuleOneTitleStyle(attr: TextAttr) {
        attr.n1(15.0f)
        attr.l1(13.0f)
        attr.m1(13.0f)
        attr.R1(14.0f)
        attr.O1(Color2.f())
        attr.g2("特权1：全站公告")
    }

    private fun buildRuleOneDetail(textView: TextView2) {
        textView.c1 { applyRuleOneDetailStyle(this) }
    }

    private fun applyRuleOneDetailStyle(attr: TextAttr) {
        attr.n1(4.0f)
        attr.l1(13.0f)
        attr.m1(13.0f)
        attr.R1(14.0f)
        // Detail lines pass a raw long to N1, while the title lines pass Color2.f() to O1.
        attr.N1(0x4CFFFFFFL)
        attr.g2("在王者服务期内，直播间内首次消费即可触发；")
    }

    private fun buildRuleTwoTitle(textView: TextView2) {
        textView.c1 { applyRuleTwoTitleStyle(this) }
    }

    private fun applyRuleTwoTitleStyle(attr: TextAttr) {
        attr.n1(15.0f)
        attr.l1(13.0f)
        attr.m1(13.0f)
        attr.R1(14.0f)
        attr.O1(Color2.f())
        attr.g2("特权2：自定义铭牌")
    }

    private fun buildRuleTwoDetail(textView: TextView2) {
        textView.c1 { applyRuleTwoDetailStyle(this) }
    }

    private fun applyRuleTwoDetailStyle(attr: TextAttr) {
        attr.n1(4.0f)
        attr.l1(13.0f)
        attr.m1(13.0f)
        // Only the second detail line calls k1, here with 9, which closes the rule list.
        attr.k1(9.0f)
        attr.R1(14.0f)
        attr.N1(0x4CFFFFFFL)
        attr.g2("在星光直播app-特权设置中可自定义您的王者铭牌。")
    }

    private fun buildFooterRow(view: ContainerView) {
        val footer = view
        footer.c1 { applyFooterRowAttr(this) }
    }

    private fun applyFooterRowAttr(attr: ItemAttr) {
        // Uses the same t1 call and zeroed h1, x1 and X0 as the badge and rule icons, but D1 gets
        // 13 here instead of 0.
        attr.t1()
        attr.U0(12.0f)
        attr.P0(Color2(0xFF08080D))
        attr.D1(13.0f)
        attr.h1(0.0f)
        attr.x1(0.0f)
        attr.X0(0.0f)
    }

    private fun buildActionButtons(page: StarKingNoticePage, view: ContainerView) {
        val actionContainer = view
        actionContainer.c1 { applyActionRowAttr(this) }
        // When true, only the confirm button is added, and it just closes the page. When false,
        // the primary button also opens the name page before closing, and the secondary button
        // only closes.
        if (page.isHostApp) {
            actionContainer.Button {
                buildConfirmButton(this)
            }
        } else {
            actionContainer.Button {
                buildPrimaryButton(page, this)
            }
            actionContainer.Button {
                buildSecondaryButton(this)
            }
        }
    }

    private fun applyActionRowAttr(attr: ItemAttr) {
        attr.n1(35.0f)
        attr.l1(24.0f)
        attr.m1(24.0f)
        attr.k1(25.0f)
        attr.U1()
    }

    private fun buildPrimaryButton(page: StarKingNoticePage, button: Button) {
        button.c1 { applyPrimaryButtonAttr(this) }
        button.B0 { bindPrimaryClick(page = page, event = this) }
    }

    private fun applyPrimaryButtonAttr(attr: ButtonAttr) {
        attr.titleAttr { applyPrimaryLabel(this) }
        attr.U0(6.0f)
        attr.Q0(
            j0_2.TO_RIGHT,
            a0_2(Color2(0xFFFAFAFB), 0.0f),
            a0_2(Color2(0xFFD0E9FD), 1.0f),
        )
        // The primary button passes 0 to l1 and the secondary passes 18; the other attributes of
        // the pair match.
        attr.l1(0.0f)
        // Each button passes half of s0().j() less 96 to L1; for 375 that is (375 - 96) / 2 =
        // 139.5.
        val contentWidth = attr.s0().j() - 96.0f
        attr.L1(contentWidth / 2.0f)
        attr.e1(45.0f)
    }

    private fun applyPrimaryLabel(attr: TextAttr) {
        attr.g2("自定义铭牌")
        attr.W1()
        attr.R1(15.0f)
        attr.O1(Color2(0xFF000000))
    }

    private fun bindPrimaryClick(page: StarKingNoticePage, event: ButtonEvent) {
        // B0 registers the handler. The outer ButtonEvent is captured and passed as the event
        // argument so the handler can reach the bridge module.
        event.B0 { handlePrimaryClick(page = page, event = event, click = it) }
    }

    private fun handlePrimaryClick(page: StarKingNoticePage, event: ButtonEvent, click: ClickParams) {
        (page.O("KKFxModule") as FxModule?)?.openModifyKingNamePage("")
        // Runs after the open call in the same tap, so the notice closes whether or not the module
        // was found.
        event.getBridgeModule2().closePage("FXStarDiamondKingNoticeView", "openHalf")
    }

    private fun buildSecondaryButton(button: Button) {
        button.c1 { applySecondaryButtonAttr(this) }
        button.B0 { bindSecondaryClick(this) }
    }

    private fun applySecondaryButtonAttr(attr: ButtonAttr) {
        attr.titleAttr { applySecondaryLabel(this) }
        attr.U0(6.0f)
        attr.Q0(
            j0_2.TO_RIGHT,
            a0_2(Color2(0xFFFFE9C6), 0.0f),
            a0_2(Color2(0xFFE9AD8F), 1.0f),
        )
        attr.l1(18.0f)
        val contentWidth = attr.s0().j() - 96.0f
        attr.L1(contentWidth / 2.0f)
        attr.e1(45.0f)
    }

    private fun applySecondaryLabel(attr: TextAttr) {
        attr.g2("我知道了")
        attr.W1()
        attr.R1(15.0f)
        attr.O1(Color2(0xFF000000))
    }

    private fun bindSecondaryClick(event: ButtonEvent) {
        event.B0 { handleSecondaryClick(event = event, click = it) }
    }

    private fun handleSecondaryClick(event: ButtonEvent, click: ClickParams) {
        event.getBridgeModule2().closePage("FXStarDiamondKingNoticeView", "openHalf")
    }

    private fun buildConfirmButton(button: Button) {
        button.c1 { applySingleButtonAttr(this) }
        button.B0 { bindConfirmClick(this) }
    }

    private fun applySingleButtonAttr(attr: ButtonAttr) {
        attr.titleAttr { applyConfirmLabel(this) }
        attr.U0(6.0f)
        attr.Q0(
            j0_2.TO_RIGHT,
            a0_2(Color2(0xFFFFE9C6), 0.0f),
            a0_2(Color2(0xFFE9AD8F), 1.0f),
        )
        // The single button calls I0 where the paired buttons call l1; its L1 value uses the same
        // half formula, so one button gets the same value as each button of the pair.
        attr.I0()
        val contentWidth = attr.s0().j() - 96.0f
        attr.L1(contentWidth / 2.0f)
        attr.e1(45.0f)
    }

    private fun applyConfirmLabel(attr: TextAttr) {
        attr.g2("我知道了")
        attr.W1()
        attr.R1(15.0f)
        attr.O1(Color2(0xFF000000))
    }

    private fun bindConfirmClick(event: ButtonEvent) {
        event.B0 { handleConfirmClick(event = event, click = it) }
    }

    private fun handleConfirmClick(event: ButtonEvent, click: ClickParams) {
        event.getBridgeModule2().closePage("FXStarDiamondKingNoticeView", "openHalf")
    }

    private fun buildDecorationImage(image: ImageView) {
        image.c1 { applyDecorationImageAttr(this) }
    }

    private fun applyDecorationImageAttr(attr: ImageAttr) {
        attr.t1()
        val isAndroid = !attr.s0().o()
        val imageUrl = if (isAndroid) {
            "https://android.cdn.example/1ba90359fea975227d964e572a2181fb.png"
        } else {
            "https://ios.cdn.example/1ba90359fea975227d964e572a2181fb.png"
        }
        attr.b(imageUrl)
        attr.W1()
        // Width and height both stay 0 unless s0().j() exceeds 30. Otherwise the width is j - 30
        // and the height keeps a 300:660 ratio to it, so 390 gives 360 by about 163.6.
        var imageWidth = 0.0f
        if (attr.s0().j() > 30.0f) {
            imageWidth = attr.s0().j() - 30.0f
        }
        var imageHeight = 0.0f
        if (attr.s0().j() > 30.0f) {
            imageHeight = ((attr.s0().j() - 30.0f) * 300.0f) / 660.0f
        }
        // Receives the computed pair, which is 0 by 0 when s0().j() is 30 or less.
        attr.C1(imageWidth, imageHeight)
    }

    private fun buildCloseButton(image: ImageView) {
        val close = image
        close.c1 { applyCloseIconAttr(this) }
        close.B0 { bindCloseClick(this) }
    }

    private fun applyCloseIconAttr(attr: ImageAttr) {
        // Placed by absolutePosition at top 20 and right 10. C1 gets 24 by 24, and the icon comes
        // from ImageResources instead of a remote host.
        attr.absolutePosition(top = 20.0f, right = 10.0f)
        attr.C1(24.0f, 24.0f)
        val iconPath = ImageResources.a("fx_m_icon_close.png")
        attr.a(iconPath)
    }

    private fun bindCloseClick(key: ViewEvent2) {
        key.B0 { handleCloseClick(key = key, click = it) }
    }

    private fun handleCloseClick(key: ViewEvent2, click: ClickParams) {
        // Makes the same closePage call as the three buttons, so every exit path closes the page
        // the same way.
        key.getBridgeModule2().closePage("FXStarDiamondKingNoticeView", "openHalf")
    }
}
