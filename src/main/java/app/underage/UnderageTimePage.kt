/*
 * Shows a list of usage-time options for a restricted mode and sends the chosen limit to a server.
 * The options live in timeList and are created in b2. Taps go through selectOption. A fixed option
 * is selected at once. A custom option opens one of two pickers, and that picker's confirm handler
 * stores the text it returns in timeLimit and then selects the matching list entry. submitTime
 * reads selectedOption and timeLimit, posts them with the stored password and device id, and
 * passes a successful response to reportStatus.
 */
package app.underage

import app.pelnefen.PickerHolder
import app.pelnefen.PickerModel
import app.bridge.modules.HrBridgeModule
import app.bridge.modules.UserModule
import app.bridge3.HttpMethod
import app.bridge3.NetworkInfo2
import app.jalderel.gallery.addGalleryHintView
import app.pager.BasePager
import com.zaltatro.jalderel.base.module.NetworkModule
import com.tencent.kuikly.core.log.KLog
import d51.b1_2
import d51.c1_2
import d51.y_2
import clock.Clock
import app.ui.binding.vforLazy
import ui.binding.vif
import p51.f_2
import reactive.ObservableMode
import app.observable.observable
import app.observable.observableList
import app.ui.layout.CheckBox
import app.ui.layout.List
import app.ui.layout.RichText
import app.ui.layout.Span
import app.ui.layout.Text
import app.ui.layout.View
import app.ui.layout.ListView
import y61.Button

/** 应用场景：未成年人模式使用时长页面。 */
class UnderageTimePage : BasePager() {
    private lateinit var listRef: c1_2<ListView>
    /**
     * The pickers' confirm handlers select entries by position (index 3 for the custom duration,
     * index 4 for the time period), so the order in which b2 adds items must stay fixed.
     */
    private val timeList by observableList<SelectableTimeItem>(ObservableMode.current())
    private var safeAreaHeight = 0f
    /**
     * Filled from page params; while it stays empty, submitTime returns without sending anything.
     */
    private var controlPassword = ""
    private var deviceId = ""
    private var selectedOption: SelectableTimeItem? = null
    /**
     * Holds the id of the last custom item tapped, which decides which picker the dialog shows: 4
     * shows the duration picker and 5 shows the period picker, matching the ids given in b2.
     */
    private var timeType = 0
    private var showDialog by observable(ObservableMode.current(), false)
    /**
     * The picker's selected index rather than a minute count. It seeds the duration picker and is
     * written back on confirm, so reopening the picker shows the last confirmed position.
     */
    private var customMinutes = 29
    /**
     * Start and end indices for the period picker, seeded into it and overwritten on confirm so
     * the last confirmed range reappears next time.
     */
    private var startTime: Pair<Int, Int> = Pair(0, 0)
    private var endTime: Pair<Int, Int> = Pair(15, 59)
    /**
     * The text returned by whichever picker was confirmed last. It is sent only when the selected
     * option is custom; fixed options send their own time string.
     */
    private var timeLimit = ""

    override fun readPageParams() {
        super.readPageParams()
        // When params is null, the password, device id and safe-area value keep their defaults,
        // which leaves the page unable to submit.
        val params = getPageData().params
        if (params != null) {
            controlPassword = params.optString("controllPassword")
            deviceId = params.optString("deviceId")
            safeAreaHeight = params.optInt("safe_area").toFloat()
            // The password is masked in the log rather than printed.
            KLog.d("KGLiveUnderageUseTimePage", "password: ***")
        }
    }

