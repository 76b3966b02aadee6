/*
 * Shows a bottom panel listing a user's member privileges, fetched over the network each time the
 * page appears. readPageParams stores ids, a set of hidden ids, a checked-style map and a
 * background URL from the page params. loadPrivileges builds the request body, posts it and hands
 * the returned array to updatePrivilegeList, which filters each entry and maps it into an
 * observable DialogState list. Two observable flags, isLoading and isLoadSuccess, decide whether
 * buildPageView shows the loading, failure or scrolling-list view. Item taps, club taps and empty
 * results are sent on as JSON events through EventReporter.
 */
package app.underage

import app.pelnefen.DialogState
import app.bridge.modules.HrBridgeModule
import app.bridge.modules.UserModule
import app.bridge3.HttpMethod
import app.bridge3.NetworkInfo2
import app.observable.observable
import app.observable.observableList
import app.pager.BasePager
import app.ui.layout.ActivityIndicator
import app.ui.layout.Image
import views.Scroller
import app.ui.layout.Text
import app.ui.layout.View
import assets.ImageResources
import com.zaltatro.jalderel.base.module.NetworkModule
import com.tencent.kuikly.core.log.KLog
import core.Color
import core.ViewContainer
import core.Size
import app.ui.binding.vforIndex
import app.ui.binding.vif
import json.JsonArray2
import json.JsonObject2
import org.json.JSONException
import reactive.ObservableMode

class LivePrivilegePage : BasePager() {
    /**
     * stdKid is sent only when the bridge gives no app info. stdRid is also added to the app-info
     * body when user info exists.
     */
    private var stdKid = 0L
    private var stdRid = 0
    /**
     * Keys are privilege ids as strings. An item shows checked only if it has a check box and its
     * id is a key here, and null means none are checked.
     */
    private var checkStylePrivilege: JsonObject2? = null
    /**
     * Observable list bound to the scroller's vforIndex and to the count text, so edits redraw
     * both.
     */
    private val privileges by observableList<DialogState>(ObservableMode.defaultMode())
    /**
     * Together with isLoadSuccess this picks one of three views: loading, failure, or the list.
     */
    private var isLoading by observable(ObservableMode.defaultMode(), false)
    private var isLoadSuccess by observable(ObservableMode.defaultMode(), true)
    /**
     * Background image URL for the panel, read in readPageParams. It is observable, so the image
     * attr re-reads it when it changes.
     */
    private var bg by observable(ObservableMode.defaultMode(), "")
    // 不展示的特权 id
    private val hiddenPrivilegeIds = mutableSetOf<Int>()

    /**
     * Reports a tap on an item as a privilege_click event with the item's id, check flag, jump
     * link and remaining quota. Each DialogState's onConfirm calls it.
     */
    private fun callNativePrivilegeClick(privilegeId: Int, isCheck: Boolean, jumpLink: String, remainQuota: String) {
        KLog.d(TAG, "callNative privilegeId: $privilegeId, isCheck: $isCheck, jumpLink: $jumpLink")
        EventReporter.reportPrivilege(JsonObject2().apply {
            put("method", "privilege_click")
            put("privilege_id", privilegeId)
            put("is_check", isCheck)
            put("jump_link", jumpLink)
            put("remain_quota", remainQuota)
        })
    }

    /**
     * Reports privilege_null. updatePrivilegeList calls it for a null or empty array and returns
     * before it would clear the list.
     */
    private fun callNativeNullPrivilege() {
        KLog.d(TAG, "callNativeWithNullOrEmptyPrivilege")
        EventReporter.reportPrivilege(JsonObject2().apply {
            put("method", "privilege_null")
        })
    }

    /**
     * Reports a go_star_diamond_club event when the club button in the header is tapped.
     */
    private fun gotoStarClub() {
        KLog.d(TAG, "gotoStarClub")
        EventReporter.reportPrivilege(JsonObject2().apply {
            put("method", "go_star_diamond_club")
        })
    }

    @Throws(JSONException::class)
    override fun onPageAppear(pagerId: String, pageData: JsonObject2) {
        super.onPageAppear(pagerId, pageData)
        KLog.d(TAG, "pageDidAppear")
        // Runs on every appearance, so returning to the page fetches the list again and rebuilds
        // it.
        loadPrivileges()
    }


