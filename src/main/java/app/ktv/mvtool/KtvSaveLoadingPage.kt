/*
 * Renders a full-width loading page for saving: a looping Lottie animation, a percent label with
 * indicator that slides along a 240-wide track, a gradient fill, an estimated save time and a
 * rendering notice. The attribute blocks read the observable progress and saveTime fields, so the
 * layout is built from their current values. b2 takes colors and the animation URL from the page
 * params and registers two KRNotifyModule events: progress updates set progress and saveTime, and
 * the close event asks the bridge to close this page. b3 unregisters both events with the
 * references stored in b2, so b2 must run before b3.
 */
package app.ktv.mvtool

import com.tencent.kuikly.core.module.k_2

import app.bridge.modules.HrBridgeModule
import dsl.BoxAttr
import dsl.Color2
import dsl.ColorStop
import dsl.GradientDirection
import dsl.PageScope
import app.jalderel.gallery.LottieView
import app.jalderel.gallery.LottieViewAttr
import app.jalderel.gallery.addLottieView
import json.JsonObject2
import reactive.ObservableMode
import app.observable.observable
import app.pager.BasePager
import app.ui.layout.ContainerView
import app.ui.layout.ImageAttr
import app.ui.layout.ImageFactory
import app.ui.layout.ImageView
import app.ui.layout.ItemAttr
import app.ui.layout.TextAttr
import app.ui.layout.TextFactory
import app.ui.layout.TextView2
import app.ui.layout.ViewFactory
import rounding.MathUtils2

class KtvSaveLoadingPage : BasePager() {
    /**
     * Fraction of the track to fill; 0.5 gives a 120-wide fill and a 50% label.
     */
    private var progress by observable(ObservableMode.defaultMode(), 0f)
    /**
     * Zero shows the placeholder text without seconds.
     */
    private var saveTime by observable(ObservableMode.defaultMode(), 0)
    /**
     * These defaults match those b2 falls back to when a param is absent.
     */
    private var progressTextColor = Color2(0xFF9BFEFFL)
    private var progressStartColor = Color2(0xFF41FFF4L)
    private var progressEndColor = Color2(0xFF005EFFL)
    /**
     * Set in b2 and read in b3; reading it before b2 runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var eventProgressCallbackRef: String
    private lateinit var eventCloseCallbackRef: String
    private var lottieUrl = "https://static.example/518157ac1bacacd2c2bc6453819c5991.json"
    /**
     * Resolved on first use, which is the close notification.
     */
    private val bridge: HrBridgeModule by lazy { obtainBridge(this) }

    private fun buildRoot(page: KtvSaveLoadingPage, b0: PageScope<*, *>) {
        b0.attr(TrackStyle)
        ViewFactory.addView(b0) { buildContent(page, this) }
    }

    private fun buildContent(page: KtvSaveLoadingPage, v0: ContainerView) {
        v0.attr { applyDefaultAttrs(this) }
        v0.addLottieView { buildLottieAnim(page, this) }
        ViewFactory.addView(v0) { buildProgressRow(page, this) }
        ViewFactory.addView(v0) { buildProgressSection(page, this) }
        TextFactory.addText(v0) { buildSaveTimeText(page, this) }
        TextFactory.addText(v0) { buildRenderingText(this) }
    }

    private fun applyDefaultAttrs(v0: ItemAttr) {
        v0.fillWidth()
        v0.center()
        v0.clip()
    }

    private fun buildProgressSection(page: KtvSaveLoadingPage, v0: ContainerView) {
        v0.attr { styleTrack(this) }
        ViewFactory.addView(v0) { buildProgressFill(page, this) }
    }

    private fun styleTrack(v0: ItemAttr) {
        v0.marginTop(4f)
        v0.size(240f, 5f)
        v0.cornerRadius(3f)
        v0.backgroundColor(0x33FFFFFF)
    }

    private fun buildProgressFill(page: KtvSaveLoadingPage, v0: ContainerView) {
        v0.attr { styleProgressFill(page, this) }
    }

    private fun styleProgressFill(page: KtvSaveLoadingPage, v0: ItemAttr) {
        v0.padding(0f, 0f)
        // Scales against the same 240 width styleTrack gives the track, so a progress above 1
        // overflows it.
        v0.size(page.progress * 240f, 5f)
        v0.cornerRadius(3f)
        v0.backgroundGradient(GradientDirection.TO_RIGHT, ColorStop(page.progressStartColor, 0f), ColorStop(page.progressEndColor, 1f))
    }

    private fun buildSaveTimeText(page: KtvSaveLoadingPage, v0: TextView2) {
        v0.attr { styleSaveTimeText(page, this) }
    }

    private fun styleSaveTimeText(page: KtvSaveLoadingPage, v0: TextAttr) {
        v0.fontSize(12f)
        // A save time of 0 is shown as still unknown.
        if (page.saveTime == 0) v0.text("预计保存时间...") else {
            v0.text("预计保存时间" + page.saveTime + "s")
        }
        v0.bold()
        v0.lineHeight(16f)
        v0.color(Color2.white())
    }

