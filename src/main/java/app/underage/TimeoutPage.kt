/*
 * Builds a timeout page for underage mode with a title, an explanation and an exit button. b2
 * reads safe_area and main_color from the page params into fields. The builder returned by a2
 * reads those fields only when it runs, so the params apply only if b2 has run first. Tapping the
 * button sends a timeout report through EventReporter and then opens a follow-up page in half
 * mode.
 */
package app.underage

import d51.b1_2
import d51.f0_2
import d51.y_2
import p51.f_2
import app.pager.BasePager
import app.pager.bridgeModule
import app.ui.layout.a

class TimeoutPage : BasePager() {
    /**
     * Starts at 20 and is replaced from the params; the builder adds 25 to it, so the default
     * gives 45.
     */
    private var safeArea: Float = 20f
    private var mainColor: y_2 = y_2(0xFF40FF8F)

    override fun b2() {
        super.b2()
        // Safe-area inset and button colour come from the page params
        getPageInfo()?.params?.let { params ->
            safeArea = params.optInt("safe_area", 20).toFloat()
            // The fallback equals the field's initial value, so a missing key leaves the colour as
            // it was.
            mainColor = y_2(params.optLong("main_color", 0xFF40FF8F))
        }
    }

    override fun a2(): b1_2<*, *>.() -> Unit {
        // Captured because inside the builder lambda this refers to the b1_2 receiver, not the
        // page.
        val page = this
        return {
            // ResetAttrAction calls Z1 on the f0_2 it receives.
            c1(ResetAttrAction)
            a {
                c1 {
                    P0(y_2.f())
                    L0()
                    O1()
                    T1()
                    l1(15f)
                    m1(15f)
                    // Safe area plus 25, for example 20 + 25 = 45.
                    k1(page.safeArea + 25f)
                    V0(12f, 12f, 12f, 12f)
                }
                a {
                    c1 {
                        g2("使用时长已达到上限")
                        N1(0xFF000000)
                        n1(25f)
                        R1(16f)
                        Y1()
                    }
                }
                a {
                    c1 {
                        g2("未成年人模式下，超出设定的时间后无法使用任何功能，休息一下吧～")
                        N1(0xC5000000)
                        n1(15f)
                        l1(20f)
                        m1(20f)
                        R1(14f)
                        h2()
                    }
                }
                // Exit button: reports the timeout and opens the follow-up page
                a {
                    c1 {
                        L0()
                        e1(45f)
                        g0(25f, 20f, 20f, 20f)
                        P0(page.mainColor)
                        V0(6f, 6f, 6f, 6f)
                    }
                    B0 {
                        B0 {
                            page.reportTimeout()
                            // Runs only after the timeout report has been sent, within the same
                            // tap handler.
                            page.bridgeModule.openPage("KGLiveUnderagTimeoutPage", "openHalf")
                        }
                    }
                    a {
                        c1 {
                            b1(1f)
                        }
                        a {
                            c1 {
                                g2("退出未成年人模式")
                                R1(15f)
                                Y1()
                                N1(0xFF000000)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A singleton function object, so every build reuses one instance.
     */
    private object ResetAttrAction : (f0_2) -> Unit {
        override fun invoke(holder: f0_2) {
            holder.Z1()
        }
    }

    companion object {}

    /**
     * Sends an underage report whose method is timeout.
     */
    private fun reportTimeout() {
        EventReporter.reportUnderage(f_2().apply {
            put("method", "timeout")
        })
    }
}