    override fun pageDidDisappear() {
        super.pageDidDisappear()
        KLog.d(TAG, "pageDidDisappear")
    }

    override fun readPageParams() {
        super.readPageParams()
        getPageInfo()?.params?.let { params ->
            params.optInt("std_rid").let { stdRid = it }
            params.optLong("std_kid").let { stdKid = it }
            checkStylePrivilege = params.optJsonObject("use.check.style.privilege")
            // Each flag param is added as an id to hide. A missing key adds 0, so in that case any
            // item whose privilegeId is 0 is skipped.
            hiddenPrivilegeIds.add(params.optInt("fx_liveroom_super_headLine_enable", 0))
            hiddenPrivilegeIds.add(params.optInt("fx_m_member_splashscreenrec_open", 0))
            hiddenPrivilegeIds.add(params.optInt("fx_m_member_gift_find_open", 0))
            bg = params.optString("fx_m_background_img", "")
            KLog.d(TAG, "onCreatePager:$bg")
        }
    }

    /**
     * The UI flags are set here, cleared in the response lambda, and settled in the callbacks or
     * in updatePrivilegeList.
     */
    private fun loadPrivileges() {
        try {
            // Setting success to true along with loading hides the failure view during a retry, so
            // only the loading view shows.
            isLoading = true
            isLoadSuccess = true
            val hrBridge = getModule("HRBridgeModule") as HrBridgeModule?
            KLog.d(TAG, hrBridge?.toString() ?: "")
            // Prefers the bridge's app info as the body. The user id and stdRid are added only
            // when user info exists; otherwise the app info goes as it is.
            val params  = hrBridge?.getAppInfo()?.apply {
                val userModule = getModule("KKUserModule") as UserModule?
                val userInfo = userModule?.getUserInfo()
                if (userInfo != null) {
                    put("std_kid", userInfo.optLong("kugouID", 0L))
                    put("std_rid", stdRid)
                }
            } ?: JsonObject2().apply {
                // Used when the bridge module or its app info is null. The body then carries only
                // the two ids from the page params.
                KLog.d(TAG, "std_kid： $stdKid std_rid, $stdRid")
                put("std_kid", stdKid)
                put("std_rid", stdRid)
            }

            // 2. 获取网络请求模块
            val networkModule = getModule("KKNetworkModule") as NetworkModule?
            // 3. 构建请求信息
            val networkInfo = NetworkInfo2(
                moduleName = "fx.m.privilege",
                apiName = "show.fx.user.member.privilegeAssertList",
                url = "https://fx.service.example/platform/user/member/privilegeAssertList",
                method = HttpMethod.POST,
                params = params.toString()
            )

            // 定义回调接口
            val callback = object : NetworkModule.NetworkCallback<JsonObject2> {
                // Marks failure so the tap-to-retry view shows. The response lambda has already
                // cleared isLoading.
                override fun onError(errorCode: Int?, errorMsg: String?) {
                    isLoadSuccess = false
                    KLog.d(TAG, "$errorCode$errorMsg")
                }

                // A result without a list array is ignored. The flags stay as the response lambda
                // left them, so the list view shows its earlier contents.
                override fun onSuccess(result: JsonObject2?) {
                    KLog.d(TAG, "success： object $result")
                    result?.optJsonArray("list")?.let { updatePrivilegeList(it) }
                }
            }
            // 4. 检查模块是否可用
            if (networkModule != null) {
                // 5. 发起网络请求（直接传递 NetworkInfo 对象）
                networkModule.requestJsonModule(networkInfo) { response: JsonObject2? ->
                    isLoading = false
                    // isLoading is cleared above before any branch runs, so every outcome hides
                    // the loading view.
                    if (response != null) {
                        try {
                            // Only the data object is passed on. For example,
                            // {"data":{"list":[...]}} reaches onSuccess as {"list":[...]}.
                            val data = response.optJsonObject("data")
                            if (data != null) {
                                callback.onSuccess(data)
                            } else {
                                // A response without data counts as a failure but skips onError,
                                // so nothing is logged.
                                isLoadSuccess = false
                            }
                        } catch (e: Exception) {
                            // Any exception from parsing or list building becomes an onError with
                            // code -1.
                            callback.onError(-1, e.toString())
                        }
                    } else {
                        callback.onError(-1, "response == null")
                    }
                }
            }
        } catch (e: Exception) {
            // Catches exceptions thrown while building or sending the request. Both flags drop, so
            // the failure view appears.
            isLoading = false
            isLoadSuccess = false
            KLog.d(TAG, e.message.toString())
        }
    }

