/*
 * Builds a page that fetches a list of splash styles from a server, shows them as selectable cards
 * in a horizontal scroller, and posts the chosen style id to a consume endpoint. readPageParams
 * reads the safe-area height, the quota text and the star, room and platform ids from the page
 * parameters, then starts requestStyleList. That request's response callback clears isLoading and
 * either fills dataList through handleStyleList or sets isLoadSuccess to false. The two observable
 * flags decide which of three views buildPageView shows: the loading overlay, the card list with
 * its confirm button, or the tap-to-retry text. Card taps go through selectItem, and the confirm
 * button sends the selected item's styleId through requestConsume, which closes the page on a zero
 * result code and shows a toast otherwise.
 */
package app.underage

import app.bridge.modules.HrBridgeModule
import app.bridge.modules.UserModule
import app.bridge3.HttpMethod
import app.bridge3.NetworkInfo2
import app.effect.krc.Border
import app.effect.krc.BorderStyle
import app.effect.krc.Color
import app.effect.krc.ColorStop
import app.effect.krc.GradientDirection
import app.effect.krc.Scale
import app.effect.krc.ViewContainer
import e51.ImageResources
import json.JsonArray2
import json.JsonObject2
import app.nativebridge.PagerRegistry
import reactive.ObservableMode
import app.observable.observable
import app.observable.observableList
import app.pager.BasePager
import app.pager.getBridgeModule2
import app.ui.binding.vforIndex
import app.ui.binding.vif
import app.ui.button.Button
import app.ui.layout.ActivityIndicator
import app.ui.layout.Image
import views.Scroller
import app.ui.layout.Text
import app.ui.layout.View
import app.ui.image.backgroundImage
import com.zaltatro.jalderel.base.module.NetworkModule
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.CalendarModule

