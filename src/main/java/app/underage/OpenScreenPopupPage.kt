/*
 * Shows a full-width promotional popup pinned to the bottom of the screen, with a star's photo
 * card, a sender row, a live countdown and a link. readPageParams fills the observable fields from
 * the page params and starts refreshCountdown, which rewrites countdown once per second and closes
 * the page once endTime has passed. buildPageView derives one scale factor from the device width
 * over 360. It passes that factor, together with the page itself as ctx, through a tree of private
 * builder extensions. Taps depend on the shared tipIsShowing flag: the tip arrow sets it, which
 * shows a covering close area, and while it is set a backdrop tap only clears it instead of
 * closing the page.
 */
package app.underage

import app.bridge.modules.FxModule
import app.pager.BasePager
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ColorStop
import com.tencent.kuikly.core.base.Direction
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.layout.FlexDirection
import com.tencent.kuikly.core.module.CalendarModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.timer.setTimeout
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * The visible state lives in observable fields, so assigning one in readPageParams or in the timer
 * refreshes the attributes that read it.
 */
internal class OpenScreenPopupPage : BasePager() {

    /**
     * Deadline in epoch milliseconds, compared with the calendar module's current time. It is 0
     * when the param is absent, which makes the first countdown check close the page.
     */
    private var endTime : Long = 0
    /**
     * Bottom margin under the overlay. It is a plain var, unlike the observable fields below, so
     * it carries no reactive binding.
     */
    private var safeArea : Int = 0
    private var countdown by observable(r51.d_2.a(), "")
    private var openScreenTip by observable(r51.d_2.a(), "")
    private var senderName by observable(r51.d_2.a(), "")
    private var senderUserIcon by observable(r51.d_2.a(), "")
    private var mask by observable(r51.d_2.a(), "")
    private var starPage by observable(r51.d_2.a(), "")
    private var starName by observable(r51.d_2.a(), "")
    private var jumpLink by observable(r51.d_2.a(), "")
    private var h5SuperviewClassName by observable(r51.d_2.a(), "")
    private var mainBackground by observable(r51.d_2.a(), "")
    /**
     * The tip arrow sets this flag, and the backdrop or the close area clears it. It decides
     * whether closeArea exists and whether a backdrop tap closes the page.
     */
    private var tipIsShowing by observable(r51.d_2.a(), false)
    private var mLevelIcon by observable(r51.d_2.a(), "")

    /**
     * Resolved on first use, which is the first refreshCountdown call.
     */
    private val calendarModule by lazy { acquireModule<CalendarModule>("KRCalendarModule") }

    override fun buildPageView(): ViewBuilder {
        val ctx = this
        // Layout sizes are written against a 360-wide screen. A 390-wide device gives 390/360 ≈
        // 1.083, so the 542 overlay height becomes about 587.
        val scaleRatio = pagerData.deviceWidth / 360f
        return {
            rootContainer(scaleRatio, ctx)
        }
    }

    /**
     * With COLUMN_REVERSE the single overlay child is laid out from the bottom edge. The
     * translucent black fill dims everything behind the popup.
     */
    private fun ViewContainer<*, *>.rootContainer(rate: Float, ctx: OpenScreenPopupPage) {
        attr {
            flexDirection(FlexDirection.COLUMN_REVERSE)
            backgroundColor(0x66000000L)
        }
        event {
            click {
                // a tap on the backdrop first closes the tip, otherwise the popup
                if (ctx.tipIsShowing) {
                    ctx.tipIsShowing = false
                } else {
                    ctx.closePage()
                }
            }
        }

        View {
            overlayView(rate, ctx)
        }

    }

    /**
     * The overlay is as tall as the background artwork. closeArea is added last, after every other
     * child, and spans the same 542-unit box.
     */
    private fun ViewContainer<*, *>.overlayView(scaleRatio: Float, ctx: OpenScreenPopupPage) {
        attr {
            height(scaleRatio * 542f)
            marginBottom(ctx.safeArea.toFloat())
        }

        backgroundImage(scaleRatio, ctx)
        lineDecoration(scaleRatio)

        tipBubble(scaleRatio, ctx)
        textBlock(scaleRatio, ctx)
        contentColumn(scaleRatio, ctx)

        // vif adds closeArea only while tipIsShowing is true and removes it again when the flag is
        // cleared.
        vif({ ctx.tipIsShowing }) {
            closeArea(scaleRatio, ctx)
        }
    }

    private fun ViewContainer<*, *>.backgroundImage(rate: Float, ctx: OpenScreenPopupPage) {
        Image {
            attr {
                height(rate * 542f)
                width(pagerData.deviceWidth)
                left(0f)
                top(0f)
                T1(ImageUri.commonAssets("fx_m_open_screen_pop_background.png").toUrl(pagerId))
                positionAbsolute()
                src(ctx.mainBackground)
            }
            event {
                // swallows taps so they don't reach the dismissing backdrop
                click { }
            }
        }
    }