    /**
     * Rebuilds privileges from the server array. Null or empty input only reports privilege_null
     * and returns before the clear, so the previous list stays.
     */
    private fun updatePrivilegeList(data: JsonArray2?) {
        data ?: run {
            callNativeNullPrivilege()
            return
        }
        val size = data.length()
        if (size == 0) {
            callNativeNullPrivilege()
            return
        }

        // The flags are set again here, so a successful list always ends in the list view.
        isLoading = false
        isLoadSuccess = true
        // Clearing before the loop makes a reload replace the earlier entries instead of appending
        // to them.
        privileges.clear()

        (0 ..< size).forEach { position ->
            val item = data.optJsonObject(position) ?: return@forEach
            // optInt gives 0 for a missing id, the same 0 that a missing hide flag puts in
            // hiddenPrivilegeIds.
            val id = item.optInt("privilegeId")
            // Entries that are not objects, or whose id is hidden, are skipped, so the header
            // count covers only the items shown.
            if (hiddenPrivilegeIds.contains(id)) return@forEach

            // Maps server fields onto DialogState slots: jumpLink to subtitleText, privilegeDesc
            // to endValue, levelPic to confirmText, privilegeName to primaryText, remainQuota to
            // startValue, remainQuotaDesc to secondaryText, and the id to index. The two button
            // texts are fixed.
            privileges.add(DialogState().apply {
                cancelText = "去使用"
                titleText = "取消使用"
                subtitleText = item.optString("jumpLink")
                endValue =  item.optString("privilegeDesc")
                index = id
                confirmText = item.optString("levelPic")
                primaryText = item.optString("privilegeName")
                startValue =  item.optString("remainQuota")
                secondaryText = item.optString("remainQuotaDesc")
                // isDirty holds whether the item has a check box. Only showCheck 1 counts, so 0, 2
                // or a missing value give false.
                isDirty = item.optInt("showCheck") == 1
                isChecked = this.isDirty && checkStylePrivilege?.has(id.toString()) == true
                // The click report passes this item's id with its check flag, jump link and
                // remaining quota.
                onConfirm = {
                     callNativePrivilegeClick(id, this.isChecked, this.subtitleText, this.startValue)
                }
            })
        }
    }

