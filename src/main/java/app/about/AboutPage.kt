package app.about

import app.bridge.modules.UserModule
import app.bridge.modules.CylevelModule
import app.pager.BasePager
import app.ui.layout.CacheKey
import app.ui.layout.ContainerView
import app.ui.layout.HandlerBase
import app.ui.layout.Image
import app.ui.layout.ItemAttr
import app.ui.layout.PushRequest
import app.ui.layout.RecognizeRequest
import app.ui.layout.Text
import app.ui.layout.TextAttr
import app.ui.layout.TextView2
import app.ui.layout.View
import config.ConfigManager2
import core.BoxAttr
import core.Color2
import core.PageScope
import image.ImageResources
import json.JsonObject2
import syvitia.KGNavBar
import jalderel.bridge2.getKKCylevelModule

class AboutPage : BasePager() {
    /**
     * Holds this page so builders and curried style lambdas can read its fields once they are
     * nested inside view DSL receivers, where a bare this would name the view.
     */
    private var self = this

    /**
     * These defaults show only if body() runs before created(), or if the loaders return them.
     */
    private var appVersion: String = "1.0.0"
    private var copyrightYear: String = "2026"

    override fun created() {
        super.created()
        // The version and year must be loaded here, before body() builds the texts that
        // interpolate them.
        appVersion = loadAppVersion()
        copyrightYear = loadCopyrightYear()
    }

    /**
     * Returns a lambda rather than building now, so the framework can run it later with the page
     * scope as its receiver.
     */
    override fun body(): PageScope<*, *>.() -> Unit {
        return {
            buildAboutPage(self, this)
        }
    }

    private val backgroundStyle = { attr: BoxAttr ->
        attr.backgroundColor(0xFFF1F5F7)
    }

    /**
     * Order matters: the background attr goes on the page itself, and the nav bar is added before
     * the content so it sits above it in the layout.
     */
    private fun buildAboutPage(self: AboutPage, page: PageScope<*, *>) {
            buildBackground(page)
            buildNavBar(page)
            buildAboutContent(self, page)
    }

    private fun buildBackground(page: PageScope<*, *>) {
        page.attr(backgroundStyle)
    }

    private fun buildNavBar(page: PageScope<*, *>) {
        page.KGNavBar {
            attr {
                barBackgroundColor(skin().navBarColor())
                title("关于")
            }
        }
    }

    private fun buildAboutContent(self: AboutPage, page: PageScope<*, *>) {
        // Fills the space left under the nav bar and stacks its children vertically, centred
        // horizontally, in declaration order.
        page.View {
            attr {
                flex(1f)
                flexDirectionColumn()
                alignItemsCenter()
            }

            // A fixed 100-unit block that pushes the icon down from the top of the content.
            View {
                buildFixedHeightView(this)
            }

            Image {
                buildSettingIcon(this)
            }
            Text {
                buildTitleText(this)
            }
            Text {
                buildVersionText(self, this)
            }
            Text {
                buildHeaderSection(this)
            }

            // This flex(1f) spacer takes all remaining height, so the links section ends up at the
            // bottom, 50 units above the edge.
            View {
                buildSpacerView(this)
            }

            View {
                buildLinksSection(self, this)
            }
        }
    }

    private fun buildTitleText(view: TextView2) {
        view.attr {
            text("Vemus未音")
            fontSize(25f)
            textColor(Color2.primary())
            fontWeightBold()
            textAlignCenter()
            marginTop(15f)
        }
    }

    private fun buildVersionText(self: AboutPage, view: TextView2) {
        view.attr {
            // Reads appVersion when the view is built, so it shows the value loaded in created().
            text("当前版本${self.appVersion}")
            fontSize(12f)
            color(0x80000000)
            textAlignCenter()
            marginTop(10f)
        }
    }

    private fun buildHeaderSection(view: TextView2) {
        view.attr(styleIntroText)
    }
    