    /**
     * Row spanning the width minus 10 on each side. Space-between puts the tip arrow at the left
     * end and the close button at the right.
     */
    private fun ViewContainer<*, *>.tipBubble(scaleRatio: Float, ctx: OpenScreenPopupPage) {
        View {
            attr {
                justifyContentSpaceBetween()
                flexDirectionRow()
                width(pagerData.deviceWidth - 20f)
                marginLeft(10f)
                marginRight(10f)
                marginTop(10f)
            }

            tipArrowImage(scaleRatio, ctx)
            closeImage(scaleRatio, ctx)
        }
    }

    /**
     * Photo card of 229×305 at scale. The left offset of 65.5, plus the width of 229, plus another
     * 65.5 equals 360, so the card is centred on the reference width. Its children stack in order:
     * photo, mask frame, bottom shadow, name.
     */
    private fun ViewContainer<*, *>.textBlock(scaleRatio: Float, ctx: OpenScreenPopupPage) {
        View {
            attr {
                positionAbsolute()
                width(229f * scaleRatio)
                height(305f * scaleRatio)
                I0()
                top(172f * scaleRatio)
                left(scaleRatio * 65.5f)
            }
            starPageImage(scaleRatio, ctx)
            maskImage(scaleRatio, ctx)
            shadowView(scaleRatio)
            titleText(scaleRatio, ctx)
        }
    }

    /**
     * Tapping the arrow only sets tipIsShowing. The explanation itself appears through closeArea.
     */
    private fun ViewContainer<*, *>.tipArrowImage(scaleRatio: Float, ctx: OpenScreenPopupPage) {
        Image {
            attr {
                val size = scaleRatio * 20f
                height(size)
                width(size)
                src(ImageUri.commonAssets("fx_m_open_screen_pop_tip.png").toUrl(pagerId))
            }
            event {
                click {
                    ctx.tipIsShowing = true
                }
            }
        }
    }

    /**
     * Layer the size of the overlay whose tap clears tipIsShowing, so a tap on the overlay while
     * the tip is shown hides it.
     */
    private fun ViewContainer<*, *>.closeArea(scaleRatio: Float, ctx: OpenScreenPopupPage) {
        View {
            attr {
                positionAbsolute()
                top(0f)
                left(0f)
                height(scaleRatio * 542f)
                width(pagerData.deviceWidth)
            }

            event {
                click {
                    ctx.tipIsShowing = false
                }
            }

            closeRow()
        }
    }

    /**
     * At scale 1 the tip arrow spans 10 to 30 on both axes. This row starts 35 down and 5 in, so
     * its triangle, 11 further in and 10 wide, spans 16 to 26 just below the arrow.
     */
    private fun ViewContainer<*, *>.closeRow() {
        View {
            attr {
                top(35f)
                left(5f)
            }
            triangleImage()
            subtitleRow()
        }
    }

    /**
     * Dark rounded bubble holding the subtitle. Unlike most of the popup, its sizes are not
     * multiplied by the scale factor.
     */
    private fun ViewContainer<*, *>.subtitleRow() {
        View {
            attr {
                width(175f)
                height(32f)
                backgroundColor(0xCC000000L)
                borderRadius(10f)
            }
            subtitleText()
        }
    }


    /**
     * Closes the page directly, whatever the tip state.
     */
    private fun ViewContainer<*, *>.closeImage(scaleRatio: Float, ctx: OpenScreenPopupPage) {
        Image {
            attr {
                val size = scaleRatio * 20f
                height(size)
                width(size)
                src(ImageUri.commonAssets("fx_m_open_screen_pop_close.png").toUrl(pagerId))
            }
            event {
                click {
                    ctx.closePage()
                }
            }
        }
    }

    private fun ViewContainer<*, *>.triangleImage() {
        Image {
            attr {
                marginLeft(11f)
                width(10f)
                height(5f)
                src(ImageUri.commonAssets("fx_m_open_screen_pop_tip_triangle.png").toUrl(pagerId))
                borderRadius(4f)
            }
        }
    }

    /**
     * The negative top margin pulls the column 11 units up toward the tip row above it.
     */
    private fun ViewContainer<*, *>.contentColumn(scaleRatio: Float, ctx: OpenScreenPopupPage) {
        View {
            attr {
                marginTop(-11f)
                justifyContentCenter()
                flexDirection(FlexDirection.COLUMN)
            }

            mainTitleImage(scaleRatio)
            countdownText(ctx)
            titleRow(scaleRatio, ctx)
            bottomBar(ctx)
        }
    }

