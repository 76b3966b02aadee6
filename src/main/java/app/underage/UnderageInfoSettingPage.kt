/*
 * Shows a bottom half-sheet where the user picks a child's gender and birth year and month, then
 * sends them to a server and reports an event. readPageParams seeds the gender, birth date, bottom
 * inset and accent color from page params. buildPageView clamps the date and lays out a
 * tap-to-close mask, the gender toggles, a two-column picker and a submit button. The picker
 * callback keeps selectedYear and selectedMonth in step with the wheels, and the gender taps flip
 * isBoy. The submit button calls submitBirthAndSex and then closes the page straight away, without
 * waiting for the request.
 */
package app.underage

import app.bridge.modules.HrBridgeModule
import app.bridge.modules.UserModule
import app.bridge3.HttpMethod
import app.bridge3.NetworkInfo2
import app.observable.observable
import app.pager.BasePager
import app.pager.getBridgeModule2
import app.ui.layout.Image
import app.ui.layout.Text
import app.ui.layout.View
import clock.Clock
import com.zaltatro.jalderel.base.module.NetworkModule
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.CalendarModule
import com.tencent.kuikly.core.module.ICalendar
import flexlayout.Center
import e51.ImageResources
import json.JsonObject2
import kotlin.math.max
import kotlin.math.min
import app.nativebridge.PagerRegistry
import reactive.ObservableMode
import uibase.BaseView2
import uibase.Color2

/**
 * Overrides BasePager's readPageParams and buildPageView. All selection state lives in the fields
 * below and is shared by the view lambdas and submitBirthAndSex.
 */
internal class UnderageInfoSettingPage : BasePager() {
    // 定义年龄范围
    private val minYear = 1970
    /**
     * The month bounds serve two purposes: clamping the month and turning a picker index back into
     * a month number.
     */
    private val minMonth = 1
    private val maxMonth = 12
    // 设置默认值：如果传入参数无效，则使用第一个选项作为默认值
    private var selectedYear = 0
    private var selectedMonth = 1
    /**
     * Bottom inset in points, taken from the safe_area param and added to the panel's bottom
     * margin.
     */
    private var safeArea = 20f
    /**
     * A plain var that is read when the views are built, so any value from the params must already
     * be set by then.
     */
    private var mainColor = Color2(0xFF40FF8F)
    /**
     * Observable, so the check-mark views whose attrs read it update when a gender column is
     * tapped.
     */
    private var isBoy: Boolean by observable(ObservableMode.defaultMode(), true)

