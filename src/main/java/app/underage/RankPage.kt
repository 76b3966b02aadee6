/*
 * Builds a reactive ranking screen: a header with a rule text, a tip modal and a tab drop list,
 * then an empty state, a loading state or a lazy list of ranked users, and in a live room a bottom
 * bar with the viewer's own rank. At startup b2 reads launch parameters into device fields and
 * colours, then fetchTowerConfig loads the tabs, makes the first one current and calls
 * fetchRankUsers for it. Picking a tab in the drop list clears the user list and calls
 * fetchRankUsers again. Network callbacks and view builders share the observable fields, so an
 * assignment in a callback re-renders every binding that reads that field.
 */
package app.underage

import app.bridge.modules.FxModule
import app.bridge3.HttpMethod
import app.bridge3.NetworkInfo2
import json.JsonObject2
import app.jalderel.events.layoutFrameDidChange
import app.observable.observable
import app.observable.observableList
import reactive.ObservableMode
import app.pager.BasePager
import app.ui.base.BoxShadow
import d51.c1_2
import app.ui.base.Color
import app.ui.base.Rotate
import app.ui.base.Scale
import app.ui.base.Translate
import app.ui.base.ViewContainer
import app.ui.button.Button
import app.ui.binding.vforLazy
import app.ui.binding.vif
import d51.Frame
import app.ui.layout.ActivityIndicator
import app.ui.layout.ImageView
import app.ui.layout.Image
import app.ui.layout.List
import app.ui.layout.Modal
import app.ui.layout.RichText
import app.ui.layout.Span
import app.ui.layout.Text
import app.ui.layout.View
import app.ui.time.DateTime
import com.zaltatro.jalderel.base.module.NetworkModule
import app.vocalist.CommonParams
import app.vocalist.RankRequest
import app.vocalist.RankTab
import app.vocalist.RankTabParser
import app.vocalist.RankUser
import app.vocalist.RankUserParser
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * Page state is split between observable fields, which drive re-rendering, and plain fields that
 * are read once while building views or requests.
 */
class RankPage : BasePager() {
    private val rankTabList: ObservableList<RankTab> by observableList(ObservableMode.current())
    /**
     * Starts as an empty RankTab until the config response arrives; it supplies the header name,
     * the tip text and the rank key that fetchRankUsers puts into its URL.
     */
    private var currentRankTab: RankTab by observable(ObservableMode.current(), RankTab())
    val rankUserList: ObservableList<RankUser> by observableList(ObservableMode.current())
    var memberInfo: RankUser by observable(ObservableMode.current(), RankUser())
    /**
     * Set by fetchRankUsers to the user the viewer is compared against; diffIndex holds that
     * user's rank for the bottom bar text.
     */
    var diffRankUser: RankUser by observable(ObservableMode.current(), RankUser())
    var diffIndex: Int by observable(ObservableMode.current(), 0)
    private var showTip: Boolean by observable(ObservableMode.current(), false)
    private var showDrop: Boolean by observable(ObservableMode.current(), false)
    /**
     * True while a user request is in flight; it hides the empty state and shows the loading
     * indicator instead.
     */
    private var isLoadingUser: Boolean by observable(ObservableMode.current(), false)
    var isDarkModeInLiveRoom: Boolean by observable(ObservableMode.current(), false)
    var isInLiveRoom: Boolean by observable(ObservableMode.current(), false)
    /**
     * These device and app fields stay null until b2 reads them, and become an empty string when
     * the key is absent; fetchTowerConfig passes them to CommonParams.
     */
    private var platform: String? = null
    private var networkPlatform: String? = null
    private var imei: String? = null
    private var device: String? = null
    private var channel: String? = null
    private var kuikId: String? = null
    private var androidId: String? = null
    private var appVersion: String? = null
    /**
     * Readable from outside but set only in b2; it picks a white or a transparent page background.
     */
    var showBackground = true
        private set
    /**
     * Keeps the raw need_bg value even when PRIMARY_TEXT forces showBackground off; each ranking
     * row receives it as its flag.
     */
    private var needBg = true
    private var isLandScreen = false
    /**
     * Each colour is kept as a raw ARGB long as well as a Color, because the ranking rows take the
     * longs while this page's own views take Color values.
     */
    private var primaryColorARGB = 0xFF888888L
    private var primaryColor: Color = Color(0xFF888888L)
    private var secondaryColorARGB = 0xFF999999L
    private var secondaryColor: Color = Color(0xFF999999L)
    private var widgetColorARGB = 0xFF00D2BBL
    private var widgetColor: Color = Color(0xFF00D2BBL)
    /**
     * Assigned by the ref callback of the tip icon and read by the tip arrow to find where the
     * icon sits.
     */
    lateinit var achorViewRef: c1_2<ImageView>
    /**
     * Starts at 14, the drop list's top and bottom padding of 7 each, and grows as each tab item
     * reports its laid-out frame.
     */
    var listHeight: Float by observable(ObservableMode.current(), 14f)