    /** 渲染页面结构、导航栏、时长列表和弹窗。 */
    override fun buildPageView(): b1_2<*, *>.() -> Unit {
        return {
            View {
                attr {
                    C1(s0().j(), s0().i())
                    P0(y_2.c.f())
                }
                addGalleryHintView {
                    attr {
                        title = "未成年人模式"
                        flag = false
                    }
                }

                View {
                    attr {
                        R1()
                        b1(1f)
                    }
                    Text {
                        attr {
                            g2("设置使用时长")
                            O1(y_2.c.a())
                            R1(17f)
                            k1(40f)
                            b2()
                        }
                    }
                    List {
                        attr {
                            t2(false)
                            s2(false)
                            e1(295f)
                            L1(270f)
                        }
                        ref { listRef = it }

                        // Tapping the row or its checkbox calls the same selectOption, so both
                        // paths keep one selection state.
                        vforLazy({ timeList }, timeList.size) { item, _, _ ->
                            View {
                                attr {
                                    C1(270f, 51f)
                                    k1(10f)
                                    U0(2f)
                                    O0(4294375930L)
                                }
                                event { B0 { selectOption(item) } }

                                // 自定义项只显示文字，固定时长显示“数字 + 分钟”
                                if (item.isCustom) {
                                    Text {
                                        attr {
                                            l1(20f)
                                            n1(15.5f)
                                            O1(y_2.c.a())
                                            R1(15f)
                                            g2(item.time)
                                            W1()
                                        }
                                    }
                                } else {
                                    RichText {
                                        attr {
                                            l1(20f)
                                            n1(15.5f)
                                        }
                                        Span {
                                            O1(y_2.c.a())
                                            R1(20f)
                                            g2(item.time)
                                            W1()
                                        }
                                        Span {
                                            N1(4288256409L)
                                            R1(13f)
                                            g2("分钟")
                                        }
                                    }
                                }

                                CheckBox {
                                    attr {
                                        t1()
                                        h1(234f)
                                        x1(20f)
                                        D1(17.5f)
                                        X0(17.5f)
                                        C1(16f, 16f)
                                        // The checked state comes from item.isSelect, which
                                        // updateSelection rewrites for every item on each
                                        // selection.
                                        checked(item.isSelect)
                                        checkedImage(fxResourceUrl("fx_icon_checkbox02_48x48.png"))
                                        uncheckedImage(fxResourceUrl("fx_icon_checkbox03_48x48.png"))
                                    }
                                    event { B0 { selectOption(item) } }
                                }
                            }
                        }
                    }

                    Button {
                        attr {
                            n1(152.5f)
                            C1(300f, 45f)
                            U0(6f)
                            O0(4282449807L)
                            titleAttr {
                                g2("确定")
                                W1()
                                O1(y_2.c.a())
                                R1(15f)
                            }
                        }
                        event { B0 { submitTime() } }
                    }
                }

                // A full-screen overlay that exists only while showDialog is true. Tapping the
                // outer view clears showDialog and closes whichever picker is open.
                vif({ showDialog }) {
                    View {
                        attr {
                            D1(0f)
                            h1(0f)
                            C1(s0().j(), s0().i())
                            t1()
                        }
                        event { B0 { showDialog = false } }
                        View {
                            attr {
                                r1(0.6f)
                                C1(s0().j(), s0().i())
                                t1()
                                O0(4278190080L)
                            }
                        }

                        // 自定义时长选择框
                        vif({ timeType == 4 }) {
                            FrameView {
                                attr {
                                    holder = PickerHolder().apply {
                                        lineSpacing = this@UnderageTimePage.safeAreaHeight
                                        label = "自定义时长"
                                        onCancel = { this@UnderageTimePage.showDialog = false }
                                        // Confirming stores the picker's text in timeLimit and
                                        // copies the holder's selectedIndex into customMinutes. It
                                        // then selects the fourth list item, so a custom duration
                                        // becomes the selected option only after confirmation;
                                        // cancelling leaves the previous selection in place.
                                        onSelect = { time ->
                                            timeLimit = time
                                            KLog.d("KGLiveUnderageUseTimePage", "confirmCallback time : $time")
                                            showDialog = false
                                            customMinutes = selectedIndex
                                            timeList.getOrNull(3)?.let { updateSelection(it) }
                                        }
                                        // This is assigned after the handlers are defined, but
                                        // onSelect reads selectedIndex only when it runs, so it
                                        // sees the value the user picked rather than this seed.
                                        selectedIndex = customMinutes
                                    }
                                }
                            }
                        }

                        // 自选时间段选择框
                        vif({ timeType == 5 }) {
                            RoundView {
                                attr {
                                    holder = PickerModel().apply {
                                        scale = safeAreaHeight
                                        label = "自选时间段"
                                        onCancel = { this@UnderageTimePage.showDialog = false }
                                        // Inside apply, this refers to the PickerModel, so the
                                        // confirmed start and end indices are read from the picker
                                        // before the fifth list item is selected.
                                        onSelect = { time ->
                                            timeLimit = time
                                            KLog.d("KGLiveUnderageUseTimePage", "confirmCallback time : $time")
                                            showDialog = false
                                            startTime = this.periodFirstLastIndex
                                            endTime = this.periodSecondLastIndex
                                            timeList.getOrNull(4)?.let { updateSelection(it) }
                                        }
                                        periodFirstLastIndex = startTime
                                        periodSecondLastIndex = endTime
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /** 处理选项点击：自定义项弹出选择框，其余项直接选中。 */
    private fun selectOption(item: SelectableTimeItem) {
        // A custom item only opens its picker and records its id; selection waits for the picker's
        // confirm. A fixed item is selected right away and any open dialog is closed.
        if (item.isCustom) {
            timeType = item.id
            showDialog = true
        } else {
            updateSelection(item)
            showDialog = false
        }
    }

    /** 初始化默认状态和可选项。 */
    override fun b2() {
        super.b2()

        // The third constructor argument is the type sent to the server: 1 for the fixed 15/30/60
        // options, 2 for the custom duration and 3 for the time period.
        val item1 = SelectableTimeItem(1, "15", 1)
        timeList.add(item1)

        val item2 = SelectableTimeItem(2, "30", 1)
        // The 30 option starts out selected, so submitting without any tap sends type 1 with
        // timeLimitVal "30".
        selectedOption = item2
        item2.isSelect = true
        timeList.add(item2)

        val item3 = SelectableTimeItem(3, "60", 1)
        timeList.add(item3)

        val item4 = SelectableTimeItem(4, "自定义时长", 2)
        item4.isCustom = true
        timeList.add(item4)

        val item5 = SelectableTimeItem(5, "自选时间段", 3)
        item5.isCustom = true
        timeList.add(item5)
    }

    /** 把设置结果写入返回数据并上报状态。 */
    private fun reportStatus(result: f_2, time: String, type: Int) {
        // Adds method, timeLimitVal and type to the server's data object itself and hands that
        // object to the reporter, so the report carries the server fields plus the chosen setting.
        val reporter = EventReporter
        result.put("method", "status")
        result.put("timeLimitVal", time)
        result.put("type", type)
        reporter.reportUnderage(result)
    }

    /** 把选中的使用时长提交到服务端。 */
    private fun submitTime() {
        if (controlPassword.length == 0) {
            return
        }
        try {
            val selected = selectedOption
            if (selected != null) {
                // For example, after confirming the duration picker, timeLimit holds the picker's
                // text and type is 2. If the user picks "60" instead, timeLimitVal is "60" and
                // type is 1.
                val timeLimitVal = if (selected.isCustom) {
                    timeLimit
                } else {
                    selected.time
                }
                val type = selected.type
                // If the bridge module or its app info is missing, submitting stops silently
                // without a toast.
                val req = O("HRBridgeModule") as HrBridgeModule? ?: return
                val params = req.getAppInfo() ?: return

                // The user module is optional; without it or its user info, the request is still
                // sent, just without the token and id fields.
                val userService = O("KKUserModule") as UserModule?
                if (userService != null) {
                    val userInfo = userService.getUserInfo()
                    if (userInfo != null) {
                        params.put("token", userInfo.optString("token", ""))
                        params.put("kugouId", userInfo.optLong("kugouID", 0L))
                    }
                }
                params.put("type", type)
                KLog.d("KGLiveUnderageUseTimePage", "setTime timeLimitVal: $timeLimitVal")
                params.put("timeLimitVal", timeLimitVal)
                params.put("controllPassword", controlPassword)
                params.put("time", Clock.currentTimeMillis())
                params.put("deviceId", deviceId)

                // If the network module is null, the safe call below skips the request, and the
                // user sees no error.
                val networkModule = O("KKNetworkModule") as NetworkModule?
                val request = NetworkInfo2(
                    "fx.user.setting.underage",
                    "api.fx.young_mode_service.open_pattern_v2",
                    "https://api.service.example/platform/user/openControllerPattern/v2",
                    HttpMethod.POST,
                    params.toString()
                )
                val callback = object : NetworkModule.NetworkCallback<f_2> {
                    override fun onSuccess(result: f_2?) {
                        KLog.d("KGLiveUnderageUseTimePage", "success： object $result")
                        if (result != null) {
                            reportStatus(result, timeLimitVal, type)
                        }
                    }

                    override fun onError(errorCode: Int?, errorMsg: String?) {
                        KLog.d("KGLiveUnderageUseTimePage", "$errorCode$errorMsg")
                        req.showToast("设置失败：$errorMsg")
                    }
                }
                // Every local failure is reported with error code -1, and the message is then
                // shown to the user as a toast through onError.
                networkModule?.requestJsonModule(request) { response ->
                    val errorCode = -1
                    if (response == null) {
                        callback.onError(errorCode, "response == null")
                    } else {
                        try {
                            // Success requires a data object in the response. A response without
                            // one shows the response's msg as a toast and does not call onSuccess,
                            // so nothing is reported.
                            val data = response.optJsonObject("data")
                            if (data != null) {
                                callback.onSuccess(data)
                            } else {
                                req.showToast(response.optString("msg"))
                            }
                        } catch (e: Exception) {
                            callback.onError(errorCode, e.toString())
                        }
                    }
                }
            }
        } catch (e: Exception) {
            KLog.e("KGLiveUnderageUseTimePage", e.message.toString())
        }
    }

    /** 维护选中状态。 */
    private fun updateSelection(item: SelectableTimeItem) {
        // Walks every option so exactly one ends with isSelect true, provided item is in the list.
        // Items are compared with ==, and selectedOption changes only when a match is found.
        for (option in timeList) {
            val selected = option == item
            if (selected) {
                selectedOption = item
            }
            option.isSelect = selected
        }
    }
}