    private val hrBridge: HrBridgeModule by lazy {
        acquireModule("HRBridgeModule") as HrBridgeModule
    }
    override fun buildPageView(): BaseView2<*, *>.() -> Unit {
        val calendar = acquireModule("KRCalendarModule") as CalendarModule
        val currentTime = calendar.newCalendarInstance(Clock.currentTimeMillis())
        // The top year is the current year but never below 2025. For example, in 2024 the list
        // runs 1970..2025, and in 2030 it runs 1970..2030.
        val maxYear = max(2025, currentTime.get(ICalendar.Field.YEAR))
        // 重新进行校验
        selectedYear = max(minYear, min(selectedYear, maxYear))
        // Month 0 becomes 1 and month 13 becomes 12.
        selectedMonth = max(minMonth, min(selectedMonth, maxMonth))
        return {
            attr {
                // Children are pushed to the bottom edge, so the content panel sits at the bottom
                // and the mask fills the space above it.
                justifyContentFlexEnd()
            }
            // 遮罩层，点击关闭弹窗
            View {
                attr {
                    fillWidth()
                    // The fixed tall height makes the mask cover the area above the panel. A tap
                    // there closes the page, the same as the close icon.
                    height(2000f)
                    margin(0f, 0f, 0f, 0f)
                }
                event {
                    click {
                        this@event.getBridgeModule2().closePage("KGLiveUnderageInfoSettingPage", "openHalf")
                    }
                }
            }
            // 内容面板
            View {
                attr {
                    backgroundColor(Color2.WHITE)
                    fillWidth()
                    alignItemsCenter()
                    justifyContentCenter()
                    marginLeft(10f)
                    marginRight(10f)
                    // Lifts the panel 10 points above the bottom inset.
                    marginBottom(safeArea + 10f)
                    borderRadius(12f, 12f, 12f, 12f)
                }
                // 关闭按钮
                Image {
                    attr {
                        marginTop(10f); marginRight(10f)
                        size(20f, 20f)
                        src(ImageResources.assets("fa_underage_dialog_close_icon.png"))
                    }
                    event {
                        click {
                            this@event.getBridgeModule2().closePage("KGLiveUnderageInfoSettingPage", "openHalf")
                        }
                    }
                }
                View {
                    attr {
                        fillWidth()
                        alignItemsCenter()
                        margin(0f, 0f, 0f, 0f)
                    }
                    Text {
                        attr {
                            text("完善宝贝信息，获得精准推荐")
                            color(0xFF000000)
                            marginTop(25f)
                            fontSize(16f)
                            alignSelfCenter()
                        }
                    }
                    // 性别选择
                    View {
                        attr {
                            marginTop(19f)
                            flexDirectionRow()
                            alignSelfCenter()
                        }
                        View {
                            attr {
                                justifyContentCenter()
                                alignItemsCenter()
                            }
                            event {
                                click {
                                    // The whole boy column is the tap target, not only the image.
                                    isBoy = true
                                }
                            }
                            Image {
                                attr {
                                    allCenter()
                                    size(75f, 75f)
                                    src(ImageResources.assets("fx_young_mode_boy.png"))
                                }
                            }
                            View {
                                attr {
                                    // The check mark shows only on the chosen gender. The girl
                                    // column uses !isBoy, so exactly one mark is visible.
                                    visibility(isBoy)
                                    zIndex(1)
                                    size(27f, 27f)
                                    backgroundColor(mainColor)
                                    allCenter()
                                    borderRadius(13.5f, 13.5f, 13.5f, 13.5f)
                                    margin(50f, 50f)
                                }
                                Image {
                                    attr {
                                        allCenter()
                                        size(27f, 27f)
                                        src(ImageResources.assets("fx_youngmode_selected.png"))
                                    }
                                }
                            }
                            Text {
                                attr {
                                    text("男孩")
                                    marginTop(15f)
                                    fontSize(12f)
                                    color(0xFF000000)
                                }
                            }
                        }
                        View {
                            attr {
                                justifyContentCenter()
                                alignItemsCenter()
                                marginLeft(35f)
                            }
                            event {
                                click {
                                    isBoy = false
                                }
                            }
                            Image {
                                attr {
                                    allCenter()
                                    size(75f, 75f)
                                    src(ImageResources.assets("fx_young_mode_girl.png"))
                                }
                            }
                            View {
                                attr {
                                    visibility(!isBoy)
                                    zIndex(1)
                                    size(27f, 27f)
                                    backgroundColor(mainColor)
                                    allCenter()
                                    borderRadius(13.5f, 13.5f, 13.5f, 13.5f)
                                    margin(50f, 50f)
                                }
                                Image {
                                    attr {
                                        allCenter()
                                        size(27f, 27f)
                                        src(ImageResources.assets("fx_youngmode_selected.png"))
                                    }
                                }
                            }
                            Text {
                                attr {
                                    text("女孩")
                                    marginTop(15f)
                                    fontSize(12f)
                                    color(0xFF000000)
                                }
                            }
                        }
                    }
                    Text {
                        attr {
                            text("出生年月")
                            marginTop(27f)
                            fontSize(12f)
                            color(0xFF999999)
                        }
                    }
                    // 出生年月选择器：年份列和月份列
                    val columns = ArrayList<PickerConfig>()
                    val years = ArrayList<String>()
                    for (year in minYear..maxYear) {
                        years.add("${year}年")
                    }
                    // The starting index is the year's offset from minYear. For example, 2019
                    // gives index 49 in the list 1970..2025.
                    columns.add(PickerConfig(125f, years.toTypedArray(), max(0, selectedYear - minYear)))
                    val months = ArrayList<String>()
                    for (month in minMonth..maxMonth) {
                        months.add("${month}月")
                    }
                    // Same offset scheme for months: July starts at index 6.
                    columns.add(PickerConfig(110f, months.toTypedArray(), max(0, selectedMonth - minMonth)))
                    multiPicker(columns.toTypedArray()) {
                        attr {
                            marginTop(20f)
                            enabled = false
                            maxCount = 3
                            width = 45f
                            padding = 15f
                            radius = 18f
                            textColor = Color2(0xFF999999)
                            borderColor = mainColor
                        }
                        event {
                            onEvent {
                                // Turns wheel indexes back into values by adding the lower bounds;
                                // indexes 49 and 6 give 2019 and 7. This relies on the year column
                                // being first and the month column second.
                                selectedYear = minYear + it[0].index
                                selectedMonth = minMonth + it[1].index
                            }
                        }
                    }
                    // 提交按钮
                    View {
                        attr {
                            fillWidth()
                            height(45f)
                            margin(30f, 20f, 20f, 20f)
                            backgroundColor(mainColor)
                            borderRadius(6f, 6f, 6f, 6f)
                        }
                        event {
                            click {
                                // Submits first, so the current selection is read, then closes
                                // without waiting for the response.
                                submitBirthAndSex()
                                this@event.getBridgeModule2().closePage("KGLiveUnderageInfoSettingPage", "openHalf")
                            }
                        }
                        Center {
                            attr {
                                flex(1f)
                            }
                            Text {
                                attr {
                                    text("开启个性化之旅")
                                    fontSize(15f)
                                    alignSelfCenter()
                                    color(0xFF000000)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun readPageParams() {
        super.readPageParams()
        // With no params the fields keep their initial values.
        getPageInfo()?.params?.let { params ->
            try {
                // A sex of 2 means girl; any other value, or a missing key, means boy.
                isBoy = params.optInt("sex", 0) != 2
                // birth is "year-month", so "2012-7" becomes [2012, 7]. A non-numeric part throws
                // and the catch below resets everything. A single part such as "2012" leaves the
                // date as it was.
                val birthArgs = params.optString("birth", "2025-1").split('-').map { e -> e.toInt() }
                if (birthArgs.size >= 2) {
                    selectedYear = birthArgs[0]
                    selectedMonth = birthArgs[1]
                }
                safeArea = params.optInt("safe_area", 20).toFloat()
                mainColor = params.optLong("main_color", 0xFF40FF8F).let { color ->
                    Color2(color)
                }
            } catch (e: Exception) {
                // Restores the defaults for all five fields, including any already parsed before
                // the failure, such as isBoy.
                isBoy = true
                selectedYear = 2025
                selectedMonth = 1
                safeArea = 20f
                mainColor = Color2(0xFF40FF8F)
            }
        }
    }

    /**
     * Builds a request body from the host's app info, adds the user's token and id plus the chosen
     * gender and birth date, POSTs it, and reports the same choice as an event. Every module
     * lookup may be null. Without the HR module or app info, nothing is sent or reported. Without
     * the user module or user info, the request still goes out but has no token or ids. Without
     * the network module, only the event is reported. Exceptions are logged, not rethrown.
     */
    private fun submitBirthAndSex() {
        try {
            val hr =
                PagerRegistry.getCurrentPager().getModule("HRBridgeModule") as HrBridgeModule?
            hr?.let { hrBridge ->
                val appInfo = hrBridge.getAppInfo()
                appInfo?.let { info ->
                    val userModule =
                        PagerRegistry.getCurrentPager().getModule("KKUserModule") as UserModule?
                    userModule?.let {
                        val userInfo = userModule.getUserInfo()
                        userInfo?.let {
                            // Missing values fall back to "" and 0. The id read from kugouID is
                            // stored under both kugouId and pid.
                            appInfo.putString("token", userInfo.optString("token", ""))
                            appInfo.putLong("kugouId", userInfo.optLong("kugouID", 0L))
                            appInfo.putLong("pid", userInfo.optLong("kugouID", 0L))
                        }
                    }

                    // Gender is coded 1 for boy and 2 for girl, matching readPageParams, which
                    // treats 2 as girl.
                    appInfo.putInt("sex", if (isBoy) 1 else 2)
                    // Unpadded, for example "2019-7", the same format readPageParams splits on
                    // '-'.
                    appInfo.putString("birth", "$selectedYear-$selectedMonth")
                    val networkModule =
                        PagerRegistry.getCurrentPager().getModule("KKNetworkModule") as NetworkModule?
                    val networkInfo2 = NetworkInfo2(
                        moduleName = "fx.user.setting.underage",
                        apiName = "api.fx.young_mode_service.save_user",
                        url = "https://fx.service.example/platform/user/baseModeService/saveUser",
                        method = HttpMethod.POST,
                        params = appInfo.toString()
                    )
                    networkModule?.let {
                        // A null response shows no toast.
                        it.requestJsonModule(networkInfo2) { data ->
                            data?.let {
                                try {
                                    // A response with no data entry shows its own msg. One that
                                    // has data shows the fixed failure text. A missing msg throws
                                    // and also ends in the failure text.
                                    if (it.opt("data") == null) {
                                        hrBridge.showToast(it.getString("msg"))
                                    } else {
                                        hrBridge.showToast("请求失败")
                                    }
                                } catch (e: Exception) {
                                    hrBridge.showToast("请求失败")
                                }
                            }
                        }
                    }
                    val params = JsonObject2()
                    params.putString("method", "user_info")
                    params.putInt("sex", if (isBoy) 1 else 2)
                    params.putString("birth", "$selectedYear-$selectedMonth")
                    // Reported right after the request is started, whatever its outcome.
                    EventReporter.reportUnderage(params)
                }
            }

        } catch (e: Exception) {
            // Logged under the page's name as the tag. The sheet still closes, because the click
            // handler calls closePage after this method returns.
            KLog.e("KGLiveUnderageInfoSettingPage", e.message.toString())
        }
    }

    companion object
}
