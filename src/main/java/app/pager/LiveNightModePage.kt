/*
 * Builds a half-screen panel where the user picks a dark or light live-room theme, and keeps two
 * checkboxes in step with that choice. Launch parameters set the starting mode and orientation.
 * The view tree is built with both checkboxes unchecked and captures refs to them, and when the
 * page appears those refs are used to tick the box for the current mode. A tap on either option
 * card or its checkbox goes through switchDarkMode, which asks the theme module to change the
 * theme, updates the boxes and closes the scheme page only on success, and reports the click
 * either way.
 */
package app.pager

import app.bridge.modules.BridgeRequest
import app.bridge.modules.FxModule
import app.bridge.modules.HrBridgeModule
import app.bridge.modules.ReportModule
import d51.b1_2
import d51.c1_2
import d51.y_2
import p51.f_2
import app.ui.layout.CheckBox
import app.ui.layout.Image
import app.ui.layout.Text
import app.ui.layout.View
import app.ui.layout.a0_2

/** 直播间深色/浅色模式切换页。 */
class LiveNightModePage : BasePager() {
    /**
     * Filled by the ref callbacks while the view tree is built. onPageAppear and switchDarkMode
     * read them, so building must happen first, or access throws for an uninitialized lateinit
     * property.
     */
    private lateinit var nightCheckboxRef: c1_2<a0_2>
    private lateinit var lightCheckboxRef: c1_2<a0_2>

    /**
     * Starts false and is overwritten by launch params in readPageParams and by checkbox check
     * changes. Only onPageAppear reads it, to choose which box to tick.
     */
    private var isDarkMode = false
    /**
     * Read during buildPageView to decide the top corner rounding, so it takes effect only if
     * readPageParams has run before the view is built.
     */
    private var isLandScreen = false

    /**
     * Each module is looked up by name on first access only. The cast throws if the returned
     * object is not of the expected type.
     */
    private val fxModuleLazy: Lazy<FxModule> = lazy { getModule("KKFxModule") as FxModule }
    private val hrBridgeModuleLazy: Lazy<HrBridgeModule> = lazy { getModule("HRBridgeModule") as HrBridgeModule }
    private val reportModuleLazy: Lazy<ReportModule> = lazy { getModule("KKReportModule") as ReportModule }

    private val fxModule: FxModule
        get() = fxModuleLazy.value

    private val hrBridgeModule: HrBridgeModule
        get() = hrBridgeModuleLazy.value

    private val reportModule: ReportModule
        get() = reportModuleLazy.value