    private fun buildRenderingText(v0: TextView2) {
        v0.attr { styleRenderingText(this) }
    }

    private fun styleRenderingText(v0: TextAttr) {
        v0.fontSize(4f)
        v0.text("正在渲染高音质…")
        v0.lineHeight(12f)
        v0.color(Color2(0x80FFFFFF))
    }

    private fun buildLottieAnim(page: KtvSaveLoadingPage, v0: LottieView) {
        v0.attr { styleLottieAnim(page, this) }
    }

    private fun styleLottieAnim(page: KtvSaveLoadingPage, v0: LottieViewAttr) {
        v0.size(175f, 62f)
        v0.setAnimationFromUrl(page.lottieUrl)
        v0.setRepeatCount(-1)
        v0.startAnimation()
    }

    private fun buildProgressRow(page: KtvSaveLoadingPage, v0: ContainerView) {
        v0.attr { styleProgressRow(page, this) }
        TextFactory.addText(v0) { buildPercentText(page, this) }
        ImageFactory.addImage(v0) { buildIndicatorImage(page, this) }
    }

    private fun styleProgressRow(page: KtvSaveLoadingPage, v0: ItemAttr) {
        v0.height(40f)
        // Positions the label 20 left of the fill's end; progress 0.25 gives a margin of 40, and
        // absolute placement keeps the row from pushing its siblings down.
        v0.marginLeft(page.progress * 240f + -20f)
        v0.marginTop(16f)
        v0.fillWidth()
        v0.center()
        v0.absolute()
    }

    private fun buildPercentText(page: KtvSaveLoadingPage, v0: TextView2) {
        v0.attr { stylePercentText(page, this) }
    }

    private fun stylePercentText(page: KtvSaveLoadingPage, v0: TextAttr) {
        // Rounds the percentage, so 0.456 becomes 45.6 and shows as 46%.
        v0.text(MathUtils2.roundToInt(page.progress * 100).toString() + "%")
        v0.lineHeight(12f)
        v0.bold()
        v0.color(page.progressTextColor)
    }

    private fun buildIndicatorImage(page: KtvSaveLoadingPage, v0: ImageView) {
        v0.attr { styleIndicatorImage(page, this) }
    }

    private fun styleIndicatorImage(page: KtvSaveLoadingPage, v0: ImageAttr) {
        v0.size(6f, 4f)
        v0.b(page.ktvResourceUrl("ktv_save_loading_progress_indicator.png"))
        // Tinted with the label color so indicator and text match.
        v0.tint(page.progressTextColor)
    }

    private fun obtainBridge(page: KtvSaveLoadingPage): HrBridgeModule {
        return page.module("HRBridgeModule")
    }

    /**
     * A null payload changes nothing; a missing key resets that value to 0.
     */
    private fun onProgressNotified(page: KtvSaveLoadingPage, f0: JsonObject2?) {
        f0?.let { data ->
            page.progress = data.getDouble("progress", 0.0).toFloat()
            page.saveTime = data.getInt("save_time", 0)
        }
    }

    private fun onCloseNotified(page: KtvSaveLoadingPage, f0: JsonObject2?) {
        page.bridge.closePage("KGKtvSaveLoadingPage", "openHalf", "", false, "{\"action\":\"dismiss\"}")
    }

    override fun buildPageView(): PageScope<*, *>.() -> Unit {
        val ctx = this
        return {
            buildRoot(ctx, this)
        }
    }

    override fun b2() {
        super.b2()
        getPageInfo()?.params?.let { params ->
            progressTextColor = Color2(params.getLong("progress_text_color", 0xFF9BFEFFL))
            progressStartColor = Color2(params.getLong("progress_start_color", 0xFF41FFF4L))
            progressEndColor = Color2(params.getLong("progress_end_color", 0xFF005EFFL))
            lottieUrl = params.optString("lottie_url", "https://static.example/518157ac1bacacd2c2bc6453819c5991.json")
        }
        val ctx = this
        val notifyModule: k_2 = module("KRNotifyModule")
        // The returned references are kept so b3 can unregister exactly these callbacks.
        eventProgressCallbackRef = notifyModule.n("notifyUpdateKtvSaveLoadingProgress") { ctx.onProgressNotified(ctx, it) }
        val notifyModule1: k_2 = module("KRNotifyModule")
        eventCloseCallbackRef = notifyModule1.n("notifyCloseLoadingPage") { ctx.onCloseNotified(ctx, it) }
    }

    override fun b3() {
        super.b3()
        val notifyModule: k_2 = module("KRNotifyModule")
        // Unregisters under the same event names used for registration in b2.
        notifyModule.q("notifyUpdateKtvSaveLoadingProgress", eventProgressCallbackRef)
        val notifyModule1: k_2 = module("KRNotifyModule")
        notifyModule1.q("notifyCloseLoadingPage", eventCloseCallbackRef)
    }

    /**
     * Root style: full width over a translucent dark background.
     */
    private object TrackStyle : (BoxAttr) -> Unit {
        override fun invoke(v0: BoxAttr) {
            v0.fillWidth()
            v0.backgroundColor(0xCC000000)
        }
    }

    companion object
}
