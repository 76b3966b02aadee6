/*
 * Shows either a loading animation or a tap-to-retry failure view, chosen by a private
 * currentState that starts as LOADING. setState, showLoading and showFailure are the only writers
 * of that state. The content builder reads it through one condition lambda per state. Sizes,
 * resources and text come from the CommonStatusPageData returned by D0(), while the retry callback
 * is read from the model returned by E0() when the view is tapped.
 */
package app.jalderel.gallery

import com.tencent.kuikly.core.log.KLog
import d51.b1_2
import d51.e0_2
import d51.y_2
import ui.binding.n_2
import r51.d_2
import t51.a_2
import app.ui.layout.g0_2
import app.ui.layout.g2_2
import app.ui.layout.v5_2
import app.ui.layout.w0_2

/**
 * 公共状态页面组件
 *
 * 支持加载中（LOADING）和加载失败（FAILURE）两种状态展示。
 * 加载中状态显示 PAG 动画，加载失败状态显示图标 + 文字提示，用户可点击重试。
 */
class CommonStatusPage : e0_2<CommonStatusPageData, CommonStatusPageModel>() {
    // region === 私有状态 ===
    private var currentState: LoadState by a_2.a(this, d_2.a.a(), LoadState.LOADING)
    // endregion

    // region === 公开 API ===
    override fun u0(): CommonStatusPageData = CommonStatusPageData()
    override fun v0(): CommonStatusPageModel = CommonStatusPageModel()
    /**
     * 设置当前加载状态
     */
    fun setState(state: LoadState) {
        // A value other than LOADING or FAILURE would match neither condition in the builder, so
        // neither branch would be built.
        this.currentState = state
    }
    /**
     * 显示加载失败状态
     */
    fun showFailure() {
        KLog.d("CommonStatusPageView", "showFailure")
        // Each showFailure call leaves a debug log line; showLoading and direct setState calls do
        // not log.
        setState(LoadState.FAILURE)
    }
    /**
     * 显示加载中状态
     */
    fun showLoading() {
        setState(LoadState.LOADING)
    }
    // endregion

    // region === 内容构建 ===

    override fun a2(): b1_2<*, *>.() -> Unit {
        return {
            g0_2.a(this) {
                c1 {
                    b1(1f)
                    O1()
                    Y1()
                }
                // The condition is a lambda, so currentState is read whenever the condition is
                // evaluated rather than captured once when this builder runs.
                n_2.j(this, { currentState == LoadState.LOADING }) {
                    g0_2.a(this) {
                        c1 {
                            O1()
                            Y1()
                        }
                        g2_2.a(this) {
                            c1 {
                                C1(this@CommonStatusPage.D0().loadingSize.b(), this@CommonStatusPage.D0().loadingSize.a())
                                P1(this@CommonStatusPage.D0().loadingAnim)
                                O1(0)
                                N1(true)
                            }
                        }
                    }
                }

                // currentState cannot equal both values, so this branch and the loading branch
                // never both appear.
                n_2.j(this, { currentState == LoadState.FAILURE }) {
                    g0_2.a(this) {
                        c1 {
                            b1(1f)
                            O1()
                            Y1()
                            T1()
                        }
                        B0 {
                            B0 {
                                // retryAction is read on every tap, so a callback assigned after
                                // the view is built is still used; when it is null the tap does
                                // nothing.
                                val action = this@CommonStatusPage.E0().retryAction
                                action?.invoke()
                            }
                        }

                        w0_2.a(this) {
                            c1 {
                                C1(this@CommonStatusPage.D0().failureIconSize.b(), this@CommonStatusPage.D0().failureIconSize.a())
                                a(this@CommonStatusPage.D0().failureIcon)
                                U1()
                            }
                        }
                        v5_2.a(this) {
                            c1 {
                                g2(this@CommonStatusPage.D0().failureText)
                                R1(this@CommonStatusPage.D0().failureTextSize)
                                // failureTextColor is stored as a raw Long and is wrapped in y_2
                                // before being passed to O1.
                                O1(y_2(this@CommonStatusPage.D0().failureTextColor))
                                n1(this@CommonStatusPage.D0().failureTextGap)
                                h2()
                            }
                        }
                    }
                }
            }
        }
    }

    // endregion
}