    override fun buildPageView(): b1_2<*, *>.() -> Unit = {
        attr {
            backgroundColor(y_2.c.f())
            justifyCenter()
            widthFull()
            // 横屏时不加顶部圆角
            if (!isLandScreen) {
                // Only the two top corners get a 10f radius; the bottom corners stay square.
                borderRadius(10f, 10f, 0f, 0f)
            }
        }

        View {
            attr { widthFull() }

            Text {
                attr {
                    text("新上直播间深色模式")
                    color(0xFF101010)
                    marginTop(17f)
                    fontSize(16f)
                }
            }

            Text {
                attr {
                    text("切换后，将改变直播间面板颜色")
                    marginTop(5f)
                    fontSize(12f)
                    color(0xFF888888)
                }
            }

            View {
                attr {
                    marginTop(30f)
                    alignCenter()
                    flexColumn()
                }

                View {
                    attr {
                        justifyCenter()
                        widthFull()
                    }
                    // Tapping anywhere on the card behaves like tapping its checkbox: both route
                    // to switchDarkMode(true).
                    event {
                        onClick {
                            switchDarkMode(isDarkModeEnable = true)
                        }
                    }

                    Image {
                        attr {
                            absolute()
                            size(70f, 125f)
                            src(fxResourceUrl("fx_img_theme_black_v2_140x250.png"))
                        }
                    }

                    Text {
                        attr {
                            text("深色")
                            marginTop(10f)
                            fontSize(15f)
                            color(0xFF888888)
                        }
                    }

                    CheckBox {
                        attr {
                            marginTop(10f)
                            size(24f, 24f)
                            // Built unchecked; the real state is applied in onPageAppear once the
                            // ref exists.
                            checked(false)
                            checkedImage(fxResourceUrl("fx_icon_checkbox02_48x48.png"))
                            uncheckedImage(fxResourceUrl("fx_icon_checkbox01_48x48.png"))
                        }
                        ref { nightCheckboxRef = it }
                        event {
                            // Only a change to checked updates the flag. Unchecking leaves
                            // isDarkMode as it was, so it is the light box's handler that sets it
                            // back to false.
                            onCheckedChange { isChecked ->
                                if (isChecked) isDarkMode = true
                            }
                            onClick {
                                switchDarkMode(isDarkModeEnable = true)
                            }
                        }
                    }
                }

                View {
                    attr {
                        justifyCenter()
                        widthFull()
                        height(80f)
                    }
                    event {
                        onClick {
                            switchDarkMode(isDarkModeEnable = false)
                        }
                    }

                    Image {
                        attr {
                            absolute()
                            size(70f, 125f)
                            src(fxResourceUrl("fx_img_theme_white_v2_140x250.png"))
                        }
                    }

                    Text {
                        attr {
                            text("浅色")
                            marginTop(10f)
                            fontSize(15f)
                            color(0xFF888888)
                        }
                    }

                    CheckBox {
                        attr {
                            marginTop(10f)
                            size(24f, 24f)
                            checked(false)
                            checkedImage(fxResourceUrl("fx_icon_checkbox02_48x48.png"))
                            uncheckedImage(fxResourceUrl("fx_icon_checkbox01_48x48.png"))
                        }
                        ref { lightCheckboxRef = it }
                        event {
                            onCheckedChange { isChecked ->
                                if (isChecked) isDarkMode = false
                            }
                            onClick {
                                switchDarkMode(isDarkModeEnable = false)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun readPageParams() {
        super.readPageParams()
        // If there is no page info or no params, both flags keep their false defaults. A missing
        // key also yields false.
        getPageInfo()?.params?.let { params ->
            isDarkMode = params.getBoolean("is_dark_mode", false)
            isLandScreen = params.getBoolean("is_land_screen", false)
        }
    }

    override fun onPageAppear(pagerId: String, pageData: f_2) {
        super.onPageAppear(pagerId, pageData)
        // Exactly one box ends up checked; for example, is_dark_mode=true ticks the night box and
        // clears the light one. A ref whose value is null is skipped silently.
        if (isDarkMode) {
            nightCheckboxRef.value?.attr { checked(true) }
            lightCheckboxRef.value?.attr { checked(false) }
        } else {
            nightCheckboxRef.value?.attr { checked(false) }
            lightCheckboxRef.value?.attr { checked(true) }
        }
    }

    /**
     * Picks the box pair, theme value and report code from the flag, then calls changeThemeType.
     * For example, isDarkModeEnable=true sends 1 and reports REPORT_CODE_DARK, while false sends 0
     * and reports REPORT_CODE_LIGHT.
     */
    private fun switchDarkMode(isDarkModeEnable: Boolean) {
        val selectedCheckbox: a0_2?
        val unselectedCheckbox: a0_2?
        val selectedPatternValue: Int
        val clickEventCode: String

        if (isDarkModeEnable) {
            selectedCheckbox = nightCheckboxRef.value
            unselectedCheckbox = lightCheckboxRef.value
            selectedPatternValue = 1
            clickEventCode = REPORT_CODE_DARK
        } else {
            selectedCheckbox = lightCheckboxRef.value
            unselectedCheckbox = nightCheckboxRef.value
            selectedPatternValue = 0
            clickEventCode = REPORT_CODE_LIGHT
        }

        fxModule.changeThemeType(selectedPatternValue) { result ->
            if (result != null) {
                // A result code of 0 counts as success: the selected box is ticked, the other is
                // cleared, and the scheme page is closed with "openHalf".
                if (result.getInt("result") == 0) {
                    selectedCheckbox?.attr { checked(true) }
                    unselectedCheckbox?.attr { checked(false) }
                    hrBridgeModule.closePage(PAGE_LIVE_SCHEME, "openHalf")
                } else {
                    // Any other code shows error_msg as a toast, but only when it is non-empty;
                    // otherwise the failure is silent.
                    val errorMsg = result.getString("error_msg")
                    if (errorMsg.isNotEmpty()) {
                        hrBridgeModule.showToast(errorMsg)
                    }
                }
            }
        }

        // The click report is sent after changeThemeType is called and does not depend on its
        // result, so a failed switch is still reported.
        reportModule.reportEvent(
            BridgeRequest().apply {
                setName(clickEventCode)
                setExtraParams(mapOf("is_jalderel" to 1))
            }
        )
    }

    /**
     * Holds the page name passed to closePage on success and the two event names used for click
     * reports.
     */
    private companion object {
        const val PAGE_LIVE_SCHEME = "KGLiveSchemePage"
        const val REPORT_CODE_LIGHT = "fx_night_mode_light_click"
        const val REPORT_CODE_DARK = "fx_night_mode_dark_click"
    }
}