    private fun ViewContainer<*, *>.mainTitleImage(scaleRatio: Float) {
        Image {
            attr {
                I0()
                width(130f * scaleRatio)
                maxWidth(140f * scaleRatio)
                height(scaleRatio * 47f)
                src(ImageUri.commonAssets("fx_m_open_screen_pop_main_title.png").toUrl(pagerId))
            }
        }
    }

    /**
     * Bound to countdown, so each refreshCountdown tick replaces this text.
     */
    private fun ViewContainer<*, *>.countdownText(ctx: OpenScreenPopupPage) {
        Text {
            attr {
                I0()
                color(Color.WHITE)
                fontSize(15f)
                height(21f)
                marginTop(3.5f)
                text(ctx.countdown)
            }
        }
    }

    private fun ViewContainer<*, *>.titleRow(rate: Float, ctx: OpenScreenPopupPage) {
        View {
            attr {
                I0()
                height(40f)
                marginTop(rate * 20f)
                flexDirection(FlexDirection.ROW)
            }
            senderIcon(ctx)
            senderInfoColumn(rate, ctx)
        }
    }

    private fun ViewContainer<*, *>.senderIcon(ctx: OpenScreenPopupPage) {
        Image {
            attr {
                width(40f)
                height(40f)
                src(ctx.senderUserIcon)
                borderRadius(20f)
            }
        }
    }

    /**
     * The whole row is one tap target, and onJumpClicked handles it.
     */
    private fun ViewContainer<*, *>.bottomBar(ctx: OpenScreenPopupPage) {
        View {
            attr {
                I0()
                marginTop(pagerData.deviceWidth)
                flexDirection(FlexDirection.ROW)
            }
            hintText()
            arrowImage()

            event {
                click {
                    onJumpClicked(ctx)
                }
            }
        }
    }

    private fun ViewContainer<*, *>.hintText() {
        Text {
            attr {
                text("如何获取开屏推广权益")
                fontSize(12f)
                color(0xFFA081DAL)
            }
        }
    }

    private fun ViewContainer<*, *>.arrowImage() {
        Image {
            attr {
                I0()
                height(9f)
                width(5f)
                marginLeft(2f)
                src(ImageUri.commonAssets("fx_m_open_screen_pop_bottom_arrow.png").toUrl(pagerId))
            }
        }
    }

    /**
     * The page is closed before the module lookup. If KKFxModule is not available, the popup still
     * closes but no link opens. The JSON carries jumpLink and h5SuperviewClassName, which are
     * empty strings when those params were absent.
     */
    private fun onJumpClicked(ctx: OpenScreenPopupPage) {
        ctx.closePage()
        val fxModule = ctx.getModule("KKFxModule") as FxModule?

        fxModule?.let {
            val params = JSONObject()
            params.put("h5_url", ctx.jumpLink)
            params.put("h5_superview_class_name", ctx.h5SuperviewClassName)
            it.jumpToLink(params.toString())
        }
    }

    /**
     * Gradient over the lower 70 units of the card: top 235 plus height 70 ends at 305, the card's
     * bottom. The 12 radius on only the bottom corners matches the mask's rounding. The name text
     * at 269 sits over this strip.
     */
    private fun ViewContainer<*, *>.shadowView(scaleRatio: Float) {
        View {
            attr {
                left(0f)
                top(235f * scaleRatio)
                width(229f * scaleRatio)
                height(scaleRatio * 70f)
                positionAbsolute()
                borderRadius(0f, 0f, 12f, 12f)
                backgroundLinearGradient(
                    Direction.TO_TOP,
                    ColorStop(Color(0x22000000L), 0.3f),
                    ColorStop(Color(0L), 1.0f)
                )
            }
        }
    }


    /**
     * Frame image covering the whole card with the same 12 corner radius, taken from the mask
     * param.
     */
    private fun ViewContainer<*, *>.maskImage(scaleRatio: Float, ctx: OpenScreenPopupPage) {
        Image {
            attr {
                positionAbsolute()
                width(229f * scaleRatio)
                height(scaleRatio * 305f)
                top(0f)
                left(0f)
                borderRadius(12f)
                src(ctx.mask)
            }
        }
    }

    /**
     * 25 + 310 + 25 equals 360, so the line stays centred at any scale.
     */
    private fun ViewContainer<*, *>.lineDecoration(scaleRatio: Float) {
        Image {
            attr {
                positionAbsolute()
                height(8f * scaleRatio)
                width(310f * scaleRatio)
                top(77.5f * scaleRatio)
                left(scaleRatio * 25f)
                src(ImageUri.commonAssets("fx_m_open_screen_pop_img_line.png").toUrl(pagerId))
            }
        }
    }

    private fun ViewContainer<*, *>.titleText(scaleRatio: Float, ctx: OpenScreenPopupPage) {
        Text {
            attr {
                positionAbsolute()
                left(15f)
                top(scaleRatio * 269f)
                fontSize(22f)
                color(Color.WHITE)
                // Names longer than 8 characters are cut to 8 plus "...".
                text(ctx.starName.ellipsis(8))
            }
        }
    }