    companion object {}

    /**
     * Only logs the new frame after the base class has handled it.
     */
    override fun onLayoutFrameChanged(frame: Frame) {
        super.onLayoutFrameChanged(frame)
        KLog.d("DWM", "layoutFrameDidChanged frame = $frame")
    }

    override fun buildPageView(): ViewContainer<*, *>.() -> Unit {
        // Inside the returned builder, this is the view container, so the page is captured as ctx
        // to reach its fields.
        val ctx = this
        return {
            attr {
                flexDirectionColumn()
                backgroundColor(if (ctx.showBackground) Color.white() else Color.transparent())
            }
            event {
                // A tap anywhere on the page background closes the tip.
                click {
                    ctx.showTip = false
                }
            }
            // Header: ranking rule on the left, tab selector on the right
            View {
                attr {
                    flexDirectionRow()
                    height(44f)
                }
                View {
                    attr {
                        flexDirectionRow()
                        alignItemsCenter()
                        flex(1f)
                    }
                    Text {
                        attr {
                            text("\u6309\u7167\u7528\u6237\u901a\u5173\u5c42\u6570\u6392\u540d")
                            fontSize(12f)
                            color(ctx.secondaryColor)
                            marginLeft(15f)
                        }
                    }
                    // The tip icon is built only outside a live room, and only then is
                    // achorViewRef assigned.
                    vif({ !ctx.isInLiveRoom }) {
                        Image {
                            ref {
                                ctx.achorViewRef = it
                            }
                            attr {
                                size(14f, 14f)
                                src(ctx.fxResourceUrl("fx_icon_rank_tip_56x56.png"))
                                marginLeft(3f)
                                tintColor(ctx.secondaryColor)
                            }
                        }
                    }
                    // The whole left area, text and icon, opens the tip on click.
                    event {
                        click {
                            ctx.showTip = true
                            KLog.d("DWM", "click left showTip= ${ctx.showTip}")
                        }
                    }
                }
                vif({ ctx.showTip }) {
                    // The modal's translucent backdrop closes the tip when tapped.
                    Modal {
                        attr {
                            backgroundColorArgb(0x1A000000L)
                        }
                        View {
                            attr {
                                flexDirectionColumn()
                                alignItemsCenter()
                                marginTop(30f)
                            }
                            // Arrow of the tip, placed under the anchor icon
                            View {
                                attr {
                                    size(8f, 8f)
                                    backgroundColor(Color.white())
                                    // A missing anchor view or frame falls back to 0 for both x
                                    // and width.
                                    val anchorX = ctx.achorViewRef.view()?.frame?.x() ?: 0f
                                    val anchorWidth = ctx.achorViewRef.view()?.frame?.width() ?: 0f
                                    // The column centres the arrow, so its offset is the anchor's
                                    // centre minus the page centre; with a page width of 375, an
                                    // anchor x of 100 and a width of 14, that gives 107 - 187.5 =
                                    // -80.5.
                                    val translateX = anchorX + anchorWidth / 2f - ctx.pagerData.pageViewWidth / 2f
                                    KLog.d("DWM", "translateX = $translateX")
                                    transform(rotate = Rotate(45f), translate = Translate(translateX / 8f, 0.5f))
                                }
                            }
                            View {
                                attr {
                                    width(ctx.pagerData.pageViewWidth - 20f)
                                    backgroundColor(Color.white())
                                    borderRadius(8f)
                                }
                                Text {
                                    attr {
                                        // The tip body shows the text of whichever tab is current,
                                        // so it follows tab changes.
                                        text(ctx.currentRankTab.getRankTip())
                                        fontSize(12f)
                                        fontWeightBold()
                                        colorArgb(0xFF333333L)
                                        marginBottom(10f)
                                    }
                                }
                            }
                        }
                        event {
                            click {
                                ctx.showTip = false
                            }
                        }
                    }
                }
                View {
                    attr {
                        flexDirectionRow()
                        alignItemsCenter()
                        padding(0f, 10f, 0f, 21f)
                    }
                    Text {
                        attr {
                            text(ctx.currentRankTab.getTabName())
                            // In a live room the tab name is white or black depending on dark
                            // mode; elsewhere it uses the primary colour from the launch
                            // parameters.
                            color(
                                if (ctx.isInLiveRoom) {
                                    if (ctx.isDarkModeInLiveRoom) Color.white() else Color.black()
                                } else {
                                    ctx.primaryColor
                                }
                            )
                            fontSize(12f)
                        }
                    }
                    // The arrow appears only after tabs have loaded, and it turns 180 degrees
                    // while the drop list is open.
                    vif({ ctx.rankTabList.isNotEmpty() }) {
                        Image {
                            attr {
                                size(7f, 7f)
                                setProp("flexDirection", "row")
                                src(ctx.fxResourceUrl("fx_icon_rank_arrow_28x28.png"))
                                marginLeft(1f)
                                rotate(Rotate(if (ctx.showDrop) 180f else 0f))
                                tintColor(ctx.primaryColor)
                            }
                        }
                        event {
                            click {
                                ctx.showDrop = true
                                KLog.d("DWM", "click right img showDrop= ${ctx.showDrop}")
                            }
                        }
                    }
                    // Tapping anywhere in the tab selector opens the drop list, not just the
                    // arrow.
                    event {
                        click {
                            ctx.showDrop = true
                            KLog.d("DWM", "click right showDrop= ${ctx.showDrop}")
                        }
                    }
                }
                vif({ ctx.showDrop }) {
                    Modal {
                        attr {
                            backgroundColorArgb(0x1A000000L)
                        }
                        List {
                            attr {
                                positionAbsolute()
                                borderRadius(8f)
                                margin(40f, 0f, 0f, 15f)
                                padding(7f, 0f, 7f, 0f)
                                width(100f)
                                // Height is capped at 250 and scrolling turns on only past that
                                // cap; three items 30 high give 14 + 3 × 38 = 128 with no scroll,
                                // while eight give 318, shown as 250 with scroll.
                                height(if (ctx.listHeight > 250f) 250f else ctx.listHeight)
                                scrollEnable(ctx.listHeight > 250f)
                                backgroundColor(Color.white())
                            }
                            vforLazy({ ctx.rankTabList }) { tab, _, _ ->
                                View {
                                    attr {
                                        allCenter()
                                        minHeight(30f)
                                        margin(4f, 0f, 4f, 0f)
                                    }
                                    Text {
                                        attr {
                                            text(tab.getTabName())
                                            color(Color.black())
                                            fontSize(13f)
                                        }
                                    }
                                    // The timestamp is divided by 1000 so it is in the same unit
                                    // as getEndTime; any tab whose end has passed gets an extra
                                    // gray label.
                                    vif({ DateTime.currentTimestamp() / 1000 > tab.getEndTime() }) {
                                        Text {
                                            attr {
                                                text("(\u5df2\u7ed3\u675f)")
                                                color(Color.gray())
                                                fontSize(11f)
                                            }
                                        }
                                    }
                                    event {
                                        // The drop list grows with each laid out item
                                        layoutFrameDidChange { frame ->
                                            ctx.listHeight = ctx.listHeight + (frame.height() + 8)
                                            KLog.d("DWM", "layoutFrameDidChange item frame=$frame")
                                        }
                                        click {
                                            // listHeight goes back to 14 because the items are
                                            // laid out again on the next open and add their
                                            // heights afresh.
                                            ctx.listHeight = 14f
                                            ctx.showDrop = false
                                            // The current tab is set before fetchRankUsers,
                                            // because the request URL is built from this tab's
                                            // rank key.
                                            ctx.currentRankTab = tab
                                            val module = ctx.getModule("KKFxModule") as FxModule?
                                            module?.updateRankTip(tab.getRankTip()) { params ->
                                                ctx.updateRankTip(params)
                                            }
                                            // The old users are cleared first, since
                                            // fetchRankUsers only appends.
                                            ctx.rankUserList.clear()
                                            ctx.fetchRankUsers()
                                        }
                                    }
                                }
                            }
                            event {
                                layoutFrameDidChange { frame ->
                                    KLog.d("DWM", "layoutFrameDidChange list frame=$frame")
                                }
                            }
                        }
                        event {
                            click {
                                // Closing from the backdrop also resets listHeight, for the same
                                // reason as a tab click.
                                ctx.listHeight = 14f
                                ctx.showDrop = false
                            }
                        }
                    }
                }
            }
            // The empty state needs both an empty list and no load in progress, so it never shows
            // together with the loading indicator.
            vif({ ctx.rankUserList.isEmpty() && !ctx.isLoadingUser }) {
                View {
                    attr {
                        flex(1f)
                        allCenter()
                    }
                    Image {
                        attr {
                            size(90f, 90f)
                            src(ctx.fxResourceUrl("fa_pub_img_status_nodata.png"))
                        }
                    }
                    Text {
                        attr {
                            marginTop(25f)
                            text("\u6682\u65e0\u6570\u636e")
                            fontSize(12f)
                            color(ctx.secondaryColor)
                        }
                    }
                }
            }
            vif({ ctx.isLoadingUser }) {
                View {
                    attr {
                        flex(1f)
                        allCenter()
                    }
                    ActivityIndicator {
                        attr {
                            grayStyle(true)
                            scale(Scale(2f, 2f))
                        }
                    }
                    Text {
                        attr {
                            marginTop(25f)
                            text("\u52aa\u529b\u52a0\u8f7d\u4e2d\u2026\u2026")
                            fontSize(12f)
                            colorArgb(0xFF999999L)
                        }
                    }
                }
            }
            List {
                attr {
                    flex(1f)
                }
                // Each row gets its index, its user and the colours as raw ARGB longs.
                vforLazy({ ctx.rankUserList }) { it, index, _ ->
                    RankingDsl {
                        attr {
                            count = index
                            item = it
                            flag = ctx.needBg
                            primaryColor = ctx.primaryColorARGB
                            secondaryColor = ctx.secondaryColorARGB
                            accentColor = ctx.widgetColorARGB
                        }
                    }
                }
            }
            // Bottom bar with the current user's own rank
            vif({ ctx.isInLiveRoom && (ctx.memberInfo.getKgId() != 0L || ctx.memberInfo.getMysticStatus() == 1) }) {
                View {
                    attr {
                        height(60f)
                        flexDirectionRow()
                        alignItemsCenter()
                        backgroundColorArgb(if (ctx.isDarkModeInLiveRoom) 0xFF454545L else 0xFFFFFFFFL)
                        boxShadow(BoxShadow(0f, 1f, 4f, Color(if (ctx.isDarkModeInLiveRoom) 0x80FFFFFFL else 0x80454545L)))
                    }
                    Text {
                        attr {
                            size(47f, 14f)
                            text(getRankLevelText(ctx.memberInfo.getRank(), ctx.memberInfo.getPrimary()))
                            fontSize(14f)
                            fontWeightBold()
                            textAlignCenter()
                            colorArgb(0xFF999999L)
                        }
                    }
                    View {
                        attr {
                            flexDirectionRow()
                            allCenter()
                        }
                        Image {
                            attr {
                                size(36f, 36f)
                                borderRadius(18f)
                                backgroundColorArgb(0xFF999999L)
                                resizeCover()
                                src(ctx.memberInfo.getUserLogo())
                            }
                        }
                    }
                    View {
                        attr {
                            flex(1f)
                            marginLeft(10f)
                        }
                        Text {
                            attr {
                                fontSize(14f)
                                fontWeightMedium()
                                colorArgb(if (ctx.isDarkModeInLiveRoom) 0xFFFFFFFFL else 0x80454545L)
                                text(ctx.memberInfo.getNickName())
                            }
                        }
                        // The line comparing the viewer with diffRankUser is left out when the
                        // viewer's rank is 1.
                        vif({ ctx.memberInfo.getRank() != 1 }) {
                            RichText {
                                Span {
                                    text("\u8d85\u8d8a\u7b2c" + ctx.diffIndex + "\u540d\u9700 ")
                                    fontSize(12f)
                                    colorArgb(0xFF88888888L)
                                }
                                Span {
                                    text(getDiffRankString(ctx.memberInfo.getPrimary(), ctx.diffRankUser.getPrimary()))
                                    fontSize(12f)
                                    colorArgb(if (ctx.isDarkModeInLiveRoom) 0xFFFFFFFFL else 0x80454545L)
                                }
                            }
                        }
                    }
                    View {
                        attr {
                            marginRight(15f)
                            alignItemsEnd()
                        }
                        Text {
                            attr {
                                fontSize(12f)
                                colorArgb(if (ctx.isDarkModeInLiveRoom) 0xFFFFFFFFL else 0x80454545L)
                                value(round2Host(ctx.memberInfo.getPrimary()))
                            }
                        }
                        // The button is not built in landscape; its click asks the FxModule to
                        // open the rank page and calls goToRankGameH5 from that callback.
                        vif({ !ctx.isLandScreen }) {
                            Button {
                                attr {
                                    titleAttr {
                                        text("\u53bb\u901a\u5173")
                                        color(Color.white())
                                        fontSize(11f)
                                    }
                                    marginTop(5f)
                                    size(55f, 18f)
                                    borderRadius(9f)
                                    backgroundColorArgb(0xFFFF6A6AL)
                                }
                                event {
                                    click {
                                        val module = ctx.getModule("KKFxModule") as FxModule?
                                        module?.goToRankH5 {
                                            ctx.goToRankGameH5()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the launch parameters before anything is requested; if the page data or its params are
     * null, every field keeps its initial value and the config request is still sent.
     */
    override fun b2() {
        super.b2()
        val pageData = getPageData()
        if (pageData != null) {
            val params = pageData.params
            if (params != null) {
                platform = params.optString("std_plat", "")
                networkPlatform = params.optString("std_nplat", "")
                imei = params.optString("std_imei", "")
                device = params.optString("std_dev", "")
                channel = params.optString("channel", "")
                kuikId = params.optString("std_kid", "")
                androidId = params.optString("android_id", "")
                appVersion = params.optString("version", "")
                // showBackground follows need_bg, but the mere presence of PRIMARY_TEXT turns it
                // off afterwards, while needBg keeps the value read from need_bg.
                showBackground = params.optBoolean("need_bg", false)
                needBg = showBackground
                if (params.has("PRIMARY_TEXT")) {
                    showBackground = false
                }
                // Missing colour keys fall back to the same defaults the fields start with, so the
                // colours only change when the launch parameters give them.
                primaryColorARGB = params.optLong("PRIMARY_TEXT", 0xFF888888L)
                primaryColor = Color(primaryColorARGB)
                secondaryColorARGB = params.optLong("SECONDARY_TEXT", 0xFF999999L)
                secondaryColor = Color(secondaryColorARGB)
                widgetColorARGB = params.optLong("COMMON_WIDGET", 0xFF00D2BBL)
                widgetColor = Color(widgetColorARGB)
                isDarkModeInLiveRoom = params.optBoolean("is_dark_mode", false)
                isInLiveRoom = params.optBoolean("is_live_room", false)
                isLandScreen = params.optBoolean("is_land_screen", false)
            }
        }
        // Called last, so CommonParams is built from the values just read.
        fetchTowerConfig()
    }

    private fun fetchTowerConfig() {
        // If the network module is missing, the safe call skips the request and the tab list stays
        // empty.
        val networkModule = getModule("KKNetworkModule") as NetworkModule?
        val commonParams = CommonParams(platform, networkPlatform, imei, device, channel, kuikId, androidId, appVersion)
        val config = NetworkInfo2("fx.music.rank.getConfig", "show.fx.tower.getConfig", "https://api.example/fxgo_revenue_activity/tower/getConfig", HttpMethod.GET, commonParams.toParams().toString())
        networkModule?.requestJsonModule(config) {
            KLog.d("networkRequest", "result:$it")
            val outData = it?.optJsonObject("data")
            KLog.d("networkRequest", "out data:$outData")
            val code = it?.getInt("code")
            val msg = it?.getString("msg")
            var inner = outData
            // The payload may sit in a nested data object; exactly one level of nesting is
            // unwrapped, otherwise the outer data is parsed directly.
            if (outData != null && outData.has("data")) {
                inner = outData.optJsonObject("data")
                KLog.d("networkRequest", "inner data:$inner")
            }
            // The object is serialised back to a string and parsed again as a JSONObject so that
            // RankTabParser can read it.
            val tabs = inner?.let { d -> RankTabParser().parseRankTabs(JSONObject(d.toString())) }
            // A null or empty tab list leaves the current tab, the tab list and the users as they
            // were.
            if (!tabs.isNullOrEmpty()) {
                // The first tab becomes current before fetchRankUsers, whose URL depends on it.
                currentRankTab = tabs[0]
                val module = getModule("KKFxModule") as FxModule?
                module?.updateRankTip(currentRankTab.getRankTip()) { params ->
                    updateRankTip(params)
                }
                rankTabList.clear()
                fetchRankUsers()
                // Tabs are added after the clear, so a second response replaces the list rather
                // than doubling it.
                tabs.forEach { tab ->
                    rankTabList.add(tab)
                }
                KLog.d("networkRequest", "rankTabList size:${tabs.size}")
            }
        }
    }

    /**
     * Callback for the FxModule tip update; it only logs.
     */
    private fun updateRankTip(params: JsonObject2?) {
        KLog.d("KGLiveGameRankPage", "updateRankTip")
    }

    /**
     * Loads the users of currentRankTab and appends them to rankUserList; the tab click clears the
     * list first.
     */
    private fun fetchRankUsers() {
        // Set before the request so the loading view replaces the empty state at once.
        isLoadingUser = true
        val networkModule = getModule("KKNetworkModule") as NetworkModule?
        val params = RankRequest(checkFollow = if (isInLiveRoom) 0 else 1, pageSize = 50, memberId = kuikId)
        val userInfo = NetworkInfo2(
            "fx.music.rank.getConfig",
            url = "https://api.example/platform/match_center/rank_list_v2/tower_rank/${currentRankTab.getRankKey()}",
            method = HttpMethod.GET,
            params = params.toParams().toString()
        )
        networkModule?.requestJsonModule(userInfo) {
            KLog.d("networkRequest", "result:$it")
            // The flag is cleared as soon as any response arrives, whatever its content.
            isLoadingUser = false
            val outData = it?.optJsonObject("data")
            KLog.d("networkRequest", "out data:$outData")
            var inner = outData
            if (outData != null && outData.has("data")) {
                inner = outData.optJsonObject("data")
                KLog.d("networkRequest", "inner data:$inner")
            }
            val code = it?.getInt("code")
            val msg = it?.getString("msg")
            // The item list and the member info are parsed from the same unwrapped object, each
            // through its own fresh JSONObject.
            val items = inner?.let { d -> RankUserParser().parseItems(JSONObject(d.toString())) }
            val member = inner?.let { d -> RankUserParser().parseMemberInfo(JSONObject(d.toString())) }
            // A missing member block resets memberInfo to an empty RankUser instead of keeping the
            // previous tab's member.
            memberInfo = member ?: RankUser()
            if (!items.isNullOrEmpty()) {
                val module = getModule("KKFxModule") as FxModule?
                module?.updateUserHead(items[0].getUserLogo()) { params ->
                    updateUserLogo(params)
                }
                items.forEach { user -> rankUserList.add(user) }
                // A member rank of 0 skips this block, so diffRankUser and diffIndex keep the
                // values from the earlier load.
                if (memberInfo.getRank() != 0 && rankUserList.isNotEmpty()) {
                    val rankSize = rankUserList.size
                    // The member counts as ranked when its primary value parses to a nonzero
                    // integer; a value of "0" or one that does not parse counts as not ranked.
                    val isRankTab = (memberInfo.getPrimary().toIntOrNull() ?: 0) != 0
                    // With rank 3, primary "120" and 50 users, the member is ranked and 3 ≤ 50, so
                    // the comparison user is the first in the list; with rank 80, or with primary
                    // "0", it is the last in the list.
                    if (isRankTab && memberInfo.getRank() <= rankSize) {
                        diffRankUser = rankUserList.first()
                    } else {
                        diffRankUser = rankUserList.last()
                    }
                    // diffIndex takes the chosen user's own rank, not its position in the list.
                    diffIndex = diffRankUser.getRank()
                }
                KLog.d("networkRequest", "rankUserList size:${rankUserList.size}")
            }
        }
    }

    /**
     * Callback for the FxModule head image update; it only logs.
     */
    private fun updateUserLogo(params: JsonObject2?) {
        KLog.d("DWM", "updateUserLogo callback")
    }

    /**
     * Called once the FxModule has handled the rank page request; it only logs.
     */
    private fun goToRankGameH5() {
        KLog.d("KGLiveGameRankPage", "goToRankGameH5")
    }
}