class SplashStylePage : BasePager() {
    /**
     * Layout sizes, parameter keys, request field names, endpoints and display strings shared by
     * the view builder and the request methods.
     */
    companion object {
        const val CLOSE_BUTTON_SIZE = 40f
        const val CLOSE_IMAGE_SIZE = 20f
        /**
         * Equals two CLOSE_BUTTON_SIZE widths, so the title block fills exactly the width left
         * between the left placeholder and the close button.
         */
        const val TITLE_CENTER_OFFSET = 80f
        const val CONTENT_HORIZONTAL_PADDING = 40f
        const val LOADING_INDICATOR_SCALE = 2f
        const val MAIN_TITLE_FONT_SIZE = 18f
        const val SUB_TITLE_FONT_SIZE = 11f
        const val CONFIRM_BUTTON_HEIGHT = 45f
        const val TITLE_HEIGHT = 55f
        const val CONFIRM_BUTTON_RADIUS = 8f
        const val LOADING_TEXT_TOP = 25f
        const val CONFIRM_TEXT_FONT_SIZE = 15f

        const val REMAIN_TEXT_FONT_SIZE = 10f

        const val LOADING_TEXT_FONT_SIZE = 12f
        const val SPLASH_BG_CORNER_RADIUS = 15f
        const val MAIN_TITLE_MARGIN_TOP = 10f

        const val REMAIN_TEXT_MARGIN_TOP = 2f

        const val CLOSE_IMAGE_RIGHT = 10f

        /**
         * Used both as the log tag and as the first argument to closePage, so changing it affects
         * both.
         */
        const val LOG_TAG = "KGLiveSplashStyleChoosePage"

        const val METHOD_FIELD_KEY = "method"

        /**
         * The three module names are passed to getModule on the current pager and the results are
         * cast to the matching module types; a wrong name yields null.
         */
        const val MODULE_NAME_HR = "HRBridgeModule"

        const val MODULE_NAME_USER = "KKUserModule"

        const val MODULE_NAME_NETWORK = "KKNetworkModule"

        /**
         * Each endpoint URL is paired with its id constant and API_DOMAIN when a NetworkInfo2 is
         * built for a POST request.
         */
        const val API_GET_STYLE_LIST = "https://api.service.example/splash/m/getStyleConfigList"

        const val API_GET_STYLE_LIST_ID = "show.fx.splash.m.getStyleConfigList"

        const val API_CONSUME = "https://api.service.example/splash/m/consume"

        const val API_CONSUME_ID = "show.fx.splash.m.consume"

        const val API_DOMAIN = "fx.m.privilege"

        const val CLOSE_PAGE_ANIM = "openHalf"

        /**
         * Keys read from the page parameters in readPageParams.
         */
        const val SAFE_AREA_HEIGHT_KEY = "safe_area_bottom_height"

        const val REMAIN_QUOTA_KEY = "remain_quota"

        const val STAR_KUGOU_ID_KEY = "star_kugouId"

        const val STAR_ROOM_ID_KEY = "star_roomId"

        const val PLATFORM_ID_KEY = "platform_Id"

        const val PREFIX_TEXT = "剩余"

        const val SUFFIX_TEXT = " 次"

        const val CONFIRM_BUTTON_TEXT = "立即使用"

        const val MAIN_TITLE_TEXT = "选择开屏样式"

        const val SUB_TITLE_TEXT = "助力本房间主播开屏推广"

        const val LOADING_TEXT = "努力加载中……"

        const val RETRY_TEXT = "加载失败，请点击重试"

        const val SPLASH_BG_IMAGE = "fx_m_privilege_splash_bg.png"

        const val CLOSE_BUTTON_IMAGE = "fx_m_privilege_splash_close.png"

        const val RESPONSE_NULL_ERROR = "response == null"

        const val DATA_NULL_ERROR = "data == null"

        const val FALLBACK_ERROR_MSG = "服务器偷懒了"

        /**
         * Keys read from each object in the style list array in handleStyleList.
         */
        const val STYLE_ID_KEY = "styleId"

        const val STYLE_IMG_KEY = "styleImg"

        const val STYLE_BG_IMG_KEY = "styleBgImg"

        const val STYLE_LIST_KEY = "list"

        /**
         * Field names written into the request body on top of the common parameters supplied by
         * the HR bridge module.
         */
        const val STD_RID_KEY = "std_rid"

        const val STD_KID_KEY = "std_kid"

        const val TOKEN_KEY = "token"

        const val STD_PLAT_KEY = "std_plat"

        const val STAR_KUGOU_ID_FIELD = "starKugouId"

        const val REQUEST_ID_KEY = "requestId"
    }

    /**
     * 开屏样式数据源Observable列表
     */
    private val dataList by observableList<StyleState>(ObservableMode.current())

    /**
     * Read in readPageParams; used only in buildPageView to reserve bottom padding and to shrink
     * the list and content heights.
     */
    private var safeAreaBottomHeight = 0.0 // 底部安全区高度 默认值 0

    /**
     * Acquired on first use; it supplies only the millisecond timestamp that becomes part of the
     * consume requestId.
     */
    private val calendarModule: CalendarModule by lazy {
        acquireModule<CalendarModule>("KRCalendarModule")
    }

    /**
     * 加载状态（Observable，驱动loading态的显隐）
     */
    private var isLoading by observable(ObservableMode.current(), false)

    /**
     * 样式列表加载是否成功（Observable，驱动失败重试态的显隐）
     */
    private var isLoadSuccess by observable(ObservableMode.current(), false)

    /**
     * 剩余额度文本
     */
    private var remainQuota = ""

    /**
     * 主播ID
     */
    private var starKugouId: Long = 0L

    /**
     * 主播房间ID
     */
    private var starRoomId: Long = 0L

    /**
     * 平台ID
     */
    private var platformId = ""

