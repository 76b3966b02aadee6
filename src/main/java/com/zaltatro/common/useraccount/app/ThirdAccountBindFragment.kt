/*
 * Runs the third-party account binding screen as a fragment that inflates its layout and hands the
 * view to a lazily built ThirdAccountBindDelegate. Once the view exists, it binds the delegate to
 * the view, colors the status bar, applies the "source" argument and registers on EventBus, so
 * UpdateCompleteEvent posts reach the delegate on the main thread. onDestroyView undoes the
 * registration, releases the delegate and resets the status bar color. Every method except
 * onViewCreated first calls SwordProxy. When the switch is set and the result is supported, it
 * returns that result instead of running its own body.
 */
package com.zaltatro.common.useraccount.app

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zaltatro.android.common.delegate.DelegateFragmentV2
import com.zaltatro.common.R
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.useraccount.UpdateCompleteEvent
import com.zaltatro.common.widget.KGTransImageButton
import com.zaltatro.page.face.TitleBar
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import app.auth.ThirdAccountBindDelegate
import app.resources.LayoutIds
import kotlin.lazy
import skincolor.SkinColorKey
import skin.custom.SkinManager

@PageInfoAnnotation(id = 430711936)
class ThirdAccountBindFragment : DelegateFragmentV2() {

    companion object {
        /**
         * Returns null when the fragment has no context yet; the presenter lazy keeps whatever
         * this returns, null included, so the first access decides the delegate for the fragment's
         * lifetime.
         */
        private fun createPresenter(fragment: ThirdAccountBindFragment): ThirdAccountBindDelegate? {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy1Arg(fragment, null, 16033113154572L) as SwordProxyResult
                if (result.isSupported) {
                    return result.result as ThirdAccountBindDelegate?
                }
            }

            val context = fragment.context
            return if (context != null) ThirdAccountBindDelegate(context, fragment) else null
        }
    }

    /**
     * Built on first access through getPresenter, using Kotlin's default synchronized lazy.
     */
    private val presenter: Lazy<ThirdAccountBindDelegate?> = lazy { ThirdAccountBindFragment.createPresenter(this) }

    /**
     * Every delegate call in this class goes through here, so the proxy can supply a delegate
     * before the lazy is ever evaluated.
     */
    private fun getPresenter(): ThirdAccountBindDelegate? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 15990163481098L) as SwordProxyResult
            if (result.isSupported) {
                return result.result as ThirdAccountBindDelegate?
            }
        }

        return this.presenter.value
    }

    /**
     * Without a proxy result, the page reports no fake navigation bar.
     */
    public override fun hasFakeNavigationBar(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 16003048382989L) as SwordProxyResult
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        return false
    }

    /**
     * Without a proxy result, the status bar action type is 0.
     */
    public override fun getStatusBarActionType(): Int {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 15998753415692L) as SwordProxyResult
            if (result.isSupported) {
                return result.result as Int
            }
        }

        return 0
    }

    /**
     * Without a proxy result, the page shows no playing bar.
     */
    public override fun hasPlayingBar(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 16007343350286L) as SwordProxyResult
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        return false
    }

    /**
     * When the proxy handles the call, super.onCreate is skipped entirely.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 16011638317583L).isSupported) {
            return
        } else {
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * Only the "source" key matters: the delegate finishes on success exactly when its value is
     * "web", so "app" or a null string passes false. With no key or no delegate, the delegate's
     * setting is left as it was.
     */
    private fun handleArguments(args: Bundle?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(args, this, 16024523219978L).isSupported) {
            return
        } else {
            if (args != null && args.containsKey("source")) {
                val delegate = this.getPresenter()
                val fromWeb: Boolean
                if (delegate != null) {
                    fromWeb = "web" == args.getString("source")
                    delegate.setFinishOnSuccess(fromWeb)
                }
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 16015933285384L) as SwordProxyResult
            if (result.isSupported) {
                return result.result as View?
            }
        }

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.fragmentThirdAccountBind, container, false)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before registering on EventBus, so no UpdateCompleteEvent can reach the delegate
        // before its views are bound.
        this.getPresenter()?.bindViews(view)

        val hostActivity = activity
        if (hostActivity != null) {
            val window: Window? = hostActivity.window
            if (window != null) {
                // The ARGB hex string has alpha FF, so the status bar color is fully opaque while
                // this view exists.
                window.setStatusBarColor(Color.parseColor("#FFF1F5F7"))
            }
        }

        handleArguments(getArguments())
        // Registering last means events arrive only after views are bound and arguments are
        // applied. It pairs with unregister in onDestroyView, so each view lifetime registers
        // once.
        EventBus.getDefault().register(this)
    }

    public override fun onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 16028818187275L).isSupported) {
            return
        } else {
            super.onDestroyView()
            EventBus.getDefault().unregister(this)
            val delegate = this.getPresenter()
            if (delegate != null) {
                // Releases the delegate's resources after unregistering, so no later event reaches
                // a released delegate through this fragment.
                delegate.releaseResources()
            }

            val hostActivity = activity
            if (hostActivity != null) {
                val window: Window? = hostActivity.window
                if (window != null) {
                    // 0 is a fully transparent color, replacing the one set in onViewCreated.
                    window.setStatusBarColor(0)
                }
            }

        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the delegate may update views directly. A
     * null event is passed through unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateCompleteEvent?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 16020228252681L).isSupported) {
            return
        }
        this.getPresenter()?.onUpdateMobileText(event)
    }

    override fun onInitTitleBar(titleBar: TitleBar) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(titleBar, this, 15994458448395L).isSupported) {
            return
        } else {
            super.onInitTitleBar(titleBar)
            // The cast has no null check, so the title bar view must contain a KGTransImageButton
            // with this id.
            val fester:KGTransImageButton = titleBar.getView().findViewById<View>(R.id.common_tool_bar_btn_back) as KGTransImageButton
            fester.setImageResource(R.drawable.ic_1stnavigator_back)

            val festerTitleView:TextView? = titleBar.getView().findViewById(R.id.tool_bar_title)
            if (festerTitleView != null) {
                val parent = festerTitleView.getParent()
                // 0 is ConstraintLayout.LayoutParams.PARENT_ID, so start and end both pin to the
                // parent and center the title horizontally. setLayoutParams is needed for the
                // change to take effect.
                if (parent is ConstraintLayout) {
                    val layoutParams = festerTitleView.getLayoutParams()
                    val layoutParams1 = layoutParams as ConstraintLayout.LayoutParams
                    layoutParams1.startToStart = 0
                    layoutParams1.endToEnd = 0
                    festerTitleView.setLayoutParams(layoutParams1)
                }
            }
            // Tints the back icon with the current skin's primary text color.
            fester.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT))
            titleBar.getTitle().setText("账号绑定")
        }
    }
}