    /**
     * lines(Integer.MAX_VALUE) lifts any line cap, so the long paragraph wraps fully within its
     * 65-unit side margins.
     */
    private val styleIntroText = { attr: TextAttr ->
        attr.text("致力于赋能全球用户通过人工智能技术进行音乐创作、演唱与分享，并构建一个活跃的音乐人与粉丝互动生态。通过提供多元化的AI工具、个性化的创作体验和完善的发行推广服务，激发用户的音乐潜能，助力作品传播，并实现商业价值。")
        attr.fontSize(12f)
        attr.color(0x80000000)
        attr.textAlignCenter()
        attr.lineHeight(23f)
        attr.marginTop(46f)
        attr.marginLeft(65f)
        attr.marginRight(65f)
        attr.lines(Integer.MAX_VALUE)
    }
    
    private fun buildSpacerView(view: ContainerView) {
        view.attr(styleFillWidth)
    }

    private fun buildFixedHeightView(view: ContainerView) {
        view.attr(styleHeight100)
    }

    private fun buildSettingIcon(view: RecognizeRequest) {
        view.attr(styleSettingIcon)
        // The icon gets both a style and a gesture handler; see bindSettingIconClick.
        view.event(bindSettingIconClick)
    }

    private val styleSettingIcon = { attr: PushRequest ->
        attr.size(70f, 70f)
        attr.src(ImageResources.fromAsset("tme_setting_icon.png"))
    }

    private fun buildLinksSection(self: AboutPage, view: ContainerView) {
        view.attr {
            flexDirectionColumn()
            alignItemsCenter()
            marginBottom(50f)
        }

        view.View {
            buildAgreementRow(this)
        }

        view.Text {
            buildModelNameText(this)
        }
        view.Text {
            buildReleaseCodeText(this)
        }
        view.Text {
            buildBuildIdText(this)
        }
        view.Text {
            buildCopyrightText(self, this)
        }
        view.Text {
            buildIcpText(this)
        }
    }

    private fun buildModelNameText(view: TextView2) {
        view.attr(styleModelNameText)
    }

    private fun buildReleaseCodeText(view: TextView2) {
        view.attr(styleReleaseCodeText)
    }

    private fun buildBuildIdText(view: TextView2) {
        view.attr(styleBuildIdText)
    }

    private fun buildCopyrightText(self: AboutPage, view: TextView2) {
        view.attr(styleCopyrightText(self))
    }

    private fun buildIcpText(view: TextView2) {
        view.attr(styleIcpText)
        // Passed as a function reference; the other handlers are stored lambda properties, but
        // both forms plug into event().
        view.event(::bindIcpClick)
    }

    /**
     * A double-click, not a single click, triggers this, and only when the file-upload setting is
     * on in ConfigManager2's current state; otherwise nothing happens.
     */
    private val bindSettingIconClick = { view: CacheKey ->
        view.doubleClick { _ ->
            if (ConfigManager2.getState().getSettings().isFileUploadEnabled()) {
                val options = JsonObject2()
                // The safe call below makes a missing module a silent no-op.
                val cylevelModule = view.getPager().getModule("KKCylevelModule") as CylevelModule?
                cylevelModule?.openRoute("tme.setting.file_upload", options)
            }
        }
    }

    private fun bindIcpClick(view: HandlerBase) {
        view.click { event ->
            val options = JsonObject2().apply {
                putString("title", "ICP备案信息")
                putString("url", "https://beian.miit.gov.cn/")
                putString("foSuffix", "ICP备案信息")
                putBoolean("hidePlayerBar", true)
                // The extra isBeiAnWeb flag is the only difference from the agreement and privacy
                // options passed to the same "kg.normal_h5" route.
                putBoolean("isBeiAnWeb", true)
            }
            val cylevelModule = view.getPager().getModule("KKCylevelModule") as CylevelModule?
            cylevelModule?.openRoute("kg.normal_h5", options)
        }
    }

    /**
     * Lays the two link texts side by side and centres them as a pair.
     */
    private fun buildAgreementRow(view: ContainerView) {
        view.attr {
            flexDirectionRow()
            marginTop(0f)
            justifyContentCenter()
        }

        view.Text {
            buildUserAgreementLink(this)
        }
        view.Text {
            buildPrivacyPolicyLink(this)
        }
    }

    private fun buildUserAgreementLink(view: TextView2) {
        view.attr(styleUserAgreementTitle)
        view.event(bindUserAgreementClick)
    }