    /**
     * Derives all heights once, when the builder is created, from the device height and
     * safeAreaBottomHeight; later changes to safeAreaBottomHeight do not resize views already
     * described. Example: device height 800 and safe area 34 give listHeight 800 - 55 - 80 - 34 =
     * 631 and contentHeight 800 - 55 - 34 = 711.
     */
    override fun buildPageView(): ViewContainer<*, *>.() -> Unit {
        val bottomAreaHeight = safeAreaBottomHeight.toFloat()
        // 样式列表高度：去掉标题栏、底部按钮区和安全区
        val listHeight = pagerData.deviceHeight - TITLE_HEIGHT - 80f - bottomAreaHeight
        val contentHeight = pagerData.deviceHeight - TITLE_HEIGHT - bottomAreaHeight

        // The root is a column with only the top two corners rounded; the loading overlay is its
        // second child, so it stacks over the whole content view.
        return {
            attr {
                flexDirectionColumn()
                alignItemsCenter()
                borderRadius(SPLASH_BG_CORNER_RADIUS, SPLASH_BG_CORNER_RADIUS, 0f, 0f)
            }
            View {
                attr {
                    alignItemsCenter()
                    backgroundImage(ImageResources.pageAssets(SPLASH_BG_IMAGE).toUrl(pagerId))
                    height(pagerData.deviceHeight)
                    width(pagerData.deviceWidth)
                    // Bottom padding keeps the content clear of the safe area while the background
                    // image still covers the full device height.
                    paddingBottom(bottomAreaHeight)
                    positionRelative()
                }
                // 标题栏
                View {
                    attr {
                        width(pagerData.deviceWidth)
                        height(TITLE_HEIGHT)
                        flexDirectionRow()
                        justifyContentSpaceBetween()
                        alignItemsCenter()
                    }
                    // 左侧占位，与右侧关闭按钮对称
                    View {
                        attr {
                            width(CLOSE_BUTTON_SIZE)
                            height(CLOSE_BUTTON_SIZE)
                        }
                    }
                    View {
                        attr {
                            // With a 375-wide device the title block is 375 - 80 = 295 wide, the
                            // remainder after the two 40-wide side boxes.
                            width(pagerData.deviceWidth - TITLE_CENTER_OFFSET)
                            height(TITLE_HEIGHT)
                            flexDirectionColumn()
                            alignItemsCenter()
                        }
                        Text {
                            attr {
                                text(MAIN_TITLE_TEXT)
                                fontSize(MAIN_TITLE_FONT_SIZE)
                                color(0xFFFFF6D3)
                                backgroundLinearGradient(
                                    GradientDirection.TO_RIGHT,
                                    ColorStop(Color(0xFFFFF6D3), 0f),
                                    ColorStop(Color(0xFFFFC4A6), 1f),
                                )
                                fontWeightBold()
                                textAlignCenter()
                                marginTop(MAIN_TITLE_MARGIN_TOP)
                            }
                        }
                        Text {
                            attr {
                                text(SUB_TITLE_TEXT)
                                fontSize(SUB_TITLE_FONT_SIZE)
                                color(0xB3B9ABD8)
                                textAlignCenter()
                                marginTop(2f)
                            }
                        }
                    }
                    Button {
                        attr {
                            width(CLOSE_BUTTON_SIZE)
                            height(CLOSE_BUTTON_SIZE)
                            flexDirectionColumn()
                            alignItemsFlexEnd()
                        }
                        Image {
                            attr {
                                positionAbsolute()
                                width(CLOSE_IMAGE_SIZE)
                                height(CLOSE_IMAGE_SIZE)
                                top(2.5f)
                                right(CLOSE_IMAGE_RIGHT)
                                src(ImageResources.pageAssets(CLOSE_BUTTON_IMAGE).toUrl(pagerId))
                            }
                        }
                        event {
                            click {
                                println("点击了关闭按钮")
                                // Closes through the generic bridge module, not the HR module used
                                // by the request methods.
                                getBridgeModule2().closePage(LOG_TAG, CLOSE_PAGE_ANIM)
                            }
                        }
                    }
                }

                // The list and confirm button appear only after a request finished with success;
                // while a request runs, the overlay is shown instead.
                vif({ !isLoading && isLoadSuccess }) {
                    Scroller {
                        attr {
                            width(pagerData.deviceWidth)
                            height(listHeight)
                            flexDirectionRow()
                            showScrollerIndicator(false)
                            // The 10 left padding pairs with the 10-wide spacer after the last
                            // card, giving equal margins at both ends of the scroll range.
                            paddingLeft(10f)
                        }
                        // Each card is 140 wide inside the scroller; its content depends on
                        // item.isSelected, and a tap selects it through selectItem.
                        vforIndex({ dataList }) { item, _, _ ->
                            View {
                                attr {
                                    width(140f)
                                    height(listHeight)
                                    alignItemsCenter()
                                    justifyContentCenter()
                                    positionRelative()
                                }
                                event {
                                    click {
                                        selectItem(item)
                                    }
                                }
                                View {
                                    attr {
                                        // The frame is 2 narrower than the 140 cell and scales
                                        // with listHeight; with listHeight 631 it is about 625.8
                                        // high.
                                        size(138f, listHeight * 0.991736f)
                                        borderRadius(15f)
                                        backgroundColor(Color.TRANSPARENT)
                                        // 选中项显示描边
                                        border(
                                            Border(
                                                if (item.isSelected) 1.5f else 0f,
                                                BorderStyle.SOLID,
                                                if (item.isSelected) Color(0xFFFFF4D2) else Color.TRANSPARENT,
                                            ),
                                        )
                                        // Centering leaves a small gap between the frame and the
                                        // 130-wide image, which is where the 1.5 selected border
                                        // shows.
                                        justifyContentCenter()
                                        alignItemsCenter()
                                    }
                                    Image {
                                        attr {
                                            // With listHeight 631 the image is about 604.9 high, a
                                            // little shorter than its frame.
                                            size(130f, listHeight * 0.9587f)
                                            src(item.styleImg)
                                            borderRadius(11f)
                                        }
                                    }
                                }
                                // A badge is placed in the top-left corner of the selected card
                                // only; zIndex keeps it above the card image.
                                vif({ item.isSelected }) {
                                    Image {
                                        attr {
                                            src(ImageResources.pageAssets("fx_m_privilege_splash_selected.png").toUrl(pagerId))
                                            size(20f, 20f)
                                            positionAbsolute()
                                            top(8f)
                                            left(8f)
                                            zIndex(10)
                                        }
                                    }
                                }
                            }
                        }
                        // 列表末尾留白
                        View {
                            attr {
                                width(10f)
                                height(listHeight)
                                backgroundColor(Color.TRANSPARENT)
                            }
                        }
                    }
                    // The confirm button sits under the scroller with a 15 offset and spans the
                    // device width minus 40, about 20 on each side when centered.
                    Button {
                        attr {
                            borderRadius(CONFIRM_BUTTON_RADIUS)
                            backgroundLinearGradient(
                                GradientDirection.TO_RIGHT,
                                ColorStop(Color(0xFFFFF6D3), 0f),
                                ColorStop(Color(0xFFFFC4A6), 1f),
                            )
                            top(15f)
                            width(pagerData.deviceWidth - CONTENT_HORIZONTAL_PADDING)
                            height(CONFIRM_BUTTON_HEIGHT)
                            justifyContentCenter()
                            alignItemsCenter()
                        }
                        View {
                            attr {
                                flexDirectionColumn()
                                alignItemsCenter()
                            }
                            Text {
                                attr {
                                    text(CONFIRM_BUTTON_TEXT)
                                    fontWeightBold()
                                    fontSize(CONFIRM_TEXT_FONT_SIZE)
                                    color(Color(0xFF7E4509))
                                }
                            }
                            Text {
                                attr {
                                    // Joins the prefix constant, the raw remainQuota string and
                                    // the suffix constant; remainQuota is a plain field, not an
                                    // observable.
                                    text(PREFIX_TEXT + remainQuota + SUFFIX_TEXT)
                                    fontSize(REMAIN_TEXT_FONT_SIZE)
                                    color(Color(0xFF7E4509))
                                    marginTop(REMAIN_TEXT_MARGIN_TOP)
                                }
                            }
                        }
                        event {
                            click {
                                // Nothing is sent when no card is selected; handleStyleList
                                // normally selects the first item, so this branch is reached only
                                // with an empty list.
                                val selectedItem = getSelectedItem()
                                if (selectedItem != null) {
                                    requestConsume(selectedItem.styleId)
                                } else {
                                    println("未选择任何样式")
                                }
                            }
                        }
                    }
                }

                // The retry view depends only on isLoadSuccess; requestStyleList sets it to true
                // first, so the retry view hides as soon as a new attempt starts.
                vif({ !isLoadSuccess }) {
                    View {
                        attr {
                            width(pagerData.deviceWidth)
                            height(contentHeight)
                            allCenter()
                        }
                        Text {
                            attr {
                                height(20f)
                                text(RETRY_TEXT)
                                fontSize(LOADING_TEXT_FONT_SIZE)
                                color(Color.WHITE)
                            }
                        }
                        event {
                            click {
                                // Tapping anywhere in the retry area runs the full style list
                                // request again.
                                requestStyleList()
                            }
                        }
                    }
                }
            }

            // 加载中的全屏遮罩
            vif({ isLoading }) {
                // Covers the full device size with a transparent background, drawn above the
                // content by zIndex 100.
                View {
                    attr {
                        positionAbsolute()
                        width(pagerData.deviceWidth)
                        height(pagerData.deviceHeight)
                        allCenter()
                        zIndex(100)
                        backgroundColor(Color.TRANSPARENT)
                    }
                    View {
                        attr {
                            allCenter()
                            flexDirectionColumn()
                            alignItemsCenter()
                        }
                        ActivityIndicator {
                            attr {
                                // The indicator is drawn at twice its default size in both
                                // directions.
                                transform(Scale(LOADING_INDICATOR_SCALE, LOADING_INDICATOR_SCALE))
                            }
                        }
                        Text {
                            attr {
                                marginTop(LOADING_TEXT_TOP)
                                text(LOADING_TEXT)
                                fontSize(LOADING_TEXT_FONT_SIZE)
                                color(Color.WHITE)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the page parameters in fields and then starts the style list request; when
     * getPageInfo or its params is null the method returns early and no request is made.
     */
    override fun readPageParams() {
        super.readPageParams()
        val params = getPageInfo()?.params ?: return
        // Defaults to 0.0 when the key is missing, which leaves all layout heights unreduced by a
        // safe area.
        safeAreaBottomHeight = params.optDouble(SAFE_AREA_HEIGHT_KEY, 0.0)
        remainQuota = params.optString(REMAIN_QUOTA_KEY)
        println("dbg_kk: remainQuota = $remainQuota")
        starKugouId = params.optLong(STAR_KUGOU_ID_KEY)
        starRoomId = params.optLong(STAR_ROOM_ID_KEY)
        platformId = params.optString(PLATFORM_ID_KEY)
        // The request runs only after every field above is set, because it copies starRoomId and
        // platformId into the request body.
        requestStyleList()
    }

    /**
     * Returns the first item flagged as selected, or null when none is or the list is empty.
     */
    fun getSelectedItem(): StyleState? {
        return dataList.firstOrNull { it.isSelected }
    }

    /**
     * Clears every flag before setting the tapped one, so at most one item is selected after each
     * call, including when the same item is tapped again.
     */
    fun selectItem(selectedItem: StyleState) {
        dataList.forEach { it.isSelected = false }
        selectedItem.isSelected = true
    }

    /**
     * 请求使用样式
     */
    fun requestConsume(styleId: String) {
        // Shows a loading indicator through the generic bridge module; the HR module's hideLoading
        // is called only inside the response callback.
        try {
            getBridgeModule2().showLoading("")
            val hrModule = PagerRegistry.getCurrentPager()
                .getModule(MODULE_NAME_HR) as HrBridgeModule?
            val requestTime = calendarModule.newCalendarInstance().timeInMillis()
            // Returning here leaves the method without sending anything.
            if (hrModule == null) return
            val params = hrModule.commonParams() ?: return
            val userModule = PagerRegistry.getCurrentPager().getModule(MODULE_NAME_USER) as UserModule?
            userModule?.getUserInfo()?.let {
                // All page-specific fields, styleId included, are added only when the user module
                // returns user info; without it only the common parameters are sent.
                params.put(STD_RID_KEY, starRoomId)
                params.put(STD_KID_KEY, it.optLong("kugouID", 0L))
                params.put(TOKEN_KEY, it.optString("token", ""))
                params.put(STD_PLAT_KEY, platformId)

                params.put(STAR_KUGOU_ID_FIELD, starKugouId)

                // Combines the request time and the user's id, for example time 123456 and id 789
                // give "123456_789".
                val requestId = "${requestTime}_${it.optLong("kugouID", 0L)}"
                params.put(REQUEST_ID_KEY, requestId)

                params.put(STYLE_ID_KEY, styleId)
            }

            // When the network module is missing, the request is never sent and the callback never
            // runs.
            val network = PagerRegistry.getCurrentPager()
                .getModule(MODULE_NAME_NETWORK) as NetworkModule?

            val networkInfo = NetworkInfo2(
                API_DOMAIN,
                API_CONSUME_ID,
                API_CONSUME,
                HttpMethod.POST,
                params.toString(),
            )

            // The response handler runs later, after this method has already returned.
            network?.requestJsonModule(networkInfo) { response ->
                hrModule.hideLoading()
                // A null response is treated as a failure and gets the fallback toast.
                if (response != null) {
                    try {
                        val code = response.optInt("code")
                        // Result code 0 counts as success: the page closes through the HR module
                        // and a success event is reported.
                        if (code == 0) {
                            hrModule.closePage(LOG_TAG, CLOSE_PAGE_ANIM)
                            EventReporter.reportPrivilege(
                                JsonObject2().apply {
                                    put(
                                        METHOD_FIELD_KEY,
                                        "splash_card_consume_success",
                                    )
                                },
                            )
                        } else {
                            val msg = response.optString("msg")
                            // Uses the server message when present, otherwise the fallback text.
                            if (msg.isEmpty()) {
                                hrModule.showToast(FALLBACK_ERROR_MSG)
                            } else {
                                hrModule.showToast(msg)
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception while reading the response ends in a generic failure
                        // toast.
                        hrModule.showToast("请求失败")
                    }
                } else {
                    hrModule.showToast(FALLBACK_ERROR_MSG)
                }
            }
        } catch (e: Exception) {
            // Only exceptions thrown while preparing the request reach here; they are logged and
            // nothing is shown to the user.
            KLog.d(LOG_TAG, e.message.toString())
        }
    }

    /**
     * Builds the same body as requestConsume without the consume-only fields, posts it to the
     * style list endpoint, and turns the response into either handleStyleList or a failed state.
     */
    fun requestStyleList() {
        try {
            // Setting both flags first shows the loading overlay and hides the retry view before
            // the request is sent.
            isLoading = true
            isLoadSuccess = true
            val hrModule = PagerRegistry.getCurrentPager()
                .getModule(MODULE_NAME_HR) as HrBridgeModule? ?: return
            val params = hrModule.commonParams() ?: return
            val userModule = PagerRegistry.getCurrentPager().getModule(MODULE_NAME_USER) as UserModule?
            userModule?.getUserInfo()?.let {
                params.put(STD_RID_KEY, starRoomId)
                params.put(STD_KID_KEY, it.optLong("kugouID", 0L))
                params.put(TOKEN_KEY, it.optString("token", ""))
                params.put(STD_PLAT_KEY, platformId)
            }

            val network = PagerRegistry.getCurrentPager()
                .getModule(MODULE_NAME_NETWORK) as NetworkModule?

            val networkInfo = NetworkInfo2(
                API_DOMAIN,
                API_GET_STYLE_LIST_ID,
                API_GET_STYLE_LIST,
                HttpMethod.POST,
                params.toString(),
            )

            // Local callback that centralises the two outcomes; every branch of the response
            // handler below ends in exactly one of its methods.
            val callback = object : NetworkModule.NetworkCallback<JsonObject2> {
                // Sets isLoadSuccess false, which shows the retry view once isLoading has already
                // been cleared by the response handler.
                override fun onError(errorCode: Int?, errorMsg: String?) {
                    isLoadSuccess = false
                    KLog.d(LOG_TAG, "${errorCode.toString()}$errorMsg")
                }

                // Only a result that holds the list array reaches handleStyleList; a result
                // without it changes neither flag nor dataList.
                override fun onSuccess(result: JsonObject2?) {
                    KLog.d(LOG_TAG, "success： object $result")
                    result?.optJSONArray(STYLE_LIST_KEY)?.let {
                        handleStyleList(it)
                    }
                }
            }

            // The handler clears isLoading before inspecting the response, so the overlay hides
            // whichever branch follows.
            network?.requestJsonModule(networkInfo) { response ->
                isLoading = false
                // A null response is reported as error code -1 with its own message.
                if (response == null) {
                    callback.onError(-1, RESPONSE_NULL_ERROR)
                } else {
                    try {
                        val code = response.optInt("code")
                        // Code 0 with a data object counts as success; code 0 without one is
                        // reported as error -1.
                        if (code == 0) {
                            val data = response.optJSONObject("data")
                            if (data != null) {
                                callback.onSuccess(data)
                            } else {
                                callback.onError(-1, DATA_NULL_ERROR)
                            }
                        } else {
                            // A non-zero code is passed through with the server message, or with
                            // the fallback text when that message is empty.
                            val msg = response.optString("msg")
                            if (msg.isEmpty()) {
                                callback.onError(code, FALLBACK_ERROR_MSG)
                            } else {
                                callback.onError(code, msg)
                            }
                        }
                    } catch (e: Exception) {
                        // Parsing exceptions become error -1 with the exception text as the
                        // message.
                        callback.onError(-1, "$e")
                    }
                }
            }
        } catch (e: Exception) {
            // Errors thrown while building the request reset both flags, so the overlay hides and
            // the retry view appears.
            isLoading = false
            isLoadSuccess = false
            KLog.d(LOG_TAG, e.message.toString())
        }
    }

    /**
     * Replaces the whole list with the server's entries and selects the first one. Example: an
     * array with three objects where the second is not an object yields two items, with the first
     * marked selected.
     */
    private fun handleStyleList(data: JsonArray2?) {
        isLoading = false
        // Setting success here, along with clearing loading, makes the list and confirm button
        // visible.
        isLoadSuccess = true

        // Clearing first means a retry or repeat load never keeps items from an earlier response.
        dataList.clear()
        // A null array gives size 0, leaving an empty list with nothing selected.
        val size = data?.length() ?: 0
        for (i in 0 until size) {
            // Entries that are not JSON objects are skipped without stopping the loop.
            val item = data?.optJsonObject(i) ?: continue
            dataList.add(
                StyleState().apply {
                    isSelected = false
                    styleId = item.optString(STYLE_ID_KEY)
                    styleImg = item.optString(STYLE_IMG_KEY)
                    styleBgImg = item.optString(STYLE_BG_IMG_KEY)
                },
            )
        }
        // Marking the first item selected lets the confirm button work without a tap on a card.
        if (dataList.isNotEmpty()) {
            dataList[0].isSelected = true
            println("默认选中第一个样式: ${dataList[0].styleId}")
        }
    }
}