    /**
     * Builds the panel tree once. The vif and vforIndex blocks and the observable-bound attrs
     * update it as the flags and the list change.
     */
    override fun buildPageView(): ViewContainer<*, *>.() -> Unit {
        KLog.d(TAG, "width: ${pageData.pageViewWidth}, height: ${pageData.pageViewHeight}")
        return {
            // Full-page backdrop: a tap anywhere outside the panel closes the page.
            View {
                attr { reset() }
                event {
                    click {
                        closePage()
                    }
                }
                View {
                    attr {
                        flexDirectionRow()
                        alignItemsCenter()
                        zIndex(101)
                        opacity(0.0f)
                        resetLayout()
                    }
                    // The empty click handler takes taps on the panel so they do not reach the
                    // backdrop's close handler.
                    event {
                        click {}
                    }
                    // The panel is 240 high with 15 of padding on each side, and its children lay
                    // out in a row.
                    View {
                        attr {
                            width(pageData.pageViewWidth)
                            height(240f)
                            borderRadius(15f, 15f, 0f, 0f)
                            paddingLeft(15f)
                            paddingRight(15f)
                            paddingTop(16f)
                            flexDirectionRow()
                        }
                        // Placed absolutely at 0,0 with the panel's size, so it sits behind the
                        // content. The bundled image is the placeholder while bg loads.
                        Image {
                            attr {
                                width(pageData.pageViewWidth)
                                height(240f)
                                resetLayout()
                                top(0f)
                                left(0f)
                                positionAbsolute()
                                KLog.d(TAG, "body: $bg")
                                src(bg)
                                placeholderImage(ImageResources.pageAssets("fx_m_privilege_bg.png").toUrl(pagerId))
                            }
                        }
                        View {
                            attr {
                                positionRelative()
                                flexGrow(1f)
                                // The width minus 30 matches the panel's 15 left and 15 right
                                // padding.
                                width(pageData.pageViewWidth - 30f)
                            }
                            View {
                                attr {
                                    fillParent()
                                }
                                Image {
                                    attr {
                                        positionRelative()
                                        src(ImageResources.pageAssets("fx_m_privilege_title.png").toUrl(pagerId))
                                        size(85f, 17f)
                                    }
                                }
                                Text {
                                    attr {
                                        marginTop(4f)
                                        // Counts the items left after hidden ids and non-object
                                        // entries were dropped.
                                        text("${privileges.size}个特权可用，M等级存续期间有效")
                                        fontSize(10f)
                                        color(0x80FFFFFF)
                                    }
                                }
                            }
                            View {
                                attr {
                                    positionRelative()
                                    alignCenter()
                                }
                                View {
                                    attr {
                                        size(80f, 24f)
                                        alignCenter()
                                        backgroundColor(Color(0xFF14FFFFFFL))
                                        borderRadius(11.5f)
                                        paddingHorizontal(10f)
                                    }
                                    Text {
                                        attr {
                                            text("星钻俱乐部")
                                            color(0x80FFFFFF)
                                            fontSize(13f)
                                            bold()
                                            bold()
                                        }
                                    }
                                    // Tapping the club button only reports the event; no
                                    // navigation happens here.
                                    event {
                                        click {
                                            gotoStarClub()
                                        }
                                    }
                                }
                                // Close icon, which closes the page just as the backdrop does.
                                Image {
                                    attr {
                                        src(ImageResources.pageAssets("fx_m_icon_close.png"))
                                        size(22f, 22f)
                                    }
                                    event {
                                        click {
                                            closePage()
                                        }
                                    }
                                }
                            }
                        }
                        // Loading view, shown while isLoading is true.
                        vif({ isLoading }) {
                            View {
                                attr {
                                    width(pageData.pageViewWidth)
                                    height(188f)
                                    alignCenter()
                                }

                                ActivityIndicator {
                                    attr {
                                        frameSize(Size(2f, 2f))
                                    }
                                }
                                Text {
                                    attr {
                                        marginTop(25f)
                                        text("努力加载中……")
                                        fontSize(12f)
                                        color(0x80FFFFFF)
                                    }
                                }
                            }
                        }
                        // Failure view. A tap anywhere on it calls loadPrivileges again.
                        vif({ !isLoadSuccess }) {
                            View {
                                attr {
                                    width(pageData.pageViewWidth)
                                    height(188f)
                                    alignCenter()
                                }
                                Text {
                                    attr {
                                        height(20f)
                                        text("加载失败，请重试")
                                        fontSize(12f)
                                        color(0x80FFFFFF)
                                    }
                                }
                                event {
                                    click {
                                        loadPrivileges()
                                    }
                                }
                            }
                        }
                        // List view, shown only when loading is done and the last load succeeded.
                        // With an empty list it shows an empty scroller.
                        vif({ !isLoading && isLoadSuccess }) {
                            Scroller {
                                attr {
                                    positionRelative()
                                    marginTop(18f)
                                    showScrollerIndicator(false)
                                    width(pageData.pageViewWidth - 30f)
                                    height(171f)
                                }
                                // One Block per privilege, with the DialogState set as its holder.
                                // Edits to the list add or remove Blocks.
                                vforIndex({ privileges }) { item: DialogState, _, _ ->
                                    Block {
                                        attr {
                                            holder = item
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

    companion object {
        /**
         * Log tag for every KLog call in this page.
         */
        private const val TAG = "KGLiveMPrivilegePage"
    }
}