    private fun buildPrivacyPolicyLink(view: TextView2) {
        view.attr(stylePrivacyPolicyTitle)
        view.event(bindPrivacyPolicyClick)
    }

    private val styleUserAgreementTitle = { attr: TextAttr ->
        attr.text("《用户服务协议》")
        attr.fontSize(10f)
        attr.textColor(Color2.primary())
        attr.textAlignCenter()
        attr.lineHeight(18f)
    }

    private val stylePrivacyPolicyTitle = { attr: TextAttr ->
        attr.text("《隐私政策》")
        attr.fontSize(10f)
        attr.textColor(Color2.primary())
        attr.textAlignCenter()
        attr.lineHeight(18f)
    }

    /**
     * Each link builds title, url, foSuffix and hidePlayerBar options and opens the shared
     * "kg.normal_h5" route; a missing module means the tap does nothing.
     */
    private val bindUserAgreementClick = { view: HandlerBase ->
        view.click { event ->
            val options = JsonObject2().apply {
                putString("title", "用户服务协议")
                putString("url", "https://activity.vendor.example/privacy/v-742e8ae5/index.html")
                putString("foSuffix", "用户服务协议")
                putBoolean("hidePlayerBar", true)
            }
            val cylevelModule = view.getPager().getModule("KKCylevelModule") as CylevelModule?
            cylevelModule?.openRoute("kg.normal_h5", options)
        }
    }

    private val bindPrivacyPolicyClick = { view: HandlerBase ->
        view.click { event ->
            val options = JsonObject2().apply {
                putString("title", "隐私政策")
                putString("url", "https://activity.vendor.example/privacy/v-3c0bb0bc/index.html")
                putString("foSuffix", "隐私政策")
                putBoolean("hidePlayerBar", true)
            }
            val cylevelModule = view.getPager().getModule("KKCylevelModule") as CylevelModule?
            cylevelModule?.openRoute("kg.normal_h5", options)
        }
    }

    private val styleModelNameText = { attr: TextAttr ->
        attr.text("模型名称：示例公司歌声唱作大模型")
        attr.fontSize(10f)
        attr.color(0x4D000000L)
        attr.textAlignCenter()
        attr.lineHeight(18f)
        attr.marginTop(0f)
    }

    private val styleReleaseCodeText = { attr: TextAttr ->
        attr.text("上线编号：Guangdong-")
        attr.fontSize(10f)
        attr.color(0x4D000000L)
        attr.textAlignCenter()
        attr.lineHeight(18f)
        attr.marginTop(0f)
    }

    private val styleBuildIdText = { attr: TextAttr ->
        attr.text("ShiLiGongSiGeShengChangZuo-20260511S0048")
        attr.fontSize(10f)
        attr.color(0x4D000000L)
        attr.textAlignCenter()
        attr.lineHeight(18f)
        attr.marginTop(0f)
    }

    private val styleCopyrightText = { self: AboutPage ->
        { attr: TextAttr ->
            attr.text("Copyright © 2025-${self.copyrightYear} ExampleCo-Inc.All Rights Reserved.")
            attr.fontSize(10f)
            attr.color(0x4D000000L)
            attr.textAlignCenter()
            attr.lineHeight(18f)
            attr.marginTop(0f)
        }
    }

    private val styleIcpText = { attr: TextAttr ->
        attr.text("未音APP备案号：粤ICP备09017694号-86A> ")
        attr.fontSize(10f)
        attr.color(0x4D000000L)
        attr.textAlignCenter()
        attr.lineHeight(18f)
        attr.marginTop(0f)
    }

    /**
     * Used by the spacer: flex(1f) absorbs free space, and its own column settings centre the
     * children it holds.
     */
    private val styleFillWidth = { attr: ItemAttr ->
        attr.flex(1f)
        attr.flexDirectionColumn()
        attr.alignItemsCenter()
    }

    private val styleHeight100 = { attr: ItemAttr ->
        attr.height(100f)
    }

    private fun loadCopyrightYear(): String {
        return getKKCylevelModule().getConfigForKey("listen.about.year")
    }

    private fun loadAppVersion(): String {
        val userModule = getModule("KKUserModule") as UserModule?
        return userModule?.getUserInfo()?.optString("clientAboutVer", "1.0.0") ?: "1.0.0"
    }
}