    /**
     * Null or empty input gives "". Input longer than maxLen keeps the first maxLen characters and
     * appends "...", so "abcdefghij" with 8 becomes "abcdefgh...". Input of maxLen or fewer is
     * returned unchanged.
     */
    private fun String?.ellipsis(maxLen : Int):String{
        return if (this == null || length == 0){
            ""
        }else if ( length > maxLen){
            this.take(maxLen) + "..."
        }else{
            this
        }
    }

    private fun ViewContainer<*, *>.subtitleText() {
        Text {
            attr {
                marginTop(8f)
                marginLeft(12f)
                fontSize(13f)
                color(Color.WHITE)
                text("重启app可看到主播开屏照")
            }
        }
    }

    private fun ViewContainer<*, *>.starPageImage(scaleRatio: Float, ctx: OpenScreenPopupPage) {
        Image {
            attr {
                V1()
                positionAbsolute()

                val imageWidth = 165f * scaleRatio
                width(imageWidth)
                height(220f * scaleRatio)

                // centres the photo horizontally inside the card
                val inset = (scaleRatio * 229f - imageWidth) / 2
                top(inset)
                left(inset)

                src(ctx.starPage)
            }
        }
    }

    private fun ViewContainer<*, *>.senderInfoColumn(rate: Float, ctx: OpenScreenPopupPage) {
        View {
            attr {
                height(40f)
                marginLeft(8f)
                flexDirection(FlexDirection.COLUMN)
            }

            headerRow(ctx)
            tipText(rate, ctx)
        }
    }

    private fun ViewContainer<*, *>.headerRow(ctx: OpenScreenPopupPage) {
        View {
            attr {
                marginTop(1.5f)
                flexDirection(FlexDirection.ROW)
                alignItemsCenter()
                height(21f)
            }
            senderNameText(ctx)
            levelIcon(ctx)
        }
    }

    private fun ViewContainer<*, *>.senderNameText(ctx: OpenScreenPopupPage) {
        Text {
            attr {
                I0()
                fontSize(15f)
                color(0xFFFFD4BAL)
                // Sender names are cut at 13 characters, longer than the 8 used for the star name.
                text(ctx.senderName.ellipsis(13))
            }
        }
    }

    private fun ViewContainer<*, *>.levelIcon(ctx: OpenScreenPopupPage) {
        Image {
            attr {
                marginTop(2f)
                I0()
                marginLeft(3f)
                src(ctx.mLevelIcon)
                height(13f)
                width(24f)
            }
        }
    }

    private fun ViewContainer<*, *>.tipText(rate: Float, ctx: OpenScreenPopupPage) {
        Text {
            attr {
                lines(1)
                // One line, capped at device width minus 140 scaled units. On a 360-wide device
                // that is 360 − 140 = 220.
                maxWidth(pagerData.deviceWidth - rate * 140f)
                marginTop(2f)
                fontSize(12f)
                color(0xFFB9ABD8L)
                text(ctx.openScreenTip)
            }
        }
    }

    /**
     * Each call reads the current time and closes the page once endTime is reached; the <= test
     * means a check landing exactly on endTime also closes. Otherwise it writes the remaining
     * milliseconds, formatted with an mm:ss pattern, into countdown and schedules itself again.
     * One call therefore starts a chain that ends only through this endTime check.
     */
    private fun refreshCountdown(){
        val currentTime = calendarModule.newCalendarInstance().timeInMillis()
        if (endTime <= currentTime) {
            closePage()
            return
        }
        countdown = calendarModule.formatTime(endTime - currentTime, "mm:ss")
        setTimeout(1000) { // 1s之后再检测
            refreshCountdown()
        }
    }

    /**
     * Missing params become empty strings or 0, and the honorStr key fills openScreenTip. If the
     * page has no params at all, the countdown never starts.
     */
    override fun readPageParams() {
        super.readPageParams()
        getPageInfo()?.params?.let {
            senderName = it.optString("sender_name", "")
            endTime = it.optLong("end_time", 0L)
            senderUserIcon = it.optString("sender_logo", "")
            mask = it.optString("mask", "")
            starPage = it.optString("star_page", "")
            starName = it.optString("star_name", "")
            mLevelIcon = it.optString("m_level", "")

            h5SuperviewClassName = it.optString("h5_superview_class_name", "")
            jumpLink = it.optString("jump_link", "")
            safeArea = it.optInt("safe_area", 0)
            mainBackground = it.optString("main_background", "")

            openScreenTip = it.optString("honorStr", "")

            // Started after every field is assigned, so the first check already sees the real
            // endTime.
            refreshCountdown()
        }
    }
}
